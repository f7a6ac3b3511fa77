/*
 * Shows the user's venue booking orders in a pull-to-refresh list and sends one chosen time slot
 * back to the calling activity. initDatas sets up the list's header, footer and adapter, plus an
 * empty view that leads to BookSpaceFromEventActivity, and then calls refresh(). refresh(),
 * onRestart and loadMore() all request the same order-list endpoint and share one callback. That
 * callback updates the page counters, replaces or extends data with the orders it keeps, and
 * notifies the adapter. Tapping a slot in a row puts the slot text, venue name, tid and vid into a
 * RESULT_OK Intent and closes the screen.
 */
package com.quaronia.sports.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.quaronia.sports.Beans.SpaceOrder;
import com.quaronia.sports.Beans.SpaceOrderList;
import com.quaronia.sports.Constants.HttpConstants;
import com.quaronia.sports.R;
import com.quaronia.sports.Tools.Http.HttpResultImp;
import com.quaronia.sports.Tools.Http.HttpUtil;
import com.quaronia.sports.Tools.StringUtil;
import com.quaronia.sports.base.LNHActivity;
import com.quaronia.sports.base.QuickAdapter;
import com.quaronia.sports.base.ViewHolder;

import java.util.ArrayList;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;

public class ReleaseEventChooseSpaceActivity extends LNHActivity {
    ZrcListView list;
    LinearLayout llayout_root;
    /**
     * Backing list handed to the adapter once; the callback changes it in place, so
     * notifyDataSetChanged on that same adapter is enough to show new rows.
     */
    private ArrayList<SpaceOrder> data = new ArrayList<>();
    private QuickAdapter<SpaceOrder> adapter;
    /**
     * page is the last page number the server reported and totalPage its page count from the same
     * response; both start at 1, so loadMore sends no request before the first response arrives.
     */
    private int page = 1;
    private int totalPage = 1;

    @Override
    protected int getLayoutRes() {
        return R.layout.view_ptr_lv_layout_old;
    }

    @Override
    protected void initViews() {
        list = (ZrcListView) findViewById(R.id.list);
        llayout_root = (LinearLayout) findViewById(R.id.llayout_root);
    }

    @Override
    protected void initDatas(@Nullable Bundle savedInstanceState) {
        initMenu();
        initOldTitle(2);
        style_normal_text_r1.setVisibility(View.GONE);
        style_normal_text_r2.setVisibility(View.GONE);
        style_normal_text_title.setText("选择场馆");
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
            }
        });
        // The no-orders view is inflated without a parent, hidden, and added to the list's parent
        // so setEmptyView has a view in the layout to show when the adapter has no rows.
        View view = LayoutInflater.from(this).inflate(R.layout.item_nospace, null);
        TextView textView = (TextView) view.findViewById(R.id.text_book);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty view's booking text opens a separate booking screen instead of
                // returning a result.
                startActivity(new Intent(getActivity(),BookSpaceFromEventActivity.class));
            }
        });
        view.setVisibility(View.GONE);
        ViewGroup parent = (ViewGroup) list.getParent();
        parent.addView(view);
        list.setEmptyView(view);
        llayout_root.setBackgroundColor(Color.parseColor("#F0EFF5"));
        adapter = getSpaceAdapter(data);
        list.setAdapter(adapter);
        // First load; it requests page 1, so the callback clears data before filling it.
        refresh();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // This requests page 1, so the callback clears data and replaces the rows already shown.
        HttpUtil.getInstance().loadData(HttpConstants.getSpaceOrderList(myUserInfo.getUid(), null, "1"), new TypeReference<SpaceOrderList>() {
        }, callBack);
    }

    private void refresh() {
        HttpUtil.getInstance().loadData(HttpConstants.getSpaceOrderList(myUserInfo.getUid(), null, "1"), new TypeReference<SpaceOrderList>() {
        }, callBack);
    }

    /**
     * Example: after a response with page 2 and total_page 3, this requests "3"; once page reaches
     * 3, only the footer is marked finished and no request is sent.
     */
    private void loadMore() {
        if (page >= totalPage) {
            list.setLoadMoreSuccess();
        } else {
            HttpUtil.getInstance().loadData(HttpConstants.getSpaceOrderList(myUserInfo.getUid(), null, "" + (page + 1)), new TypeReference<SpaceOrderList>() {
            }, callBack);
        }
    }

    /**
     * One callback serves refresh, onRestart and loadMore, so it tells them apart only by the page
     * number in the response.
     */
    private HttpResultImp<SpaceOrderList> callBack = new HttpResultImp<SpaceOrderList>() {
        @Override
        public void result(SpaceOrderList spaceOrderList) {
            // The counters come from the response, not from the request, so a page that adds no
            // rows still moves page forward.
            page = spaceOrderList.getPage();
            totalPage = spaceOrderList.getTotal_page();
            // Page 1 comes from refresh() or onRestart. It replaces the list; any other page
            // appends to it.
            if (spaceOrderList.getPage() == 1) {
                data.clear();
                list.setRefreshSuccess();
                list.startLoadMore();
            } else {
                list.setLoadMoreSuccess();
            }
            // only orders in state 11 or 12 can be chosen
            for(int i=0;i<spaceOrderList.getList().size();i++){
                if(spaceOrderList.getList().get(i).getState().equals("11")||spaceOrderList.getList().get(i).getState().equals("12")){
                    data.add(spaceOrderList.getList().get(i));
                }
            }

            if (data != null && data.size() == 0) {
            }
            if (data == null) {
            }
            // Needed on both paths, because data is changed in place and the adapter only redraws
            // when notified.
            adapter.notifyDataSetChanged();
        }

        @Override
        public void error(int errorCode) {
            // Both indicators are finished because the same callback serves refresh and load-more;
            // page and totalPage keep their old values, so the next loadMore asks for the same
            // page again.
            super.error(errorCode);
            list.setRefreshFail();
            list.setLoadMoreSuccess();
        }
    };

    private QuickAdapter<SpaceOrder> getSpaceAdapter(ArrayList<SpaceOrder> data) {
        return new QuickAdapter<SpaceOrder>(getContext(), data, R.layout.item_space_choose) {
            @Override
            public void convert(final ViewHolder viewHolder, final SpaceOrder item, int position, int selector) {
                // The venue picture is loaded from its URL when present; otherwise the row shows
                // the default background image.
                if (!StringUtil.isNull(item.getVenue().getPic())) {
                    viewHolder.setImageViewWtihHttp(R.id.img, item.getVenue().getPic(), R.drawable.def_bg);
                } else {
                    viewHolder.setImageViewWtihResId(R.id.img, R.drawable.def_bg);
                }

                viewHolder.setText(R.id.text_spacename, item.getVenue().getName());

                // Rows 2 to 5 are shown only when there are more than 1 to 4 slots. Example: 3
                // slots show rlayout_2 and rlayout_3 and hide rlayout_4 and rlayout_5; a sixth or
                // later slot matches no case and is never shown.
                viewHolder.setVisibility(R.id.rlayout_2, item.getBook_time_list().size() > 1 ? View.VISIBLE : View.GONE);
                viewHolder.setVisibility(R.id.rlayout_3, item.getBook_time_list().size() > 2 ? View.VISIBLE : View.GONE);
                viewHolder.setVisibility(R.id.rlayout_4, item.getBook_time_list().size() > 3 ? View.VISIBLE : View.GONE);
                viewHolder.setVisibility(R.id.rlayout_5, item.getBook_time_list().size() > 4 ? View.VISIBLE : View.GONE);


                // Only indices 0 to 4 fill views; each slot fills its own row's time text and
                // field number and sets that row's click handler.
                for (int j = 0; j < item.getBook_time_list().size(); j++) {
                    final SpaceOrder.SpaceTime time = item.getBook_time_list().get(j);
                    switch (j) {
                        case 0:
                            // End time is the hour before the first ':' parsed as an int (0 is
                            // given as str2int's fallback) plus one, then ":00". Example: time
                            // "09:30" shows "<today> 09:30-10:00".
                            viewHolder.setText(R.id.text_time1, time.getToday() + " " + time.getTime() + "-" + (StringUtil.str2int(time.getTime().split(":")[0], 0) + 1) + ":00");
                            viewHolder.setText(R.id.tv_active_space_item_value, time.getNum() + "号场地");
                            viewHolder.setOnClickListener(R.id.rlayout_content, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Marks the row as checked before the result is built and the
                                    // screen closes.
                                    viewHolder.setBackgroundResource(R.id.cb_active_space_item_select,R.drawable.space_check_on);
                                    Intent i = new Intent();
                                    // The result text is field number, "号场地", a space, then the
                                    // same date and time range that the row shows.
                                    i.putExtra("data", time.getNum() + "号场地" + " " + time.getToday() + " " + time.getTime() + "-" + (StringUtil.str2int(time.getTime().split(":")[0], 0) + 1) + ":00");
                                    i.putExtra("text", item.getVenue().getName());
                                    i.putExtra("tid", time.getTid());
                                    i.putExtra("vid", item.getVid());
                                    // The result is set before onBackPressed so it is in place
                                    // when the activity closes.
                                    setResult(RESULT_OK, i);
                                    onBackPressed();
                                }
                            });
                            break;
                        // Cases 1 to 4 follow case 0 using the view ids of rows 2 to 5; here the
                        // click target is the row layout itself, while slot 0 uses
                        // rlayout_content.
                        case 1:
                            viewHolder.setText(R.id.text_time2, time.getToday() + " " + time.getTime() + "-" + (StringUtil.str2int(time.getTime().split(":")[0], 0) + 1) + ":00");
                            viewHolder.setText(R.id.text_space_index2, time.getNum() + "号场地");
                            viewHolder.setOnClickListener(R.id.rlayout_2, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    viewHolder.setBackgroundResource(R.id.text_select_order2,R.drawable.space_check_on);
                                    Intent i= new Intent();
                                    i.putExtra("data",time.getNum() + "号场地" + " " + time.getToday() + " " + time.getTime() + "-" + (StringUtil.str2int(time.getTime().split(":")[0], 0) + 1) + ":00");
                                    i.putExtra("text",item.getVenue().getName());
                                    i.putExtra("tid",time.getTid());
                                    i.putExtra("vid", item.getVid());
                                    setResult(RESULT_OK, i);
                                    onBackPressed();
                                }
                            });
                            break;
                        case 2:
                            viewHolder.setText(R.id.text_time3, time.getToday() + " " + time.getTime() + "-" + (StringUtil.str2int(time.getTime().split(":")[0], 0) + 1)+ ":00");
                            viewHolder.setText(R.id.text_space_index3, time.getNum() + "号场地");
                            viewHolder.setOnClickListener(R.id.rlayout_3, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    viewHolder.setBackgroundResource(R.id.text_select_order3,R.drawable.space_check_on);
                                    Intent i= new Intent();
                                    i.putExtra("data",time.getNum() + "号场地" + " " + time.getToday() + " " + time.getTime() + "-" + (StringUtil.str2int(time.getTime().split(":")[0], 0) + 1) + ":00");
                                    i.putExtra("text",item.getVenue().getName());
                                    i.putExtra("tid",time.getTid());
                                    i.putExtra("vid", item.getVid());
                                    setResult(RESULT_OK, i);
                                    onBackPressed();
                                }
                            });
                            break;
                        case 3:
                            viewHolder.setText(R.id.text_time4, time.getToday() + " " + time.getTime() + "-" + (StringUtil.str2int(time.getTime().split(":")[0], 0) + 1)+ ":00");
                            viewHolder.setText(R.id.text_space_index4, time.getNum() + "号场地");
                            viewHolder.setOnClickListener(R.id.rlayout_4, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    viewHolder.setBackgroundResource(R.id.text_select_order4,R.drawable.space_check_on);
                                    Intent i= new Intent();
                                    i.putExtra("data",time.getNum() + "号场地" + " " + time.getToday() + " " + time.getTime() + "-" + (StringUtil.str2int(time.getTime().split(":")[0], 0) + 1) + ":00");
                                    i.putExtra("text",item.getVenue().getName());
                                    i.putExtra("tid",time.getTid());
                                    i.putExtra("vid", item.getVid());
                                    setResult(RESULT_OK, i);
                                    onBackPressed();
                                }
                            });
                            break;
                        case 4:
                            viewHolder.setText(R.id.text_time5, time.getToday() + " " + time.getTime() + "-" + (StringUtil.str2int(time.getTime().split(":")[0], 0) + 1)+ ":00");
                            viewHolder.setText(R.id.text_space_index5, time.getNum() + "号场地");
                            viewHolder.setOnClickListener(R.id.rlayout_5, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    viewHolder.setBackgroundResource(R.id.text_select_order5,R.drawable.space_check_on);
                                    Intent i= new Intent();
                                    i.putExtra("data",time.getNum() + "号场地" + " " + time.getToday() + " " + time.getTime() + "-" + (StringUtil.str2int(time.getTime().split(":")[0], 0) + 1) + ":00");
                                    i.putExtra("text",item.getVenue().getName());
                                    i.putExtra("tid",time.getTid());
                                    i.putExtra("vid", item.getVid());
                                    setResult(RESULT_OK, i);
                                    onBackPressed();
                                }
                            });

                            break;
                    }
                }
            }

        };
    }
}
