/*
 * Extends WeChatData with the strings packageValue and out_trade_no.
 */
package com.quaronia.sports.Beans;

import com.quaronia.sports.tan.common.data.WeChatData;

public class RechargeWx extends WeChatData {
    /**
     * package is a Java keyword and cannot be used as a field name, so this field is named
     * packageValue.
     */
    private String packageValue;
    private String out_trade_no;

    public String getPackageValue() {
        return packageValue;
    }

    public void setPackageValue(String packageValue) {
        this.packageValue = packageValue;
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public void setOut_trade_no(String out_trade_no) {
        this.out_trade_no = out_trade_no;
    }
}
