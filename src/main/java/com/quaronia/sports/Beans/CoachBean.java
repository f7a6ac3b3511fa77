/*
 * Holds one record of fourteen string fields and an int star value, with plain accessors. It
 * implements Serializable, so a whole instance can be written to an object stream. Every field is
 * a String or an int, both serializable, so nothing extra is needed for that.
 */
package com.quaronia.sports.Beans;

import java.io.Serializable;

public class CoachBean implements Serializable {
    private String id;
    private String mid;
    private String avatar;
    private String truename;
    private String gender;
    /**
     * age and trainTimes are numbers stored as text; nothing here converts them.
     */
    private String age;
    private String skill;
    private String experience;
    private String trainTimes;
    /**
     * price is text, so any sum or comparison needs parsing first; as plain strings, "100" sorts
     * before "20".
     */
    private String price;
    private String venueName;
    private String coachTime;
    private String content;
    /**
     * refuseReason is just another string; nothing here ties it to any other field.
     */
    private String refuseReason;
    /**
     * star is the only numeric field. It reads 0 when never set, while the strings read null.
     */
    private int star;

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

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getTruename() {
        return truename;
    }

    public void setTruename(String truename) {
        this.truename = truename;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getSkill() {
        return skill;
    }

    public void setSkill(String skill) {
        this.skill = skill;
    }

    public String getExperience() {
        return experience;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    public String getTrainTimes() {
        return trainTimes;
    }

    public void setTrainTimes(String trainTimes) {
        this.trainTimes = trainTimes;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getVenueName() {
        return venueName;
    }

    public void setVenueName(String venueName) {
        this.venueName = venueName;
    }

    public String getCoachTime() {
        return coachTime;
    }

    public void setCoachTime(String coachTime) {
        this.coachTime = coachTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getRefuseReason() {
        return refuseReason;
    }

    public void setRefuseReason(String refuseReason) {
        this.refuseReason = refuseReason;
    }

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }
}
