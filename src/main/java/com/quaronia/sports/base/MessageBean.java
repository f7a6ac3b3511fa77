/*
 * Plain holder for one message. Every field is read and written only through its getter and
 * setter, with no checks or conversion.
 */
package com.quaronia.sports.base;

public class MessageBean {
    private String id;
    private String itemId;
    private String avatar;
    private String sysMessage;
    private String detail;
    private String sourceMessage;
    /**
     * addTime is kept as text, so no date parsing happens here.
     */
    private String addTime;
    /**
     * isRead is a String, not a boolean, so callers compare its text.
     */
    private String isRead;
    /**
     * itemType is 0 until it is set.
     */
    private int itemType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSysMessage() {
        return sysMessage;
    }

    public void setSysMessage(String sysMessage) {
        this.sysMessage = sysMessage;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getSourceMessage() {
        return sourceMessage;
    }

    public void setSourceMessage(String sourceMessage) {
        this.sourceMessage = sourceMessage;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getIsRead() {
        return isRead;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
