/*
 * Specialises the generic PageList with ListBean as its element type. Each ListBean has eight
 * strings plus a MemberBean, a SpaceDataBean, a ClubList.Club and a list of EventDetail.Time. It
 * reuses those other classes' types rather than declaring its own.
 */
package com.quaronia.sports.Beans;

import java.util.List;

public class EventList extends PageList<EventList.ListBean> {

    public static class ListBean {
        private String aid;
        private String cid;
        private String title;
        private String pic;
        /**
         * distance is text, not a number; sorting entries by it needs parsing, since as plain
         * strings "12" sorts before "9".
         */
        private String distance;
        /**
         * start_date is plain text; nothing here parses it.
         */
        private String start_date;
        private String view_num;
        private String total_sign_num;
        /**
         * user and venue start null, so callers check for null before reading through them.
         */
        private MemberBean user;
        private SpaceDataBean venue;
        /**
         * The Club object has its own cid, separate from the cid field above, and nothing here
         * keeps the two in step.
         */
        private ClubList.Club club;
        /**
         * Uses the same Time type as EventDetail, so time entries can move between the two classes
         * without conversion.
         */
        private List<EventDetail.Time> time;

        public String getAid() {
            return aid;
        }

        public void setAid(String aid) {
            this.aid = aid;
        }

        public String getCid() {
            return cid;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public String getStart_date() {
            return start_date;
        }

        public void setStart_date(String start_date) {
            this.start_date = start_date;
        }

        public String getView_num() {
            return view_num;
        }

        public void setView_num(String view_num) {
            this.view_num = view_num;
        }

        public String getTotal_sign_num() {
            return total_sign_num;
        }

        public void setTotal_sign_num(String total_sign_num) {
            this.total_sign_num = total_sign_num;
        }

        public MemberBean getUser() {
            return user;
        }

        public void setUser(MemberBean user) {
            this.user = user;
        }

        public SpaceDataBean getVenue() {
            return venue;
        }

        public void setVenue(SpaceDataBean venue) {
            this.venue = venue;
        }

        public ClubList.Club getClub() {
            return club;
        }

        public void setClub(ClubList.Club club) {
            this.club = club;
        }

        public List<EventDetail.Time> getTime() {
            return time;
        }

        public void setTime(List<EventDetail.Time> time) {
            this.time = time;
        }
    }
}
