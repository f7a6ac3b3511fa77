/*
 * Holds one amount option with its money, price and value texts and a check flag. The flag marks
 * the chosen option and is false until set.
 */
package com.quaronia.sports.tan.common.data;

public class MoneyData {
    private String money;
    private String price;
    private String value;
    /**
     * A primitive boolean, so it reads false, never null, before setCheck is called.
     */
    private boolean check;

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
