/*
 * Shows the signed-in user's orders from HttpConstants.getPeiLianOrderList, passing null as the
 * state argument, in a ZrcListView that pages through results on pull-to-refresh and load-more.
 * refresh() and loadMore() both post to one shared callBack. It uses the page number in the
 * response to decide whether to replace or append rows, and uses the refreshing flag to decide
 * which indicator a failure ends. An activity can switch the list into a delete mode through
 * setDeleteOrder; in that mode, row taps toggle ids in seletedIds instead of opening details, and
 * setDeleteFinish later drops the chosen rows. Each row's action button starts a state-dependent
 * step: pay, cancel, comment or delete.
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
import com.quaronia.sports.activity.OrdersListActivity;
import com.quaronia.sports.activity.PeiLianOrderDetailActivity;
import com.quaronia.sports.base.LNHFragment;
import com.quaronia.sports.base.QuickAdapter;
import com.quaronia.sports.base.ViewHolder;

import java.util.ArrayList;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;

public class PeiLianOrder1Fragment extends LNHFragment {
    ZrcListView list;
    LinearLayout llayout_root;
    private ArrayList<PeiLianOrder> data = new ArrayList<>();
    private QuickAdapter<PeiLianOrder> adapter;
    /**
     * Supplied by setDeleteOrder. While it reports isDeleteing(), row taps select rows instead of
     * opening details, and delete(bid) is called on each toggle.
     */
    private OrdersListActivity.DeleteOrder deleteOrder;
    // Selected order ids, each followed by a comma
    private String seletedIds = "";
    /**
     * Controls only the checkbox visibility in convert. setDeleteOrder sets it and setDeleteFinish
     * clears it, separately from deleteOrder.isDeleteing().
     */
    private boolean deleteing = false;
    /**
     * page and totalPage hold the values from the last response; loadMore compares them to decide
     * whether another request is needed.
     */
    private int page = 1;
    private int totalPage = 1;
    // True while the request in flight is a refresh, false while it is a load-more.
    private boolean refreshing = false;
    /**
     * Shared by refresh and loadMore. A response for page 1 replaces the rows and calls
     * startLoadMore at once, so a second page is fetched right away; e.g. page 1 of total_page 3
     * triggers loadMore, which asks for page 2. Any later page is appended.
     */
    private HttpResultImp<PeiLianOrderList> callBack = new HttpResultImp<PeiLianOrderList>() {
        @Override
        public void result(PeiLianOrderList orderList) {
            // Taken from the response rather than the request, so loadMore always asks for the
            // page after the one actually received.
            page = orderList.getPage();
            totalPage = orderList.getTotal_page();
            if (orderList.getPage() == 1) {
                data.clear();
                list.setRefreshSuccess();
                list.startLoadMore();
            } else {
                list.setLoadMoreSuccess();
            }
            // data is the same list the adapter was built with, so setData hands back the whole
            // updated list.
            data.addAll(orderList.getList());
            adapter.setData(data);
        }

        @Override
        public void error(int stateCode) {
            // refreshing tells which request failed. Otherwise the footer is ended so it stops
            // spinning.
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
                // deleteOrder is null until setDeleteOrder runs, and until then taps always open
                // details.
                if (deleteOrder != null && deleteOrder.isDeleteing()) {
                    // Orders in states 11, 12 and 22 can't be selected; a toast gives the reason
                    // and the selection is unchanged.
                    if (data.get(position).getState().equals("11")) {
                        showToast("未消费的订单不可删除");
                    } else if (data.get(position).getState().equals("12")) {
                        showToast("未消费的订单不可删除");
                    } else if (data.get(position).getState().equals("22")) {
                        showToast("退款中的订单不可删除");
                    } else {
                        // The activity is notified on both selecting and unselecting, before the
                        // local toggle below.
                        deleteOrder.delete(data.get(position).getBid());
                        if (isSelected(data.get(position).getBid())) {
                            // Prefixing a comma lets the first id match the ",id," pattern; e.g.
                            // with "5,7," removing 5 turns ",5,7," into ",7," and substring(1)
                            // leaves "7,".
                            seletedIds = ("," + seletedIds).replace("," + data.get(position).getBid() + ",", ",").substring(1);
                        } else {
                            // Appended with a trailing comma to keep the format that isSelected
                            // and setDeleteFinish rely on.
                            seletedIds = seletedIds + data.get(position).getBid() + ",";
                        }
                        // Redraws rows so convert updates each checkbox drawable.
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // Outside delete mode, a tap opens the detail screen for that order's bid.
                    startActivity(new Intent(getActivity(), PeiLianOrderDetailActivity.class).putExtra("bid", data.get(position).getBid()));
                }
            }
        });
        llayout_root.setBackgroundColor(Color.parseColor("#F0EFF5"));
        // The adapter is created here, so setDeleteOrder and setDeleteFinish, which call it, need
        // initDatas to have run first.
        adapter = getSpaceAdapter(data);
        list.setAdapter(adapter);
        // Loads page 1 as soon as the list is set up, without waiting for a pull.
        refresh();
    }

    /**
     * Enters delete mode with an empty selection and redraws so every row shows its checkbox.
     */
    public void setDeleteOrder(OrdersListActivity.DeleteOrder deleteOrder) {
        this.deleteOrder = deleteOrder;
        this.deleteing = true;
        this.seletedIds = "";
        adapter.notifyDataSetChanged();
    }

    /**
     * Leaves delete mode; b tells whether the selected rows should also be dropped from the list.
     * seletedIds is not cleared here, only by the next setDeleteOrder.
     */
    public void setDeleteFinish(boolean b) {
        deleteing = false;
        if (b) {
            // split drops the trailing empty string, so "7,5," gives ["7","5"].
            String[] deletes = seletedIds.split(",");
            if (deletes != null) {
                for (int i = 0; i < deletes.length; i++) {
                    for (int j = 0; j < data.size(); j++) {
                        // The break stops the scan after a removal, so each id removes at most one
                        // row.
                        if (data.get(j).getBid().equals(deletes[i])) {
                            data.remove(j);
                            break;
                        }
                    }
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void refresh() {
        // Set before the request so a failure reaching callBack ends the header. The state
        // argument is null, where PeiLianOrder2Fragment passes "10".
        refreshing = true;
        HttpUtil.getInstance().loadData(HttpConstants.getPeiLianOrderList(myUserInfo.getUid(),null,"1"), new TypeReference<PeiLianOrderList>() {
        }, callBack);
    }

    private void loadMore() {
        // Past the last page no request is sent; the footer is simply ended.
        if (page >= totalPage) {
            list.setLoadMoreSuccess();
        } else {
            // Cleared so that a failed request ends the footer rather than the header.
            refreshing = false;
            HttpUtil.getInstance().loadData(HttpConstants.getPeiLianOrderList(myUserInfo.getUid(),null, (page + 1) + ""), new TypeReference<PeiLianOrderList>() {
            }, callBack);
        }
    }

    /**
     * Wrapping both sides in commas avoids partial matches: with seletedIds "15," bid 5 looks for
     * ",5," in ",15," and is not selected.
     */
    private boolean isSelected(String bid) {
        return ("," + seletedIds).contains("," + bid + ",");
    }

    private QuickAdapter<PeiLianOrder> getSpaceAdapter(final ArrayList<PeiLianOrder> data) {
        return new QuickAdapter<PeiLianOrder>(getContext(), data, R.layout.item_peilian_orderlist) {
            @Override
            public void convert(ViewHolder helper, final PeiLianOrder item, int position, int viewType) {
                // Falls back to the default image when the coach has no avatar.
                if(!StringUtil.isNull(item.getCoach().getAvatar())){
                    helper.setImageViewWtihHttp(R.id.img,item.getCoach().getAvatar(),R.drawable.def_bg);
                }else {
                    helper.setImageResource(R.id.img,R.drawable.def_bg);
                }
                // A star value that can't be parsed counts as 0; e.g. "3" lights img1 to img3 and
                // leaves img4 and img5 off.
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
                // Only the first time slot is shown, and its end hour is the start hour plus one;
                // e.g. "09:30" gives "09:30-10:00". With no slot, setText is not called for this
                // view.
                if(item.getTime() != null && item.getTime().size() != 0){
                    helper.setText(R.id.text_spacetime,item.getTime().get(0).getToday() + " " + item.getTime().get(0).getTime() + "-" + (StringUtil.str2int(item.getTime().get(0).getTime().split(":")[0],0)+1) + ":00" + "\n" + item.getTime().get(0).getNum() + "号场地");
                }
                // For state 22 the button is hidden but still takes its space.
                boolean show = "22".equals(item.getState());
                helper.setVisibility(R.id.text_yuyue, show ? View.INVISIBLE : View.VISIBLE);
                helper.setTextColor(R.id.text_yuyue, Color.parseColor(SpaceOrder.colorStringByStateActionPeiLian(item.getState())));
                helper.setBackgroundResource(R.id.text_yuyue, SpaceOrder.actionBackgroundPeiLian(item.getState()));
                // The checkbox shows whether this row's bid is in seletedIds, and it is visible
                // only while deleteing is true.
                helper.setBackgroundResource(R.id.cb_active_space_item_select, isSelected(data.get(position).getBid()) ? com.quaronia.sports.R.drawable.space_check_on : com.quaronia.sports.R.drawable.space_check_off);
                helper.setVisibility(R.id.cb_active_space_item_select, !deleteing ? View.GONE : View.VISIBLE);
                helper.setOnClickListener(R.id.text_yuyue, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // States 10 and 11 both open the detail screen with pay set to true.
                        if ("10".equals(item.getState())) {
                            startActivity(new Intent(getActivity(),PeiLianOrderDetailActivity.class).putExtra("bid",item.getBid()).putExtra("pay",true));
                        } else if ("11".equals(item.getState())) {
                            startActivity(new Intent(getActivity(),PeiLianOrderDetailActivity.class).putExtra("bid",item.getBid()).putExtra("pay",true));
                        } else if ("12".equals(item.getState())) {
                            // State 12 cancels on the server. On success the row's state is set to
                            // 21 locally and redrawn without reloading the list; a failure only
                            // closes the loading window.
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
                            // Any other state deletes the order on the server and, on success,
                            // removes this item from the shared list.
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
