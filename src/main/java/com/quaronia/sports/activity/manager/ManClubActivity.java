/*
 * Shows two club lists in a ViewPager, each in its own ListFragment, with a two-button RadioGroup
 * kept in step with the pages. Both lists are requested from the same club-list endpoint at
 * startup and differ only in the type parameter, 0 or 1. Each response builds an adapter that is
 * handed to its fragment. Checking a radio button moves the pager, and swiping a page checks the
 * matching button, so either control drives the other. Tapping a row opens the club detail screen
 * for the club at that position in the list of the currently checked tab.
 */
package com.quaronia.sports.activity.manager;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.quaronia.sports.Adapter.FragmentViewPagerAdapter;
import com.quaronia.sports.Beans.ClubBean;
import com.quaronia.sports.Constants.HttpConstants;
import com.quaronia.sports.Constants.UserConstant;
import com.quaronia.sports.Imp.onRefresh;
import com.quaronia.sports.R;
import com.quaronia.sports.Tools.AppTool;
import com.quaronia.sports.Tools.Http.HttpResultImp;
import com.quaronia.sports.Tools.Http.HttpUtil;
import com.quaronia.sports.Tools.Http.RequestBean;
import com.quaronia.sports.Tools.UiUtil;
import com.quaronia.sports.Views.CustomRadioButtonWithTopBottomLine;
import com.quaronia.sports.activity.active.ClubDetailActivity;
import com.quaronia.sports.base.LNHActivity;
import com.quaronia.sports.base.ListFragment;
import com.quaronia.sports.base.QuickAdapter;
import com.quaronia.sports.base.ViewHolder;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

public class ManClubActivity extends LNHActivity implements RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener, AdapterView.OnItemClickListener {

    private CustomRadioButtonWithTopBottomLine mRb_man_club_0;
    private CustomRadioButtonWithTopBottomLine mRb_man_club_1;
    private RadioGroup mRg_man_club;
    private ViewPager mVp_man_club;
    private FragmentViewPagerAdapter adapterVp;
    /**
     * Created with the activity and returned by the pager adapter, so the same two instances back
     * pages 0 and 1 for the activity's lifetime.
     */
    private ListFragment<ClubBean> fragment_0 = new ListFragment<ClubBean>(); //已加入 0
    private ListFragment<ClubBean> fragment_1 = new ListFragment<ClubBean>(); //管理的 1

    private QuickAdapter<ClubBean> adapter_0;  //已加入
    private QuickAdapter<ClubBean> adapter_1;  //管理的
    /**
     * Set only when the matching request succeeds, and read both by the adapter and by the item
     * click handler.
     */
    private List<ClubBean> beans_0;  //已加入
    private List<ClubBean> beans_1;  //管理的
    /**
     * Page numbers sent with each list request; both start at 1.
     */
    private int page_0 = 1;
    private int page_1 = 1;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_man_club;
    }

    @Override
    protected void initViews() {
        initTitleWithBack("俱乐部");
        mRg_man_club = (RadioGroup) findViewById(R.id.rg_man_club);
        mRb_man_club_0 = (CustomRadioButtonWithTopBottomLine) findViewById(R.id.rb_man_club_0);
        mRb_man_club_1 = (CustomRadioButtonWithTopBottomLine) findViewById(R.id.rb_man_club_1);
        mVp_man_club = (ViewPager) findViewById(R.id.vp_man_club);
        mRg_man_club.setOnCheckedChangeListener(this);
        mVp_man_club.addOnPageChangeListener(this);

    }

    @Override
    protected void initDatas(@Nullable Bundle savedInstanceState) {
        // The 2 is the page count; getItem maps positions 0 and 1 to the prebuilt fragments, and
        // any other position gives null.
        adapterVp = new FragmentViewPagerAdapter(getSupportFragmentManager(), 2) {
            @Override
            public Fragment getItem(int position) {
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
        mVp_man_club.setAdapter(adapterVp);
        // Both requests start together and may complete in either order; each callback touches
        // only its own fragment, adapter and list.
        applyClubData();
        establishClubData();
        // Both fragments report to this activity, which tells the lists apart by the checked radio
        // button rather than by the source view.
        fragment_0.setOnItemClickListener(this);
        fragment_1.setOnItemClickListener(this);
        // Called directly so page 0 is shown before the radio listener fires; setChecked then
        // marks the first button, whose listener asks for the same page again.
        onCheckedChanged(mRg_man_club, R.id.rb_man_club_0);
        mRb_man_club_0.setChecked(true);
    }

    /**
     * 已加入
     */
    private void applyClubData() {
        // Requests the type 0 list for the id from UserConstant.getUserid, at page page_0.
        HttpUtil.getInstance().loadData(new RequestBean().url(HttpConstants.ACTION_CLUB_LIST).page(page_0)
                .param("mid", UserConstant.getUserid(getActivity())).param("type", "0"), new TypeReference<List<ClubBean>>() {
                },
                new HttpResultImp<List<ClubBean>>() {
                    @Override
                    public void result(List<ClubBean> clubBeanList) {
                        beans_0 = clubBeanList;
                        adapter_0 = getAdapter0();
                        fragment_0.setAdapter(adapter_0);
                        // A divider height of 0 removes the list separators, and the refresh
                        // listener ends the pull-to-refresh as soon as it starts, without
                        // reloading data.
                        fragment_0.setDividerHeight(0);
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
     * 管理的
     */
    private void establishClubData() {
        // Same request as applyClubData except for type 1 and page_1; its result goes to
        // fragment_1, adapter_1 and beans_1.
        HttpUtil.getInstance().loadData(new RequestBean().url(HttpConstants.ACTION_CLUB_LIST).page(page_1)
                .param("mid", UserConstant.getUserid(getActivity())).param("type", "1"), new TypeReference<List<ClubBean>>() {
                },
                new HttpResultImp<List<ClubBean>>() {
                    @Override
                    public void result(List<ClubBean> clubBeanList) {
                        beans_1 = clubBeanList;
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
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // Button ids map to pages 0 and 1; any other id leaves the pager unchanged.
        switch (checkedId) {
            case R.id.rb_man_club_0:
                mVp_man_club.setCurrentItem(0);
                break;
            case R.id.rb_man_club_1:
                mVp_man_club.setCurrentItem(1);
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Checking the button for the new page fires onCheckedChanged, which asks for the page
        // already shown; setVpData then repeats that, so the two listeners settle without looping.
        switch (position) {
            case 0:
                mRb_man_club_0.setChecked(true);
                break;
            case 1:
                mRb_man_club_1.setChecked(true);
                break;
        }
        setVpData(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // isFastClick screens out taps that come too soon after an earlier one, so one quick
        // double tap cannot open the detail screen twice.
        if (!AppTool.isFastClick()) {
            // The checked button, not the pager, decides which list is read; the listeners above
            // keep the two in step.
            int checkedRadioButtonId = mRg_man_club.getCheckedRadioButtonId();
            switch (checkedRadioButtonId) {
                case R.id.rb_man_club_0:    //加入的
                    UiUtil.startUi(getActivity(), ClubDetailActivity.class,
                            new Intent()
                                    .putExtra("id", beans_0.get(position).getId()));
                    break;
                case R.id.rb_man_club_1:    //管理的
                    UiUtil.startUi(getActivity(), ClubDetailActivity.class,
                            new Intent()
                                    .putExtra("id", beans_1.get(position).getId()));
                    break;
            }
        }
    }

    /**
     * Moves the pager to the given page; onPageSelected calls it after checking the button.
     */
    public void setVpData(int position) {
        mVp_man_club.setCurrentItem(position);
    }

    /**
     * Builds rows for the type 0 list over beans_0 as it is at call time, which is why a new
     * adapter is made after each load.
     */
    private QuickAdapter<ClubBean> getAdapter0() {
        return new QuickAdapter<ClubBean>(getContext(), beans_0, R.layout.club_item) {
            @Override
            public void convert(ViewHolder viewHolder, ClubBean item, int position, int selector) {
                viewHolder.setCircleImageViewWtihHttp(R.id.iv_club_item_img, item.getLogo());
                viewHolder.setText(R.id.tv_club_item_title, item.getName());
                viewHolder.setText(R.id.tv_club_item_info, item.getContent());
                TagFlowLayout flow_club_item_jump = viewHolder.getView(R.id.flow_club_item_jump);
                // Tags are laid out by a TagFlowLayout, one TextView inflated from
                // view_label_item_tv for each string in the club's tag list.
                flow_club_item_jump.setAdapter(new TagAdapter<String>(item.getTagList()) {
                    @Override
                    public View getView(FlowLayout parent, int position, String s) {
                        TextView tv = (TextView) LayoutInflater.from(ManClubActivity.this.getContext()).inflate(R.layout.view_label_item_tv, null);
                        tv.setText(s);
                        return tv;
                    }
                });
                flow_club_item_jump.setClickable(false);
                // INVISIBLE rather than GONE, so the hidden view still keeps its space in the row
                // layout.
                viewHolder.setVisibility(R.id.tv_club_item_jump, View.INVISIBLE);    //加入
                // The view count and member count are set as text straight from the bean getters.
                viewHolder.setText(R.id.tv_club_item_nums, item.getViewNum());
                viewHolder.setText(R.id.tv_club_item_person_num, item.getMemberNum());
            }
        };
    }

    /**
     * Same row binding as getAdapter0, applied to beans_1.
     */
    private QuickAdapter<ClubBean> getAdapter1() {
        return new QuickAdapter<ClubBean>(getContext(), beans_1, R.layout.club_item) {
            @Override
            public void convert(ViewHolder viewHolder, ClubBean item, int position, int selector) {
                viewHolder.setCircleImageViewWtihHttp(R.id.iv_club_item_img, item.getLogo());
                viewHolder.setText(R.id.tv_club_item_title, item.getName());
                viewHolder.setText(R.id.tv_club_item_info, item.getContent());
                TagFlowLayout flow_club_item_jump = viewHolder.getView(R.id.flow_club_item_jump);
                flow_club_item_jump.setAdapter(new TagAdapter<String>(item.getTagList()) {
                    @Override
                    public View getView(FlowLayout parent, int position, String s) {
                        TextView tv = (TextView) LayoutInflater.from(ManClubActivity.this.getContext()).inflate(R.layout.view_label_item_tv, null);
                        tv.setText(s);
                        return tv;
                    }
                });
                flow_club_item_jump.setClickable(false);
                viewHolder.setVisibility(R.id.tv_club_item_jump, View.INVISIBLE);    //加入
                viewHolder.setText(R.id.tv_club_item_nums, item.getViewNum());
                viewHolder.setText(R.id.tv_club_item_person_num, item.getMemberNum());
            }
        };
    }
}
