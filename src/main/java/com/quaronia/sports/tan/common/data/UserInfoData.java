package com.quaronia.sports.tan.common.data;

import java.io.Serializable;
import java.util.List;

/**
 * Holds a user's profile: avatar, nickname, signature, sex, birthday, province, city, location and
 * an album list. Every scalar field is a String with plain accessors, so no value is parsed or
 * checked. The class implements Serializable, so an instance can be written whole through Java
 * serialization.
 */
public class UserInfoData implements Serializable {
    private String avatar;
    private String nickname;
    private String signature;
    private String sex;
    /**
     * birthday stays text; nothing here parses it or checks its format.
     */
    private String birthday;
    private String province;
    private String city;
    private String location;
    /**
     * When the object is serialized, this list goes with it, so the list and every AlbumListBean
     * in it must be serializable too or writing fails with a NotSerializableException.
     */
    private List<AlbumListBean> albumList;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * Returns the stored list itself, or null before it is set.
     */
    public List<AlbumListBean> getAlbumList() {
        return albumList;
    }

    public void setAlbumList(List<AlbumListBean> albumList) {
        this.albumList = albumList;
    }
}
