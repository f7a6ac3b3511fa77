/*
 * Holds one record of eight strings, a MemberBean, a SpaceDataBean, a list of Time entries and a
 * list of Signer entries, all with plain accessors. Time pairs two strings, today and time, and
 * EventList.ListBean reuses it. Signer extends MemberBean and adds nothing.
 */
package com.quaronia.sports.Beans;

import java.util.List;

public class EventDetail {
    private String aid;
    private String title;
    private String content;
    /**
     * sign_num and total_sign_num are counts kept as text; "3" and "20" compare wrongly as
     * strings, so parse them before comparing.
     */
    private String sign_num;
    private String total_sign_num;
    /**
     * is_collect, is_finish and is_sign are flags kept as strings; test their text and guard
     * against null.
     */
    private String is_collect;
    private String is_finish;
    private String is_sign;
    private MemberBean user;
    private SpaceDataBean venue;
    /**
     * Both lists start null, and the setters keep the caller's list object rather than a copy.
     */
    private List<Time> time;
    private List<Signer> sign_list;

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSign_num() {
        return sign_num;
    }

    public void setSign_num(String sign_num) {
        this.sign_num = sign_num;
    }

    public String getTotal_sign_num() {
        return total_sign_num;
    }

    public void setTotal_sign_num(String total_sign_num) {
        this.total_sign_num = total_sign_num;
    }

    public String getIs_collect() {
        return is_collect;
    }

    public void setIs_collect(String is_collect) {
        this.is_collect = is_collect;
    }

    public String getIs_finish() {
        return is_finish;
    }

    public void setIs_finish(String is_finish) {
        this.is_finish = is_finish;
    }

    public String getIs_sign() {
        return is_sign;
    }

    public void setIs_sign(String is_sign) {
        this.is_sign = is_sign;
    }

    public MemberBean getUser() {
        return user;
    }

    public void setUser(MemberBean user) {
        this.user = user;
    }

    public SpaceDataBean getVenue() {
        return venue;
    }

    public void setVenue(SpaceDataBean venue) {
        this.venue = venue;
    }

    public List<Time> getTime() {
        return time;
    }

    public void setTime(List<Time> time) {
        this.time = time;
    }

    public List<Signer> getSign_list() {
        return sign_list;
    }

    public void setSign_list(List<Signer> sign_list) {
        this.sign_list = sign_list;
    }

    /**
     * Adds no fields; it only gives sign-list entries a type of their own.
     */
    public static class Signer extends MemberBean {
    }

    /**
     * Both fields are plain text; nothing here parses them as dates or times.
     */
    public static class Time {
        private String today;
        private String time;

        public String getToday() {
            return today;
        }

        public void setToday(String today) {
            this.today = today;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
