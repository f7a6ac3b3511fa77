/*
 * Extends PeiLianList.PeiLian, so it carries every PeiLian field and accessor and adds gender,
 * age, content, is_verify, a district name array and a photo list. A PeiLianDetail can be passed
 * wherever a PeiLian is expected.
 */
package com.quaronia.sports.Beans;

import java.util.ArrayList;

public class PeiLianDetail extends PeiLianList.PeiLian {
    private String gender;
    /**
     * age is held as a String; parse it before comparing or doing arithmetic.
     */
    private String age;
    private String content;
    private String is_verify;
    /**
     * The getter returns this same array object, so writes into it change this bean.
     */
    private String[] district_name;
    private ArrayList<MyUserInfo.Photo> photo_list;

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIs_verify() {
        return is_verify;
    }

    public void setIs_verify(String is_verify) {
        this.is_verify = is_verify;
    }

    public String[] getDistrict_name() {
        return district_name;
    }

    public void setDistrict_name(String[] district_name) {
        this.district_name = district_name;
    }

    public ArrayList<MyUserInfo.Photo> getPhoto_list() {
        return photo_list;
    }

    public void setPhoto_list(ArrayList<MyUserInfo.Photo> photo_list) {
        this.photo_list = photo_list;
    }
}
