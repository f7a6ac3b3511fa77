/*
 * Carries one enrolled course as plain values: strings for id, tid, name, image, price,
 * trainerName, startTime and gmtCreate, plus an int payStatus. The accessors only store and return
 * values, with no checks or conversion.
 */
package com.quaronia.sports.Beans;

public class MyEnrollCourseBean {
    private String id;
    private String tid;
    private String name;
    private String image;
    /**
     * price stays a String; nothing here parses or validates it, so callers convert it themselves.
     */
    private String price;
    private String trainerName;
    /**
     * startTime and gmtCreate are kept as unparsed strings, in whatever format they were set.
     */
    private String startTime;
    private String gmtCreate;
    /**
     * payStatus is a primitive int, so a bean whose status was never set reads as 0.
     */
    private int payStatus;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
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

    public String getTrainerName() {
        return trainerName;
    }

    public void setTrainerName(String trainerName) {
        this.trainerName = trainerName;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(String gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }
}
