/*
 * Supplies a tab pager whose page count and titles come either from a list of BaseBean title
 * parameters or, when that list is null, from a plain count with empty titles. Subclasses supply
 * each page's fragment through getItem.
 */
package com.quaronia.sports.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.quaronia.sports.base.BaseBean;

import java.util.List;

/**
 * 用于展示TAB标题
 */
public abstract class FragmentViewPagerAdapter extends FragmentPagerAdapter {
    /**
     * While non-null, this list decides both the page count and the titles, and the count field is
     * ignored.
     */
    private List<BaseBean> fragParameters;//标题参数列表
    private int index;//无标题参数时的页数

    public FragmentViewPagerAdapter(FragmentManager fm, List<BaseBean> fragParameters) {
        super(fm);
        this.fragParameters = fragParameters;
        notifyDataSetChanged();
    }

    public FragmentViewPagerAdapter(FragmentManager fm, int index) {
        super(fm);
        this.index = index;
    }

    public void setData(List<BaseBean> fragParameters) {
        this.fragParameters = fragParameters;
        notifyDataSetChanged();
    }

    public void setData(int index) {
        this.index =index;
        notifyDataSetChanged();
    }
    /**
     * Empty override, so the base FragmentPagerAdapter step for a page leaving the pager is never
     * run.
     */
    @Override
    public void destroyItem(ViewGroup view, int position, Object object) {

    }

    @Override
    public abstract Fragment getItem(int position);

    @Override
    public int getCount() {
        // Example: built with index 3 and no list gives three pages, while a list of five beans
        // gives five pages whatever index holds.
        return (fragParameters == null ? index : fragParameters.size());
    }


    /**
     * 此处用来显示Tab上的名字
     */

    @Override
    public CharSequence getPageTitle(int position) {
        // The title is the bean's getsArg0 value, so the list needs an element for every page
        // position.
        if (fragParameters != null)
            return fragParameters.get(position).getsArg0();
        else
            return "";
    }
}
