/*
 * Shows a pull-to-refresh list of seven empty rows for the 辅练次数 screen. Refreshing ends at once
 * and row binding does nothing, so every row shows the item layout as inflated.
 */
package com.quaronia.sports.activity.manager;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.quaronia.sports.Imp.onRefresh;
import com.quaronia.sports.R;
import com.quaronia.sports.Tools.ViewUtil;
import com.quaronia.sports.Views.AddMoreListView;
import com.quaronia.sports.base.BaseBean;
import com.quaronia.sports.base.LNHActivity;
import com.quaronia.sports.base.QuickAdapter;
import com.quaronia.sports.base.ViewHolder;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 辅练次数
 */

public class ManHelperNumActivity extends LNHActivity
{
    private List<BaseBean> beans;
    private QuickAdapter<BaseBean> adapter;
    private AddMoreListView lv;

    @Override
    protected int getLayoutRes()
    {
        return R.layout.view_ptr_lv_new_title_layout;
    }

    @Override
    protected void initViews()
    {
        initTitleWithBack("辅练次数");
        lv = (AddMoreListView) findViewById(R.id.lv);
        // The refresh callback completes immediately, so a pull shows the header and closes it
        // without reloading beans.
        ptrFrameLayout = ViewUtil.refreshMaterialHeader(getActivity(), new onRefresh()
        {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame)
            {
                ptrFrameLayout.refreshComplete();
            }
        });
    }

    @Override
    protected void initDatas(@Nullable Bundle savedInstanceState)
    {
        // beans has to be filled before getAdapter runs, because the adapter is handed the list
        // object when it is constructed.
        beans = new ArrayList<BaseBean>();
        beans.add(new BaseBean());
        beans.add(new BaseBean());
        beans.add(new BaseBean());
        beans.add(new BaseBean());
        beans.add(new BaseBean());
        beans.add(new BaseBean());
        beans.add(new BaseBean());
        adapter = getAdapter();
        lv.setAdapter(adapter);
    }

    public QuickAdapter<BaseBean> getAdapter()
    {
        // convert binds nothing, so each BaseBean only adds one row to the count.
        return new QuickAdapter<BaseBean>(getContext(), beans, R.layout.man_helper_num_item)
        {
            @Override
            public void convert(ViewHolder viewHolder, BaseBean item, int position, int selector)
            {

            }
        };
    }
}
