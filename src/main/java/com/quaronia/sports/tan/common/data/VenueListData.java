/*
 * Holds a venue's booking table: a half flag and a list of rows, each with a name and its time
 * slots. Each slot carries an id, mid, reserved flag, time and price. The types nest as
 * VenueListData holding ListBean holding TimeListBean, so a slot is reached as
 * getList().get(i).getTime_list().get(j).
 */
package com.quaronia.sports.tan.common.data;

import java.util.List;

public class VenueListData {
    /**
     * A primitive int that reads 0 when never set.
     */
    private int isHalf;
    /**
     * null until setList is called; the getter returns the stored list itself, not a copy.
     */
    private List<ListBean> list;

    public int getIsHalf() {
        return isHalf;
    }

    public void setIsHalf(int isHalf) {
        this.isHalf = isHalf;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One named row of the table together with its time slots.
     */
    public static class ListBean {
        private String name;
        /**
         * The underscore is part of the field name, so the accessors are getTime_list and
         * setTime_list; renaming the field changes them.
         */
        private List<TimeListBean> time_list;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<TimeListBean> getTime_list() {
            return time_list;
        }

        public void setTime_list(List<TimeListBean> time_list) {
            this.time_list = time_list;
        }

        /**
         * One slot of a row.
         */
        public static class TimeListBean {
            private String id;
            private String mid;
            /**
             * isReserved is a String, so a check of it compares text, not a boolean.
             */
            private String isReserved;
            /**
             * Both time and price are doubles, so fractional values fit, and both read 0.0 until
             * set.
             */
            private double time;
            private double price;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getMid() {
                return mid;
            }

            public void setMid(String mid) {
                this.mid = mid;
            }

            public String getIsReserved() {
                return isReserved;
            }

            public void setIsReserved(String isReserved) {
                this.isReserved = isReserved;
            }

            public double getTime() {
                return time;
            }

            public void setTime(double time) {
                this.time = time;
            }

            public double getPrice() {
                return price;
            }

            public void setPrice(double price) {
                this.price = price;
            }
        }
    }
}
