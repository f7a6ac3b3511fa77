/*
 * Wraps an ArrayList of the nested Comment type. Each nested Comment has an int cid, three strings
 * and a MemberBean, and is unrelated to the top-level Comment class in the same package.
 */
package com.quaronia.sports.Beans;

import java.util.ArrayList;

public class CommentList {
    /**
     * Declared as ArrayList rather than List, so only an ArrayList or a subclass of it can be set.
     */
    private ArrayList<Comment> list;

    public ArrayList<Comment> getList() {
        return list;
    }

    public void setList(ArrayList<Comment> list) {
        this.list = list;
    }

    /**
     * This name shadows the package's top-level Comment, so inside CommentList a bare Comment
     * means this nested class.
     */
    public static class Comment {
        /**
         * cid is an int and reads 0 when never set.
         */
        private int cid;
        private String content;
        private String star;
        private String add_time;
        private MemberBean user;

        public int getCid() {
            return cid;
        }

        public void setCid(int cid) {
            this.cid = cid;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getStar() {
            return star;
        }

        public void setStar(String star) {
            this.star = star;
        }

        public String getAdd_time() {
            return add_time;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        public MemberBean getUser() {
            return user;
        }

        public void setUser(MemberBean user) {
            this.user = user;
        }
    }
}
