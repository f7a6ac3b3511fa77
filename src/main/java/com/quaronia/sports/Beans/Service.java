/*
 * Holds two strings, service_tel and android_url, each null until set; neither is checked as a
 * number or a URL here.
 */
package com.quaronia.sports.Beans;

public class Service {
    private String service_tel;
    private String android_url;

    public String getService_tel() {
        return service_tel;
    }

    public void setService_tel(String service_tel) {
        this.service_tel = service_tel;
    }

    public String getAndroid_url() {
        return android_url;
    }

    public void setAndroid_url(String android_url) {
        this.android_url = android_url;
    }
}
