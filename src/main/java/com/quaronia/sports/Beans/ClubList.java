/*
 * Specialises the generic PageList with Club as its element type. Club is a set of seven string
 * fields that ClubDetail extends and that EventList.ListBean holds one of.
 */
package com.quaronia.sports.Beans;

public class ClubList extends PageList<ClubList.Club> {

    public static class Club {
        private String cid;
        private String name;
        private String logo;
        private String content;
        /**
         * follower_num is a count kept as text; nothing here parses it.
         */
        private String follower_num;
        /**
         * role is free text; this class defines and checks no values for it.
         */
        private String role;
        /**
         * is_join is a string, not a boolean, so tests must compare its text; guard against null
         * before calling equals on it.
         */
        private String is_join;

        public String getCid() {
            return cid;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getFollower_num() {
            return follower_num;
        }

        public void setFollower_num(String follower_num) {
            this.follower_num = follower_num;
        }

        public String getRole() {
            return role;
        }

        public void setRole(String role) {
            this.role = role;
        }

        public String getIs_join() {
            return is_join;
        }

        public void setIs_join(String is_join) {
            this.is_join = is_join;
        }
    }
}
