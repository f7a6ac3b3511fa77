/*
 * Lists the user's messages of the type given in the intent, which the message center sends as 1
 * for bookings. loadMessages fetches them, stores them in messages and attaches a new adapter, and
 * a delete reloads the list the same way. A row tap looks up the message's order on the server and
 * opens the order screen only after that answer. messages is read by the adapter, the tap handler
 * and the order lookup, so each reload changes what they see.
 */
package com.quaronia.sports.activity.information;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.TypeReference;
import com.quaronia.sports.Beans.SpaceOrderDtBean;
import com.quaronia.sports.Constants.HttpConstants;
import com.quaronia.sports.Constants.UserConstant;
import com.quaronia.sports.Imp.onRefresh;
import com.quaronia.sports.R;
import com.quaronia.sports.Tools.Http.HttpResultImp;
import com.quaronia.sports.Tools.Http.HttpUtil;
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
 * 消息订馆
 */
public class ManInformationPavilionActivity extends LNHActivity implements AdapterView.OnItemClickListener {
    private AddMoreListView list;
    /**
     * Type code and title from the intent; initViews uses head, so handleIntent must run first.
     */
    private String type;
    private String head;
    List<MessageBean> messages;

    @Override
    protected int getLayoutRes() {
        // The same layout as the general message screen.
        return R.layout.activity_man_information_pavilion;
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // Missing extras leave both fields null.
        type = intent.getStringExtra("type");
        head = intent.getStringExtra("head");
    }

    @Override
    protected void initViews() {
        initTitleWithBack(head);
        list = (AddMoreListView) findViewById(R.id.lv);
        list.setDividerHeight(0);
        // Kept in the base class field; the callback only ends the header's refresh state.
        ptrFrameLayout = ViewUtil.refreshMaterialHeader(getActivity(), new onRefresh() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                ptrFrameLayout.refreshComplete();
            }
        });
        // Row taps go to onItemClick, which opens the order for any row.
        list.setOnItemClickListener(this);
    }

    @Override
    protected void initDatas(@Nullable Bundle savedInstanceState) {
        loadMessages();
    }

    private void loadMessages() {
        // Sends the intent's type so the request is for that category.
        HttpUtil.getInstance().loadData(HttpConstants.getMessage(UserConstant.getUserid(getActivity()), type), new TypeReference<List<MessageBean>>() {
        }, new HttpResultImp<List<MessageBean>>() {
            @Override
            public void result(List<MessageBean> messageList) {
                // Assigned before getMessageAdapter, which captures the list held when called.
                messages = messageList;
                list.setAdapter(getMessageAdapter());
            }
        });
    }


    /**
     * Fetches the order detail and opens the order when it exists; the returned bean is discarded.
     */
    private void loadData(final int position) {
        // The row's itemId is used both for this lookup and as the orderFormId extra of the order
        // screen.
        HttpUtil.getInstance().loadData(HttpConstants.getOrderDetail(messages.get(position).getItemId()), new TypeReference<SpaceOrderDtBean>() {
        }, new HttpResultImp<SpaceOrderDtBean>() {
            @Override
            public void result(SpaceOrderDtBean spaceOrderDtBean) {
                startActivity(new Intent(getActivity(), SpaceOrderDetailActivity.class).putExtra("orderFormId", messages.get(position).getItemId()));
            }
        });
    }

    /**
     * Every row here is treated as a booking, opening the order detail for its itemId once the
     * server answers that the order exists.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        loadData(position);
    }

    private QuickAdapter<MessageBean> getMessageAdapter() {
        return new QuickAdapter<MessageBean>(getContext(), messages, R.layout.man_information_item) {
            @Override
            public void convert(ViewHolder viewHolder, final MessageBean item, int position, int arg3) {
                // The first word of addTime is shown without its first two characters, so "AB12 9"
                // shows "12"; that word needs at least two characters.
                String[] strings = item.getAddTime().split(" ");
                // "0" marks the message unread and shows the marker; any other isRead value hides
                // it.
                if (item.getIsRead().equals("0")) {
                    viewHolder.setVisibility(R.id.iv_man_information_notice, View.VISIBLE);
                } else {
                    viewHolder.setVisibility(R.id.iv_man_information_notice, View.GONE);
                }
                viewHolder.setImageViewWtihHttp(R.id.civ_man_information_head, item.getAvatar(), R.drawable.def_bg);
                viewHolder.setText(R.id.tv_man_information_message, item.getSysMessage());
                // The whole detail text is shown, without the word split the general message
                // screen uses.
                viewHolder.setText(R.id.tv_man_information_order, item.getDetail());
                // Null and empty sources are both shown as the prefix alone.
                viewHolder.setText(R.id.tv_man_information_from, "来自" + (item.getSourceMessage() == null || item.getSourceMessage().isEmpty() ? "" : item.getSourceMessage()));
                viewHolder.setText(R.id.tv_man_information_time, strings[0].substring(2));
                viewHolder.setOnClickListener(R.id.iv_man_information_delete, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteMessage(item.getId() + "");
                    }
                });
            }
        };
    }

    /**
     * Removes the message on the server for the current user, then reloads so positions stay in
     * line with messages.
     */
    private void deleteMessage(String id) {
        HttpUtil.getInstance().loadData(HttpConstants.deleteMessage(UserConstant.getUserid(getActivity()), id), new HttpResultImp<String>() {
            @Override
            public void result(String s) {
                loadMessages();
            }
        });
    }
}
