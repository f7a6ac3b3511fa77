/*
 * Shows the user's messages in a pull-to-refresh list that can load more pages. Refresh and
 * load-more share one callback, which reads the returned page number to decide whether to replace
 * or append rows, and it keeps page and totalPage for the next request. Club join requests (type
 * "41") offer agree and reject while pending and a delete button once decided. Other types get a
 * delete button and a details button that picks a target screen by type code. Delete asks for
 * confirmation first and drops the row by position after the server confirms.
 */
package com.quaronia.sports.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.TypeReference;
import com.quaronia.sports.Beans.MyMsg;
import com.quaronia.sports.Beans.MyMsgList;
import com.quaronia.sports.Constants.HttpConstants;
import com.quaronia.sports.R;
import com.quaronia.sports.Tools.Http.HttpResultImp;
import com.quaronia.sports.Tools.Http.HttpUtil;
import com.quaronia.sports.Views.widget.WindowMessage;
import com.quaronia.sports.base.LNHActivity;
import com.quaronia.sports.base.QuickAdapter;
import com.quaronia.sports.base.ViewHolder;

import java.util.ArrayList;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;

public class MyMessageActivity extends LNHActivity {
    ZrcListView list;

    LinearLayout llayout_root;

    private QuickAdapter<MyMsg> adapter;

    /**
     * Backing list shared by the adapter, the paging callback and del. It is cleared on page 1 and
     * appended to on later pages.
     */
    private ArrayList<MyMsg> data = new ArrayList<>();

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
        // Sets up the older-style title bar, hides its two right-side text views and titles the
        // screen.
        initOldTitle(2);
        style_normal_text_r1.setVisibility(View.GONE);
        style_normal_text_r2.setVisibility(View.GONE);
        style_normal_text_title.setText("我的消息");


        // 设置下拉刷新样式(会以添加HeaderView的形式添加至ListView头部)
        SimpleHeader header = new SimpleHeader(getActivity());
        header.setTextColor(getResources().getColor(R.color.red_0));
        header.setCircleColor(getResources().getColor(R.color.red_0));
        list.setHeadable(header);

        // 设置加载更多样式(会以添加FooterView的形式添加至ListView底部)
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
                loadmore();
            }
        });


        list.setOnItemLongClickListener(new ZrcListView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(ZrcListView parent, final View view, final int position, long id) {
                // Returning true consumes the long press, so nothing else reacts to it.
                return true;
            }
        });


        llayout_root.setBackgroundColor(Color.parseColor("#F0EFF5"));

        adapter = getMsgAdapter(data);
        list.setAdapter(adapter);
        // Initial load, the same page-1 request as a pull-down refresh.
        refresh();
    }

    /**
     * Last page received and total page count from the server, both overwritten by every response.
     */
    private int page = 1;
    private int totalPage = 1;

    protected void loadmore() {
       // With no pages left, the load-more state just ends with no request. For example, page 3 of
       // 3 sends nothing, while page 2 of 3 requests page "3".
       if(page>=totalPage){
           list.setLoadMoreSuccess();
       }else{
           HttpUtil.getInstance().loadData(HttpConstants.getMsg(myUserInfo.getUid(), (page + 1) + ""), new TypeReference<MyMsgList>() {
           }, callBack);
       }

    }

    protected void refresh() {
        // Always asks for page 1. The callback sees page 1 and replaces the current rows instead
        // of appending.
        HttpUtil.getInstance().loadData(HttpConstants.getMsg(myUserInfo.getUid(), 1 + ""), new TypeReference<MyMsgList>() {
        }, callBack);
    }

    HttpResultImp<MyMsgList> callBack = new HttpResultImp<MyMsgList>() {
        @Override
        public void result(MyMsgList myMsgList) {
            // Taken from the response rather than counted locally, so the next loadmore builds its
            // request from what the server reported.
            page = myMsgList.getPage();
            totalPage = myMsgList.getTotal_page();
            // Page 1 means a refresh. Old rows are cleared before appending, the refresh indicator
            // is ended, load-more is started for the following pages and a broadcast is sent.
            if (myMsgList.getPage() == 1) {
                data.clear();
                list.setRefreshSuccess();
                list.startLoadMore();
                sendBroadcast(new Intent("com.aidong.sports.msgclick"));
            } else {
                list.setLoadMoreSuccess();
            }
            // Runs for both branches, so later pages are added after the rows already shown.
            data.addAll(myMsgList.getList());
            adapter.setData(data);
        }
    };


    private QuickAdapter<MyMsg> getMsgAdapter(ArrayList<MyMsg> data) {
        return new QuickAdapter<MyMsg>(getContext(), data, R.layout.item_msg) {
            @Override
            public void convert(ViewHolder viewHolder, final MyMsg item, final int position, int selector) {

                // Set to red on every bind, because the branches below may turn it gray and each
                // row starts again from here.
                viewHolder.setTextColor(R.id.text_yes, Color.parseColor("#EE5750"));

                viewHolder.setText(R.id.text_content, item.getContent() + "\n");

                viewHolder.setText(R.id.text_time, item.getAdd_time());

                // For a type "41" club join request, result "0" is pending, "1" is agreed and any
                // other value is rejected.
                if (item.getType().equals("41")) {
                    viewHolder.setVisibility(R.id.text_no, View.VISIBLE);
                    //俱乐部加入申请，可同意或拒绝
                    if (item.getResult().equals("0")) {

                        viewHolder.setText(R.id.text_yes, "同意");
                        viewHolder.setText(R.id.text_no, "拒绝");

                        viewHolder.setVisibility(R.id.llayout, View.VISIBLE);
                        viewHolder.setOnClickListener(R.id.text_yes, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadingWindow.show();
                                // Sends decision 1 (agree). On success the item's result is
                                // updated in memory and the adapter is told to redraw, so the row
                                // switches to "agreed" without fetching again. On error only the
                                // loading window is closed.
                                HttpUtil.getInstance().loadData(HttpConstants.checkClubJoinRequest(myUserInfo.getUid(), item.getCid(), item.getAid(), 1 + ""), new HttpResultImp<String>() {
                                    @Override
                                    public void result(String s) {
                                        loadingWindow.dismiss();
                                        showToast("操作成功");
                                        item.setResult("1");
                                        adapter.notifyDataSetChanged();
                                    }

                                    @Override
                                    public void error(int errorCode) {
                                        loadingWindow.dismiss();
                                    }
                                });
                            }
                        });
                        viewHolder.setOnClickListener(R.id.text_no, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadingWindow.show();
                                // Same request with decision 2 (reject). A success marks the item
                                // "2", which falls into the rejected branch on redraw.
                                HttpUtil.getInstance().loadData(HttpConstants.checkClubJoinRequest(myUserInfo.getUid(), item.getCid(), item.getAid(), 2 + ""), new HttpResultImp<String>() {
                                    @Override
                                    public void result(String s) {
                                        loadingWindow.dismiss();
                                        showToast("操作成功");
                                        item.setResult("2");
                                        adapter.notifyDataSetChanged();
                                    }

                                    @Override
                                    public void error(int errorCode) {
                                        loadingWindow.dismiss();
                                    }
                                });
                            }
                        });
                    } else if (item.getResult().equals("1")) {

                        viewHolder.setText(R.id.text_no, "已同意");
                        // The listener is cleared so the status label no longer fires a pending
                        // agree or reject action from an earlier bind.
                        viewHolder.setOnClickListener(R.id.text_no, null);
                        viewHolder.setText(R.id.text_yes, "删除");

                        viewHolder.setTextColor(R.id.text_yes, Color.parseColor("#D8D8D8"));
                        viewHolder.setOnClickListener(R.id.text_yes, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The sid and position are the ones captured when this row was
                                // bound.
                                del(item.getSid(), position);
                            }
                        });
                    } else {


                        viewHolder.setText(R.id.text_no, "已拒绝");
                        viewHolder.setOnClickListener(R.id.text_no, null);
                        viewHolder.setText(R.id.text_yes, "删除");

                        viewHolder.setTextColor(R.id.text_yes, Color.parseColor("#D8D8D8"));
                        viewHolder.setOnClickListener(R.id.text_yes, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                del(item.getSid(), position);
                            }
                        });
                    }
                } else {
                    viewHolder.setText(R.id.text_no, "查看详情");
                    viewHolder.setVisibility(R.id.text_no, View.GONE);
                    viewHolder.setText(R.id.text_yes, "删除");


                    viewHolder.setTextColor(R.id.text_yes, Color.parseColor("#D8D8D8"));
                    viewHolder.setOnClickListener(R.id.text_yes, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            del(item.getSid(), position);
                        }
                    });
                    // Routes by type code to the matching detail screen, passing the message's aid
                    // as the id extra.
                    viewHolder.setOnClickListener(R.id.text_no, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String id = item.getAid();
                            //场地订单
                            if (",1,2,3,4,5,".contains("," + item.getType() + ",")) {
                                startActivity(new Intent(getActivity(), SpaceOrderDetailActivity20160802.class).putExtra("vid", "").putExtra("bid", id).putExtra("pay", false));
                            }
                            //陪练
                            if (",11,12,13,14,15,".contains("," + item.getType() + ",")) {
                                startActivity(new Intent(getActivity(), PeiLianOrderDetailActivity.class).putExtra("bid", id));
                            }
                            //俱乐部
                            if (",31,34,36,38,41,42,".contains("," + item.getType() + ",")) {
                                startActivity(new Intent(getActivity(), ClubDetailActivity20160809.class).putExtra("c_name", "").putExtra("cid", id));
                            }
                            //活动
                            if (",32,33,35,37,43,44,45,46,".contains("," + item.getType() + ",")) {
                                startActivity(new Intent(getActivity(), EventDetailActivity.class).putExtra("eid", id).putExtra("cid", "-1"));
                            }
                            if (",51,".contains("," + item.getType() + ",")) {
                            }

                            //充值
                            if(",52,53,54,".contains(","+item.getType()+",")){
                                // Recharge-related types 52 to 54 open the recharge screen, which
                                // takes no id.
                                com.quaronia.sports.tan.modules.my.activity.RechargeActivity.startActivity(getContext());
                            }
                        }
                    });
                }
            }
        };
    }

    /**
     * Asks for confirmation, then deletes on the server. The left button is the confirm action.
     */
    private void del(final String sid, final int postion) {
        WindowMessage message = new WindowMessage(list);
        message.setText("确认要删除这条消息吗？", "提示", "确认", "取消");
        message.setLeftClickLinstener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingWindow.show();
                HttpUtil.getInstance().loadData(HttpConstants.delMsg(myUserInfo.getUid(), sid), new HttpResultImp<String>() {
                    @Override
                    public void result(String s) {
                        loadingWindow.dismiss();
                        // Removes by index, using the position captured when the row was bound,
                        // then gives the adapter the updated list. The local row is only dropped
                        // after the server reports success.
                        data.remove(postion);
                        adapter.setData(data);
                        showToast("删除成功");
                    }

                    @Override
                    public void error(int errorCode) {
                        loadingWindow.dismiss();
                    }
                });
            }
        });
        message.show();
    }
}
