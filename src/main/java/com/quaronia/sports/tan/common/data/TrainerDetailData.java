/*
 * Holds one trainer's details: id, type, image, name, mobile, height, weight, period, description,
 * prize, job title and an album list. Each field has a plain getter and setter that store and
 * return the value as given, with no parsing or checks. Height and weight are text, so no unit or
 * range is enforced.
 */
package com.quaronia.sports.tan.common.data;

import java.util.List;

public class TrainerDetailData {
    private String id;
    private String type;
    private String image;
    private String name;
    /**
     * mobile is plain text; nothing here checks its format before it is used.
     */
    private String mobile;
    /**
     * Height and weight are Strings, so values with or without units pass through unchanged and
     * any arithmetic on them needs parsing first.
     */
    private String height;
    private String weight;
    private String period;
    private String description;
    private String prize;
    private String jobTitle;
    /**
     * AlbumListBean is neither imported nor nested here, so it resolves to the class of that name
     * in this package.
     */
    private List<AlbumListBean> albumList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPrize() {
        return prize;
    }

    public void setPrize(String prize) {
        this.prize = prize;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    /**
     * Returns the stored list itself, or null before setAlbumList, so callers should check for
     * null and know that changes to it are seen by this object.
     */
    public List<AlbumListBean> getAlbumList() {
        return albumList;
    }

    /**
     * Stores the reference it is given rather than a copy.
     */
    public void setAlbumList(List<AlbumListBean> albumList) {
        this.albumList = albumList;
    }
}
