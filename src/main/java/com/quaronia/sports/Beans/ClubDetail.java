/*
 * Extends ClubList.Club with one MemberBean and a list of MemberBean, so it carries every Club
 * field plus these two. Both new fields start null and are stored by reference.
 */
package com.quaronia.sports.Beans;

import java.util.List;

public class ClubDetail extends ClubList.Club {
    private MemberBean user;
    private List<MemberBean> member_list;

    public MemberBean getUser() {
        return user;
    }

    public void setUser(MemberBean user) {
        this.user = user;
    }

    public List<MemberBean> getMember_list() {
        return member_list;
    }

    public void setMember_list(List<MemberBean> member_list) {
        this.member_list = member_list;
    }
}
