/*
 * Plain holder for a user profile: login name, account, mobile and masked-mobile strings,
 * nickname, avatar, numeric type, user type, sex, VIP type and grade, and uid. It also holds a
 * separate tg-prefixed group with its own avatar, intro, phone, name, sex and id. Every accessor
 * only reads or assigns its field with no checks, so strings stay null and ints stay 0 until set.
 */
package com.calsalix.hrwealththrough.entity.my;

/**
 * 描述：返回用户信息
 */
public class UserInfo {
    private String tgavatar;
    private String tgintro;
    private String tgtel;
    private String tgname;
    /**
     * Kept apart from sex below, and setting one never changes the other.
     */
    private int tgsex;
    private String loginname;
    /**
     * Stored separately from mobile, and nothing here derives one from the other.
     */
    private String mobiledes;
    /**
     * Type and usertype are two independent ints with no link between them in this class.
     */
    private int type;
    private int uid;
    private String mobile;
    private String nickname;
    private int usertype;
    private int sex;
    private String avatar;
    /**
     * Viptype and vipgrade are independent, so a caller reading one must set the other separately.
     */
    private int viptype;
    private int vipgrade;
    /**
     * Int id for the tg group, distinct from uid, which defaults to 0 when unset.
     */
    private int tgid;
    private String account;

    public String getTgavatar() {
        return tgavatar;
    }

    public void setTgavatar(String tgavatar) {
        this.tgavatar = tgavatar;
    }

    public String getTgintro() {
        return tgintro;
    }

    public void setTgintro(String tgintro) {
        this.tgintro = tgintro;
    }

    public String getTgtel() {
        return tgtel;
    }

    public void setTgtel(String tgtel) {
        this.tgtel = tgtel;
    }

    public String getTgname() {
        return tgname;
    }

    public void setTgname(String tgname) {
        this.tgname = tgname;
    }

    public int getTgsex() {
        return tgsex;
    }

    public void setTgsex(int tgsex) {
        this.tgsex = tgsex;
    }

    public String getLoginname() {
        return loginname;
    }

    public void setLoginname(String loginname) {
        this.loginname = loginname;
    }

    public String getMobiledes() {
        return mobiledes;
    }

    public void setMobiledes(String mobiledes) {
        this.mobiledes = mobiledes;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getUid() {
        return uid;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMobile() {
        return mobile;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getNickname() {
        return nickname;
    }

    public void setUsertype(int usertype) {
        this.usertype = usertype;
    }

    public int getUsertype() {
        return usertype;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getSex() {
        return sex;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setViptype(int viptype) {
        this.viptype = viptype;
    }

    public int getViptype() {
        return viptype;
    }

    public void setVipgrade(int vipgrade) {
        this.vipgrade = vipgrade;
    }

    public int getVipgrade() {
        return vipgrade;
    }

    public void setTgid(int tgid) {
        this.tgid = tgid;
    }

    public int getTgid() {
        return tgid;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getAccount() {
        return account;
    }

}
