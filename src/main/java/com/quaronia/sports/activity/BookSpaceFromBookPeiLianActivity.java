/*
 * Lets the user pick a venue area from a paged list with pull-to-refresh and load-more, then
 * drills into that area's spaces for a result. Refresh and load-more both feed one shared
 * callback, which rebuilds or extends the data list based on the page number returned by the
 * server. A result from the drill-down screen is handed straight up to this screen's caller, and
 * this screen then finishes.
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

/**
 * 预约陪练时选择场馆
 */
public class BookSpaceFromBookPeiLianActivity extends LNHActivity {

    ZrcListView list;
    LinearLayout llayout_root;
    private QuickAdapter<AreaList.Area> adapter;
    /**
     * Backing list shared with the adapter. It is cleared only when a page-1 response arrives.
     */
    private ArrayList<AreaList.Area> data = new ArrayList<>();
    String did = "";
    private int page = 1;
    private int totalPage = 1;
    /**
     * Serves both refresh and loadMore. page and totalPage are taken from each response, and these
     * two values decide whether loadMore asks for more.
     */
    private HttpResultImp<AreaList> callBack = new HttpResultImp<AreaList>() {
        @Override
        public void result(AreaList areaList) {
            page = areaList.getPage();
            totalPage = areaList.getTotal_page();
            // A page-1 reply drops old rows and then starts loading more straight away. Any later
            // page is appended and ends the load-more spinner.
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
            // One error handler ends both spinners, because it cannot tell which request failed.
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
        llayout_root = (LinearLayout) findViewById(R.id.llayout_root);
        list = (ZrcListView) findViewById(R.id.list);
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
                // The area id is kept in did, and the same id and name are passed to the space
                // list, under request code 1001.
                did = data.get(position).getId();
                startActivityForResult(new Intent(getActivity(), SpaceListForResultActivity.class)
                        .putExtra("did", data.get(position).getId())
                        .putExtra("d_name", data.get(position).getName()), 1001);
            }
        });
        llayout_root.setBackgroundColor(Color.parseColor("#F0EFF5"));


        adapter = getAreaAdapter(data);
        list.setAdapter(adapter);
        // The first page is loaded here; further pages come from the load-more listener.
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
        if (arg0 == 1001) {
            if (arg1 == RESULT_OK) {
                // The child's result Intent is forwarded unchanged as this screen's own OK result,
                // so the venue chosen two screens down reaches the caller. A cancel leaves this
                // screen open.
                setResult(RESULT_OK, arg2);
                finish();
            }
        }
    }

    public void search() {
        // Opened without a request code, so nothing picked in search returns to this screen.
        startActivity(new Intent(getActivity(), SearchActivity.class));

    }

    /**
     * Refresh always asks for page 1, and that reply resets the list through the callback.
     */
    private void refresh() {
        HttpUtil.getInstance().loadData(HttpConstants.getHomeArea(1), new TypeReference<AreaList>() {
        }, callBack);
    }

    private void loadMore() {
        // The server-reported totals decide when to stop. For example, with totalPage 3 the calls
        // ask for pages 2 and then 3, and the next call stops load-more.
        if (page >= totalPage) {
            list.stopLoadMore();
        } else {
            HttpUtil.getInstance().loadData(HttpConstants.getHomeArea(page + 1), new TypeReference<AreaList>() {
            }, callBack);
        }
    }

    private QuickAdapter<AreaList.Area> getAreaAdapter(ArrayList<AreaList.Area> data) {
        return new QuickAdapter<AreaList.Area>(getContext(), data, R.layout
                .item_area) {

            @Override
            public void convert(ViewHolder viewHolder, AreaList.Area item, int position, int selector) {
                // Binds picture (with def_bg as placeholder), name and venue count into item_area
                // rows.
                viewHolder.setImageViewWtihHttp(R.id.img, item.getPic(), R.drawable.def_bg);
                viewHolder.setText(R.id.text_areaname, item.getName());
                viewHolder.setText(R.id.text_areasize, item.getVenue_num());
            }
        };
    }
}
