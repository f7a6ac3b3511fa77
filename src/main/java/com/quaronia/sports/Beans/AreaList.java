/*
 * Specialises the generic PageList with Area as its element type. Area itself is four string
 * fields with accessors and no checks.
 */
package com.quaronia.sports.Beans;

public class AreaList extends PageList<AreaList.Area> {

    /**
     * Static nested class, so it can be built on its own.
     */
    public static class Area {
        private String id;
        private String name;
        private String pic;
        /**
         * venue_num is a count stored as text, so parse it before doing any arithmetic with it.
         */
        private String venue_num;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getVenue_num() {
            return venue_num;
        }

        public void setVenue_num(String venue_num) {
            this.venue_num = venue_num;
        }
    }
}
