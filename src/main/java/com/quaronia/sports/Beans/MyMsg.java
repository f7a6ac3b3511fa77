/*
 * Holds one message record as seven strings: sid, aid, cid, type, content, add_time and result.
 * None of them is parsed or checked.
 */
package com.quaronia.sports.Beans;

public class MyMsg {
    private String sid;
    private String aid;
    private String cid;
    /**
     * type is a free String, not an enum, so any value set is kept as is and callers must compare
     * text.
     */
    private String type;
    private String content;
    /**
     * The snake_case name carries through to the accessors, getAdd_time and setAdd_time.
     */
    private String add_time;
    private String result;

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
