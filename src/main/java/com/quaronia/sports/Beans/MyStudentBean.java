/*
 * Holds name, image and mobile as three strings, each null until set; the mobile value is stored
 * without any format check.
 */
package com.quaronia.sports.Beans;

public class MyStudentBean {
    private String name;
    private String image;
    private String mobile;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
