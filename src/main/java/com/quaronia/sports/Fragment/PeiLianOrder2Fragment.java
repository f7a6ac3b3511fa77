/*
 * Shows the signed-in user's orders from HttpConstants.getPeiLianOrderList, passing "10" as the
 * state argument, in a ZrcListView with pull-to-refresh and load-more paging. refresh() and
 * loadMore() post to one shared callBack. It replaces the rows on page 1, appends later pages, and
 * uses the refreshing flag to pick which indicator a failure ends. Row taps always open the
 * order's detail screen, and each row's action button starts a state-dependent step: pay, cancel,
 * comment or delete.
 */
package com.quaronia.sports.Fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.TypeReference;
import com.quaronia.sports.Beans.PeiLianOrder;
import com.quaronia.sports.Beans.PeiLianOrderList;
import com.quaronia.sports.Beans.SpaceOrder;
import com.quaronia.sports.Constants.HttpConstants;
import com.quaronia.sports.R;
import com.quaronia.sports.Tools.Http.HttpResultImp;
import com.quaronia.sports.Tools.Http.HttpUtil;
import com.quaronia.sports.Tools.StringUtil;
import com.quaronia.sports.activity.CommentActivity;
import com.quaronia.sports.activity.PeiLianOrderDetailActivity;
import com.quaronia.sports.base.LNHFragment;
import com.quaronia.sports.base.QuickAdapter;
import com.quaronia.sports.base.ViewHolder;

import java.util.ArrayList;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;

public class PeiLianOrder2Fragment extends LNHFragment {
    ZrcListView list;
    LinearLayout llayout_root;
    private ArrayList<PeiLianOrder> data = new ArrayList<>();
    private QuickAdapter<PeiLianOrder> adapter;
    /**
     * page and totalPage hold the values from the last response; loadMore requests page + 1 until
     * page reaches totalPage.
     */
    private int page = 1;
    private int totalPage = 1;
    /**
     * Set true by refresh and false by loadMore just before each request is sent.
     */
    private boolean refreshing;
    /**
     * A page-1 response clears the rows, ends the refresh and calls startLoadMore straight away,
     * so with total_page 3 the second page is requested at once. Later pages are appended to the
     * same list the adapter holds.
     */
    private HttpResultImp<PeiLianOrderList> callBack = new HttpResultImp<PeiLianOrderList>() {
        @Override
        public void result(PeiLianOrderList orderList) {
            // Uses the page the server reports, not the one requested, so the next loadMore
            // follows on from what actually arrived.
            page = orderList.getPage();
            totalPage = orderList.getTotal_page();
            if (orderList.getPage() == 1) {
                data.clear();
                list.setRefreshSuccess();
                list.startLoadMore();
            } else {
                list.setLoadMoreSuccess();
            }
            data.addAll(orderList.getList());
            // data is the list the adapter was built on, so setData receives the full accumulated
            // list.
            adapter.setData(data);
        }

        @Override
        public void error(int stateCode) {
            // refreshing tells which request failed. A failed load-more ends the footer rather
            // than marking it failed.
            if (refreshing) {
                list.setRefreshFail();
            } else {
                list.setLoadMoreSuccess();
            }
        }
    };

    @Override
    protected int getLayoutRes() {
        return R.layout.view_ptr_lv_layout_old;
    }

    @Override
    protected void initViews(View view) {
        list = (ZrcListView) view.findViewById(R.id.list);
        llayout_root = (LinearLayout) view.findViewById(R.id.llayout_root);
        initOldTitle(0,view);
    }

    @Override
    protected void initDatas(Bundle savedInstanceState) {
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
               // No delete mode exists here, so a tap always opens the detail screen with the
               // row's bid.
               startActivity(new Intent(getActivity(), PeiLianOrderDetailActivity.class).putExtra("bid", data.get(position).getBid()));
            }
        });
        llayout_root.setBackgroundColor(Color.parseColor("#F0EFF5"));
        // The adapter is built on the same data list that callBack fills, and page 1 is then
        // loaded at once.
        adapter = getSpaceAdapter(data);
        list.setAdapter(adapter);
        refresh();
    }

    private void refresh() {
        // Set before the request so a failure ends the header; the call asks for page "1" with
        // "10" as the state argument.
        refreshing = true;
        HttpUtil.getInstance().loadData(HttpConstants.getPeiLianOrderList(myUserInfo.getUid(),"10","1"), new TypeReference<PeiLianOrderList>() {
        }, callBack);
    }

    private void loadMore() {
        // On the last page no request is made and the footer is ended.
        if (page >= totalPage) {
            list.setLoadMoreSuccess();
        } else {
            // Cleared so a failed request ends the footer instead of the header.
            refreshing = false;
            // Requests the page after the last one received, still with "10".
            HttpUtil.getInstance().loadData(HttpConstants.getPeiLianOrderList(myUserInfo.getUid(),"10", (page + 1) + ""), new TypeReference<PeiLianOrderList>() {
            }, callBack);
        }
    }

    private QuickAdapter<PeiLianOrder> getSpaceAdapter(final ArrayList<PeiLianOrder> data) {
        return new QuickAdapter<PeiLianOrder>(getContext(), data, R.layout.item_peilian_orderlist) {
            @Override
            public void convert(ViewHolder helper, final PeiLianOrder item, int position, int viewType) {
                // The default image is used when the coach has no avatar.
                if(!StringUtil.isNull(item.getCoach().getAvatar())){
                    helper.setImageViewWtihHttp(R.id.img,item.getCoach().getAvatar(),R.drawable.def_bg);
                }else {
                    helper.setImageResource(R.id.img,R.drawable.def_bg);
                }
                // Star text that can't be parsed counts as 0; a value of 4 lights img1 to img4 and
                // leaves img5 off.
                int star = StringUtil.str2int(item.getComment().getStar(),0);
                helper.setBackgroundResource(R.id.img1,star >= 1 ? R.drawable.star_on : R.drawable.star_off);
                helper.setBackgroundResource(R.id.img2,star >= 2 ? R.drawable.star_on : R.drawable.star_off);
                helper.setBackgroundResource(R.id.img3,star >= 3 ? R.drawable.star_on : R.drawable.star_off);
                helper.setBackgroundResource(R.id.img4,star >= 4 ? R.drawable.star_on : R.drawable.star_off);
                helper.setBackgroundResource(R.id.img5,star >= 5 ? R.drawable.star_on : R.drawable.star_off);
                helper.setText(R.id.text_name,item.getCoach().getNickname());
                helper.setText(R.id.text_1,"总价：￥" + item.getMoney());
                helper.setText(R.id.text_state, SpaceOrder.getStateName(item.getState()));
                helper.setText(R.id.text_yuyue, SpaceOrder.getStateActionPeiLian(item.getState()));
                // Shows only the first slot, ending one hour after its start hour; "14:00" becomes
                // "14:00-15:00". Without a slot, the text is not set.
                if(item.getTime() != null && item.getTime().size() != 0){
                    helper.setText(R.id.text_spacetime,item.getTime().get(0).getToday() + " " + item.getTime().get(0).getTime() + "-" + (StringUtil.str2int(item.getTime().get(0).getTime().split(":")[0],0)+1) + ":00" + "\n" + item.getTime().get(0).getNum() + "号场地");
                }
                // In state 22 the action button is hidden but still takes its space.
                boolean show = "22".equals(item.getState());
                helper.setVisibility(R.id.text_yuyue, show ? View.INVISIBLE : View.VISIBLE);
                helper.setTextColor(R.id.text_yuyue, Color.parseColor(SpaceOrder.colorStringByStateActionPeiLian(item.getState())));
                helper.setBackgroundResource(R.id.text_yuyue, SpaceOrder.actionBackgroundPeiLian(item.getState()));
                // The selection checkbox is always hidden in this list.
                helper.setVisibility(R.id.cb_active_space_item_select, View.GONE);
                helper.setOnClickListener(R.id.text_yuyue, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // States 10 and 11 both open the detail screen with pay set to true.
                        if ("10".equals(item.getState())) {
                            startActivity(new Intent(getActivity(),PeiLianOrderDetailActivity.class).putExtra("bid",item.getBid()).putExtra("pay",true));
                        } else if ("11".equals(item.getState())) {
                            startActivity(new Intent(getActivity(),PeiLianOrderDetailActivity.class).putExtra("bid",item.getBid()).putExtra("pay",true));
                        } else if ("12".equals(item.getState())) {
                            // State 12 cancels on the server. Success marks the row 21 locally and
                            // redraws it, while a failure only closes the loading window.
                            loadingWindow.show();
                            HttpUtil.getInstance().loadData(HttpConstants.cancelPeiLianBook(myUserInfo.getUid(), item.getBid()), new HttpResultImp<String>() {
                                @Override
                                public void result(String aBoolean) {
                                    loadingWindow.dismiss();
                                    showToast("已取消订单");
                                    item.setState("21");
                                    notifyDataSetChanged();
                                }

                                @Override
                                public void error(int stateCode) {
                                    loadingWindow.dismiss();
                                }
                            });
                        } else if ("30".equals(item.getState())) {
                            // State 30 opens CommentActivity with this order's bid as aid and type
                            // 2.
                            Intent intent = new Intent(getActivity(), CommentActivity.class);
                            intent.putExtra("aid", item.getBid());
                            intent.putExtra("type", 2);
                            startActivity(intent);
                        } else {
                            // Other states delete the order on the server and drop this item from
                            // the list on success.
                            loadingWindow.show();
                            HttpUtil.getInstance().loadData(HttpConstants.delOrderPeiLian(myUserInfo.getUid(), item.getBid()), new HttpResultImp<String>() {
                                @Override
                                public void result(String aBoolean) {
                                    loadingWindow.dismiss();
                                    data.remove(item);
                                    notifyDataSetChanged();
                                    showToast("订单已删除");
                                }

                                @Override
                                public void error(int stateCode) {
                                    loadingWindow.dismiss();
                                }
                            });
                        }
                    }
                });
            }
        };
    }
}
