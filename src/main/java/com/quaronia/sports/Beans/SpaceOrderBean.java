/*
 * Holds one order as strings: id, vid, slipNumber, orderName, orderDate, orderTime, fieldName,
 * money, gmtCreate and isComment. It also holds an int payStatus. The accessors only store and
 * return; no value is parsed, formatted or checked here.
 */
package com.quaronia.sports.Beans;

public class SpaceOrderBean {
    private String id;
    private String vid;
    private String slipNumber;
    private String orderName;
    /**
     * orderDate and orderTime are separate unparsed strings; combining them into one moment is
     * left to callers.
     */
    private String orderDate;
    private String orderTime;
    private String fieldName;
    /**
     * money is a String; parse it before doing arithmetic.
     */
    private String money;
    private String gmtCreate;
    /**
     * isComment is text, not a boolean, and no value is interpreted here.
     */
    private String isComment;
    /**
     * payStatus is a primitive int defaulting to 0, so an unset status and an explicit 0 read the
     * same.
     */
    private int payStatus;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getSlipNumber() {
        return slipNumber;
    }

    public void setSlipNumber(String slipNumber) {
        this.slipNumber = slipNumber;
    }

    public String getOrderName() {
        return orderName;
    }

    public void setOrderName(String orderName) {
        this.orderName = orderName;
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

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(String gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public String getIsComment() {
        return isComment;
    }

    public void setIsComment(String isComment) {
        this.isComment = isComment;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }
}
