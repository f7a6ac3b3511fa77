/*
 * Holds six string values with plain accessors and no checks. CoursePayResultBean extends it and
 * adds nothing.
 */
package com.quaronia.sports.Beans;

public class CoursePayBean {
    private String name;
    /**
     * price, salary and balance are kept as text; comparing them needs parsing first, since as
     * plain strings "9" sorts after "10".
     */
    private String price;
    private String venue;
    private String memberShip;
    private String salary;
    private String balance;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getVenue() {
        return venue;
    }

    public void setVenue(String venue) {
        this.venue = venue;
    }

    public String getMemberShip() {
        return memberShip;
    }

    public void setMemberShip(String memberShip) {
        this.memberShip = memberShip;
    }

    public String getSalary() {
        return salary;
    }

    public void setSalary(String salary) {
        this.salary = salary;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }
}
