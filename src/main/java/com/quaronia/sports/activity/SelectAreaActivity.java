/*
 * Multi-select picker for areas loaded page by page from getHomeArea: pull-to-refresh reloads page
 * 1 and scrolling to the end fetches the next page until total_page is reached. Both requests
 * share one callback, which takes page and total_page from the reply, resets list and selection on
 * page 1 and appends otherwise. Each tap toggles an area in two parallel comma-terminated strings,
 * ids and texts, and marks the item through its pic field, which the adapter reads to draw the
 * highlight. The 完成 button hands both strings back to the caller as the activity result.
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
import com.quaronia.sports.Tools.StringUtil;
import com.quaronia.sports.base.LNHActivity;
import com.quaronia.sports.base.QuickAdapter;
import com.quaronia.sports.base.ViewHolder;

import java.util.ArrayList;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;

/**
 * 选择区域
 */
public class SelectAreaActivity extends LNHActivity {

    LinearLayout llayout_root;

    ZrcListView list;

    private QuickAdapter<AreaList.Area> adapter;

    private ArrayList<AreaList.Area> data = new ArrayList<>();

    /**
     * Selected ids and their names, each entry followed by a comma, e.g. "3,7,"; empty means
     * nothing is picked.
     */
    private String ids = "";
    private String texts = "";

    @Override
    protected int getLayoutRes() {
        return R.layout.view_ptr_lv_layout_old;
    }

    @Override
    protected void initViews() {
        list = (ZrcListView) findViewById(R.id.list);
        llayout_root = (LinearLayout) findViewById(R.id.llayout_root);

        findViewById(R.id.text_r1).setOnClickListener(this);
    }

    @Override
    protected void initDatas(@Nullable Bundle savedInstanceState) {
        initMenu();
        initOldTitle(2);
        style_normal_text_r1.setBackgroundDrawable(null);
        style_normal_text_r1.setText("完成");
        style_normal_text_r2.setVisibility(View.GONE);
        style_normal_text_title.setText("选择区域");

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
                String tag = "";
                // ids and texts are comma-terminated lists; match whole entries only
                if (("," + ids).contains("," + data.get(position).getId() + ",")) {
                    // Example: ids "3,7," and tapping id 7 gives ",3,7," then ",3," then "3,"; the
                    // leading comma lets the first entry match like the others.
                    ids = ("," + ids).replace("," + data.get(position).getId() + ",", ",").substring(1);
                    texts = ("," + texts).replace("," + data.get(position).getName() + ",", ",").substring(1);
                    tag = "false";
                } else {
                    // Tapping id 5 when ids is "3," gives "3,5,".
                    ids = ids + data.get(position).getId() + ",";
                    texts = texts + data.get(position).getName() + ",";
                    tag = "true";
                }
                // pic is reused as the selected flag, "true" or "false", which the adapter reads.
                data.get(position).setPic(tag);
                adapter.setData(data);
            }
        });

        llayout_root.setBackgroundColor(Color.parseColor("#F0EFF5"));

        adapter = getAreaAdapter(data);
        list.setAdapter(adapter);
        refresh();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.text_r1:
                onShareClick();
                break;
        }
    }

    @Override
    public void onShareClick() {
        super.onShareClick();
        // With nothing selected the button does nothing and the screen stays open.
        if (!StringUtil.isNull(ids)) {
            Intent intent = new Intent();
            intent.putExtra("aid", ids);
            intent.putExtra("text", texts);
            setResult(RESULT_OK, intent);
            onBackPressed();
        }
    }

    /**
     * Last page received and the page count from the server; both start at 1 and are updated only
     * by callBack.
     */
    private int page = 1;
    private int totalPage = 1;

    /**
     * 刷新
     */
    private void refresh() {

        HttpUtil.getInstance().loadData(HttpConstants.getHomeArea(1), new TypeReference<AreaList>() {
        }, callBack);
    }


    /**
     * 加载更多
     */
    private void loadMore() {
        // E.g. page 2 of total 2 stops loading, while page 1 of 3 requests page 2.
        if (page >= totalPage) {
            list.stopLoadMore();
        } else {
            HttpUtil.getInstance().loadData(HttpConstants.getHomeArea(page + 1), new TypeReference<AreaList>() {
            }, callBack);
        }
    }

    /**
     * 刷新、加载更多 回调
     */
    private HttpResultImp<AreaList> callBack = new HttpResultImp<AreaList>() {
        @Override
        public void result(final AreaList areaList) {

            page = areaList.getPage();
            totalPage = areaList.getTotal_page();
            // A first page means a refresh, so old rows go and the selection strings are reset
            // with them, since the new items all arrive unselected.
            if (areaList.getPage() == 1) {
                data.clear();
                ids = "";
                texts = "";
                list.setRefreshSuccess();
                // Starts a load more right after a refresh, which requests page 2 when there is
                // one.
                list.startLoadMore();
            } else {
                list.setLoadMoreSuccess();
            }


            for (int i = 0; i < areaList.getList().size(); i++) {
                // Every new item is marked unselected before it is shown, so the adapter's
                // getPic().equals check has a value to compare.
                areaList.getList().get(i).setPic("false");
            }

            data.addAll(areaList.getList());
            adapter.notifyDataSetChanged();
        }

        @Override
        public void error(int errorCode) {
            // The failing request may be a refresh or a load more, so both indicators are stopped.
            list.setRefreshFail();
            list.setLoadMoreSuccess();
        }
    };

    private QuickAdapter<AreaList.Area> getAreaAdapter(final ArrayList<AreaList.Area> data) {
        return new QuickAdapter<AreaList.Area>(getContext(), data, R.layout.item_text) {
            @Override
            public void convert(ViewHolder help, AreaList.Area item, int position, int selector) {
                help.setText(R.id.text, item.getName());
                // Unselected rows get the normal background, selected ones light grey.
                if (item.getPic().equals("false")) {
                    help.setBackgroundResource(R.id.text, R.drawable.bg_w2g);
                } else {
                    help.setBackgroundColor(R.id.text, Color.LTGRAY);
                }
            }
        };
    }
}
