/*
 * Holds one record of thirteen string fields and a list of album entries, with plain accessors.
 * The nested AlbumListBean extends the common AlbumListBean and adds nothing, so it only gives
 * that type a name inside this class.
 */
package com.quaronia.sports.Beans;

import java.util.List;

public class CourseDetailBean {
    private String id;
    private String mid;
    private String vid;
    private String name;
    private String image;
    private String price;
    /**
     * count and duration are numbers stored as text; a caller multiplying them must parse first,
     * e.g. "10" and "60" become 10 and 60.
     */
    private String count;
    private String duration;
    private String startTime;
    private String venueName;
    private String description;
    private String mobile;
    /**
     * isApply is a flag kept as a string; test its text, and check for null first.
     */
    private String isApply;
    /**
     * Null until set, and kept by reference rather than copied.
     */
    private List<AlbumListBean> albumList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getVenueName() {
        return venueName;
    }

    public void setVenueName(String venueName) {
        this.venueName = venueName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getIsApply() {
        return isApply;
    }

    public void setIsApply(String isApply) {
        this.isApply = isApply;
    }

    public List<AlbumListBean> getAlbumList() {
        return albumList;
    }

    public void setAlbumList(List<AlbumListBean> albumList) {
        this.albumList = albumList;
    }

    /**
     * It has the same simple name as the common class, so inside this file AlbumListBean means
     * this nested one; the extends clause uses the full name to reach the other.
     */
    public static class AlbumListBean extends com.quaronia.sports.tan.common.data.AlbumListBean {
    }
}
