/*
 * A coach list entry with a check flag added; the flag starts false until setCheck changes it.
 */
package com.quaronia.sports.tan.common.data;

import com.quaronia.sports.Beans.CoachListBean;

public class CollectionTrainerData extends CoachListBean {
    private boolean check;

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
