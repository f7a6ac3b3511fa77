/*
 * Shows a fixed list of seven label-and-value rows built in code, with a pull-to-refresh header
 * and a tap handler. Each row puts its first string on the left and its second on the right next
 * to an arrow drawable. Only the row at position 1 opens another screen, ManHelperNumActivity.
 */
package com.quaronia.sports.activity.manager;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.quaronia.sports.Imp.onRefresh;
import com.quaronia.sports.R;
import com.quaronia.sports.Tools.UiUtil;
import com.quaronia.sports.Tools.ViewUtil;
import com.quaronia.sports.base.BaseBean;
import com.quaronia.sports.base.LNHActivity;
import com.quaronia.sports.base.QuickAdapter;
import com.quaronia.sports.base.ViewHolder;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ManHelperActivity extends LNHActivity implements AdapterView.OnItemClickListener {

    private ListView lv;
    private List<BaseBean> beans;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_man_helper;
    }

    @Override
    protected void initViews() {
        initTitleWithBack("辅练工资");
        lv = (ListView) findViewById(R.id.lv);
        lv.setOnItemClickListener(this);

        // ptrFrameLayout is inherited from LNHActivity; its refresh ends at once without touching
        // the list, because the rows are not loaded from anywhere.
        ptrFrameLayout = ViewUtil.refreshMaterialHeader(getActivity(),
                new onRefresh() {
                    @Override
                    public void onRefreshBegin(PtrFrameLayout frame) {
                        ptrFrameLayout.refreshComplete();
                    }
                });
    }

    @Override
    protected void initDatas(@Nullable Bundle savedInstanceState) {
        // The third constructor argument is 0 for every row; the adapter reads only the first two
        // strings.
        beans = new ArrayList<>();
        beans.add(new BaseBean("辅练单价","45元/小时",0));
        beans.add(new BaseBean("辅练次数","21",0));
        beans.add(new BaseBean("迟到次数","1",0));
        beans.add(new BaseBean("缺到次数","0",0));
        beans.add(new BaseBean("结算细则","",0));
        beans.add(new BaseBean("服务细则","1",0));
        beans.add(new BaseBean("工资结算","125",0));
        lv.setAdapter(getAdapter());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only position 1, the second row, has a target; taps on the other six rows do nothing.
        switch (position){
            case 1:
                UiUtil.startUi(getActivity(),ManHelperNumActivity.class);
                break;
        }
    }

    public QuickAdapter<BaseBean> getAdapter(){
        return new QuickAdapter<BaseBean>(getContext(),beans,R.layout.view_cell_item) {
            @Override
            public void convert(ViewHolder viewHolder, BaseBean item, int position, int selector) {
                viewHolder.setText(R.id.tv_view_cell_leftview,item.getsArg0());
                TextView view = viewHolder.getView(R.id.tv_view_cell_rightview);
                view.setText(item.getsArg1());
                // The arrow goes in the third of the four drawable slots and is added to every
                // row, including rows whose taps do nothing.
                ViewUtil.setTextDrawable(ManHelperActivity.this.getContext(),view , 0 , 0 ,R.drawable.arrow_right, 0);
            }
        };
    }

}
