/*
 * Holds the details of one order: eleven strings for orderName, orderDate, orderTime, orderDetail,
 * money, name, mobile, code, image, venueName and address, plus lat and lng as doubles. The
 * accessors only store and return values.
 */
package com.quaronia.sports.Beans;

public class SpaceOrderDtBean {
    private String orderName;
    private String orderDate;
    private String orderTime;
    private String orderDetail;
    /**
     * money is a String; parse it before any arithmetic, since nothing here does.
     */
    private String money;
    private String name;
    /**
     * mobile is stored without any format check.
     */
    private String mobile;
    /**
     * code is stored as given, with no format or length check.
     */
    private String code;
    private String image;
    private String venueName;
    private String address;
    /**
     * lat and lng are primitive doubles, so an unset coordinate reads as 0.0, the same as a real
     * zero. SpaceDataBean and SpaceList.Space keep coordinates as strings, so copying between them
     * needs parsing or formatting.
     */
    private double lat;
    private double lng;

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

    public String getOrderDetail() {
        return orderDetail;
    }

    public void setOrderDetail(String orderDetail) {
        this.orderDetail = orderDetail;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getVenueName() {
        return venueName;
    }

    public void setVenueName(String venueName) {
        this.venueName = venueName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }
}
