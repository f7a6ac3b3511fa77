/*
 * Wraps a list of Member, where Member extends MemberBean and adds one role string. The list is
 * null until set.
 */
package com.quaronia.sports.Beans;

import java.util.List;

public class ClubMemberList {
    private List<Member> list;

    public List<Member> getList() {
        return list;
    }

    public void setList(List<Member> list) {
        this.list = list;
    }

    public static class Member extends MemberBean {
        private String role;

        public String getRole() {
            return role;
        }

        public void setRole(String role) {
            this.role = role;
        }
    }
}
