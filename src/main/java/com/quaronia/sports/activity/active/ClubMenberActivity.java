/*
 * Shows a club's members in a pull-to-refresh list with a load-more footer. handleIntent keeps the
 * club id. initViews wires the header, the footer and both start listeners, then fires the first
 * refresh. refresh asks the server for the current page of members for that id. Each answer
 * replaces memberBeens and installs a new adapter built over it, so the list shows the page
 * fetched last.
 */
package com.quaronia.sports.activity.active;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.alibaba.fastjson.TypeReference;
import com.quaronia.sports.Beans.MemberBean;
import com.quaronia.sports.Constants.HttpConstants;
import com.quaronia.sports.R;
import com.quaronia.sports.Tools.Http.HttpResultImp;
import com.quaronia.sports.Tools.Http.HttpUtil;
import com.quaronia.sports.Tools.Http.RequestBean;
import com.quaronia.sports.base.BaseBean;
import com.quaronia.sports.base.LNHActivity;
import com.quaronia.sports.base.QuickAdapter;
import com.quaronia.sports.base.ViewHolder;

import java.util.List;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;

public class ClubMenberActivity extends LNHActivity implements ZrcListView.OnItemClickListener {
    List<BaseBean> mListBean;
    QuickAdapter<BaseBean> adapter;
    ZrcListView list;
    QuickAdapter<MemberBean> memberAdapter;
    List<MemberBean> memberBeens;
    /**
     * One-based page number sent with each request; a pull-to-refresh resets it to 1 and each
     * load-more adds one.
     */
    private int page = 1;
    private String cid;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_club_menber;
    }

    @Override
    protected void handleIntent(Intent intent) {
        // The club's id, handed on by ClubDetailActivity.
        cid = intent.getStringExtra("id");
    }

    @Override
    protected void initViews() {
        initTitleWithBack("俱乐部成员15");
        list = (ZrcListView) findViewById(R.id.list);
        final SimpleHeader header = new SimpleHeader(getActivity());
        header.setTextColor(getResources().getColor(R.color.red_0));
        header.setCircleColor(getResources().getColor(R.color.red_0));
        list.setHeadable(header);

        final SimpleFooter footer = new SimpleFooter(getActivity());
        footer.setCircleColor(getResources().getColor(R.color.red_0));
        list.setFootable(footer);

        list.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                // Reset before refresh so a pull always asks for the first page again.
                page = 1;
                refresh();
            }
        });
        list.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                page++;
                loadMore();
            }
        });

        // First load; it sends cid, so handleIntent must have stored it before this runs.
        refresh();

        list.setOnItemClickListener(this);
    }

    @Override
    protected void initDatas(@Nullable Bundle savedInstanceState) {

    }

    private void refresh() {
        HttpUtil.getInstance().loadData(new RequestBean().url(HttpConstants.ACTION_NEMBER_LIST).page(page).param("cid", cid), new TypeReference<List<MemberBean>>() {
        }, ptrFrameLayout, new HttpResultImp<List<MemberBean>>() {
            @Override
            public void result(List<MemberBean> memberList) {
                // Must be assigned before getAdapter below, which wraps whatever list memberBeens
                // holds at that moment.
                memberBeens = memberList;
                // Ends the header's refresh state, then opens the footer's load-more state.
                list.setRefreshSuccess();
                list.startLoadMore();
                list.setDividerHeight(2);
                list.setAdapter(getAdapter());
            }
        });
    }

    /**
     * Builds a fresh adapter over memberBeens as it is when called; each row shows the avatar in a
     * circle image and the nickname.
     */
    private QuickAdapter<MemberBean> getAdapter() {
        return new QuickAdapter<MemberBean>(getContext(), memberBeens, R.layout.active_member_item) {

            @Override
            public void convert(ViewHolder viewHolder, final MemberBean item, int position, int arg3) {
                viewHolder.setCircleImageViewWtihHttp(R.id.iv_active_member_item, item.getAvatar());
                viewHolder.setText(R.id.tv_active_member_item_name, item.getNickname());
            }
        };
    }

    private void loadMore() {
        // Closes the footer's loading state that load-more started.
        list.stopLoadMore();
    }


    @Override
    public void onItemClick(ZrcListView parent, View view, int position, long id) {

    }

}
