/*
 * Lists one category of the user's messages, chosen by the type extra, and lets each row be
 * deleted, agreed to or refused. Each of those three actions posts the message id for the current
 * user. Once the server answers, it calls loadMessages again, which replaces messages and attaches
 * a new adapter. handleIntent fills type and head, and both initViews and loadMessages read them,
 * so it has to run before either.
 */
package com.quaronia.sports.activity.information;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.quaronia.sports.Constants.HttpConstants;
import com.quaronia.sports.Constants.UserConstant;
import com.quaronia.sports.Imp.onRefresh;
import com.quaronia.sports.R;
import com.quaronia.sports.Tools.Http.HttpResultImp;
import com.quaronia.sports.Tools.Http.HttpUtil;
import com.quaronia.sports.Tools.ViewUtil;
import com.quaronia.sports.Views.AddMoreListView;
import com.quaronia.sports.base.LNHActivity;
import com.quaronia.sports.base.MessageBean;
import com.quaronia.sports.base.QuickAdapter;
import com.quaronia.sports.base.ViewHolder;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

/**
 * 消息
 */
public class ManInformationNewsActivity extends LNHActivity {
    private AddMoreListView list;
    /**
     * Message type code sent to the server, taken from the intent; head is the screen title.
     */
    private String type;
    private String head;
    List<MessageBean> messages;
    private QuickAdapter<MessageBean> adapterHelper;
    private LinearLayout news_button;
    private TextView news_message, news_sys_message;


    @Override
    protected int getLayoutRes() {
        // Shares its layout with the booking message screen.
        return R.layout.activity_man_information_pavilion;
    }

    @Override
    protected void initViews() {
        initTitleWithBack(head);
        list = (AddMoreListView) findViewById(R.id.lv);
        list.setDividerHeight(0);
        // The pull-to-refresh header only ends its own refresh state; the list is refetched after
        // a row action.
        ptrFrameLayout = ViewUtil.refreshMaterialHeader(getActivity(), new onRefresh() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                ptrFrameLayout.refreshComplete();
            }
        });
    }

    @Override
    protected void handleIntent(Intent intent) {
        // The base handling runs first, then the two extras are read; missing extras leave both
        // fields null.
        super.handleIntent(intent);
        type = intent.getStringExtra("type");
        head = intent.getStringExtra("head");
    }

    @Override
    protected void initDatas(@Nullable Bundle savedInstanceState) {
        loadMessages();
    }

    private void loadMessages() {
        // Sends the type from the intent so the request is for that category.
        HttpUtil.getInstance().loadData(HttpConstants.getMessage(UserConstant.getUserid(getActivity()), type), new TypeReference<List<MessageBean>>() {
        }, new HttpResultImp<List<MessageBean>>() {
            @Override
            public void result(List<MessageBean> messageList) {
                // Assigned before getMessageAdapter, which wraps the list held at call time.
                messages = messageList;
                list.setAdapter(getMessageAdapter());
            }
        });
    }

    private QuickAdapter<MessageBean> getMessageAdapter() {
        return new QuickAdapter<MessageBean>(getContext(), messages, R.layout.man_information_item) {
            @Override
            public void convert(ViewHolder viewHolder, final MessageBean item, int position, int arg3) {
                // Detail is split on spaces: the first word fills the order field, the second the
                // venue time, so "A B C" shows "A" and "B". A detail without a space leaves the
                // venue time empty.
                String[] strs = item.getDetail().split(" ");
                // Only the first word of addTime is shown, minus its first two characters, so
                // "AB12 9" shows "12".
                String[] strings = item.getAddTime().split(" ");
                if (item.getIsRead().equals("0")) {
                    viewHolder.setVisibility(R.id.iv_man_information_notice, View.VISIBLE);
                } else {
                    viewHolder.setVisibility(R.id.iv_man_information_notice, View.GONE);
                }
                viewHolder.setImageViewWtihHttp(R.id.civ_man_information_head, item.getAvatar(),R.drawable.def_bg);
                // Unlike the main message screen, the system message is set even when it is null.
                viewHolder.setText(R.id.tv_man_information_message, item.getSysMessage());
                viewHolder.setText(R.id.tv_man_information_order, strs[0]);
                viewHolder.setText(R.id.tv_man_information_space_time, strs.length > 1 ? strs[1] : "");
                viewHolder.setText(R.id.tv_man_information_from, "来自" + item.getSourceMessage());
                viewHolder.setText(R.id.tv_man_information_time, strings[0].substring(2));
                viewHolder.setOnClickListener(R.id.iv_man_information_delete, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteMessage(item.getId()+"");
                    }
                });
                // The agree and refuse buttons are shown on every row, whatever its type.
                viewHolder.setVisibility(R.id.news_button, View.VISIBLE);
                viewHolder.setOnClickListener(R.id.tv_man_information_agree, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Agree and refuse both send this row's message id as a string.
                        agreeMessage(item.getId()+"");
                    }
                });
                viewHolder.setOnClickListener(R.id.tv_man_information_refuse, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        refuseMessage(item.getId()+"");
                    }
                });
            }
        };
    }

    /**
     * Deletes one message on the server, then reloads so rows and positions match the new list.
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
     * Records agreement on the server, then refetches the category.
     */
    private void agreeMessage(String id) {
        HttpUtil.getInstance().loadData(HttpConstants.agreeMessage(UserConstant.getUserid(getActivity()), id), new HttpResultImp<String>() {
            @Override
            public void result(String s) {
                loadMessages();
            }
        });
    }

    /**
     * Records refusal on the server, then refetches the category.
     */
    private void refuseMessage(String id) {
        HttpUtil.getInstance().loadData(HttpConstants.refuseMessage(UserConstant.getUserid(getActivity()), id), new HttpResultImp<String>() {
            @Override
            public void result(String s) {
                loadMessages();
            }
        });
    }
}
