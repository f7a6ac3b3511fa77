/*
 * Serializable holder for one order-list row: image, field name, order time, slip number and order
 * name, all kept as plain strings with matching getters and setters. Being Serializable lets it be
 * put into an Intent extra or a Bundle; no value is checked or converted.
 */
package com.quaronia.sports.base;

import java.io.Serializable;

public class OrderListBean implements Serializable{
    private String image;
    private String fieldName;
    private String orderTime;
    private String slipNumber;
    private String orderName;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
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
}
