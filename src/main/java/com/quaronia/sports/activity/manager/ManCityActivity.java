/*
 * Lets the user pick a region in two steps and returns it to the caller. The list first loads
 * top-level regions. A first tap records that entry and reloads the list with its children, and a
 * second tap appends the child and finishes with the combined code and name as the result. The
 * index field and the beans list are shared between the tap handler and the network callbacks, so
 * each tap reads whichever list was loaded last.
 */
package com.quaronia.sports.activity.manager;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.quaronia.sports.Beans.CityBean;
import com.quaronia.sports.Constants.HttpConstants;
import com.quaronia.sports.R;
import com.quaronia.sports.Tools.Http.HttpResultImp;
import com.quaronia.sports.Tools.Http.HttpUtil;
import com.quaronia.sports.base.LNHActivity;
import com.quaronia.sports.base.QuickAdapter;
import com.quaronia.sports.base.ViewHolder;

import java.util.List;

public class ManCityActivity extends LNHActivity implements AdapterView.OnItemClickListener {

    private QuickAdapter<CityBean> adapter;
    private List<CityBean> beans;
    private ListView city_lv;
    /**
     * Built up across the two taps: the parent code plus a comma, then the child code.
     */
    private String code;
    private String regionName;
    /**
     * 0 while the next tap selects the parent level, 1 once a parent has been chosen and the next
     * tap completes the selection.
     */
    int index = 0;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_city;
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
    }

    @Override
    protected void initViews() {
        initTitleWithBack("城市");
        city_lv = (ListView) findViewById(R.id.city_lv);
        city_lv.setOnItemClickListener(this);
    }

    @Override
    protected void initDatas(@Nullable Bundle savedInstanceState) {
        getCity("1","notFull");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (index == 0){
            // For a parent with code 11 and a child with code 1101, code becomes "11," here and
            // "11,1101" on the second tap; names are joined with a space the same way.
            code = beans.get(position).getCode()+",";
            regionName = beans.get(position).getRegionName()+" ";
            index = 1;
            // Taps are blocked until the child list arrives, so a second tap cannot be read
            // against the parent list while index is already 1.
            city_lv.setEnabled(false);
            getCity(beans.get(position).getCode(),"notFull");
        }else {
            code+=beans.get(position).getCode();
            regionName+=beans.get(position).getRegionName();
            Intent intent = new Intent();
            intent.putExtra("code", code);
            intent.putExtra("regionName", regionName);
            // The result code 1 plus the "code" and "regionName" extras are what the caller
            // receives.
            ManCityActivity.this.setResult(1, intent);
            finish();
        }
    }
    public QuickAdapter<CityBean> getAdapter(){
        return new QuickAdapter<CityBean>(getContext(),beans,R.layout.view_cell_item) {
            @Override
            public void convert(ViewHolder viewHolder, CityBean item, int position, int selector) {
                viewHolder.setText(R.id.tv_view_cell_leftview,item.getRegionName());
                TextView view = viewHolder.getView(R.id.tv_view_cell_rightview);
            }
        };
    }
    private void getCity(String code,String type) {
        HttpUtil.getInstance().loadData(HttpConstants.regionList(code,type), new TypeReference<List<CityBean>>() {
                },
                new HttpResultImp<List<CityBean>>() {
                    @Override
                    public void result(List<CityBean> cityBeans) {
                        // Each load swaps in a fresh adapter over the new list rather than
                        // updating the old one.
                        beans = cityBeans;
                        adapter = getAdapter();
                        city_lv.setAdapter(adapter);
                        city_lv.setEnabled(true);
                    }

                    @Override
                    public void error(int error) {
                        // On failure the list still holds the parent entries, so index goes back
                        // to 0 and the next tap starts the parent choice again, overwriting code
                        // and regionName.
                        index = 0;
                        city_lv.setEnabled(true);
                    }
                });
    }
}
