/*
 * Shows the current user's collected trainers as a paged list with pull-to-refresh and load-more,
 * and lets the user select entries for deletion. A bus event with code 0 switches edit mode on or
 * off. In edit mode, taps toggle checks and collect ids; otherwise a tap opens the trainer's
 * detail screen. The page counter ties the refresh listener, the presenter calls and the view
 * callbacks together. A successful delete reloads from page one.
 */
package com.quaronia.sports.tan.modules.my.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quaronia.sports.Constants.UserConstant;
import com.quaronia.sports.R;
import com.quaronia.sports.Tools.UiUtil;
import com.quaronia.sports.activity.CoachPersonalDataActivity;
import com.quaronia.sports.tan.common.data.CollectionTrainerData;
import com.quaronia.sports.tan.common.utils.Utils;
import com.quaronia.sports.tan.common.utils.recycle.HorizontalDividerItemDecoration;
import com.quaronia.sports.tan.modules.my.adapter.CollectionTrainerAdapter;
import com.quaronia.sports.tan.modules.my.contract.CollectionTrainerContract;
import com.quaronia.sports.tan.modules.my.presenter.CollectionTrainerPresenter;
import com.quaronia.sports.tan.mvp.MVPBaseFragment;
import com.quaronia.sports.tan.mvp.base.BaseEvent;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class CollectionTrainerFragment extends MVPBaseFragment<CollectionTrainerContract.View, CollectionTrainerPresenter> implements CollectionTrainerContract.View, OnRefreshLoadMoreListener {
    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    @BindView(R.id.lay_refresh)
    SmartRefreshLayout layRefresh;
    @BindView(R.id.btn_delete)
    Button btnDelete;
    private CollectionTrainerAdapter mAdapter;
    /**
     * Next page to request: set to 1 on refresh and raised after each page arrives, so load-more
     * asks for the following page.
     */
    private int page = 1;
    /**
     * Edit mode flag; it decides whether a tap toggles a check or opens the detail screen.
     */
    private boolean is_open_collection = false;
    /**
     * Ids of the checked entries as strings, in the order they were checked.
     */
    private ArrayList<String> deleteList;

    public static CollectionTrainerFragment newInstance() {
        Bundle args = new Bundle();
        CollectionTrainerFragment fragment = new CollectionTrainerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getContentViewId() {
        return R.layout.my_collection_fragment;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected void onEventComing(BaseEvent event) {
        // Event code 0 carries a Boolean giving the new edit-mode state.
        switch (event.getEventCode()) {
            case 0:
                is_open_collection = (boolean) event.getData();
                // Entering edit mode clears every check and the id list, so each selection starts
                // empty.
                if (is_open_collection) {
                    btnDelete.setVisibility(View.VISIBLE);
                    List<CollectionTrainerData> list = mAdapter.getData();
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).setCheck(false);
                    }
                    deleteList.clear();
                } else {
                    btnDelete.setVisibility(View.GONE);
                }
                // The adapter is told the mode and fully redrawn, since every row changes how it
                // looks.
                mAdapter.setEdit(is_open_collection);
                mAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    protected void initView() {
        deleteList = new ArrayList<>();
        // Starts with no data; the first page arrives through the auto-refresh below.
        mAdapter = new CollectionTrainerAdapter(null,is_open_collection);
        recycleView.setLayoutManager(new LinearLayoutManager(getContext()));
        recycleView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext()).build());
        layRefresh.setEnableHeaderTranslationContent(false);
        layRefresh.setOnRefreshLoadMoreListener(this);
        // Triggers onRefresh, which requests page 1.
        layRefresh.autoRefresh();
        recycleView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<CollectionTrainerData> data = adapter.getData();
                if (is_open_collection) {
                    if (data.get(position).isCheck()) {
                        data.get(position).setCheck(false);
                        // Unchecking removes the id by value, since remove is given a String.
                        if (deleteList.contains("" + data.get(position).getId())) {
                            deleteList.remove("" + data.get(position).getId());
                        }
                    } else {
                        data.get(position).setCheck(true);
                        deleteList.add("" + data.get(position).getId());
                    }
                    // Only the tapped row is redrawn to show its new check state.
                    adapter.notifyItemChanged(position);
                } else {
                    // 跳转至教练详情
                    UiUtil.startUi(getActivity(), CoachPersonalDataActivity.class,
                            new Intent().putExtra("id", "" + data.get(position).getId()));
                }
            }
        });
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Blocks load-more while the first page is fetched; a received page sets this back to
        // false.
        if (layRefresh != null)
            layRefresh.setNoMoreData(true);
        page = 1;
        // Type "7" selects trainer collections for this request and for the delete call.
        mPresenter.getTrainerList(UserConstant.getUserid(getContext()), "7", page);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // page already points past the last loaded page, so no increment is needed here.
        mPresenter.getTrainerList(UserConstant.getUserid(getContext()), "7", page);
    }

    @Override
    public void getTrainerList(List<CollectionTrainerData> list) {
        layRefresh.setNoMoreData(false);
        // Page 1 replaces the list, which drops stale rows after a refresh; later pages append.
        if (page == 1) {
            mAdapter.setNewData(list);
        } else {
            mAdapter.addData(list);
        }
        Utils.finishRefreshLoadMore(layRefresh, page);
        // For example, once page 1 is shown page becomes 2, and the next load-more requests page
        // 2.
        page++;
    }

    @Override
    public void fail(String error) {
        showToast(error);
        layRefresh.setNoMoreData(false);
        // page is not advanced on failure, so the next load-more retries the same page.
        Utils.finishRefreshLoadMore(layRefresh, page);
    }

    @Override
    public void noMore() {
        layRefresh.setNoMoreData(true);
        Utils.finishRefreshLoadMore(layRefresh, page);
        // An empty first page clears the list instead of keeping old rows.
        if (page == 1)
            mAdapter.setNewData(null);
    }

    @Override
    public void deleteSuccess() {
        deleteList.clear();
        // Clears the selection and reloads from page 1; edit mode stays as it is.
        onRefresh(layRefresh);
    }

    @OnClick(R.id.btn_delete)
    public void onViewClicked() {
        // With nothing checked, only a toast is shown and no request is sent.
        if (deleteList.size() <= 0) {
            showToast("请选择需要删除的内容");
        } else {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < deleteList.size(); i++) {
                sb.append(deleteList.get(i)).append(",");
            }
            // Joins the ids with commas and cuts the trailing one: ["3","8"] becomes "3,8," and
            // then "3,8".
            mPresenter.removeVenue(UserConstant.getUserid(getActivity()), sb.substring(0, sb.toString().length() - 1), "7");
        }
    }
}
