package com.quaronia.sports.Beans;

/**
 * One spec of a SKU, e.g. name "颜色", value "红". Equal by name and value, so the config dialog
 * can list each value once across all SKUs.
 */
public class SpecArray {
    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SpecArray && String.valueOf(name).equals(String.valueOf(((SpecArray) o).name))
                && String.valueOf(value).equals(String.valueOf(((SpecArray) o).value));
    }

    @Override
    public int hashCode() {
        return String.valueOf(name).hashCode() * 31 + String.valueOf(value).hashCode();
    }
}
