/*
 * Holds a single phone string, stored without any format check.
 */
package com.quaronia.sports.Beans;

public class PhoneBean {
    private String phone;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
