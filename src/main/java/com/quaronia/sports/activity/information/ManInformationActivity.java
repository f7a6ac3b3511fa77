/*
 * Message center for the signed-in user: lists messages from the server and offers five category
 * rows that each open a screen for one message type. loadMessages fetches the list, stores it in
 * messages and attaches a new adapter. Deleting a row posts to the server and then reloads the
 * whole list the same way. A tap on a booking message first asks for its order detail and opens
 * the order screen only after that answer arrives. The adapter and both click handlers index into
 * messages, so every reload swaps the data they read.
 */
package com.quaronia.sports.activity.information;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.TypeReference;
import com.blankj.utilcode.util.StringUtils;
import com.quaronia.sports.Beans.SpaceOrderDtBean;
import com.quaronia.sports.Constants.HttpConstants;
import com.quaronia.sports.Constants.UserConstant;
import com.quaronia.sports.Imp.onRefresh;
import com.quaronia.sports.R;
import com.quaronia.sports.Tools.Http.HttpResultImp;
import com.quaronia.sports.Tools.Http.HttpUtil;
import com.quaronia.sports.Tools.UiUtil;
import com.quaronia.sports.Tools.ViewUtil;
import com.quaronia.sports.Views.AddMoreListView;
import com.quaronia.sports.activity.space.SpaceOrderDetailActivity;
import com.quaronia.sports.base.LNHActivity;
import com.quaronia.sports.base.MessageBean;
import com.quaronia.sports.base.QuickAdapter;
import com.quaronia.sports.base.ViewHolder;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

/**
 * 消息主界面
 */
public class ManInformationActivity extends LNHActivity implements AdapterView.OnItemClickListener {
    private LinearLayout linear_man_information_all;
    private LinearLayout linear_man_information_order;
    private LinearLayout linear_man_information_fulian;
    private LinearLayout linear_man_information_coach;
    private LinearLayout linear_man_information_active;
    private LinearLayout linear_man_information_club;
    private AddMoreListView lv;
    /**
     * Last list returned by the server; replaced on each load and read by the adapter, the row-tap
     * handler and the order lookup.
     */
    List<MessageBean> messages;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_man_information;
    }

    @Override
    protected void initViews() {
        initTitleWithBack("消息");
        linear_man_information_all = (LinearLayout) findViewById(R.id.linear_man_information_all);
        linear_man_information_order = (LinearLayout) findViewById(R.id.linear_man_information_order);
        linear_man_information_fulian = (LinearLayout) findViewById(R.id.linear_man_information_fulian);
        linear_man_information_coach = (LinearLayout) findViewById(R.id.linear_man_information_coach);
        linear_man_information_active = (LinearLayout) findViewById(R.id.linear_man_information_active);
        linear_man_information_club = (LinearLayout) findViewById(R.id.linear_man_information_club);
        // Taps on these rows reach onClick below, which maps each one to a message type code.
        linear_man_information_order.setOnClickListener(this);
        linear_man_information_fulian.setOnClickListener(this);
        linear_man_information_coach.setOnClickListener(this);
        linear_man_information_active.setOnClickListener(this);
        linear_man_information_club.setOnClickListener(this);
        lv = (AddMoreListView) findViewById(R.id.lv);
        lv.setDividerHeight(0);
        // The returned layout is kept in the base class field; its refresh callback only ends the
        // header's refresh state.
        ptrFrameLayout = ViewUtil.refreshMaterialHeader(getActivity(), new onRefresh() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                ptrFrameLayout.refreshComplete();
            }
        });
        lv.setOnItemClickListener(this);
    }

    @Override
    protected void initDatas(@Nullable Bundle savedInstanceState) {
        // Runs the first load once the screen has its views.
        loadMessages();
    }

    private void loadMessages() {
        // Asks for the user's messages with an empty type, whereas the category screens send their
        // own type code.
        HttpUtil.getInstance().loadData(HttpConstants.getMessage(UserConstant.getUserid(getActivity()), ""), new TypeReference<List<MessageBean>>() {
        }, new HttpResultImp<List<MessageBean>>() {
            @Override
            public void result(List<MessageBean> messageList) {
                messages = messageList;
                lv.setAdapter(getMessageAdapter());
                getMessageAdapter().notifyDataSetChanged();
            }
        });
    }

    /**
     * Binds one message row. Reads messages when called, so it must follow the assignment in
     * the load callback.
     */
    private QuickAdapter<MessageBean> getMessageAdapter() {
        return new QuickAdapter<MessageBean>(getContext(), messages, R.layout.man_information_item) {
            @Override
            public void convert(ViewHolder viewHolder, final MessageBean item, int position, int arg3) {
                // addTime is split on spaces and only its first word is shown, without its first
                // two characters: an addTime of "AB12 9" shows "12". The first word needs at least
                // two characters or substring throws.
                String[] strings = item.getAddTime().split(" ");
                // An isRead of "0" shows the unread marker; any other value hides it.
                if (item.getIsRead().equals("0")) {
                    viewHolder.setVisibility(R.id.iv_man_information_notice, View.VISIBLE);
                } else {
                    viewHolder.setVisibility(R.id.iv_man_information_notice, View.GONE);
                }
                viewHolder.setImageViewWtihHttp(R.id.civ_man_information_head, item.getAvatar(), R.drawable.def_bg);
                // A null system message leaves the text view unchanged.
                if (item.getSysMessage() != null) {
                    viewHolder.setText(R.id.tv_man_information_message, item.getSysMessage());
                }
                viewHolder.setText(R.id.tv_man_information_order, item.getDetail());
                // StringUtils.isEmpty covers both null and "", so a missing source shows only the
                // prefix.
                viewHolder.setText(R.id.tv_man_information_from, "来自"+(StringUtils.isEmpty(item.getSourceMessage())?"":item.getSourceMessage()));
                viewHolder.setText(R.id.tv_man_information_time, strings[0].substring(2));
                // The delete button sends this row's message id, turned into a string by
                // concatenation.
                viewHolder.setOnClickListener(R.id.iv_man_information_delete, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteMessage(item.getId()+"");
                    }
                });
            }
        };
    }

    /**
     * Only booking messages (type 1) react to a tap, opening the order detail for the row's itemId
     * once the server answers that the order exists.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //消息类型 1：订馆消息 2：活动消息 3：辅练消息 4：俱乐部消息 5：教练消息
        if (messages.get(position).getItemType() == 1) {
            loadData(position);
        }
    }
    /**
     * Requests the order detail for the row's itemId and opens the order when it exists; the
     * returned bean is not kept.
     */
    private void loadData(final int position) {
        HttpUtil.getInstance().loadData(HttpConstants.getOrderDetail(messages.get(position).getItemId()), new TypeReference<SpaceOrderDtBean>() {
        }, new HttpResultImp<SpaceOrderDtBean>() {
            @Override
            public void result(SpaceOrderDtBean spaceOrderDtBean) {
                // The itemId goes to the order screen under the orderFormId extra.
                startActivity(new Intent(getActivity(), SpaceOrderDetailActivity.class).putExtra("orderFormId", messages.get(position).getItemId()));
            }
        });
    }
    /**
     * Removes one message on the server for the current user, then reloads the full list so
     * positions match the data again.
     */
    private void deleteMessage(String id) {
        HttpUtil.getInstance().loadData(HttpConstants.deleteMessage(UserConstant.getUserid(getActivity()), id), new HttpResultImp<String>() {
            @Override
            public void result(String s) {
                loadMessages();
            }
        });
    }

    /**
     * Routes the five category rows: type 1 opens the booking screen, types 2 to 5 the general
     * message screen, each with its type code and a title. Both target screens read extras named
     * type and head.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // The base class sees every click first; ids not listed below fall through the switch with
        // no effect here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.linear_man_information_order:
                UiUtil.startUiWeb(getActivity(), ManInformationPavilionActivity.class, intent,"1","订馆消息");
                break;
            case R.id.linear_man_information_fulian:
                UiUtil.startUiWeb(getActivity(), ManInformationNewsActivity.class, intent,"3","辅练消息");
                break;
            case R.id.linear_man_information_coach:
                UiUtil.startUiWeb(getActivity(), ManInformationNewsActivity.class, intent,"5","教练消息");
                break;
            case R.id.linear_man_information_active:
                UiUtil.startUiWeb(getActivity(), ManInformationNewsActivity.class, intent,"2","活动消息");
                break;
            case R.id.linear_man_information_club:
                UiUtil.startUiWeb(getActivity(), ManInformationNewsActivity.class, intent,"4","俱乐部消息");
                break;
        }
    }
}
