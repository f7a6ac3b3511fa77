package com.quaronia.sports.base;

/**
 * Plain voucher holder whose fields go through getters and setters, with no checks.
 */
public class VoucherListBean {
    private String serialNumber;
    private String name;
    /**
     * money is text and must be parsed before it is used in sums.
     */
    private String money;
    private String limitTime;
    /**
     * isUse and isPassed are Strings, not booleans, so callers test their text.
     */
    private String isUse;
    private String isPassed;
    /**
     * week is 0 until it is set.
     */
    private int week;

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getLimitTime() {
        return limitTime;
    }

    public void setLimitTime(String limitTime) {
        this.limitTime = limitTime;
    }

    public String getIsUse() {
        return isUse;
    }

    public void setIsUse(String isUse) {
        this.isUse = isUse;
    }

    public String getIsPassed() {
        return isPassed;
    }

    public void setIsPassed(String isPassed) {
        this.isPassed = isPassed;
    }

    public int getWeek() {
        return week;
    }

    public void setWeek(int week) {
        this.week = week;
    }
}
