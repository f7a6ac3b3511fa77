/*
 * Shows a pull-to-refresh, paged list of bookings for the current user, split across two tabs that
 * share one ZrcListView. Each tab keeps its own data list, adapter, page counters and HTTP
 * callback, and the flag field selects which set refresh(), loadMore() and the tab switchers use.
 * Requests go through HttpUtil with a "0" or "1" argument that follows flag. The matching callback
 * merges the returned page into its list and updates the list's refresh or load-more state. Rows
 * whose check value is "0" offer accept and refuse buttons that post the decision and then redraw
 * the row in its settled state.
 */
package com.quaronia.sports.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.TypeReference;
import com.quaronia.sports.Beans.PeiLianBookList;
import com.quaronia.sports.Constants.HttpConstants;
import com.quaronia.sports.R;
import com.quaronia.sports.Tools.Http.HttpResultImp;
import com.quaronia.sports.Tools.Http.HttpUtil;
import com.quaronia.sports.base.LNHActivity;
import com.quaronia.sports.base.QuickAdapter;
import com.quaronia.sports.base.ViewHolder;

import java.util.ArrayList;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;

public class PeiLianBookListActivity extends LNHActivity {

    @Override
    protected int getLayoutRes() {
        return R.layout.view_ptr_lv_layout_old;
    }

    /**
     * The single list view shared by both tabs; switching tabs swaps its adapter rather than its
     * contents.
     */
    ZrcListView list;

    private QuickAdapter<PeiLianBookList.PeiLianBook> adapterEvent, adapterClub;

    LinearLayout llayout_root;

    @Override
    protected void initViews() {
        list = (ZrcListView) findViewById(R.id.list);
        llayout_root = (LinearLayout) findViewById(R.id.llayout_root);

        findViewById(R.id.text_tab1).setOnClickListener(this);
        findViewById(R.id.text_tab2).setOnClickListener(this);
        findViewById(R.id.text_back_tab).setOnClickListener(this);
        findViewById(R.id.img_edit).setOnClickListener(this);
    }

    /**
     * Backing lists owned by the activity; each adapter is built on one of these same instances,
     * and the callbacks clear and refill them in place, so they are never reassigned.
     */
    private ArrayList<PeiLianBookList.PeiLianBook> dataEvent = new ArrayList<>();
    private ArrayList<PeiLianBookList.PeiLianBook> dataClub = new ArrayList<>();

    /**
     * Read by every request, by the tab switchers and by the click handlers to pick which tab's
     * state applies.
     */
    private int flag = 0;// 0: first tab (event list), 1: second tab (club list)

    @Override
    protected void initDatas(@Nullable Bundle savedInstanceState) {

        SimpleHeader header = new SimpleHeader(getActivity());
        header.setTextColor(getResources().getColor(R.color.red_0));
        header.setCircleColor(getResources().getColor(R.color.red_0));
        list.setHeadable(header);
        SimpleFooter footer = new SimpleFooter(getActivity());
        footer.setCircleColor(getResources().getColor(R.color.red_0));
        list.setFootable(footer);

        // Pull-down triggers refresh() and pull-up triggers loadMore(); both act on whichever tab
        // flag selects at that moment.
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
                if (flag == 0) {

                } else {

                }
            }
        });

        list.setOnItemLongClickListener(new ZrcListView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(ZrcListView parent, View view, int position, long id) {


                return true;
            }
        });


        // Both adapters are created up front so a tab switch only needs setAdapter; the first
        // tab's adapter is attached because flag starts at 0.
        adapterEvent = getPeiLianBookAdapter(dataEvent);
        adapterClub = getPeiLianBookAdapter(dataClub);
        list.setAdapter(adapterEvent);

        // The initial load runs with flag 0, so it fetches the first tab's first page.
        refresh();

        // The style_tab_* views used below are only touched after this call; the tab labels read
        // "All" and "Mine".
        initOldTitle(1);
        style_tab_text_tab1.setText("全部");
        style_tab_text_tab2.setText("我的");

        style_tab_img_edit.setVisibility(View.GONE);
        style_tab_text_back.setVisibility(View.VISIBLE);

        llayout_root.setBackgroundColor(Color.parseColor("#F0EFF5"));

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.text_back_tab:
                back();
                break;
            case R.id.img_edit:
                onEditClick();
                break;
            case R.id.text_tab1:
                event();
                break;
            case R.id.text_tab2:
                club();
                break;
            default:
                break;
        }
    }

    /**
     * Acts only when the first tab isn't already shown, so tapping the active tab does not restart
     * a request. It closes the current refresh state, re-attaches the first adapter, reloads from
     * the start, and swaps the tab colors and backgrounds so the first tab appears selected.
     */
    public void event() {
        if (flag != 0) {
            flag = 0;
            list.setRefreshSuccess("");
            list.setAdapter(adapterEvent);
            refresh();

            style_tab_text_tab1.setTextColor(getResources().getColor(R.color.white));
            style_tab_text_tab2.setTextColor(getResources().getColor(R.color.red_0));
            style_tab_text_tab1.setBackgroundResource(R.drawable.bg_tab_left_selected);
            style_tab_text_tab2.setBackgroundResource(R.drawable.bg_tab_right);
        }
    }

    /**
     * Mirror of event() for the second tab: sets flag to 1, attaches the second adapter, reloads,
     * and marks the second tab as selected.
     */
    public void club() {
        if (flag != 1) {
            flag = 1;
            list.setRefreshSuccess("");
            list.setAdapter(adapterClub);
            refresh();

            style_tab_text_tab1.setTextColor(Color.parseColor("#f15a7a"));
            style_tab_text_tab2.setTextColor(getResources().getColor(R.color.white));
            style_tab_text_tab1.setBackgroundResource(R.drawable.bg_tab_left);
            style_tab_text_tab2.setBackgroundResource(R.drawable.bg_tab_right_selected);
        }
    }

    public void back() {
        onBackPressed();
    }

    @Override
    public void onEditClick() {
        super.onEditClick();
        if (flag == 0) {

        } else {

        }
    }

    /**
     * pageEvent is the last page the server reported and totalPageEvent its page count; both start
     * at 1, so loadMore makes no request before a response has arrived (1 >= 1).
     */
    private int pageEvent = 1;
    private int totalPageEvent = 1;
    /**
     * A response reporting page 1 replaces the list and ends the refresh, then startLoadMore hands
     * over to the footer; any later page ends the load-more and is appended. Example: after page 2
     * of 3, loadMore asks for page 3, this sets pageEvent to 3, and the next loadMore stops
     * without a request.
     */
    private HttpResultImp<PeiLianBookList> callBackEvent = new HttpResultImp<PeiLianBookList>() {
        @Override
        public void result(PeiLianBookList bean) {
            pageEvent = bean.getPage();
            totalPageEvent = bean.getTotal_page();
            if (bean.getPage() == 1) {
                dataEvent.clear();
                list.setRefreshSuccess();
                list.startLoadMore();
            } else {
                list.setLoadMoreSuccess();
            }
            dataEvent.addAll(bean.getList());
            adapterEvent.setData(dataEvent);
        }

        // Both indicators are ended so no spinner stays on; page counters are left as they were,
        // so the next loadMore retries the same page.
        @Override
        public void error(int code) {
            list.setRefreshFail();
            list.setLoadMoreSuccess();
        }
    };

    private int pageClub = 1;
    private int totalPageClub = 1;
    /**
     * Same handling as callBackEvent, but filling dataClub, adapterClub and the second tab's page
     * counters.
     */
    private HttpResultImp<PeiLianBookList> callBackClub = new HttpResultImp<PeiLianBookList>() {
        @Override
        public void result(PeiLianBookList bean) {
            pageClub = bean.getPage();
            totalPageClub = bean.getTotal_page();
            if (bean.getPage() == 1) {
                dataClub.clear();
                list.setRefreshSuccess();
                list.startLoadMore();
            } else {
                list.setLoadMoreSuccess();
            }
            dataClub.addAll(bean.getList());
            adapterClub.setData(dataClub);
        }

        @Override
        public void error(int code) {
            list.setRefreshFail();
            list.setLoadMoreSuccess();
        }
    };

    /**
     * Sends no page parameter; the callback treats the reply as a reset only when it reports page
     * 1.
     */
    private void refresh() {
        if (flag == 0) {
            HttpUtil.getInstance().loadData(HttpConstants.getMyPeiLianBook(myUserInfo.getUid(), "0"), new TypeReference<PeiLianBookList>() {
            }, callBackEvent);
        } else {
            HttpUtil.getInstance().loadData(HttpConstants.getMyPeiLianBook(myUserInfo.getUid(), "1"), new TypeReference<PeiLianBookList>() {
            }, callBackClub);
        }
    }

    /**
     * Asks for the page after the last one received, or just closes the footer once the last
     * reported page is reached. The page string is built left to right, so pageEvent 2 gives 2 + 1
     * = 3 and then "3".
     */
    private void loadMore() {
        if (flag == 0) {
            if (pageEvent >= totalPageEvent) {
                list.setLoadMoreSuccess();
            } else {
                HttpUtil.getInstance().loadData(HttpConstants.getMyPeiLianBook(myUserInfo.getUid(), "0").param("page", pageEvent + 1 + ""), new TypeReference<PeiLianBookList>() {
                }, callBackEvent);
            }
        } else {
            if (pageClub >= totalPageClub) {
                list.setLoadMoreSuccess();
            } else {
                HttpUtil.getInstance().loadData(HttpConstants.getMyPeiLianBook(myUserInfo.getUid(), "1").param("page", pageClub + 1 + ""), new TypeReference<PeiLianBookList>() {
                }, callBackClub);
            }
        }
    }


    /**
     * Builds a row adapter over the given list; both tabs use the same row layout and the same
     * accept/refuse logic.
     */
    private QuickAdapter<PeiLianBookList.PeiLianBook> getPeiLianBookAdapter(ArrayList<PeiLianBookList.PeiLianBook> data) {
        return new QuickAdapter<PeiLianBookList.PeiLianBook>(getContext(), data, R.layout.item_peilian_list) {
            @Override
            public void convert(ViewHolder viewHolder, final PeiLianBookList.PeiLianBook item, int position, int selector) {

                // Labels read Student, Time (start-end), Place and Price.
                viewHolder.setText(R.id.text_user, "学员：" + item.getBook_user().getNickname());
                viewHolder.setText(R.id.text_time, "时间：" + item.getStart_time() + "-" + item.getEnd_time());
                viewHolder.setText(R.id.text_where, "地点：" + item.getVenue().getAddress());
                viewHolder.setText(R.id.text_price, "价格：" + item.getMoney());

                // A check of "0" marks an undecided booking, so both buttons are shown and wired.
                // Any other value shows one grey status text, "Accepted" for "1" and "Refused"
                // otherwise, and clears the listener, because a reused row view could otherwise
                // keep the handler of an undecided row; text_yes is made visible again in this
                // branch for the same reason.
                if (item.getCheck().equals("0")) {
                    viewHolder.setVisibility(R.id.text_no, View.VISIBLE);
                    viewHolder.setTextColor(R.id.text_no, Color.parseColor("#EE5750"));
                    viewHolder.setVisibility(R.id.text_yes, View.VISIBLE);
                    viewHolder.setText(R.id.text_yes, "接受");
                    viewHolder.setText(R.id.text_no, "拒绝");
                    viewHolder.setOnClickListener(R.id.text_yes, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The loading window stays up until the server replies; both result
                            // and error dismiss it.
                            loadingWindow.show();

                            // Sends "1" as the decision; on success the item's check is set to "1"
                            // locally and notifyDataSetChanged redraws the row as accepted without
                            // reloading the page.
                            HttpUtil.getInstance().loadData(HttpConstants.dealWithBook(myUserInfo.getUid(), item.getBid(), "1"), new HttpResultImp<String>() {
                                @Override
                                public void result(String s) {

                                    loadingWindow.dismiss();

                                    item.setCheck("1");
                                    notifyDataSetChanged();
                                    showToast("已接受");
                                }

                                @Override
                                public void error(int code) {
                                    // On failure the item keeps check "0", so the row still shows
                                    // both buttons and the user can try again.
                                    loadingWindow.dismiss();
                                }
                            });
                        }
                    });
                    viewHolder.setOnClickListener(R.id.text_no, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            loadingWindow.show();

                            // Same flow with "2", leaving the row shown as refused.
                            HttpUtil.getInstance().loadData(HttpConstants.dealWithBook(myUserInfo.getUid(), item.getBid(), "2"), new HttpResultImp<String>() {
                                @Override
                                public void result(String s) {

                                    loadingWindow.dismiss();

                                    item.setCheck("2");
                                    notifyDataSetChanged();
                                    showToast("已拒绝");
                                }

                                @Override
                                public void error(int code) {
                                    // As with accept, a failure leaves the row undecided.
                                    loadingWindow.dismiss();
                                }
                            });
                        }
                    });
                } else {
                    viewHolder.setVisibility(R.id.text_no, View.VISIBLE);
                    viewHolder.setVisibility(R.id.text_yes, View.GONE);
                    viewHolder.setText(R.id.text_no, item.getCheck().equals("1") ? "已接受" : "已拒绝");
                    viewHolder.setOnClickListener(R.id.text_no, null);
                    viewHolder.setTextColor(R.id.text_no, Color.parseColor("#D8D8D8"));
                }
            }
        };
    }
}
