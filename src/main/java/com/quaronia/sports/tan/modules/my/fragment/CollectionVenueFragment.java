/*
 * Lists the current user's collected venues page by page with refresh and load-more, and lets the
 * user select entries to delete. A bus event with code 0 turns edit mode on or off. In edit mode,
 * taps toggle checks and record ids; otherwise a tap opens the venue detail screen. The page
 * counter ties the refresh listener, the presenter requests and the view callbacks together. After
 * a delete succeeds, the list reloads from page one.
 */
package com.quaronia.sports.tan.modules.my.fragment;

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
import com.quaronia.sports.tan.common.data.CollectionVenueData;
import com.quaronia.sports.tan.common.utils.Utils;
import com.quaronia.sports.tan.modules.my.adapter.CollectionVenueAdapter;
import com.quaronia.sports.tan.modules.my.contract.CollectionVenueContract;
import com.quaronia.sports.tan.modules.my.presenter.CollectionVenuePresenter;
import com.quaronia.sports.tan.modules.venue.activity.VenueDetailActivity;
import com.quaronia.sports.tan.mvp.MVPBaseFragment;
import com.quaronia.sports.tan.mvp.base.BaseEvent;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class CollectionVenueFragment extends MVPBaseFragment<CollectionVenueContract.View, CollectionVenuePresenter> implements CollectionVenueContract.View, OnRefreshLoadMoreListener {
    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    @BindView(R.id.lay_refresh)
    SmartRefreshLayout layRefresh;
    @BindView(R.id.btn_delete)
    Button btnDelete;
    private CollectionVenueAdapter mAdapter;
    /**
     * Next page to fetch: reset to 1 on refresh and raised after each page is shown.
     */
    private int page = 1;
    /**
     * When true, a tap toggles selection instead of opening the venue.
     */
    private boolean is_open_collection = false;
    /**
     * String ids of the checked venues, in the order they were checked.
     */
    private ArrayList<String> deleteList;

    public static CollectionVenueFragment newInstance() {
        Bundle args = new Bundle();
        CollectionVenueFragment fragment = new CollectionVenueFragment();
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
        // Code 0 carries a Boolean with the new edit-mode state.
        switch (event.getEventCode()) {
            case 0:
                is_open_collection = (boolean) event.getData();
                // Turning edit mode on clears all checks and the id list, so selection starts
                // empty.
                if (is_open_collection) {

                    btnDelete.setVisibility(View.VISIBLE);
                    List<CollectionVenueData> list = mAdapter.getData();
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).setCheck(false);
                    }
                    deleteList.clear();
                } else {
                    btnDelete.setVisibility(View.GONE);
                }
                // Full redraw, because every row shows or hides its selection state.
                mAdapter.setEdit(is_open_collection);
                mAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    protected void initView() {
        deleteList = new ArrayList<>();
        // Starts empty; autoRefresh below loads page 1.
        mAdapter = new CollectionVenueAdapter(null, is_open_collection);
        recycleView.setLayoutManager(new LinearLayoutManager(getContext()));
        layRefresh.setOnRefreshLoadMoreListener(this);
        layRefresh.autoRefresh();
        recycleView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<CollectionVenueData> data = adapter.getData();
                if (is_open_collection) {
                    // A checked row is unchecked and its id is removed by value; an unchecked row
                    // is checked and its id added.
                    if (data.get(position).isCheck()) {
                        data.get(position).setCheck(false);
                        if (deleteList.contains("" + data.get(position).getId())) {
                            deleteList.remove("" + data.get(position).getId());
                        }
                    } else {
                        data.get(position).setCheck(true);
                        deleteList.add("" + data.get(position).getId());
                    }
                    // Redraws only the tapped row.
                    adapter.notifyItemChanged(position);
                } else {
                    // 跳转场馆详情
                        VenueDetailActivity.startActivity(getContext(), data.get(position).getId()+"");
                }
            }
        });
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        page =1;
        // Blocks load-more while page 1 loads; getVenueList sets this back to false.
        if (layRefresh != null)
            layRefresh.setNoMoreData(true);
        // Type "1" selects venue collections, matching the delete call.
        mPresenter.getVenueList(UserConstant.getUserid(getContext()), "1", page);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Uses page as is, since it already points to the next unloaded page.
        mPresenter.getVenueList(UserConstant.getUserid(getContext()), "1", page);
    }

    @Override
    public void getVenueList(List<CollectionVenueData> list) {
        layRefresh.setNoMoreData(false);
        // The first page replaces the data; later pages append to it.
        if (page == 1) {
            mAdapter.setNewData(list);
        } else {
            mAdapter.addData(list);
        }
        Utils.finishRefreshLoadMore(layRefresh, page);
        // For example, after page 1 is shown page is 2, so the next load-more asks for page 2.
        page++;
    }

    @Override
    public void noMore() {
        layRefresh.setNoMoreData(true);
        Utils.finishRefreshLoadMore(layRefresh, page);
        // An empty first page clears any rows left from before.
        if (page == 1)
            mAdapter.setNewData(null);
    }

    @Override
    public void deleteSuccess() {
        deleteList.clear();
        // Empties the selection and reloads from page 1 without leaving edit mode.
        onRefresh(layRefresh);
    }

    @Override
    public void fail(String error) {
        showToast(error);
        layRefresh.setNoMoreData(false);
        // page stays unchanged, so load-more retries the page that failed.
        Utils.finishRefreshLoadMore(layRefresh, page);
    }

    @OnClick(R.id.btn_delete)
    public void onViewClicked() {
        // With no selection, only a toast is shown and nothing is sent.
        if (deleteList.size() <= 0) {
            showToast("请选择需要删除的内容");
        } else {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < deleteList.size(); i++) {
                sb.append(deleteList.get(i)).append(",");
            }
            // Comma-joins the ids and trims the trailing comma: ["5","9"] gives "5,9," and then
            // "5,9".
            mPresenter.removeVenue(UserConstant.getUserid(getActivity()), sb.substring(0, sb.toString().length() - 1), "1");
        }
    }
}
