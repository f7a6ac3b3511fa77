/*
 * Lists the events of the club whose id arrives as the "cid" intent extra, and lets the user
 * delete them one at a time. initDatas sets up the pull-to-refresh header and footer, binds an
 * adapter over the shared data list and starts the first refresh. refresh sends the list request,
 * and callBack replaces the contents of data before ending the refresh state. Each row's delete
 * button sends its own request and, on success, removes that row's item from the same list.
 */
package com.quaronia.sports.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.TypeReference;
import com.quaronia.sports.Beans.EventList;
import com.quaronia.sports.Constants.HttpConstants;
import com.quaronia.sports.R;
import com.quaronia.sports.Tools.Http.HttpResultImp;
import com.quaronia.sports.Tools.Http.HttpUtil;
import com.quaronia.sports.base.LNHActivity;
import com.quaronia.sports.base.LNHApplication;
import com.quaronia.sports.base.QuickAdapter;
import com.quaronia.sports.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;

public class ManageClubEventsActivity extends LNHActivity {

    ZrcListView list;
    LinearLayout llayout_root;

    private QuickAdapter<EventList.ListBean> adapter;
    /**
     * One list instance is shared by the adapter, callBack and every delete handler, so updates
     * change its contents in place rather than assigning a new list.
     */
    private ArrayList<EventList.ListBean> data = new ArrayList<>();
    private String cId;
    private EventList eventList;

    @Override
    protected int getLayoutRes() {
        return R.layout.view_ptr_lv_layout_old;
    }

    @Override
    protected void handleIntent(Intent intent) {
        // Expects the launching intent to carry extras with a "cid" string. Every list request in
        // refresh sends this value.
        cId = getIntent().getExtras().getString("cid");
    }

    @Override
    protected void initViews() {
        list = (ZrcListView) findViewById(R.id.list);
        llayout_root = (LinearLayout) findViewById(R.id.llayout_root);
    }

    @Override
    protected void initDatas(@Nullable Bundle savedInstanceState) {
        initMenu();
        // Uses the numbered title style with a fixed title meaning "Manage events", and hides both
        // right-hand title actions.
        initOldTitle(2);
        style_normal_text_title.setText("管理活动");
        style_normal_text_r1.setVisibility(View.GONE);
        style_normal_text_r2.setVisibility(View.GONE);

        // The header and footer use the same red for text and spinner so pull-to-refresh and
        // load-more look alike.
        final SimpleHeader header = new SimpleHeader(getActivity());
        header.setTextColor(getResources().getColor(R.color.red_0));
        header.setCircleColor(getResources().getColor(R.color.red_0));
        list.setHeadable(header);

        // 设置加载更多样式
        SimpleFooter footer = new SimpleFooter(getActivity());
        footer.setCircleColor(getResources().getColor(R.color.red_0));
        list.setFootable(footer);

        // 下拉刷新事件回调
        list.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                refresh();
            }
        });
        list.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                loadMore();
            }
        });
        list.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
            @Override
            public void onItemClick(ZrcListView parent, View view, int position, long id) {
            }
        });
        llayout_root.setBackgroundColor(Color.parseColor("#F0EFF5"));
        adapter = getEventAdapter(data);
        list.setAdapter(adapter);
        // The first load runs without a pull gesture. callBack still ends it with
        // setRefreshSuccess or setRefreshFail.
        refresh();
    }


    private void refresh() {
        // Sends the user id, the app-wide longitude and latitude turned into strings by
        // concatenating with "", the sort key "time", the club id and page "1". Because the page
        // is always "1", each refresh fetches the first page again.
        HttpUtil.getInstance().loadData(HttpConstants.getEventsList(myUserInfo.getUid(), LNHApplication.lng + "", LNHApplication.lat + "", "time", cId, "1"), new TypeReference<EventList>() {
        }, callBack);
    }

    private void loadMore() {
        list.stopLoadMore();
    }

    /**
     * One callback instance serves every refresh, and keeps the last response in the eventList
     * field.
     */
    private HttpResultImp<EventList> callBack = new HttpResultImp<EventList>() {
        @Override
        public void result(EventList eventList) {
            ManageClubEventsActivity.this.eventList = eventList;
            List<EventList.ListBean> dataEvent = eventList.getList();
            // Clearing and then re-adding keeps the same list object, so the adapter and the
            // delete handlers still point at the current rows.
            data.clear();
            data.addAll(dataEvent);
            adapter.setData(data);
            list.setRefreshSuccess();
        }

        @Override
        public void error(int errorCode) {
            // On failure only the refresh indicator is reset, and the rows already shown stay in
            // place.
            list.setRefreshFail();
        }
    };

    private QuickAdapter<EventList.ListBean> getEventAdapter(final List<EventList.ListBean> data) {
        return new QuickAdapter<EventList.ListBean>(getContext(), data, R.layout.item_event) {
            @Override
            public void convert(ViewHolder viewHolder, final EventList.ListBean item, final int position, int selector) {
                // The padding view is hidden on the first row, so spacing appears only between
                // rows.
                viewHolder.setVisibility(R.id.text_padding, position == 0 ? View.GONE : View.VISIBLE);
                viewHolder.setVisibility(R.id.text_delete, View.VISIBLE);
                viewHolder.setOnClickListener(R.id.text_delete, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The loading window stays up until the delete request returns a result or
                        // an error.
                        loadingWindow.show();
                        // item is the event bound to this row at bind time, and its aid identifies
                        // what the server deletes.
                        HttpUtil.getInstance().loadData(HttpConstants.delEvent(myUserInfo.getUid(), item.getAid()), new HttpResultImp<String>() {
                            @Override
                            public void result(String s) {
                                loadingWindow.dismiss();
                                showToast("删除成功");
                                // data here is the same list the adapter was built over, so
                                // removing the item and calling notifyDataSetChanged drops the row
                                // from the screen.
                                data.remove(item);
                                notifyDataSetChanged();
                            }

                            @Override
                            public void error(int errorCode) {
                                // On failure the window is closed but the row stays and no message
                                // is shown.
                                loadingWindow.dismiss();
                            }
                        });
                    }
                });
                // def_bg is shown as the placeholder while the image is loaded from item.getPic().
                viewHolder.setImageViewWtihHttp(R.id.img, item.getPic(), R.drawable.def_bg);
                viewHolder.setText(R.id.text_creater, item.getUser().getNickname());
                viewHolder.setText(R.id.text_eventname, item.getTitle());
                viewHolder.setText(R.id.text_eventlocation, item.getVenue().getAddress());
                viewHolder.setText(R.id.text_eventdistance, item.getDistance());
                viewHolder.setText(R.id.text_eventtime, item.getStart_date());
                viewHolder.setText(R.id.text_vist, item.getView_num());
                viewHolder.setText(R.id.text_inner, item.getTotal_sign_num());
                viewHolder.setText(R.id.text_eventdistance, item.getDistance());
                viewHolder.setText(R.id.text_spacename, "");
            }
        };
    }
}
