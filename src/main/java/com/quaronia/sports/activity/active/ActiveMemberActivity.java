/*
 * Shows a pull-to-refresh list of sign-up members, each row a circular avatar loaded from a URL
 * plus a name. refresh builds a fixed in-memory list of ten entries, ends the refresh state,
 * enables load-more and installs a new adapter over that list. loadMore only stops the footer, so
 * the list never grows past those ten rows. Item clicks are received but do nothing.
 */
package com.quaronia.sports.activity.active;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.quaronia.sports.R;
import com.quaronia.sports.base.BaseBean;
import com.quaronia.sports.base.LNHActivity;
import com.quaronia.sports.base.QuickAdapter;
import com.quaronia.sports.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;

public class ActiveMemberActivity extends LNHActivity implements ZrcListView.OnItemClickListener {

    /**
     * Replaced by a new list on every refresh; the adapter built in the same call reads from it.
     */
    List<BaseBean> mListBean;
    ZrcListView list;
    QuickAdapter<BaseBean> adapter;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_active_member;
    }

    @Override
    protected void initViews() {

        initTitleWithBack("报名成员15");
        initMenu();

        // The list must be bound before the header, footer and listeners below are attached to it.
        this.list = (ZrcListView) findViewById(R.id.list);

        SimpleHeader header = new SimpleHeader(this.getActivity());
        header.setTextColor(getResources().getColor(R.color.red_0));
        header.setCircleColor(getResources().getColor(R.color.red_0));
        list.setHeadable(header);

        // 设置加载更多的样式（可选）
        SimpleFooter footer = new SimpleFooter(this.getActivity());
        footer.setCircleColor(getResources().getColor(R.color.red_0));
        list.setFootable(footer);

        // 下拉刷新事件回调（可选）
        list.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                refresh();
            }
        });

        // 加载更多事件回调（可选）
        list.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                loadMore();
            }
        });

        // The first fill happens here during view setup; initDatas is left empty.
        refresh();

        list.setOnItemClickListener(this);
    }

    @Override
    protected void initDatas(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onItemClick(ZrcListView parent, View view, int position, long id) {
    }

    private void refresh() {

        mListBean = new ArrayList<>();
        // convert reads the first argument back as getsArg0 for the avatar and the second as
        // getsArg1 for the name; the trailing 0 is not read in this file.
        mListBean.add(new BaseBean("http://203.0.113.13:8030/active/俱乐部-俱乐部详情-俱乐部成员-成员头像1.png", "YG", 0));
        mListBean.add(new BaseBean("http://203.0.113.13:8030/active/俱乐部-俱乐部详情-俱乐部成员-成员头像2.png","小婉", 0));
        mListBean.add(new BaseBean("http://203.0.113.13:8030/active/俱乐部-俱乐部详情-俱乐部成员-成员头像3.png", "雪梨", 0));
        mListBean.add(new BaseBean("http://203.0.113.13:8030/active/俱乐部-俱乐部详情-俱乐部成员-成员头像4.png", "李明", 0));
        mListBean.add(new BaseBean("http://203.0.113.13:8030/active/俱乐部-俱乐部详情-俱乐部成员-成员头像5.png", "王芳", 0));
        mListBean.add(new BaseBean("http://203.0.113.13:8030/active/俱乐部-俱乐部详情-俱乐部成员-成员头像6.png", "陈静", 0));
        mListBean.add(new BaseBean("http://203.0.113.13:8030/active/俱乐部-俱乐部详情-俱乐部成员-成员头像7.png",  "JACK", 0));
        mListBean.add(new BaseBean("http://203.0.113.13:8030/active/俱乐部-俱乐部详情-俱乐部成员-成员头像8.png", "小美", 0));
        // These last two entries repeat avatars 5 and 6 with the same names, so they show as
        // separate duplicate rows.
        mListBean.add(new BaseBean("http://203.0.113.13:8030/active/俱乐部-俱乐部详情-俱乐部成员-成员头像5.png", "王芳", 0));
        mListBean.add(new BaseBean("http://203.0.113.13:8030/active/俱乐部-俱乐部详情-俱乐部成员-成员头像6.png","陈静", 0));

        // The data is built synchronously, so the refresh is reported done at once, before the
        // adapter is even set.
        list.setRefreshSuccess();
        // Turns the footer on; its callback, loadMore, switches it straight off again.
        list.startLoadMore(); // 开启LoadingMore功能
        list.setDividerHeight(2);
        //设置适配器
        adapter = new QuickAdapter<BaseBean>(getContext(), mListBean, R.layout.active_member_item) {
            @Override
            public void convert(ViewHolder viewHolder, BaseBean item, int position,int index) {
                // The index argument is not used here; each row is bound from its item alone.
                viewHolder.setCircleImageViewWtihHttp(R.id.iv_active_member_item,item.getsArg0());
                viewHolder.setText(R.id.tv_active_member_item_name,item.getsArg1());
            }
        };
        list.setAdapter(adapter);

    }

    /**
     * Stops the footer immediately, so no further page is ever added.
     */
    private void loadMore() {
        //仅加载一次数据
        list.stopLoadMore();
    }
}
