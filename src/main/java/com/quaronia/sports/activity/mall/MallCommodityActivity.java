/*
 * Shows one commodity in three swipeable pages titled 商城, 详情 and 评论, under a title bar with back
 * and cart icons. The id from the launching intent is sent in a detail request. Only when the
 * response arrives is the result stored in the static field and the pager given its adapter and
 * tied to the tab strip, so no page fragment is built before the data is there. Clicks on the back
 * view call onBackClick.
 */
package com.quaronia.sports.activity.mall;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.quaronia.sports.Beans.CommodityDetails;
import com.quaronia.sports.Constants.HttpConstants;
import com.quaronia.sports.Fragment.Mall.MallCommodity0Fragment;
import com.quaronia.sports.Fragment.Mall.MallCommodity1Fragment;
import com.quaronia.sports.Fragment.Mall.MallCommodity2Fragment;
import com.quaronia.sports.R;
import com.quaronia.sports.Tools.Http.HttpResultImp;
import com.quaronia.sports.Tools.Http.HttpUtil;
import com.quaronia.sports.Tools.Http.RequestBean;
import com.quaronia.sports.Tools.ViewUtil;
import com.quaronia.sports.base.LNHActivity;
import com.quaronia.sports.base.LNHFragment;

public class MallCommodityActivity extends LNHActivity{

    /**
     * Page titles. Their count also sets the number of pages, here three.
     */
    private String[] mTitle = {"商城", "详情", "评论"};
    /**
     * Static, so the loaded detail is held at class level rather than per instance. It is written
     * only in the detail request's callback.
     */
    public static CommodityDetails commodityDetails;
    private TextView mTv_mall_commodity_add_shopping_cart,
    mTv_mall_commodity_buy;
    private TabLayout tabLayout;
    private ViewPager mVp_mall_commodity_content;
    /**
     * Commodity id from the intent extra "id"; it is 0 when the extra is absent.
     */
    private Integer id;

    /**
     * Built when the activity is constructed, using the support fragment manager, but attached to
     * the pager only in the detail callback.
     */
    private PagerAdapter mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitle[position];
        }

        @Override
        public int getCount() {
            return mTitle.length;
        }

        @Override
        public Fragment getItem(int position) {
            LNHFragment fragment;
            // Positions 0 and 2 get their own fragments. Any other position, which here can only
            // be 1, gets MallCommodity1Fragment.
            switch (position) {
                case 0:

                    fragment = new MallCommodity0Fragment();
                    break;
                case 2:

                    fragment = new MallCommodity2Fragment();
                    break;
                default:

                    fragment = new MallCommodity1Fragment();
                    break;
            }
            return fragment;
        }

        // The empty body skips the FragmentPagerAdapter step that detaches a page's fragment, so a
        // page scrolled out of range keeps its fragment attached.
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }
    };

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_mall_commodity;
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        id = intent.getIntExtra("id",0);
    }

    @Override
    protected void initViews() {

        leftview = (TextView) findViewById(R.id.leftview);
        rightview = (TextView) findViewById(R.id.rightview);
        tabLayout = (TabLayout) findViewById(R.id.centerview_tab);

        ViewUtil.setTextDrawable(MallCommodityActivity.this, leftview, R.drawable.back_white, 0, 0, 0);
        ViewUtil.setTextDrawable(MallCommodityActivity.this, rightview, R.drawable.icon_shopping_cart_white, 0, 0, 0);
        leftview.setOnClickListener(this);
        tabLayout.setHorizontalScrollBarEnabled(false);
        // Returns true for every touch delivered to this listener, which marks the touch as
        // handled here.
        tabLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                return true;
            }
        });

        mVp_mall_commodity_content = (ViewPager) findViewById(R.id.vp_mall_commodity_content);
        mTv_mall_commodity_add_shopping_cart = (TextView) findViewById(R.id.tv_mall_commodity_add_shopping_cart);
        mTv_mall_commodity_buy = (TextView) findViewById(R.id.tv_mall_commodity_buy);

        mTv_mall_commodity_add_shopping_cart.setOnClickListener(this);
        mTv_mall_commodity_buy.setOnClickListener(this);
    }

    @Override
    protected void initDatas(@Nullable Bundle savedInstanceState) {

        // Reads the id again straight from the intent, giving the same value handleIntent stored.
        // It is sent as text, so an id of 42 becomes "42".
        id = getActivity().getIntent().getIntExtra("id",0);
        HttpUtil.getInstance().loadData(new RequestBean().url(HttpConstants.ACTION_COMMODITY_DETAIL).param("id",id+""), new TypeReference<CommodityDetails>() {}, new HttpResultImp<CommodityDetails>() {
            @Override
            public void result(CommodityDetails commodityDetails1) {

                commodityDetails = commodityDetails1;
                // The adapter is set before setupWithViewPager, so the tabs are built from the
                // titles of a pager that already has its pages.
                mVp_mall_commodity_content.setAdapter(mAdapter);
                tabLayout.setupWithViewPager(mVp_mall_commodity_content);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch(v.getId()) {
            case R.id.leftview:

                onBackClick();
                break;
        }
    }
}
