/*
 * Holds profile values as strings plus a photo list, and nests two types: Photo, a single public
 * pic string used for each list entry, and Coach, a Serializable group of strings and string
 * lists. The accessors store and return references directly, so a list passed in or read out is
 * shared with the bean, not copied. PeiLianDetail reuses Photo for its own photo list, so a change
 * to Photo affects both beans.
 */
package com.quaronia.sports.Beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyUserInfo {
    private String uid;
    private String mobile;
    private String nickname;
    private String avatar;
    private String gender;
    private String birthday;
    private String city_name;
    private String signature;
    /**
     * money is a String; no arithmetic or format check is done here, so callers parse it before
     * use.
     */
    private String money;
    /**
     * coach_check is kept as raw text; this class gives no meaning to its values.
     */
    private String coach_check;
    /**
     * The field is typed as a concrete ArrayList, so the setter accepts only ArrayList. It stays
     * null until set, so guard before iterating.
     */
    private ArrayList<Photo> photo_list;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getCoach_check() {
        return coach_check;
    }

    public void setCoach_check(String coach_check) {
        this.coach_check = coach_check;
    }

    /**
     * Returns the stored list itself; adding or removing entries through it changes this bean's
     * list.
     */
    public ArrayList<Photo> getPhoto_list() {
        return photo_list;
    }

    public void setPhoto_list(ArrayList<Photo> photo_list) {
        this.photo_list = photo_list;
    }

    /**
     * Photo has no accessors; pic is read and written as a public field and is null until
     * assigned.
     */
    public static class Photo {
        public String pic;
    }

    /**
     * Coach declares no serialVersionUID, so the runtime derives one from the class. Adding,
     * removing or retyping a field changes it, and data serialized before the change then fails to
     * read back.
     */
    public static class Coach implements Serializable {
        private String did;
        private String avatar;
        private String truename;
        private String card_no;
        private String hand_pic;
        private String life_pic;
        private String price;
        private String experience;
        private String content;
        /**
         * Both list fields are typed List, which is not itself Serializable; serializing a Coach
         * throws NotSerializableException if either field holds a list class that does not
         * implement Serializable.
         */
        private List<String> card_pic;
        private List<String> district_name;

        public String getDid() {
            return did;
        }

        public void setDid(String did) {
            this.did = did;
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

        public String getCard_no() {
            return card_no;
        }

        public void setCard_no(String card_no) {
            this.card_no = card_no;
        }

        public String getHand_pic() {
            return hand_pic;
        }

        public void setHand_pic(String hand_pic) {
            this.hand_pic = hand_pic;
        }

        public String getLife_pic() {
            return life_pic;
        }

        public void setLife_pic(String life_pic) {
            this.life_pic = life_pic;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getExperience() {
            return experience;
        }

        public void setExperience(String experience) {
            this.experience = experience;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public List<String> getCard_pic() {
            return card_pic;
        }

        public void setCard_pic(List<String> card_pic) {
            this.card_pic = card_pic;
        }

        public List<String> getDistrict_name() {
            return district_name;
        }

        public void setDistrict_name(List<String> district_name) {
            this.district_name = district_name;
        }
    }
}
