/*
 * Holds one record as plain fields with getters and setters: thirteen text values and two string
 * lists. No method parses, checks or copies anything. Counts and position values are kept as
 * strings, and each setter stores exactly the reference it is given.
 */
package com.quaronia.sports.Beans;

import java.util.List;

public class ActivityBean {
    private String id;
    private String title;
    private String pic;
    private String dateString;
    private String address;
    private String area;
    private String content;
    private String addTime;
    /**
     * lat and lng are kept as text; nothing here converts them, so a caller must parse them and
     * handle null or malformed text first.
     */
    private String lat;
    private String lng;
    /**
     * The count fields are strings too, so comparing limitNum with signNum needs parsing first; as
     * plain strings, "9" sorts after "10".
     */
    private String limitNum;
    private String signNum;
    private String viewNum;
    /**
     * Both lists are null until set, and the getters return the same list object, so a caller that
     * edits a returned list edits this record.
     */
    private List<String> avatarList;
    private List<String> tagList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getDateString() {
        return dateString;
    }

    public void setDateString(String dateString) {
        this.dateString = dateString;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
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

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getLimitNum() {
        return limitNum;
    }

    public void setLimitNum(String limitNum) {
        this.limitNum = limitNum;
    }

    public String getSignNum() {
        return signNum;
    }

    public void setSignNum(String signNum) {
        this.signNum = signNum;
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
