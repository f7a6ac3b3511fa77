/*
 * Shows the venue list fetched from the server and returns the tapped venue to the caller.
 * initDatas requests ACTION_VENUE_LIST, parses the reply into a List<VenueBean> and binds it to
 * the list view. onItemClick reads the same list by position and finishes with vid and address
 * extras.
 */
package com.quaronia.sports.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.TypeReference;
import com.quaronia.sports.Beans.VenueBean;
import com.quaronia.sports.Constants.HttpConstants;
import com.quaronia.sports.R;
import com.quaronia.sports.Tools.Http.HttpResultImp;
import com.quaronia.sports.Tools.Http.HttpUtil;
import com.quaronia.sports.Tools.Http.RequestBean;
import com.quaronia.sports.base.LNHActivity;
import com.quaronia.sports.base.QuickAdapter;
import com.quaronia.sports.base.ViewHolder;

import java.util.List;

/**
 * 选择上课地点界面
 */
public class CourseAddressActivity extends LNHActivity implements AdapterView.OnItemClickListener {

    /**
     * Null until the venue request succeeds; onItemClick can index into it because the adapter is
     * set from this same list at the same moment.
     */
    private List<VenueBean> beanList;
    private ListView lv_course_address;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_course_address;
    }

    @Override
    protected void initViews() {
        initTitleWithBack("选择上课地点");
        lv_course_address = (ListView) findViewById(R.id.lv_course_address);
        lv_course_address.setOnItemClickListener(this);
    }

    @Override
    protected void initDatas(@Nullable Bundle savedInstanceState) {
        // The TypeReference carries the generic list type so the reply is parsed as
        // List<VenueBean>; error is not overridden here, so on failure the list view gets no
        // adapter.
        HttpUtil.getInstance().loadData(
                new RequestBean().url(HttpConstants.ACTION_VENUE_LIST),
                new TypeReference<List<VenueBean>>(){},
                new HttpResultImp<List<VenueBean>>() {
                    @Override
                    public void result(List<VenueBean> venueBeen) {
                        beanList = venueBeen;
                        lv_course_address.setAdapter(getAdapter(beanList));
                    }
                });
    }

    private QuickAdapter<VenueBean> getAdapter(List<VenueBean> venueBeanList) {
        return new QuickAdapter<VenueBean>(getContext(),venueBeanList,R.layout.course_address_item) {
            @Override
            public void convert(ViewHolder viewHolder, VenueBean item, int position, int selector) {
                // Passes the venue picture URL with R.drawable.def_bg as the fallback image, and
                // shows the venue name beside it.
                viewHolder.setCircleImageViewWtihHttp(R.id.iv_course_address_item,item.getPic(),R.drawable.def_bg);
                viewHolder.setText(R.id.tv_course_address_item,item.getName());
            }
        };
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent data = new Intent();
        data.putExtra("vid",beanList.get(position).getId());
        data.putExtra("address",beanList.get(position).getName());
        // The caller receives result code 0, with the venue id under "vid" and its name under
        // "address".
        setResult(0,data);
        finish();
    }
}
