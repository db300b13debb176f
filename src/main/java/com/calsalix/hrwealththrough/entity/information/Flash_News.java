/*
 * Holds the full detail of one news article as thirteen String fields with direct getters and
 * setters: its body, image, title variants, media source, visit and reader figures, and share
 * link. Nothing is parsed or checked, so unset fields read as null, and counts and times stay
 * text. The accessors appear in a different order from the fields, which has no effect on
 * behaviour.
 */
package com.calsalix.hrwealththrough.entity.information;

public class Flash_News {
    //新闻正文
    private String Art_Content;
    private String Art_Image;
    /**
     * Related-article data is kept as raw JSON text and is never parsed here, so a caller must
     * parse it and cope with null or malformed content.
     */
    private String Art_ArtRelationJson;
    /**
     * The show time is stored as given, and no format or zone is applied.
     */
    private String Art_ShowTime;
    private String Art_Code;

    //原文链接
    private String Art_Url;

    //新闻浏览量
    private String Art_VisitCount;
    private String Art_Title;
    /**
     * This is a second title string alongside Art_Title and Art_OriginalTitle. The class does not
     * derive any of the three from another.
     */
    private String Art_SimTitle;
    private String Art_Media_Name;
    private String Art_Docu_Reader;

    //原标题
    private String Art_OriginalTitle;

    //分享网址
    private String ShareUrl;


    public String getArt_VisitCount() {
        return Art_VisitCount;
    }

    public void setArt_VisitCount(String art_VisitCount) {
        Art_VisitCount = art_VisitCount;
    }

    public String getArt_Docu_Reader() {
        return Art_Docu_Reader;
    }

    public void setArt_Docu_Reader(String art_Docu_Reader) {
        Art_Docu_Reader = art_Docu_Reader;
    }

    public String getArt_OriginalTitle() {
        return Art_OriginalTitle;
    }

    public void setArt_OriginalTitle(String art_OriginalTitle) {
        Art_OriginalTitle = art_OriginalTitle;
    }

    public String getArt_Url() {
        return Art_Url;
    }

    public void setArt_Url(String art_Url) {
        Art_Url = art_Url;
    }

    public String getArt_Code() {
        return Art_Code;
    }

    public void setArt_Code(String art_Code) {
        Art_Code = art_Code;
    }

    public String getArt_Title() {
        return Art_Title;
    }

    public void setArt_Title(String art_Title) {
        Art_Title = art_Title;
    }

    public String getArt_SimTitle() {
        return Art_SimTitle;
    }

    public void setArt_SimTitle(String art_SimTitle) {
        Art_SimTitle = art_SimTitle;
    }

    public String getArt_Media_Name() {
        return Art_Media_Name;
    }

    public void setArt_Media_Name(String art_Media_Name) {
        Art_Media_Name = art_Media_Name;
    }

    public String getArt_Content() {
        return Art_Content;
    }

    public void setArt_Content(String art_Content) {
        Art_Content = art_Content;
    }

    public String getArt_ArtRelationJson() {
        return Art_ArtRelationJson;
    }

    public void setArt_ArtRelationJson(String art_ArtRelationJson) {
        Art_ArtRelationJson = art_ArtRelationJson;
    }

    public String getArt_ShowTime() {
        return Art_ShowTime;
    }

    public void setArt_ShowTime(String art_ShowTime) {
        Art_ShowTime = art_ShowTime;
    }

    public String getArt_Image() {
        return Art_Image;
    }

    public void setArt_Image(String art_Image) {
        Art_Image = art_Image;
    }
    /**
     * ShareUrl lacks the Art_ prefix, and its accessors follow that name.
     */
    public String getShareUrl() {
        return ShareUrl;
    }

    public void setShareUrl(String shareUrl) {
        ShareUrl = shareUrl;
    }

}
