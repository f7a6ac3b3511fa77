/*
 * Holds one entry of six strings with plain accessors. This top-level Comment is a separate class
 * from CommentList.Comment, which has an int cid and a MemberBean instead of separate avatar and
 * name fields.
 */
package com.quaronia.sports.Beans;

public class Comment {
    private String mid;
    private String avatar;
    private String nickName;
    private String content;
    private String addTime;
    /**
     * star is a string here, so showing a rating means parsing it first, e.g. "4" to 4.
     */
    private String star;

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getStar() {
        return star;
    }

    public void setStar(String star) {
        this.star = star;
    }
}
