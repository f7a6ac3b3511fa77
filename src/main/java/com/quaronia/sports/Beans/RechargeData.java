/*
 * Pairs a money string with a list of MoneyData entries; the list is stored and returned as the
 * same reference, not copied.
 */
package com.quaronia.sports.Beans;

import com.quaronia.sports.tan.common.data.MoneyData;
import java.util.List;

public class RechargeData {
    private String money;
    private List<MoneyData> list;

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public List<MoneyData> getList() {
        return list;
    }

    public void setList(List<MoneyData> list) {
        this.list = list;
    }
}
