/*
 * Carries the eight article fields that a news list entry hands to the detail view, and makes them
 * Parcelable so they can travel inside an Android Intent or Bundle. writeToParcel writes the
 * strings in a fixed order, and CREATOR reads them back in exactly that order through the setters.
 * The two lists must stay in step: adding, removing or reordering a field in one without the other
 * shifts every later value into the wrong field.
 */
package com.calsalix.hrwealththrough.entity.information;

import android.os.Parcel;
import android.os.Parcelable;

public class News_List implements Parcelable {

    /**  新闻详情需要传递的参数 */
    //文档代码
    private String Art_Code;
    //新闻标题
    private String Art_Title;
    //图片链接
    private String Art_Image;
    //新闻浏览量
    private String Art_VisitCount;
    //栏目id
    private String Art_ColumnId;
    //展示时间
    private String Art_ShowTime;
    //新闻文单
    private String Art_Media_Name;
    //新闻浏览量
    private String Art_Docu_Reader;


    public String getArt_Docu_Reader() {
        return Art_Docu_Reader;
    }

    public void setArt_Docu_Reader(String art_Docu_Reader) {
        Art_Docu_Reader = art_Docu_Reader;
    }

    public String getArt_Media_Name() {
        return Art_Media_Name;
    }

    public void setArt_Media_Name(String art_Media_Name) {
        Art_Media_Name = art_Media_Name;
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

    public String getArt_Image() {
        return Art_Image;
    }

    public void setArt_Image(String art_Image) {
        Art_Image = art_Image;
    }

    public String getArt_VisitCount() {
        return Art_VisitCount;
    }

    public void setArt_VisitCount(String art_VisitCount) {
        Art_VisitCount = art_VisitCount;
    }

    public String getArt_ColumnId() {
        return Art_ColumnId;
    }

    public void setArt_ColumnId(String art_ColumnId) {
        Art_ColumnId = art_ColumnId;
    }

    public String getArt_ShowTime() {
        return Art_ShowTime;
    }

    public void setArt_ShowTime(String art_ShowTime) {
        Art_ShowTime = art_ShowTime;
    }


    @Override
    public int describeContents() {
        // Returns 0 because only strings are written, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Art_Code);
        dest.writeString(Art_Title);
        dest.writeString(Art_Image);
        dest.writeString(Art_VisitCount);
        dest.writeString(Art_ColumnId);
        dest.writeString(Art_ShowTime);
        dest.writeString(Art_Media_Name);
        dest.writeString(Art_Docu_Reader);
    }

    public static final Creator<News_List> CREATOR = new Creator<News_List> () {
        @Override
        public News_List createFromParcel(Parcel source) {
            // The entry is built with the implicit no-argument constructor and filled only through
            // its setters.
            News_List  news_list  = new News_List();
            // Reads follow the write order exactly: code, title, image, visit count, column id,
            // show time, media name, reader.
            news_list.setArt_Code(source.readString());
            news_list.setArt_Title(source.readString());
            news_list.setArt_Image(source.readString());
            news_list.setArt_VisitCount(source.readString());
            news_list. setArt_ColumnId(source.readString());
            news_list.setArt_ShowTime(source.readString());
            news_list.setArt_Media_Name(source.readString());
            news_list.setArt_Docu_Reader(source.readString());
            return news_list;
        }
        @Override
        public News_List[] newArray(int size) {
            // Returns a new array of size slots, each of them null.
            return new News_List[size];
        }
    };
}
