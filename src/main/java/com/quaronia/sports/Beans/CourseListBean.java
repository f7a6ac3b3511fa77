/*
 * Holds two lists, one of ChildrenListBean and one of AdultListBean. ChildrenListBean extends
 * AdultListBean with nothing added, so both lists carry the same seven int and five string fields.
 * The two types only let the lists be typed apart.
 */
package com.quaronia.sports.Beans;

import java.util.List;

public class CourseListBean {
    private List<ChildrenListBean> childrenList;
    private List<AdultListBean> adultList;

    public List<ChildrenListBean> getChildrenList() {
        return childrenList;
    }

    public void setChildrenList(List<ChildrenListBean> childrenList) {
        this.childrenList = childrenList;
    }

    public List<AdultListBean> getAdultList() {
        return adultList;
    }

    public void setAdultList(List<AdultListBean> adultList) {
        this.adultList = adultList;
    }

    public static class AdultListBean {
        /**
         * Unlike CourseDetailBean, ids and counts here are ints, so an unset value reads 0 rather
         * than null.
         */
        private int id;
        private int tid;
        private int vid;
        private int type;
        private int count;
        private int duration;
        /**
         * price is an int, so it holds whole numbers only; a value like 9.5 cannot be stored.
         */
        private int price;
        private String name;
        private String image;
        /**
         * gmtCreate and gmtModify are text, not dates; nothing here parses them.
         */
        private String gmtCreate;
        private String gmtModify;
        /**
         * isDeleted is a string, not a boolean, and nothing here filters flagged entries out of
         * the lists.
         */
        private String isDeleted;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getTid() {
            return tid;
        }

        public void setTid(int tid) {
            this.tid = tid;
        }

        public int getVid() {
            return vid;
        }

        public void setVid(int vid) {
            this.vid = vid;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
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

        public String getGmtCreate() {
            return gmtCreate;
        }

        public void setGmtCreate(String gmtCreate) {
            this.gmtCreate = gmtCreate;
        }

        public String getGmtModify() {
            return gmtModify;
        }

        public void setGmtModify(String gmtModify) {
            this.gmtModify = gmtModify;
        }

        public String getIsDeleted() {
            return isDeleted;
        }

        public void setIsDeleted(String isDeleted) {
            this.isDeleted = isDeleted;
        }
    }

    /**
     * Adds no fields, so a ChildrenListBean can be passed anywhere an AdultListBean is expected.
     */
    public static class ChildrenListBean extends AdultListBean {
    }
}
