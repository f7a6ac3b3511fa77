/*
 * Shows the first-run guide as a horizontal, page-snapping list of images from
 * MyDataUtils.getGlideImage. A scroll listener tracks which page is centred and switches the
 * controls: the start button shows only on the last page, and the skip link shows on every other
 * page. Either control marks the first run as done through UserConstant.setFirstIn, opens
 * MainActivity and closes the guide.
 */
package com.quaronia.sports.tan.modules.login.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.BarUtils;
import com.quaronia.sports.Constants.UserConstant;
import com.quaronia.sports.R;
import com.quaronia.sports.activity.MainActivity;
import com.quaronia.sports.tan.common.utils.MyDataUtils;
import com.quaronia.sports.tan.modules.login.adapter.GuideAdapter;
import com.quaronia.sports.tan.mvp.base.BaseActivity;
import com.quaronia.sports.tan.mvp.base.BaseEvent;

import java.util.List;

public class GlideActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.btn_start)
    Button btnStart;
    @BindView(R.id.tv_skip)
    TextView tvSkip;
    /**
     * Index of the page judged to be centred. It starts at the image count, which no page index
     * can equal, so the first scroll-state change always refreshes the controls.
     */
    private int currentIndex;

    @Override
    public void setWindow() {
        super.setWindow();
        setSlideable(false);//该界面禁止滑动返回
    }

    public static void startActivity(Context mActivity){
        Intent intent =new Intent(mActivity, GlideActivity.class);
        mActivity.startActivity(intent);
    }

    @Override protected int bindLayout() {
        return R.layout.login_glide_activity;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    @Override
    protected void onEventComing(BaseEvent eventCenter) {
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        BarUtils.setStatusBarAlpha(this, 0, true);
        //构造数据
        final List<Integer> imgs = MyDataUtils.getGlideImage();
        //配置recycler
        currentIndex = imgs.size();//记录当前大小
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(new GuideAdapter(imgs));
        // PagerSnapHelper settles each fling on a single page, so once scrolling stops the centred
        // page can be read from the visible range.
        SnapHelper snapHelper = new PagerSnapHelper();
        //将指定的recyclerView与当前的SnapHelper进行关联起来
        snapHelper.attachToRecyclerView(recyclerView);
        //监控recyclerView 滑动 确定是否在滑动入口出现
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                //获取当前的可见的Itme位置，再和总数比较，相等判断是否到了最后一页
                int first = ((LinearLayoutManager) recyclerView.getLayoutManager())
                        .findFirstVisibleItemPosition();
                int last = ((LinearLayoutManager) recyclerView.getLayoutManager())
                        .findLastVisibleItemPosition();
                // The midpoint of the visible range stands for the current page. With pages 2 and
                // 3 partly visible, (2 + 3) / 2 = 2 by integer division; with only page 3 visible
                // it is 3. The controls change only when this value changes.
                if (currentIndex != (first + last) / 2) {
                    currentIndex = (first + last) / 2;
                    for (int i = 0; i < imgs.size(); i++) {
                        // The last page is index size - 1, for example 2 with three images; on
                        // that page the start button replaces the skip link.
                        if (currentIndex == imgs.size()-1){
                            btnStart.setVisibility(View.VISIBLE);
                            tvSkip.setVisibility(View.GONE);
                        }else{
                            btnStart.setVisibility(View.GONE);
                            tvSkip.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
    }

    @OnClick({R.id.tv_skip, R.id.btn_start})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_skip:
                start();
                break;
            case R.id.btn_start:
                start();
                break;
        }
    }

    /**
     * Both controls use this method. finish removes the guide, so pressing back from MainActivity
     * does not return to it.
     */
    private void start() {
        UserConstant.setFirstIn(this);
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

}
