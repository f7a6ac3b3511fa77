package com.quaronia.sports.Beans;

/**
 * A region: its code and name. Pickers show it by its name.
 */
public class CityBean {
    private String code;
    private String regionName;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    @Override
    public String toString() {
        return regionName;
    }
}
