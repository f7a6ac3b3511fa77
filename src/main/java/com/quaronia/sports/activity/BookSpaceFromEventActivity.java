/*
 * Lists venue areas in pages with pull-to-refresh and load-more, and opens an area's space list
 * when a row is tapped. One shared callback takes every page reply. It clears and rebuilds on page
 * 1 and appends later pages, with page and totalPage tracking where loading stands. Unlike a relay
 * picker, an OK result from the space list makes this screen reload page 1 instead of finishing.
 * Rows use the main area item layout.
 */
package com.quaronia.sports.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.TypeReference;
import com.quaronia.sports.Beans.AreaList;
import com.quaronia.sports.Constants.HttpConstants;
import com.quaronia.sports.R;
import com.quaronia.sports.Tools.Http.HttpResultImp;
import com.quaronia.sports.Tools.Http.HttpUtil;
import com.quaronia.sports.base.LNHActivity;
import com.quaronia.sports.base.QuickAdapter;
import com.quaronia.sports.base.ViewHolder;

import java.util.ArrayList;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;

public class BookSpaceFromEventActivity extends LNHActivity {

    /**
     * Request code for the space list, checked in onActivityResult.
     */
    private static final int ACTION_PICK_SPACE = 1;
    ZrcListView list;
    LinearLayout llayout_root;
    private QuickAdapter<AreaList.Area> adapter;
    private ArrayList<AreaList.Area> data = new ArrayList<>();
    private int page = 1;
    private int totalPage = 1;
    /**
     * Handles both refresh and load-more replies. The returned page number alone decides between
     * resetting the list and appending to it.
     */
    private HttpResultImp<AreaList> callBack = new HttpResultImp<AreaList>() {
        @Override
        public void result(AreaList areaList) {
            page = areaList.getPage();
            totalPage = areaList.getTotal_page();
            // Page 1 means a fresh load: old rows are cleared, the refresh header is closed and
            // load-more starts at once.
            if (areaList.getPage() == 1) {
                data.clear();
                list.setRefreshSuccess();
                list.startLoadMore();
            } else {
                list.setLoadMoreSuccess();
            }
            data.addAll(areaList.getList());
            adapter.setData(data);
        }

        @Override
        public void error(int errorCode) {
            // The base error handling runs first, and then both list spinners are ended whatever
            // request failed.
            super.error(errorCode);
            list.setRefreshFail();
            list.setLoadMoreSuccess();
        }
    };

    @Override
    protected int getLayoutRes() {
        return R.layout.view_ptr_lv_layout_old;
    }

    @Override
    protected void initViews() {
        list = (ZrcListView) findViewById(R.id.list);
        llayout_root = (LinearLayout) findViewById(R.id.llayout_root);
        findViewById(R.id.rlayout_search).setOnClickListener(this);
    }

    @Override
    protected void initDatas(@Nullable Bundle savedInstanceState) {
        initMenu();
        initOldTitle(2);
        style_normal_text_r1.setVisibility(View.GONE);
        style_normal_text_r2.setVisibility(View.GONE);
        style_normal_text_title.setText("选择场馆");


        SimpleHeader header = new SimpleHeader(getActivity());
        header.setTextColor(getResources().getColor(R.color.red_0));
        header.setCircleColor(getResources().getColor(R.color.red_0));
        list.setHeadable(header);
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
                loadMore();
            }
        });
        list.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
            @Override
            public void onItemClick(ZrcListView parent, View view, int position, long id) {
                // Passes the area id and name to the space list, plus a string extra set to "1".
                // The reply comes back under ACTION_PICK_SPACE.
                startActivityForResult(new Intent(getActivity(), SpaceListActivity.class).putExtra("did", data.get(position).getId()).putExtra("d_name", data.get(position).getName())
                        .putExtra("com.aidong.book.finish", "1"), ACTION_PICK_SPACE);
            }
        });


        llayout_root.setBackgroundColor(Color.parseColor("#F0EFF5"));//背景底色
        adapter = getAreaAdapter(data);
        list.setAdapter(adapter);
        // The initial load fetches page 1, and later pages follow from the load-more listener.
        refresh();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rlayout_search:
                search();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int arg0, int arg1, Intent arg2) {
        super.onActivityResult(arg0, arg1, arg2);

        if (arg0 == ACTION_PICK_SPACE) {
            if (arg1 == RESULT_OK) {
                // An OK result reloads the list from page 1 and keeps this screen open. Any other
                // result is ignored.
                refresh();
            }
        }
    }

    public void search() {
        // Search is launched without a request code, so its outcome does not return here.
        startActivity(new Intent(getActivity(), SearchActivity.class));

    }

    private void refresh() {
        // Page 1 every time; the callback then clears data before adding the new rows.
        HttpUtil.getInstance().loadData(HttpConstants.getHomeArea(1), new TypeReference<AreaList>() {
        }, callBack);
    }

    private void loadMore() {
        // Stops once the last known page has arrived. For example, page 2 of totalPage 2 stops;
        // page 1 of 2 requests page 2.
        if (page >= totalPage) {
            list.stopLoadMore();
        } else {
            HttpUtil.getInstance().loadData(HttpConstants.getHomeArea(page + 1), new TypeReference<AreaList>() {
            }, callBack);
        }
    }

    private QuickAdapter<AreaList.Area> getAreaAdapter(ArrayList<AreaList.Area> data) {
        return new QuickAdapter<AreaList.Area>(getContext(), data, R.layout
                .main_area_item) {

            @Override
            public void convert(ViewHolder viewHolder, AreaList.Area item, int position, int selector) {
                // Fills each main_area_item row with the picture (def_bg as placeholder), the area
                // name and its venue count.
                viewHolder.setImageViewWtihHttp(R.id.iv_main_area_item_img, item.getPic(), R.drawable.def_bg);
                viewHolder.setText(R.id.tv_main_area_item_name, item.getName());
                viewHolder.setText(R.id.tv_main_area_item_num, item.getVenue_num());

            }
        };
    }
}
