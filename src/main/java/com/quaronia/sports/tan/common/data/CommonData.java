/*
 * Holds one list entry: an id, an avatar, a nickname, a text, the time it was added and a star
 * rating. All fields are plain getters and setters with no checks, so whatever is set is returned
 * unchanged.
 */
package com.quaronia.sports.tan.common.data;

public class CommonData {
    private String mid;
    private String avatar;
    private String nickName;
    private String content;
    /**
     * addTime is kept as the text it was given; nothing here parses or checks its format.
     */
    private String addTime;
    /**
     * star is a float, so fractional ratings such as 4.5 are kept as given; it reads 0 until set.
     */
    private float star;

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

    public float getStar() {
        return star;
    }

    public void setStar(float star) {
        this.star = star;
    }
}
