/*
 * Holds a member card's name, holder nickname, money, privilege, morning-exercise flag and expiry
 * time. Every field is a String with plain accessors, so no value is parsed or checked here.
 */
package com.quaronia.sports.tan.common.data;

public class MemberCardData {
    private String name;
    private String nickName;
    /**
     * money is text, not a number; callers that compute with it must parse it themselves.
     */
    private String money;
    private String privilege;
    /**
     * This flag is a String, not a boolean, so it returns the exact text stored, or null when
     * unset.
     */
    private String isMorningexercises;
    /**
     * The expiry stays the text it was given; nothing here compares it with the current time.
     */
    private String expiredTime;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getPrivilege() {
        return privilege;
    }

    public void setPrivilege(String privilege) {
        this.privilege = privilege;
    }

    public String getIsMorningexercises() {
        return isMorningexercises;
    }

    public void setIsMorningexercises(String isMorningexercises) {
        this.isMorningexercises = isMorningexercises;
    }

    public String getExpiredTime() {
        return expiredTime;
    }

    public void setExpiredTime(String expiredTime) {
        this.expiredTime = expiredTime;
    }
}
