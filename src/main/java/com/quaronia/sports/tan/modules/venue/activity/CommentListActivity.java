/*
 * Shows a paged list of comments for one item, identified by the id and type extras, under a
 * header holding the total count. Pull-to-refresh and load-more both send aid, type and pageNo to
 * the presenter. The presenter answers through getCommentData, getCommentTotal, noMore or fail.
 * The page field ties these calls together: onRefresh resets it to 1, and it moves forward only
 * after a page of data arrives.
 */
package com.quaronia.sports.tan.modules.venue.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quaronia.sports.R;
import com.quaronia.sports.tan.common.data.CommonData;
import com.quaronia.sports.tan.common.utils.Utils;
import com.quaronia.sports.tan.common.utils.recycle.HorizontalDividerItemDecoration;
import com.quaronia.sports.tan.modules.venue.adapter.CommentListAdapter;
import com.quaronia.sports.tan.modules.venue.contract.CommentListContract;
import com.quaronia.sports.tan.modules.venue.presenter.CommentListPresenter;
import com.quaronia.sports.tan.mvp.MVPBaseTitleActivity;
import com.quaronia.sports.tan.mvp.base.BaseEvent;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * 评论列表
 * </p>
 */

public class CommentListActivity extends MVPBaseTitleActivity<CommentListContract.View, CommentListPresenter> implements CommentListContract.View, OnRefreshLoadMoreListener {

    @BindView(R.id.lay_refresh)
    SmartRefreshLayout layRefresh;
    @BindView(R.id.recycleView)
    RecyclerView recycleView;

    private String id;
    private String type;
    /**
     * Next page to request. It starts at 1, is reset by onRefresh and is raised only in
     * getCommentData, so after a failed load the same page is requested again.
     */
    private int page = 1;
    private CommentListAdapter mAdapter;
    private TextView tvTitle;

    public static void startActivity(Context context, String id, String type) {
        Intent intent = new Intent(context, CommentListActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected int bindLayout() {
        return R.layout.base_recycle_refresh_more_layout;
    }

    @Override
    protected void getBundleExtras(Bundle bundle) {
        id = bundle.getString("id");
        type = bundle.getString("type");
    }

    @Override
    protected void onEventComing(BaseEvent event) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        qmuiTopBar.setTitle("评论");
        mAdapter = new CommentListAdapter(null);
        recycleView.setLayoutManager(new LinearLayoutManager(getContext()));
        recycleView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext()).margin(SizeUtils.dp2px(64), 0).build());
        layRefresh.setOnRefreshLoadMoreListener(this);
        layRefresh.autoRefresh();
        recycleView.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                CommonData data = (CommonData) adapter.getData().get(position);
                switch (view.getId()) {
                    // Tapping a commenter's avatar opens their profile, passing mid as a string.
                    case R.id.img_head:
                        PersonActivity.startActivity(getContext(), data.getMid() + "");
                        break;
                }

            }
        });
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        if (layRefresh != null) {
            // Load-more is switched off while the first page loads; getCommentData or fail
            // switches it back on.
            layRefresh.setNoMoreData(true);
        }
        page = 1;
        Map<String, String> map = new HashMap<>();
        map.put("aid", id);
        map.put("type", type);
        map.put("pageNo", page + "");
        mPresenter.getCommentList(map);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        // Sends the current page value, which already points past the last loaded page. For
        // example, once page 1 loads, page is 2, so load-more asks for pageNo 2.
        Map<String, String> map = new HashMap<>();
        map.put("aid", id);
        map.put("type", type);
        map.put("pageNo", page + "");
        mPresenter.getCommentList(map);
    }

    @Override
    public void getCommentData(List<CommonData> list) {
        layRefresh.setNoMoreData(false);
        // Page 1 replaces the list, as after a refresh; later pages are appended.
        if (page == 1) {
            mAdapter.setNewData(list);
        } else {
            mAdapter.addData(list);
        }
        Utils.finishRefreshLoadMore(layRefresh, page);
        page++;
    }

    @Override
    public void getCommentTotal(int total) {
        // The header is built only once, so later totals do not change its text.
        if (tvTitle == null) {
            tvTitle = new TextView(getContext());
            tvTitle.setText(String.format("%s条评论", total));
            tvTitle.setPadding(SizeUtils.dp2px(24), SizeUtils.dp2px(12), SizeUtils.dp2px(12), SizeUtils.dp2px(24));
            tvTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
            tvTitle.setTextSize(20);
            mAdapter.addHeaderView(tvTitle);
        }
    }

    @Override
    public void fail(String error) {
        showToast(error);
        layRefresh.setNoMoreData(false);
        Utils.finishRefreshLoadMore(layRefresh, page);
    }

    @Override
    public void noMore() {
        layRefresh.setNoMoreData(true);
        Utils.finishRefreshLoadMore(layRefresh, page);
        // An empty first page clears the list; when a later page is empty, the rows already loaded
        // stay.
        if (page == 1) {
            mAdapter.setNewData(null);
        }
    }
}
