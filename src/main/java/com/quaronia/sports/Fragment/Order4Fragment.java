/*
 * Shows the user's venue-booking orders in a pull-to-refresh list that loads further pages as the
 * user scrolls. initDatas styles the list header and footer, sends the refresh and load-more
 * gestures to refresh() and loadMore(), binds an adapter over the shared data list and starts the
 * first refresh. Both requests share one callback, which replaces the list when page 1 arrives and
 * appends otherwise. page and totalPage are taken from each reply and decide whether loadMore
 * sends another request. Each row's action button acts on the order's state string: it pays,
 * refunds, cancels, comments or deletes.
 */
package com.quaronia.sports.Fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.TypeReference;
import com.quaronia.sports.Beans.SpaceOrder;
import com.quaronia.sports.Beans.SpaceOrderList;
import com.quaronia.sports.Constants.HttpConstants;
import com.quaronia.sports.R;
import com.quaronia.sports.Tools.Http.HttpResultImp;
import com.quaronia.sports.Tools.Http.HttpUtil;
import com.quaronia.sports.Tools.StringUtil;
import com.quaronia.sports.activity.CommentActivity;
import com.quaronia.sports.activity.RefundActivity;
import com.quaronia.sports.activity.SpaceOrderDetailActivity20160802;
import com.quaronia.sports.base.LNHFragment;
import com.quaronia.sports.base.QuickAdapter;
import com.quaronia.sports.base.ViewHolder;

import java.util.ArrayList;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;

/**
 * initViews must run before initDatas, because initDatas uses the list and root layout found
 * there; myUserInfo, loadingWindow, showToast and initOldTitle come from the base class.
 */
public class Order4Fragment extends LNHFragment {

    private QuickAdapter<SpaceOrder> adapter;
    /**
     * The single list shared by the adapter, the reply callback, the item click handler and the
     * delete handler; it is never reassigned, so positions in the list view index straight into
     * it.
     */
    private ArrayList<SpaceOrder> data = new ArrayList<>();

    ZrcListView list;

    /**
     * page holds the page number of the last reply, not the last request, and totalPage starts at
     * 1, so a load-more before any reply stops at once; e.g. page=2, totalPage=3 makes loadMore
     * ask for page 3, after which page=3 stops it.
     */
    private int page = 1, totalPage = 1;
    /** True while the latest request sent is a refresh rather than a load-more. */
    private boolean refreshing = false;

    /**
     * Handles both refresh and load-more replies: the reply's own page number, not the kind of
     * request, decides whether data is replaced or extended.
     */
    private HttpResultImp<SpaceOrderList> callBack = new HttpResultImp<SpaceOrderList>() {
        @Override
        public void result(SpaceOrderList spaceOrderList) {
            page = spaceOrderList.getPage();
            totalPage = spaceOrderList.getTotal_page();
            // A first page means a refresh, so old rows are dropped and the header stops;
            // load-more is started again so that later pages can be fetched from the top.
            if (spaceOrderList.getPage() == 1) {
                data.clear();
                list.setRefreshSuccess();
                list.startLoadMore();
            } else {
                list.setLoadMoreSuccess();
            }
            // Appends after any clearing, so on a refresh the list ends up holding only page 1.
            data.addAll(spaceOrderList.getList());
            adapter.setData(data);
        }

        @Override
        public void error(int errorCode) {
            // Chooses the list header or footer to stop by the kind of request last sent, because
            // the failed request's page is not known here.
            if (refreshing) {
                list.setRefreshFail();
            } else {
                // A failed load-more stops the footer with the same call as a success, leaving
                // page unchanged so the next scroll retries the same page.
                list.setLoadMoreSuccess();
            }
        }
    };
    LinearLayout llayout_root;

    @Override
    protected int getLayoutRes() {
        // The layout must hold the R.id.list and R.id.llayout_root views looked up in initViews.
        return R.layout.view_ptr_lv_layout_old;
    }

    @Override
    protected void initViews(View view) {
        list = (ZrcListView) view.findViewById(R.id.list);
        llayout_root = (LinearLayout) view.findViewById(R.id.llayout_root);
        initOldTitle(0, view);
    }

    @Override
    protected void initDatas(Bundle savedInstanceState) {
        // 设置下拉刷新样式
        SimpleHeader header = new SimpleHeader(getActivity());
        header.setTextColor(getResources().getColor(R.color.red_0));
        header.setCircleColor(getResources().getColor(R.color.red_0));
        list.setHeadable(header);

        // 设置加载更多样式
        SimpleFooter footer = new SimpleFooter(getActivity());
        footer.setCircleColor(getResources().getColor(R.color.red_0));
        list.setFootable(footer);

        // 设置顶部刷新监听
        list.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                refresh();
            }
        });

        // 设置加载更多监听
        list.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                loadMore();
            }
        });

        // 设置条目事件
        list.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
            @Override
            public void onItemClick(ZrcListView zrcListView, View view, int i,
                                    long l) {
                // Uses the clicked position as a direct index into data and opens the order detail
                // with pay false, which makes it view-only, unlike the pay action below.
                startActivity(new Intent(getActivity(),
                        SpaceOrderDetailActivity20160802.class).putExtra("vid", data.get(i).getVenue().getVid())
                        .putExtra("bid", data.get(i).getBid()).putExtra("pay", false));

            }
        });
        llayout_root.setBackgroundColor(Color.parseColor("#F0EFF5"));
        // The adapter gets the same data instance, so the later setData calls and
        // notifyDataSetChanged calls all render this list.
        adapter = getSpaceAdapter(data);
        // 设置适配器
        list.setAdapter(adapter);
        // 请求数据
        refresh();
    }

    /**
     * 刷新数据
     */
    private void refresh() {
        refreshing = true;
        // Reset before the request so that the callback treats the reply as a first page: the
        // list is cleared and the header is stopped.
        page = 1;
        // The TypeReference tells fastjson to parse the reply body as a SpaceOrderList before it
        // reaches callBack.
        HttpUtil.getInstance().loadData(
                HttpConstants.getSpaceOrderList(myUserInfo.getUid(),
                        "30", page + ""), new TypeReference<SpaceOrderList>() {
                }, callBack);
    }

    /**
     * 加载更多
     */
    private void loadMore() {
        // When the last received page is already the final one, only the footer is stopped and no
        // request is sent; e.g. page=3, totalPage=3.
        if (page >= totalPage) {
            list.setLoadMoreSuccess();
        } else {
            refreshing = false;
            // Asks for the page after the last one received; page itself only advances when the
            // reply sets it.
            HttpUtil.getInstance().loadData(
                    HttpConstants.getSpaceOrderList(myUserInfo.getUid(),
                            "30", (page + 1) + ""),
                    new TypeReference<SpaceOrderList>() {
                    }, callBack);
        }
    }

    /**
     * 订单适配器
     */
    private QuickAdapter<SpaceOrder> getSpaceAdapter(
            ArrayList<SpaceOrder> dataList) {
        // Builds each row of R.layout.item_space_orderlist from one SpaceOrder: picture, name,
        // total price, up to five booked time slots and one action button.
        return new QuickAdapter<SpaceOrder>(getContext(),
                dataList, R.layout.item_space_orderlist) {
            @Override
            public void convert(ViewHolder helper, final SpaceOrder item,
                                int position, int selector) {
                // Falls back to the def_bg drawable when the venue has no picture, and also uses
                // it as the placeholder while the image loads.
                if (!StringUtil.isNull(item.getVenue().getPic())) {
                    helper.setImageViewWtihHttp(R.id.img, item.getVenue().getPic(),
                            R.drawable.def_bg);
                } else {
                    helper.setImageResource(R.id.img,
                            R.drawable.def_bg);
                }
                helper.setText(R.id.text_spacename, item.getVenue().getName());
                helper.setText(R.id.text_aps, "总价：￥" + item.getPrice());
                // Slot row 1 is always shown; rows 2 to 5 appear only when there are that many
                // booked slots, e.g. three slots show rows 2 and 3 and hide rows 4 and 5.
                helper.setVisibility(R.id.rlayout_2,
                        item.getBook_time_list().size() > 1 ? View.VISIBLE
                                : View.GONE);
                helper.setVisibility(R.id.rlayout_3,
                        item.getBook_time_list().size() > 2 ? View.VISIBLE
                                : View.GONE);
                helper.setVisibility(R.id.rlayout_4,
                        item.getBook_time_list().size() > 3 ? View.VISIBLE
                                : View.GONE);
                helper.setVisibility(R.id.rlayout_5,
                        item.getBook_time_list().size() > 4 ? View.VISIBLE
                                : View.GONE);

                // Fills one slot per booked time; entries past index 4 match no case and are not
                // shown. Each slot ends on the next whole hour after its start hour, e.g. time
                // "18:30" gives "18:30-19:00".
                for (int i = 0; i < item.getBook_time_list().size(); i++) {
                    SpaceOrder.SpaceTime mTime = item
                            .getBook_time_list().get(i);
                    switch (i) {
                        case 0:
                            helper.setText(
                                    R.id.text_time1,
                                    mTime.getToday()
                                            + " "
                                            + mTime.getTime()
                                            + "-"
                                            + (StringUtil.str2int((mTime.getTime()
                                            .split(":"))[0], 0) + 1)
                                            + ":00");

                            // Slot 1 writes its court number to tv_active_space_item_value, while
                            // slots 2 to 5 use the text_space_indexN views.
                            helper.setText(R.id.tv_active_space_item_value, mTime
                                    .getNum() + "号场地");
                            break;
                        case 1:
                            helper.setText(
                                    R.id.text_time2,
                                    mTime.getToday()
                                            + " "
                                            + mTime.getTime()
                                            + "-"
                                            + (StringUtil.str2int((mTime.getTime()
                                            .split(":"))[0], 0) + 1)
                                            + ":00");
                            helper.setText(R.id.text_space_index2, mTime
                                    .getNum() + "号场地");
                            break;
                        case 2:
                            helper.setText(
                                    R.id.text_time3,
                                    mTime.getToday()
                                            + " "
                                            + mTime.getTime()
                                            + "-"
                                            + (StringUtil.str2int((mTime.getTime()
                                            .split(":"))[0], 0) + 1)
                                            + ":00");
                            helper.setText(R.id.text_space_index3, mTime
                                    .getNum() + "号场地");
                            break;
                        case 3:
                            helper.setText(
                                    R.id.text_time4,
                                    mTime.getToday()
                                            + " "
                                            + mTime.getTime()
                                            + "-"
                                            + (StringUtil.str2int((mTime.getTime()
                                            .split(":"))[0], 0) + 1)
                                            + ":00");
                            helper.setText(R.id.text_space_index4, mTime
                                    .getNum() + "号场地");
                            break;
                        case 4:
                            helper.setText(
                                    R.id.text_time5,
                                    mTime.getToday()
                                            + " "
                                            + mTime.getTime()
                                            + "-"
                                            + (StringUtil.str2int((mTime.getTime()
                                            .split(":"))[0], 0) + 1)
                                            + ":00");
                            helper.setText(R.id.text_space_index5, mTime
                                    .getNum() + "号场地");
                            break;
                    }
                }
                // The action's label, text colour and background all come from SpaceOrder helpers
                // keyed by the same state string, so they stay consistent for each state.
                helper.setText(R.id.text_action,
                        SpaceOrder.getStateAction(item.getState()));
                // 状态为22时隐藏操作按钮
                boolean isFinished = "22".equals(item.getState());
                // INVISIBLE rather than GONE keeps the button's space, so the row's layout does
                // not shift for state "22".
                helper.setVisibility(R.id.text_action, isFinished ? View.INVISIBLE
                        : View.VISIBLE);
                helper.setTextColor(
                        R.id.text_action,
                        Color.parseColor(SpaceOrder
                                .colorStringByStateAction(item.getState())));
                helper.setBackgroundResource(R.id.text_action,
                        SpaceOrder.actionBackground(item.getState()));
                // The state strings are compared in order, and any state not listed, including
                // "21", falls through to delete.
                helper.setOnClickListener(R.id.text_action, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // State "10" opens the same detail screen as a row click, but with pay
                        // true.
                        if ("10".equals(item.getState())) {
                            // 支付
                            startActivity(new Intent(getActivity(),
                                    SpaceOrderDetailActivity20160802.class).putExtra("vid", item.getVenue().getVid())
                                    .putExtra("bid", item.getBid()).putExtra("pay", true));

                        } else if ("11".equals(item.getState())) {
                            // 退款
                            startActivity(new Intent(getActivity(),
                                    SpaceOrderDetailActivity20160802.class).putExtra("vid", item.getVenue().getVid())
                                    .putExtra("bid", item.getBid()).putExtra("pay", false));
                            // State "11" starts the detail screen and then the refund screen with
                            // type 1; the refund screen, started second, is shown on top of the
                            // detail screen.
                            Intent intent = new Intent(getActivity(),
                                    RefundActivity.class);
                            intent.putExtra("bid", item.getBid());
                            intent.putExtra("type", 1);
                            startActivity(intent);
                        } else if ("12".equals(item.getState())) {
                            // 取消订单
                            loadingWindow.show();
                            // State "12" cancels on the server while the loading window is shown;
                            // an error only closes the window, so the row keeps its old state.
                            HttpUtil.getInstance().loadData(
                                    HttpConstants.cancelSpaceBook(
                                            myUserInfo.getUid(), item.getBid()),
                                    new HttpResultImp<String>() {
                                        @Override
                                        public void result(String result) {
                                            loadingWindow.dismiss();
                                            showToast("已取消订单");
                                            // On success the row is changed to state "21" locally
                                            // and redrawn without a new request, so its button
                                            // then offers the delete branch.
                                            item.setState("21");
                                            notifyDataSetChanged();
                                        }

                                        @Override
                                        public void error(int errorCode) {
                                            loadingWindow.dismiss();
                                        }
                                    });
                        } else if ("30".equals(item.getState())) {
                            // 评论
                            Intent intent = new Intent(getActivity(),
                                    CommentActivity.class);
                            // State "30" opens the comment screen, passing the order's bid under
                            // the key "aid" with type 1.
                            intent.putExtra("aid", item.getBid());
                            intent.putExtra("type", 1);
                            startActivity(intent);
                        } else {
                            // 删除订单
                            loadingWindow.show();
                            // Deletes the order on the server; on success the item is taken out of
                            // the shared data list, so its row disappears without a refresh, while
                            // an error only closes the loading window.
                            HttpUtil.getInstance().loadData(
                                    HttpConstants.delOrderSpace(
                                            myUserInfo.getUid(), item.getBid()),
                                    new HttpResultImp<String>() {
                                        @Override
                                        public void result(String result) {
                                            loadingWindow.dismiss();
                                            data.remove(item);
                                            notifyDataSetChanged();
                                            showToast("订单已删除");
                                        }

                                        @Override
                                        public void error(int errorCode) {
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
