/*
 * Holds one record as nine string fields and two string lists, with a getter and setter for each.
 * Nothing is parsed, validated or copied.
 */
package com.quaronia.sports.Beans;

import java.util.List;

public class ClubBean {
    private String id;
    private String name;
    private String logo;
    private String content;
    private String brief;
    /**
     * avatar holds a single value while avatarList holds many; they are separate fields, and
     * neither is derived from the other.
     */
    private String avatar;
    private String nickName;
    /**
     * memberNum and viewNum are counts kept as text; raising one means parsing, e.g. "12" becomes
     * 12, then 13, which is written back as "13".
     */
    private String memberNum;
    private String viewNum;
    /**
     * Both lists start null, and the setters keep the caller's list object, so outside edits show
     * through the getters.
     */
    private List<String> avatarList;
    private List<String> tagList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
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

    public String getMemberNum() {
        return memberNum;
    }

    public void setMemberNum(String memberNum) {
        this.memberNum = memberNum;
    }

    public String getViewNum() {
        return viewNum;
    }

    public void setViewNum(String viewNum) {
        this.viewNum = viewNum;
    }

    public List<String> getAvatarList() {
        return avatarList;
    }

    public void setAvatarList(List<String> avatarList) {
        this.avatarList = avatarList;
    }

    public List<String> getTagList() {
        return tagList;
    }

    public void setTagList(List<String> tagList) {
        this.tagList = tagList;
    }
}
