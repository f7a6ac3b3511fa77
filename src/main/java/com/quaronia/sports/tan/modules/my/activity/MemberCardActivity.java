/*
 * Lists the current user's venue member cards with pull-to-refresh and paging. The refresh layout
 * calls back into onRefresh or onLoadMore, which ask the presenter for one page by user id and
 * page number. The presenter answers through exactly one of getMemberCardList, fail or noMore, and
 * each of those ends the refresh or load-more animation. The page field is the shared state: it
 * names the page to request and moves forward only after a successful load.
 */
package com.quaronia.sports.tan.modules.my.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.quaronia.sports.Constants.UserConstant;
import com.quaronia.sports.R;
import com.quaronia.sports.tan.common.data.MemberCardData;
import com.quaronia.sports.tan.common.utils.Utils;
import com.quaronia.sports.tan.modules.my.adapter.MemberCardAdapter;
import com.quaronia.sports.tan.modules.my.contract.MemberCardContract;
import com.quaronia.sports.tan.modules.my.presenter.MemberCardPresenter;
import com.quaronia.sports.tan.mvp.MVPBaseTitleActivity;
import com.quaronia.sports.tan.mvp.base.BaseEvent;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

public class MemberCardActivity extends MVPBaseTitleActivity<MemberCardContract.View,MemberCardPresenter>
        implements MemberCardContract.View, OnRefreshLoadMoreListener {
    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    @BindView(R.id.lay_refresh)
    SmartRefreshLayout layRefresh;

    private MemberCardAdapter memberCardAdapter;
    /**
     * 1-based number of the next page to request; reset to 1 by onRefresh and incremented only in
     * getMemberCardList.
     */
    private int page = 1;

    public static void startActivity(Context context){
        Intent intent = new Intent(context,MemberCardActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected int bindLayout() {
        return R.layout.base_recycle_refresh_more_layout;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected void onEventComing(BaseEvent event) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        qmuiTopBar.setTitle("球馆会员卡");
        memberCardAdapter = new MemberCardAdapter(null);
        recycleView.setLayoutManager(new LinearLayoutManager(getContext()));
        layRefresh.setEnableHeaderTranslationContent(false);
        layRefresh.setOnRefreshLoadMoreListener(this);
        // Triggers the refresh listener, so the first page is fetched through onRefresh rather
        // than by a direct request here.
        layRefresh.autoRefresh();

        recycleView.setAdapter(memberCardAdapter);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        if(layRefresh != null){
            // No-more mode is switched on while the list reloads; a successful or failed reply
            // switches it off again, and noMore keeps it on.
            layRefresh.setNoMoreData(true);
        }
        page = 1;
        // The page number is sent as a string, so page 1 goes out as "1".
        mPresenter.getMemberCardList(UserConstant.getUserid(getContext()),""+page);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        // Sends the current page value, which already points past the last loaded page: after page
        // 1 loads, page is 2, so this asks for "2".
        mPresenter.getMemberCardList(UserConstant.getUserid(getContext()),""+page);
    }

    @Override
    public void getMemberCardList(List<MemberCardData> list) {
        layRefresh.setNoMoreData(false);
        // Page 1 replaces the whole list, so a refresh drops old rows; any later page is appended
        // after them.
        if(page == 1){
            memberCardAdapter.setNewData(list);
        }else{
            memberCardAdapter.addData(list);
        }
        // Called before the increment, so it receives the number of the page that just arrived.
        Utils.finishRefreshLoadMore(layRefresh,page);
        // Advanced only on success, so a failed load-more leaves page unchanged and the next pull
        // asks for the same page again.
        page++;
    }

    @Override
    public void fail(String error) {
        showToast(error);
        layRefresh.setNoMoreData(false);
        // page is not changed here, so the next refresh or load-more retries the page that failed.
        Utils.finishRefreshLoadMore(layRefresh,page);
    }

    @Override
    public void noMore() {
        layRefresh.setNoMoreData(true);
        Utils.finishRefreshLoadMore(layRefresh,page);
        // An empty first page clears rows left over from before the refresh; an empty later page
        // leaves the loaded rows in place.
        if(page==1){
            memberCardAdapter.setNewData(null);
        }
    }
}
