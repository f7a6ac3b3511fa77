package com.quaronia.sports.tan.common.data;

import com.quaronia.sports.base.VoucherListBean;

/**
 * A voucher list entry with a check flag added; the flag starts false until setCheck changes it.
 */
public class VenueCouponData extends VoucherListBean {
    private boolean check;

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
