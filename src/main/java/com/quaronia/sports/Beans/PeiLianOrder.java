/*
 * Extends SpaceOrder with a coach, held as a MemberBean, and a list of SpaceTime entries; both are
 * null until set.
 */
package com.quaronia.sports.Beans;

import java.util.ArrayList;

public class PeiLianOrder extends SpaceOrder {
    private MemberBean coach;
    private ArrayList<SpaceTime> time;

    public MemberBean getCoach() {
        return coach;
    }

    public void setCoach(MemberBean coach) {
        this.coach = coach;
    }

    public ArrayList<SpaceTime> getTime() {
        return time;
    }

    public void setTime(ArrayList<SpaceTime> time) {
        this.time = time;
    }
}
