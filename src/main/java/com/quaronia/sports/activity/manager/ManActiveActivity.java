/*
 * Shows two lists of activities for the current user, one for activities signed up for and one for
 * activities created, each in its own pager page with a matching radio button above. The radio
 * buttons and the pager keep each other in step: checking a button moves the pager, and selecting
 * a page checks its button. Both lists are requested when data setup runs. Each response replaces
 * its list, builds a fresh adapter and hands it to that page's ListFragment. Tapping a row opens
 * the activity detail screen with that row's id, and the list it reads from is chosen by whichever
 * radio button is checked.
 */
package com.quaronia.sports.activity.manager;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioGroup;

import com.alibaba.fastjson.TypeReference;
import com.quaronia.sports.Adapter.FragmentViewPagerAdapter;
import com.quaronia.sports.Beans.ActivityBean;
import com.quaronia.sports.Constants.HttpConstants;
import com.quaronia.sports.Constants.UserConstant;
import com.quaronia.sports.Imp.onRefresh;
import com.quaronia.sports.R;
import com.quaronia.sports.Tools.AppTool;
import com.quaronia.sports.Tools.Http.HttpResultImp;
import com.quaronia.sports.Tools.Http.HttpUtil;
import com.quaronia.sports.Tools.Http.RequestBean;
import com.quaronia.sports.Tools.RelativeDateFormat;
import com.quaronia.sports.Tools.StringUtil;
import com.quaronia.sports.Tools.UiUtil;
import com.quaronia.sports.Views.CustomRadioButtonWithTopBottomLine;
import com.quaronia.sports.activity.active.ActiveDetailActivity;
import com.quaronia.sports.base.LNHActivity;
import com.quaronia.sports.base.ListFragment;
import com.quaronia.sports.base.QuickAdapter;
import com.quaronia.sports.base.ViewHolder;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

public class ManActiveActivity extends LNHActivity implements RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener, AdapterView.OnItemClickListener{

    private RadioGroup mRg_man_active;
    private CustomRadioButtonWithTopBottomLine mRb_man_active_0,
    mRb_man_active_1;
    private ViewPager mVp_man_active;
    private FragmentViewPagerAdapter adapterVp;//viewPager的适配器

    /**
     * Both page fragments are created with the activity and returned by getItem, so each position
     * always maps to the same instance.
     */
    private ListFragment<ActivityBean> fragment_0 = new ListFragment<>();
    private ListFragment<ActivityBean> fragment_1 = new ListFragment<>();
    /**
     * Lists from the latest responses. They are null until the matching request returns, and the
     * item click handler reads them by row position.
     */
    private List<ActivityBean> beans_0;
    private List<ActivityBean> beans_1;

    /**
     * Page numbers sent with the two list requests; each starts at 1.
     */
    private int applyPage = 1;
    private int establishPage = 1;
    private QuickAdapter<ActivityBean> adapter_0;
    private QuickAdapter<ActivityBean> adapter_1;
    private PtrFrameLayout applyPPL;
    private PtrFrameLayout establishPPL;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_man_active;
    }

    @Override
    protected void initViews() {

        initTitleWithBack("活动");
        mRg_man_active = (RadioGroup) findViewById(R.id.rg_man_active);
        mRb_man_active_0 = (CustomRadioButtonWithTopBottomLine) findViewById(R.id.rb_man_active_0);
        mRb_man_active_1 = (CustomRadioButtonWithTopBottomLine) findViewById(R.id.rb_man_active_1);
        mVp_man_active = (ViewPager) findViewById(R.id.vp_man_active);

        //设置监听器
        mRg_man_active.setOnCheckedChangeListener(this);
        mVp_man_active.addOnPageChangeListener(this);
    }

    @Override
    protected void initDatas(@Nullable Bundle savedInstanceState) {

        //设置viewPager的适配器
        adapterVp = new FragmentViewPagerAdapter(getSupportFragmentManager(), 2) {
            @Override
            public Fragment getItem(int position) {

                // Stays null only for positions other than 0 and 1.
                Fragment fragment = null;
                switch (position) {

                    case 0:

                        fragment = fragment_0;
                        break;

                    case 1:

                        fragment = fragment_1;
                        break;
                }

                return fragment;
            }
        };
        mVp_man_active.setAdapter(adapterVp);

        // Both requests are sent here, and each callback touches only its own list, adapter and
        // fragment.
        applyActivityData();
        establishActivityData();

        // Click listeners go on the fragments right away, before either adapter exists.
        fragment_0.setOnItemClickListener(this);
        fragment_1.setOnItemClickListener(this);

        // Moves the pager to page 0 directly, because setChecked(true) on a button that is already
        // checked would not call the change listener.
        onCheckedChanged(mRg_man_active, R.id.rb_man_active_0);
        mRb_man_active_0.setChecked(true);
    }

    /**
     * 申请活动数据
     */
    private void applyActivityData() {

        // This request and establishActivityData use the same URL and differ by their page
        // counter and type: "0" the activities I signed up for, "1" those I created.
        HttpUtil.getInstance().loadData(new RequestBean().url(HttpConstants.ACTION_ACTIVITY_LIST).page(applyPage)
                .param("mid", UserConstant.getUserid(getActivity())).param("type", "0"), new TypeReference<List<ActivityBean>>() {
        }, new HttpResultImp<List<ActivityBean>>() {
            @Override
            public void result(List<ActivityBean> activityList) {

                beans_0 = activityList;

                // A new adapter is built on each response because getAdapter0 binds to whatever
                // list beans_0 holds at that moment.
                adapter_0 = getAdapter0();

                fragment_0.setAdapter(adapter_0);
                fragment_0.setDividerHeight(0);
                // Pull-to-refresh ends at once without sending the list request again.
                fragment_0.setRefreshListener(new onRefresh() {
                    @Override
                    public void onRefreshBegin(PtrFrameLayout frame) {

                        fragment_0.ptrFrameLayout.refreshComplete();
                    }
                });

            }
        });
    }

    /**
     * 举办活动数据
     */
    private void establishActivityData() {

        HttpUtil.getInstance().loadData(new RequestBean().url(HttpConstants.ACTION_ACTIVITY_LIST).page(establishPage)
                .param("mid", UserConstant.getUserid(getActivity())).param("type", "1"), new TypeReference<List<ActivityBean>>() {
        }, new HttpResultImp<List<ActivityBean>>() {
            @Override
            public void result(List<ActivityBean> activityList) {

                // Same steps as the sign-up list, applied to the created list and the second page.
                beans_1 = activityList;

                adapter_1 = getAdapter1();

                fragment_1.setAdapter(adapter_1);
                fragment_1.setDividerHeight(0);
                fragment_1.setRefreshListener(new onRefresh() {
                    @Override
                    public void onRefreshBegin(PtrFrameLayout frame) {

                        fragment_1.ptrFrameLayout.refreshComplete();
                    }
                });
            }
        });
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        switch(checkedId) {

            case R.id.rb_man_active_0:

                mVp_man_active.setCurrentItem(0);
                break;
            case R.id.rb_man_active_1:

                mVp_man_active.setCurrentItem(1);
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

        // Checking the button fires onCheckedChanged, which calls setCurrentItem for the page
        // already shown. That leaves the pager where it is, so the two listeners do not call each
        // other endlessly.
        switch(position) {

            case 0:

                mRb_man_active_0.setChecked(true);
                break;
            case 1:

                mRb_man_active_1.setChecked(true);
                break;
        }
        setVpData(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Ignores a tap that AppTool.isFastClick reports as coming too soon after the previous
        // one.
        if(AppTool.isFastClick()) return;

        // The checked radio button decides which list the position indexes. Because the radio
        // buttons and the pager are kept in step, this is the page the tap came from.
        switch(mRg_man_active.getCheckedRadioButtonId()) {

            case R.id.rb_man_active_0:

                // The extra "id" carries the tapped activity's id to the detail screen.
                UiUtil.startUi(getActivity(), ActiveDetailActivity.class, new Intent().putExtra("id", beans_0.get(position).getId()));
                break;
            case R.id.rb_man_active_1:

                UiUtil.startUi(getActivity(), ActiveDetailActivity.class, new Intent().putExtra("id", beans_1.get(position).getId()));
                break;
        }
    }

    /**
     * 切换到指定位置的页面
     */
    public void setVpData(int position) {

        // Called from onPageSelected with the page that is already current.
        mVp_man_active.setCurrentItem(position);
    }

    /**
     * Binds each beans_0 row into active_item: image, title, date text, address, add time
     * formatted by RelativeDateFormat, and text built from the coordinates by
     * StringUtil.getLocationWithLatLng.
     */
    private QuickAdapter<ActivityBean> getAdapter0() {

        return new QuickAdapter<ActivityBean>(getContext(), beans_0, R.layout.active_item) {
            @Override
            public void convert(ViewHolder viewHolder, ActivityBean item, int position, int selector) {

                viewHolder.setCircleImageViewWtihHttp(R.id.iv_active_item_img, item.getPic());
                viewHolder.setText(R.id.tv_active_item_title, item.getTitle());
                viewHolder.setText(R.id.tv_active_item_info, item.getDateString());
                viewHolder.setText(R.id.tv_active_item_location, item.getAddress());
                viewHolder.setText(R.id.tv_active_item_lasttime, RelativeDateFormat.format(ManActiveActivity.this.getContext(),item.getAddTime()));
                viewHolder.setText(R.id.tv_active_item_apart, StringUtil.getLocationWithLatLng(item.getLat(),item.getLng()));
            }
        };
    }

    /**
     * Same bindings as getAdapter0, applied to beans_1.
     */
    private QuickAdapter<ActivityBean> getAdapter1() {

        return new QuickAdapter<ActivityBean>(getContext(), beans_1, R.layout.active_item) {
            @Override
            public void convert(ViewHolder viewHolder, ActivityBean item, int position, int selector) {

                viewHolder.setCircleImageViewWtihHttp(R.id.iv_active_item_img, item.getPic());
                viewHolder.setText(R.id.tv_active_item_title, item.getTitle());
                viewHolder.setText(R.id.tv_active_item_info, item.getDateString());
                viewHolder.setText(R.id.tv_active_item_location, item.getAddress());
                viewHolder.setText(R.id.tv_active_item_lasttime, RelativeDateFormat.format(ManActiveActivity.this.getContext(),item.getAddTime()));
                viewHolder.setText(R.id.tv_active_item_apart, StringUtil.getLocationWithLatLng(item.getLat(),item.getLng()));
            }
        };
    }
}
