/*
 * Shows the signed-in user's activities in two tabs that share one layout, and the int flag picks
 * the tab. The flag decides which list is visible, which page counters are used, which query type
 * ("0" or "1") is sent and which callback gets the reply. refresh asks for page 1 and loadMore
 * asks for the page after the last one received. Each callback stores the page and total page from
 * the reply, clears its list on page 1, appends the items and hands the list to its adapter.
 * Tapping a row opens EventDetailActivity, and a row's delete button asks for confirmation, calls
 * the delete or quit endpoint and drops the row locally.
 */
package com.quaronia.sports.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.quaronia.sports.Beans.EventList;
import com.quaronia.sports.Constants.HttpConstants;
import com.quaronia.sports.R;
import com.quaronia.sports.Tools.Http.HttpResultImp;
import com.quaronia.sports.Tools.Http.HttpUtil;
import com.quaronia.sports.Views.widget.WindowMessage;
import com.quaronia.sports.base.LNHActivity;
import com.quaronia.sports.base.LNHApplication;
import com.quaronia.sports.base.QuickAdapter;
import com.quaronia.sports.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;

public class MyActivitiesAvticity extends LNHActivity {

    RelativeLayout rlayout_title;
    TextView text_center, text_1, text_1_indic, text_2, text_2_indic;
    ZrcListView list_a, list_b;

    QuickAdapter<EventList.ListBean> adapter_a, adapter_b;
    ArrayList<EventList.ListBean> events_a = new ArrayList<>();
    ArrayList<EventList.ListBean> events_b = new ArrayList<>();
    /**
     * 0 selects list_a, events_a, callBackA and query type "0", and 1 selects the B counterparts.
     * Only clickA and clickB change it.
     */
    private int flag = 0;
    /**
     * The page fields hold the last page received and the total reported with it. Both pairs start
     * at 1, so a loadMore before any reply finds 1 == 1 and stops at once.
     */
    private int pageA = 1;
    private int pageB = 1;
    private int totalPageA = 1;
    private int totalPageB = 1;

    @Override
    protected int getLayoutRes() {
        // The club screen uses this same two-tab layout.
        return R.layout.activity_event_club;
    }

    @Override
    protected void initViews() {
        rlayout_title = findViewById(R.id.rlayout_title);
        text_center = findViewById(R.id.text_center);
        text_1 = findViewById(R.id.text_1);
        text_1_indic = findViewById(R.id.text_1_indic);
        text_2 = findViewById(R.id.text_2);
        text_2_indic = findViewById(R.id.text_2_indic);
        list_a = findViewById(R.id.list_a);
        list_b = findViewById(R.id.list_b);
        // Both tab labels route through onClick below, which the activity receives as their
        // listener.
        findViewById(R.id.text_1).setOnClickListener(this);
        findViewById(R.id.text_2).setOnClickListener(this);
    }

    @Override
    protected void initDatas(@Nullable Bundle savedInstanceState) {
        initMenu();
        initOldTitle(2);
        style_normal_text_r1.setVisibility(View.GONE);
        style_normal_text_r2.setVisibility(View.GONE);
        style_normal_text_title.setText("活动");
        // events_a's adapter gets del false, so its rows quit the activity. events_b's adapter
        // gets del true, so its rows delete it. Each adapter is built on the same list object that
        // its callback fills.
        adapter_a = getEventAdapter(events_a, false);
        adapter_b = getEventAdapter(events_b, true);
        list_a.setAdapter(adapter_a);
        list_b.setAdapter(adapter_b);
        initList(list_a);
        initList(list_b);
        // flag is still 0 here, so only tab A is loaded. Tab B is first fetched when clickB
        // switches to it.
        refresh();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.text_1:
                clickA();
                break;
            case R.id.text_2:
                clickB();
                break;
            default:
                break;
        }
    }

    /**
     * Both lists get identical listeners that consult flag rather than the list they sit on. This
     * works because clickA and clickB keep only the flagged list visible.
     */
    private void initList(ZrcListView list) {
        SimpleHeader header = new SimpleHeader(getActivity());
        header.setTextColor(getResources().getColor(R.color.red_0));
        header.setCircleColor(getResources().getColor(R.color.red_0));
        list.setHeadable(header);
        SimpleFooter footer = new SimpleFooter(getActivity());
        footer.setCircleColor(getResources().getColor(R.color.red_0));
        list.setFootable(footer);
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

                // position is an index into the list that matches flag, which is the one on
                // screen.
                if (flag == 0) {
                    startActivity(new Intent(getActivity(), EventDetailActivity.class)
                            .putExtra("eid", events_a.get(position).getAid())
                            .putExtra("cid", events_a.get(position).getCid()));
                } else {
                    startActivity(new Intent(getActivity(), EventDetailActivity.class)
                            .putExtra("eid", events_b.get(position).getAid())
                            .putExtra("cid", events_b.get(position).getCid()));
                }
            }
        });
    }

    /**
     * A tap on the tab already selected does nothing, so it causes no reload. Otherwise it
     * restyles the labels and indicators, swaps list visibility and reloads page 1 of tab A.
     */
    public void clickA() {
        if (flag != 0) {
            flag = 0;
            text_1.setTextColor(Color.parseColor("#FF5A60"));
            text_2.setTextColor(Color.parseColor("#666666"));
            text_1_indic.setVisibility(View.VISIBLE);
            text_2_indic.setVisibility(View.GONE);
            list_a.setVisibility(View.VISIBLE);
            list_b.setVisibility(View.GONE);
            refresh();
        }
    }

    /**
     * Mirror of clickA for tab B.
     */
    public void clickB() {
        if (flag != 1) {
            flag = 1;
            text_1.setTextColor(Color.parseColor("#666666"));
            text_2.setTextColor(Color.parseColor("#FF5A60"));
            text_1_indic.setVisibility(View.GONE);
            text_2_indic.setVisibility(View.VISIBLE);
            list_a.setVisibility(View.GONE);
            list_b.setVisibility(View.VISIBLE);
            refresh();
        }
    }

    /**
     * Example: after page 2 of 3 the next pull asks for page 3. After page 3 of 3 the pull only
     * stops the footer and sends nothing.
     */
    protected void loadMore() {
        if (flag == 0) {
            if (pageA == totalPageA) {
                list_a.stopLoadMore();
                return;
            }
        } else {
            if (pageB == totalPageB) {
                list_b.stopLoadMore();
                return;
            }
        }
        int page;
        if (flag == 0) {
            page = pageA + 1;
        } else {
            page = pageB + 1;
        }
        // lat and lng are sent as strings. The callback is chosen from flag when the request is
        // sent, so a reply still reaches its own tab even if the user switches tabs meanwhile.
        HttpUtil.getInstance().loadData(HttpConstants.getMyActivities(myUserInfo.getUid(), LNHApplication.lat + "", LNHApplication.lng + "", flag == 0 ? "0" : "1", page + ""), new TypeReference<EventList>() {
        }, flag == 0 ? callBackA : callBackB);
    }

    /**
     * Always requests page "1", so the callback's page == 1 branch replaces the list instead of
     * appending to it.
     */
    protected void refresh() {
        HttpUtil.getInstance().loadData(HttpConstants.getMyActivities(myUserInfo.getUid(), LNHApplication.lat + "", LNHApplication.lng + "", flag == 0 ? "0" : "1", "1"), new TypeReference<EventList>() {
        }, flag == 0 ? callBackA : callBackB);
    }

    HttpResultImp<EventList> callBackA = new HttpResultImp<EventList>() {
        @Override
        public void result(EventList eventList) {
            // Page numbers come from the reply, not from the request, so pageA follows whatever
            // page the server says it returned.
            pageA = eventList.getPage();
            totalPageA = eventList.getTotal_page();
            // A first page clears events_a before appending, so a refresh never duplicates rows.
            // startLoadMore is called after each first page, which can follow an earlier
            // stopLoadMore.
            if (eventList.getPage() == 1) {
                events_a.clear();
                list_a.setRefreshSuccess();
                list_a.startLoadMore();
            } else {
                list_a.setLoadMoreSuccess();
            }
            events_a.addAll(eventList.getList());
            // events_a is the same list the adapter was built with, and this call makes it redraw.
            adapter_a.setData(events_a);
        }

        // The failed request could be a refresh or a load-more, so both header and footer are
        // ended. setLoadMoreSuccess is what stops the footer's spinner here.
        @Override
        public void error(int errorCode) {
            list_a.setRefreshFail();
            list_a.setLoadMoreSuccess();
        }
    };
    HttpResultImp<EventList> callBackB = new HttpResultImp<EventList>() {
        @Override
        public void result(EventList eventList) {
            pageB = eventList.getPage();
            totalPageB = eventList.getTotal_page();
            if (eventList.getPage() == 1) {
                events_b.clear();
                list_b.setRefreshSuccess();
                list_b.startLoadMore();
            } else {
                list_b.setLoadMoreSuccess();
            }
            events_b.addAll(eventList.getList());
            adapter_b.setData(events_b);
        }

        @Override
        public void error(int errorCode) {
            list_b.setRefreshFail();
            list_b.setLoadMoreSuccess();
        }
    };

    /**
     * data is the activity's own list, so data.remove also shrinks events_a or events_b. That
     * keeps item-click positions aligned with the rows shown.
     */
    private QuickAdapter<EventList.ListBean> getEventAdapter(final List<EventList.ListBean> data, boolean del) {
        return new QuickAdapter<EventList.ListBean>(getContext(), data, R.layout.item_event) {
            @Override
            public void convert(ViewHolder viewHolder, final EventList.ListBean item, int position, int selector) {

                viewHolder.setImageViewWtihHttp(R.id.img, item.getPic(), R.drawable.def_bg);
                viewHolder.setOnClickListener(R.id.text_delete, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final WindowMessage message = new WindowMessage(v);
                        // del chooses both the dialog text and the endpoint: delete for tab B,
                        // quit for tab A.
                        if (del) {
                            message.setText("此操作不可撤销，请确认", "提示", "删除", "取消");
                            message.setLeftClickLinstener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The reply is ignored because the callback is null, and the
                                    // row is removed right away whether or not the server call
                                    // succeeds.
                                    HttpUtil.getInstance().loadData(HttpConstants.delEvent(myUserInfo.getUid(), item.getAid()), null);
                                    data.remove(item);
                                    notifyDataSetChanged();
                                }
                            });
                            message.show();
                        } else {
                            message.setText("退出活动，请确认", "提示", "确认", "取消");
                            message.setLeftClickLinstener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Same pattern as the delete branch, using the quit endpoint.
                                    HttpUtil.getInstance().loadData(HttpConstants.quitEvent(myUserInfo.getUid(), item.getAid()), null);
                                    data.remove(item);
                                    notifyDataSetChanged();
                                }
                            });
                            message.show();
                        }
                    }
                });

                viewHolder.setText(R.id.text_creater, item.getUser().getNickname());

                viewHolder.setText(R.id.text_eventname, item.getTitle());

                viewHolder.setText(R.id.text_eventlocation, item.getVenue().getAddress());

                viewHolder.setText(R.id.text_eventdistance, item.getDistance());

                viewHolder.setText(R.id.text_eventtime, item.getStart_date());
                viewHolder.setText(R.id.text_vist, item.getView_num());
                viewHolder.setText(R.id.text_inner, item.getTotal_sign_num());
                viewHolder.setText(R.id.text_eventdistance, item.getDistance());

                // Cleared on every bind so recycled rows never keep old text in this field.
                viewHolder.setText(R.id.text_spacename, "");

            }
        };
    }

}
