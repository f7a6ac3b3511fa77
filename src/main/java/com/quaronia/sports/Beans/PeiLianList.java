/*
 * Pins PageList's item type to the nested PeiLian, whose twelve string fields describe one listed
 * entry: cid, type, avatar, nickname, truename, skill, experience, train_times, star, price, tel
 * and is_collect. PeiLianDetail extends PeiLian, so a field added here also appears on the detail
 * bean along with its accessors.
 */
package com.quaronia.sports.Beans;

public class PeiLianList extends PageList<PeiLianList.PeiLian> {

    /**
     * PeiLian is a static nested class, so it can be created and subclassed without an enclosing
     * PeiLianList instance.
     */
    public static class PeiLian {
        private String cid;
        private String type;
        private String avatar;
        private String nickname;
        private String truename;
        private String skill;
        private String experience;
        /**
         * train_times and star are Strings, so any numeric use needs parsing first; null means the
         * value was never set.
         */
        private String train_times;
        private String star;
        /**
         * price is a String and is kept without any format check.
         */
        private String price;
        private String tel;
        /**
         * is_collect is text, not a boolean; this class does not define which values mean true.
         */
        private String is_collect;

        public String getCid() {
            return cid;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getTruename() {
            return truename;
        }

        public void setTruename(String truename) {
            this.truename = truename;
        }

        public String getSkill() {
            return skill;
        }

        public void setSkill(String skill) {
            this.skill = skill;
        }

        public String getExperience() {
            return experience;
        }

        public void setExperience(String experience) {
            this.experience = experience;
        }

        public String getTrain_times() {
            return train_times;
        }

        public void setTrain_times(String train_times) {
            this.train_times = train_times;
        }

        public String getStar() {
            return star;
        }

        public void setStar(String star) {
            this.star = star;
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
    }
}
