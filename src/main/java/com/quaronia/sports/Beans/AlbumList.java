/*
 * Holds one picture value as a string, with a getter and a setter.
 */
package com.quaronia.sports.Beans;

public class AlbumList {
    private String pic;

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
