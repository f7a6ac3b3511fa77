package com.quaronia.sports.Beans;

import java.util.ArrayList;

/**
 * One page of a list answer: the items, this page's number and the number of pages. The *List
 * beans name their item type through it.
 */
public class PageList<T> {
    private ArrayList<T> list;
    private int page;
    private int total_page;

    public ArrayList<T> getList() {
        return list;
    }

    public void setList(ArrayList<T> list) {
        this.list = list;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getTotal_page() {
        return total_page;
    }

    public void setTotal_page(int total_page) {
        this.total_page = total_page;
    }
}
