package com.quaronia.sports.tan.common.data;

/**
 * Extends MoneyData with one extra text field, VID.
 */
public class ActivityRechargeData extends MoneyData {
    private String VID;

    public String getVID() {
        return VID;
    }

    public void setVID(String VID) {
        this.VID = VID;
    }
}
