/*
 * Mutable model for one payment option: an icon drawable resource id, a display name, a type
 * string and a selected flag. The constructor sets all four fields. Each field has a getter and a
 * setter, so callers can flip the flag with setCheck without building a new object. Nothing is
 * validated, so null strings pass through.
 */
package com.quaronia.sports.tan.common.data;

public class PayData {

    private int drawable;

    private String payway;

    private String type;

    private boolean isCheck;

    public PayData(int drawable, String payway, String type, boolean isCheck) {
        this.drawable = drawable;
        this.payway = payway;
        this.type = type;
        this.isCheck = isCheck;
    }

    public int getDrawable() {
        return drawable;
    }

    public void setDrawable(int drawable) {
        this.drawable = drawable;
    }

    public String getPayway() {
        return payway;
    }

    public void setPayway(String payway) {
        this.payway = payway;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

}
