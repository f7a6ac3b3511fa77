/*
 * Serializable holder of two strings (sArg0, sArg1) and two ints (iArg0, iArg1), used here as a
 * row item for QuickAdapter lists. Each constructor fills a different subset of the fields, and
 * any field it skips stays null or 0. Being Serializable, it can be passed in an Intent or Bundle.
 */
package com.quaronia.sports.base;

import java.io.Serializable;

public class BaseBean implements Serializable {

    private String sArg0;
    private String sArg1;
    private int iArg0;
    private int iArg1;

    public BaseBean() {
    }


    /**
     * Leaves sArg1 null and iArg1 0.
     */
    public BaseBean(String sArg0, int iArg0) {
        this.sArg0 = sArg0;
        this.iArg0 = iArg0;
    }

    public BaseBean(String sArg0, String sArg1, int iArg0) {
        this.sArg0 = sArg0;
        this.sArg1 = sArg1;
        this.iArg0 = iArg0;
    }

    /**
     * The int-first parameter order separates this overload from the (String, String, int) one. It
     * leaves sArg1 null.
     */
    public BaseBean(int iArg0, String sArg0, int iArg1) {
        this.iArg0 = iArg0;
        this.sArg0 = sArg0;
        this.iArg1 = iArg1;
    }

    /**
     * The only constructor that sets all four fields; loadMoreData uses it.
     */
    public BaseBean(String sArg0, String sArg1, int iArg0, int iArg1) {
        this.sArg0 = sArg0;
        this.sArg1 = sArg1;
        this.iArg0 = iArg0;
        this.iArg1 = iArg1;
    }


    public String getsArg0() {
        return sArg0;
    }

    public void setsArg0(String sArg0) {
        this.sArg0 = sArg0;
    }

    public String getsArg1() {
        return sArg1;
    }

    public void setsArg1(String sArg1) {
        this.sArg1 = sArg1;
    }

    public int getiArg0() {
        return iArg0;
    }

    public void setiArg0(int iArg0) {
        this.iArg0 = iArg0;
    }

    public int getiArg1() {
        return iArg1;
    }

    public void setiArg1(int iArg1) {
        this.iArg1 = iArg1;
    }
}
