/*
 * Pins PageList's item type to the nested PeiLianBook, so each page's list holds PeiLianBook
 * entries. A PeiLianBook keeps bid, start_time, end_time, money and check as strings, and links
 * two other beans: a MemberBean as book_user and a SpaceDataBean as venue.
 */
package com.quaronia.sports.Beans;

public class PeiLianBookList extends PageList<PeiLianBookList.PeiLianBook> {

    public static class PeiLianBook {
        private String bid;
        private String start_time;
        private String end_time;
        private String money;
        /**
         * check is plain text; nothing here maps its values to states.
         */
        private String check;
        /**
         * book_user and venue are object references that stay null until set, so check them for
         * null before reading their fields.
         */
        private MemberBean book_user;
        private SpaceDataBean venue;

        public String getBid() {
            return bid;
        }

        public void setBid(String bid) {
            this.bid = bid;
        }

        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getCheck() {
            return check;
        }

        public void setCheck(String check) {
            this.check = check;
        }

        public MemberBean getBook_user() {
            return book_user;
        }

        public void setBook_user(MemberBean book_user) {
            this.book_user = book_user;
        }

        public SpaceDataBean getVenue() {
            return venue;
        }

        public void setVenue(SpaceDataBean venue) {
            this.venue = venue;
        }
    }
}
