/*
 * Holds four strings, uid, avatar, nickname and signature, each null until set.
 */
package com.quaronia.sports.Beans;

/**
 * PeiLianBook stores this type as its book_user and PeiLianOrder as its coach, so a field added
 * here appears in both.
 */
public class MemberBean {
    private String uid;
    private String avatar;
    private String nickname;
    private String signature;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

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
}
