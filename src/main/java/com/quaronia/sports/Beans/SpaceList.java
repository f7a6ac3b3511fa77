/*
 * Pins PageList's item type to the nested Space, which holds nine strings for one listed entry:
 * vid, name, pic, address, price, tel, is_collect, lat and lng. SpaceDetail extends Space, so
 * fields added here reach the detail bean too.
 */
package com.quaronia.sports.Beans;

public class SpaceList extends PageList<SpaceList.Space> {

    /**
     * Space is a static nested class, so it can be built without a SpaceList instance.
     */
    public static class Space {
        private String vid;
        private String name;
        private String pic;
        private String address;
        private String price;
        private String tel;
        /**
         * is_collect is text, not a boolean; no value is interpreted here.
         */
        private String is_collect;
        /**
         * lat and lng are Strings; parse them before numeric use, since Double.parseDouble throws
         * on null or non-numeric text.
         */
        private String lat;
        private String lng;

        public String getVid() {
            return vid;
        }

        public void setVid(String vid) {
            this.vid = vid;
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

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public String getIs_collect() {
            return is_collect;
        }

        public void setIs_collect(String is_collect) {
            this.is_collect = is_collect;
        }

        public String getLat() {
            return lat;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public String getLng() {
            return lng;
        }

        public void setLng(String lng) {
            this.lng = lng;
        }
    }
}
