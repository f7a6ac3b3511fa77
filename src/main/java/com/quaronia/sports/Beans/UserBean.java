/*
 * Holds only a user id as a string, unchecked on set.
 */
package com.quaronia.sports.Beans;

public class UserBean {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
