/*
 * Shows a pull-to-refresh list of areas under a parent id and returns the chosen area's id. With
 * no "cid" extra the top level ("0") is listed. Tapping a top-level area opens a second instance
 * for that area's children, and tapping a child returns its id with setResult. The first instance
 * then passes that id back to its own caller and closes. The list is loaded from the server on
 * start and on each pull.
 */
package com.quaronia.sports.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.quaronia.sports.Beans.CityList;
import com.quaronia.sports.Constants.HttpConstants;
import com.quaronia.sports.R;
import com.quaronia.sports.Tools.Http.HttpResultImp;
import com.quaronia.sports.Tools.Http.HttpUtil;
import com.quaronia.sports.Tools.ViewUtil;
import com.quaronia.sports.base.LNHActivity;
import com.quaronia.sports.base.QuickAdapter;
import com.quaronia.sports.base.ViewHolder;

import java.util.ArrayList;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;

public class CityListActivity extends LNHActivity {

    ZrcListView list;
    private QuickAdapter<CityList.City> adapter;
    /**
     * Parent id whose children are listed; "0" marks the top level and decides what a tap does.
     */
    private String cid = "0";
    /**
     * The list object shared with the adapter; refresh clears and refills it in place.
     */
    private ArrayList<CityList.City> cities = new ArrayList<>();
    LinearLayout llayout_root;

    /**
     * Request code for the child-level screen, checked in onActivityResult.
     */
    private static final int CITY = 0x0;

    @Override
    protected int getLayoutRes() {
        return R.layout.view_ptr_lv_layout_old;
    }

    @Override
    protected void handleIntent(Intent intent) {
        // The extra is read through getIntent() rather than the method's argument, and cid stays
        // "0" when it is absent.
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("cid")) {
                cid = getIntent().getExtras().getString("cid");
            }
        }
    }

    @Override
    protected void initViews() {
        list = (ZrcListView) findViewById(R.id.list);
        llayout_root = (LinearLayout) findViewById(R.id.llayout_root);
    }

    @Override
    protected void initDatas(@Nullable Bundle savedInstanceState) {
        initMenu();
        initOldTitle(2);
        style_normal_text_r1.setVisibility(View.GONE);
        style_normal_text_r2.setVisibility(View.GONE);
        style_normal_text_title.setText("城市");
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
                // Load-more ends at once, because one request returns the whole list.
                list.setLoadMoreSuccess();
            }
        });
        list.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
            @Override
            public void onItemClick(ZrcListView parent, View view, int position, long id) {
                if (cid.equals("0")) {
                    // A top-level tap opens this same screen for the tapped area's id and waits
                    // for its result.
                    startActivityForResult(new Intent(getActivity(), CityListActivity.class).putExtra("cid", cities.get(position).getAreaid()), CITY);

                } else {
                    // A child-level tap returns the tapped area's id and closes the screen.
                    setResult(RESULT_OK, new Intent().putExtra("cid", cities.get(position).getAreaid()));
                    onBackPressed();
                }

            }
        });

        llayout_root.setBackgroundColor(Color.parseColor("#F0EFF5"));
        adapter = getCityAdapter(cities);
        list.setAdapter(adapter);
        refresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CITY && resultCode == RESULT_OK) {
            // The id chosen on the child screen is passed up unchanged to this screen's caller.
            setResult(RESULT_OK, new Intent().putExtra("cid", data.getExtras().getString("cid")));
            onBackPressed();
        }
    }

    /**
     * 刷新
     */
    protected void refresh() {
        HttpUtil.getInstance().loadData(HttpConstants.getAllCity(cid), new TypeReference<CityList>() {
        }, new HttpResultImp<CityList>() {
            @Override
            public void result(CityList cityList) {
                // Clearing and refilling the same list keeps the adapter and the click handler
                // indexing the same rows.
                cities.clear();
                cities.addAll(cityList.getList());
                list.setRefreshSuccess();
                adapter.setData(cities);
            }

            @Override
            public void error(int errorCode) {
                // On failure only the refresh indicator stops; rows from an earlier load stay
                // visible.
                list.setRefreshFail();
            }
        });
    }

    private QuickAdapter<CityList.City> getCityAdapter(ArrayList<CityList.City> data) {
        return new QuickAdapter<CityList.City>(getContext(), data, R.layout.item_searchrecoder) {
            @Override
            public void convert(ViewHolder viewHolder, CityList.City item, int position, int selector) {
                viewHolder.setText(R.id.text_reco, item.getName());
                // Clears any compound drawables on the row's text view, so only the area name
                // shows.
                ViewUtil.setTextDrawable(getContext(), (TextView) viewHolder.getView(R.id.text_reco), 0, 0, 0, 0);
            }
        };
    }

}
