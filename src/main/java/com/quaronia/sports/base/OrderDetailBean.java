/*
 * Order detail holder that extends OrderListBean with its own id, names, status, buyer contact and
 * money fields, each behind a plain getter and setter. Nothing is validated or converted here.
 */
package com.quaronia.sports.base;

public class OrderDetailBean extends OrderListBean {
    private String id;
    private String name;
    /**
     * Status is kept as text, so callers compare strings rather than codes.
     */
    private String status;
    private String venueName;
    private String coachName;
    private String buyerName;
    private String buyerMobile;
    /**
     * price and balance are Strings, so callers parse them before doing any arithmetic or
     * formatting.
     */
    private String price;
    private String balance;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getVenueName() {
        return venueName;
    }

    public void setVenueName(String venueName) {
        this.venueName = venueName;
    }

    public String getCoachName() {
        return coachName;
    }

    public void setCoachName(String coachName) {
        this.coachName = coachName;
    }

    public String getBuyerName() {
        return buyerName;
    }

    public void setBuyerName(String buyerName) {
        this.buyerName = buyerName;
    }

    public String getBuyerMobile() {
        return buyerMobile;
    }

    public void setBuyerMobile(String buyerMobile) {
        this.buyerMobile = buyerMobile;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }
}
