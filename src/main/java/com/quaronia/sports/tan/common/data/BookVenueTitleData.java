package com.quaronia.sports.tan.common.data;

/**
 * One date tab of the booking screen: the text shown, the date sent to the server and whether it
 * is the selected tab.
 */
public class BookVenueTitleData {
    private String title;
    private String date;
    private boolean check;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
