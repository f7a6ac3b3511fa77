package com.quaronia.sports.base;

import com.quaronia.sports.tan.common.data.UserInfoData;

/**
 * Extends UserInfoData with the mobile number, trainer status and unread message count.
 */
public class UserInfoBean extends UserInfoData {
    private String mobile;
    /**
     * Both int fields stay 0 until they are set.
     */
    private int trainerStatus;
    private int unreadMessage;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getTrainerStatus() {
        return trainerStatus;
    }

    public void setTrainerStatus(int trainerStatus) {
        this.trainerStatus = trainerStatus;
    }

    public int getUnreadMessage() {
        return unreadMessage;
    }

    public void setUnreadMessage(int unreadMessage) {
        this.unreadMessage = unreadMessage;
    }
}
