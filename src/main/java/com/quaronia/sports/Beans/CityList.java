/*
 * Wraps a list of City entries, each made of an areaid and a name as strings.
 */
package com.quaronia.sports.Beans;

import java.util.List;

public class CityList {
    /**
     * Null until set, and stored and returned by reference.
     */
    private List<City> list;

    public List<City> getList() {
        return list;
    }

    public void setList(List<City> list) {
        this.list = list;
    }

    /**
     * Static nested class, so City objects can exist without a CityList.
     */
    public static class City {
        private String areaid;
        private String name;

        public String getAreaid() {
            return areaid;
        }

        public void setAreaid(String areaid) {
            this.areaid = areaid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
