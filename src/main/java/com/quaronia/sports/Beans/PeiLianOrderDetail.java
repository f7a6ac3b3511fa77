/*
 * Extends PeiLianOrder, adding only the cid string.
 */
package com.quaronia.sports.Beans;

public class PeiLianOrderDetail extends PeiLianOrder {
    private String cid;

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }
}
