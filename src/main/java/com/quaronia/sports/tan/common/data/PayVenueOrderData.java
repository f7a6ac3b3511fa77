/*
 * Holds the details of a venue order before payment: money, date, time, name, balance, membership
 * and early flag as text, plus a VIP flag and an end time. Plain getters and setters only, with
 * nothing parsed or checked.
 */
package com.quaronia.sports.tan.common.data;

public class PayVenueOrderData {
    private String money;
    private String orderDate;
    private String orderTime;
    private String orderName;
    /**
     * balance is text like money, so any comparison between the two needs parsing outside this
     * class.
     */
    private String balance;
    private String memberShip;
    /**
     * Kept as a String, so it holds whatever text was set rather than a true or false value.
     */
    private String isearly;
    /**
     * A primitive int, so it reads 0 when never set.
     */
    private int isVip;
    /**
     * A primitive long that reads 0 until set; no unit or conversion is applied here.
     */
    private long endTime;

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public String getOrderName() {
        return orderName;
    }

    public void setOrderName(String orderName) {
        this.orderName = orderName;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getMemberShip() {
        return memberShip;
    }

    public void setMemberShip(String memberShip) {
        this.memberShip = memberShip;
    }

    public String getIsearly() {
        return isearly;
    }

    public void setIsearly(String isearly) {
        this.isearly = isearly;
    }

    public int getIsVip() {
        return isVip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
