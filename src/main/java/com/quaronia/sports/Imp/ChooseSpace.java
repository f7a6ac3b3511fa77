package com.quaronia.sports.Imp;

/**
 * Implemented by address pickers to accept or reject a chosen region.
 */
public interface ChooseSpace {
    /**
     * 地址选择合法性检测
     *
     * @param province 选择的省份
     * @param city     选择的城市
     * @param dist     选择的区域
     * @return 是否合法
     */
    public boolean choose(String province, String city, String dist, String st, int pos, int isExpress);
}
