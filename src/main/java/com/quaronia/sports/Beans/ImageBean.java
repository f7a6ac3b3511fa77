/*
 * Holds one image URL string; null until setUrl is called.
 */
package com.quaronia.sports.Beans;

public class ImageBean {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
