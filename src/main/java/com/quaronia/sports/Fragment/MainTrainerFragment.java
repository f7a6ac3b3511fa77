/*
 * Shows a list of fitness helpers or coaches under a header that holds a banner pager and a switch
 * between professional and entertainment helpers. Pull-to-refresh fires three independent list
 * requests (type "1" coaches, "2" helpers, "3" entertainment helpers). Each response replaces its
 * list, rebuilds its adapter from that list and re-runs onCheckedChanged, so the list always
 * reflects the checked title tab and isEntertainment. Taps on rows open a detail screen for the
 * bean at position minus one, because the header occupies position 0. A Handler loop advances the
 * banner every three seconds once initBannerView starts it, and onDestroy stops it.
 */
package com.quaronia.sports.Fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.quaronia.sports.Adapter.AbstractSpinerAdapter;
import com.quaronia.sports.Beans.AdBean;
import com.quaronia.sports.Beans.CoachBean;
import com.quaronia.sports.Constants.HttpConstants;
import com.quaronia.sports.Constants.UserConstant;
import com.quaronia.sports.Imp.onRefresh;
import com.quaronia.sports.R;
import com.quaronia.sports.Tools.AppTool;
import com.quaronia.sports.Tools.BannerLooperUtil;
import com.quaronia.sports.Tools.Http.HttpResultImp;
import com.quaronia.sports.Tools.Http.HttpUtil;
import com.quaronia.sports.Tools.Http.RequestBean;
import com.quaronia.sports.Tools.StringUtil;
import com.quaronia.sports.Tools.UiUtil;
import com.quaronia.sports.Tools.ViewUtil;
import com.quaronia.sports.Views.AddMoreListView;
import com.quaronia.sports.Views.widget.WindowActiveList;
import com.quaronia.sports.activity.account.LoginActivity;
import com.quaronia.sports.activity.trainer.TrainerDetailActivity;
import com.quaronia.sports.activity.trainer.TrainerHelperDetailActivity;
import com.quaronia.sports.activity.trainer.TrainerHelperPrepareActivity;
import com.quaronia.sports.base.BaseBean;
import com.quaronia.sports.base.LNHFragment;
import com.quaronia.sports.base.QuickAdapter;
import com.quaronia.sports.base.ViewHolder;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import zrc.widget.ZrcListView;

public class MainTrainerFragment extends LNHFragment implements RadioGroup.OnCheckedChangeListener, ZrcListView.OnItemClickListener, AbstractSpinerAdapter.IOnItemSelectListener, AdapterView.OnItemClickListener {
    private ViewPager viewPager;

    @Override
    public void onDestroy() {
        // The handler re-posts itself every 3000 ms, so without clearing its queue it would keep
        // calling setCurrentItem on the pager after the fragment is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * 当前指引指向的真实下标
     */
    private int paperIndex = 0;
    /**
     * 定时切换页卡，发送的延时信息使用Handler发送
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Example with three indicator images: paperIndex climbs 1, 2, 3 … up to 3000, and the
            // next tick (3001 > 3000) resets it to 300. 300 is a multiple of the length, so the
            // loop restarts on page 0 and the counter stays bounded.
            if (paperIndex + 1 > indicatorImages.length * 1000) {
                paperIndex = indicatorImages.length * 100;
            } else {
                paperIndex += 1;
            }
            if (indicatorImages != null) {
                // The modulo maps the running counter onto a real page, e.g. 7 % 3 shows page 1.
                viewPager.setCurrentItem(paperIndex % indicatorImages.length);
            }
            // Each message schedules the next one, so a single message keeps the loop running
            // until its messages are removed.
            handler.sendEmptyMessageDelayed(0, 3000);
        }
    };
    /**
     * Each adapter stays null until its request returns. Until then resetListData can hand
     * setAdapter a null adapter for that tab.
     */
    private QuickAdapter<CoachBean> adapterTrainer;
    private QuickAdapter<CoachBean> adapterHelper;
    private QuickAdapter<CoachBean> adapterRecreation;
    private WindowActiveList windowList;
    private WindowActiveList windowChoice;
    private View headView;
    private ImageView[] indicatorImages;
    private TextView tv_trainer_type;
    private LinearLayout linlay_trainer_type;
    /**
     * Starts false, which shows the "专业辅练" label and the helper adapter. It is flipped only by
     * tapping tv_trainer_type.
     */
    private boolean isEntertainment;
    private AddMoreListView list;
    /**
     * Each of these three lists is replaced as a whole by its response and read by index position
     * - 1 in the click handlers, so it must stay the same list its adapter was built from.
     */
    List<CoachBean> trainerBeanList; // 教练列表
    List<CoachBean> helperBeanList; // 辅助列表
    List<CoachBean> recreationBeanList; // 娱乐辅助列表

    @Override
    protected int getLayoutRes() {
        return R.layout.main_trainer_layout;
    }

    @Override
    protected void initViews(View view) {
        initTitleWithTwoRadioButton("辅练", "教练", this);
        leftview.setText("排序");
        rightview.setText("筛选");
        leftview.setOnClickListener(this);
        rightview.setOnClickListener(this);
        // The header is added to the list before any adapter is set. It takes row position 0,
        // which is why the click handlers skip position 0 and subtract one.
        headView = LayoutInflater.from(getContext()).inflate(R.layout.main_trainer_headview, null);
        linlay_trainer_type = (LinearLayout) headView.findViewById(R.id.linlay_trainer_type);
        tv_trainer_type = (TextView) headView.findViewById(R.id.tv_trainer_type);
        list = (AddMoreListView) view.findViewById(R.id.lv);
        list.addHeaderView(headView);
        tv_trainer_type.setOnClickListener(this);
    }

    @Override
    protected void initDatas(Bundle savedInstanceState) {
        // Brings the switch icon and label in line with isEntertainment before any data arrives.
        ViewUtil.setTextDrawable(getContext(), tv_trainer_type, 0, 0, isEntertainment ? R.drawable.switcher_on1 : R.drawable.switcher_off, 0);
        tv_trainer_type.setText(isEntertainment ? "娱乐辅练" : "专业辅练");
        ViewUtil.refreshMaterialHeader(getActivity(), getView(), new onRefresh() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The three requests run independently and may finish in any order. Each callback
                // fills its own list and adapter, then re-applies the checked tab.
                loadAssistData(frame); // 加载辅助数据
                loadCoachData(frame); // 加载教练数据
                loadRecreationAssistData(frame);
            }
        });
        // Starts on the helper tab. The load callbacks later read this checked id to choose which
        // adapter to show.
        rb_titlebar_0.setChecked(true);
        list.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.leftview:
                // Each popup is built on first tap and then reused, so its items and listener are
                // set only once.
                if (null == windowList) {
                    List<BaseBean> baseBeanList = new ArrayList<>();
                    baseBeanList.add(new BaseBean("智能排序", R.drawable.ic_sort));
                    baseBeanList.add(new BaseBean("距离最近", R.drawable.ic_location_org));
                    baseBeanList.add(new BaseBean("人气最高", R.drawable.ic_fire_org));
                    baseBeanList.add(new BaseBean("单价最低", R.drawable.ic_price));
                    windowList = new WindowActiveList(getContext(), baseBeanList, 120);
                    windowList.setItemListener(this);
                }
                windowList.showAsDropDown(v, 10);
                break;
            case R.id.rightview:
                if (null == windowChoice) {
                    List<BaseBean> baseBeanList = new ArrayList<>();
                    baseBeanList.add(new BaseBean("只看女生", R.drawable.ic_female_org));
                    baseBeanList.add(new BaseBean("只看男生", R.drawable.ic_male_org));
                    baseBeanList.add(new BaseBean("全部查看", R.drawable.ic_all_org));
                    windowChoice = new WindowActiveList(getContext(), baseBeanList, 110);
                    windowChoice.setItemListener(this);
                }
                windowChoice.showAsDropDown(v, 75);
                break;
            case R.id.tv_trainer_type:
                // The switch swaps the list directly between the entertainment and professional
                // helper adapters, using the same choice resetListData(0) makes.
                isEntertainment = !isEntertainment;
                ViewUtil.setTextDrawable(getContext(), tv_trainer_type, 0, 0, isEntertainment ? R.drawable.switcher_on1 : R.drawable.switcher_off, 0);
                tv_trainer_type.setText(isEntertainment ? "娱乐辅练" : "专业辅练");
                if (isEntertainment) {
                    list.setAdapter(adapterRecreation); // 切换娱乐辅练适配器
                } else {
                    list.setAdapter(adapterHelper);
                }
                break;
        }
    }

    private void loadCoachData(PtrFrameLayout frame) {
        // Only page 1 is requested. The refresh frame is handed to HttpUtil together with the
        // request.
        HttpUtil.getInstance().loadData(new RequestBean().url(HttpConstants.ACTION_COACH_LIST).page(1).param("type", "1"), new TypeReference<List<CoachBean>>() {
        }, frame, new HttpResultImp<List<CoachBean>>() {
            @Override
            public void result(List<CoachBean> coachBeanList) {
                // Replacing the list, rebuilding the adapter and re-running onCheckedChanged with
                // the current checked id shows the new coaches at once if the coach tab is active.
                // Otherwise it only updates the helper-type row and the adapter for the tab that
                // is showing.
                trainerBeanList = coachBeanList;
                adapterTrainer = getTrainerAdapter();
                onCheckedChanged(rg_titlebar, rg_titlebar.getCheckedRadioButtonId());
            }
        });
    }

    private void loadAssistData(PtrFrameLayout frame) {
        // Same flow as loadCoachData, with type "2", filling helperBeanList and adapterHelper.
        HttpUtil.getInstance().loadData(new RequestBean().url(HttpConstants.ACTION_COACH_LIST).page(1).param("type", "2"), new TypeReference<List<CoachBean>>() {
        }, frame, new HttpResultImp<List<CoachBean>>() {
            @Override
            public void result(List<CoachBean> coachBeanList) {
                helperBeanList = coachBeanList;
                adapterHelper = getHelperAdapter();
                onCheckedChanged(rg_titlebar, rg_titlebar.getCheckedRadioButtonId());
            }
        });
    }

    private void loadRecreationAssistData(PtrFrameLayout frame) {
        // Same flow again, with type "3", filling recreationBeanList and adapterRecreation, which
        // are shown while isEntertainment is true.
        HttpUtil.getInstance().loadData(new RequestBean().url(HttpConstants.ACTION_COACH_LIST).page(1).param("type", "3"), new TypeReference<List<CoachBean>>() {
        }, frame, new HttpResultImp<List<CoachBean>>() {
            @Override
            public void result(List<CoachBean> coachBeanList) {
                recreationBeanList = coachBeanList;
                adapterRecreation = getRecreationAdapter();
                onCheckedChanged(rg_titlebar, rg_titlebar.getCheckedRadioButtonId());
            }
        });
    }

    @Override
    public void onItemClick(int pos, boolean flag) {

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // isFastClick filters rapid repeat taps. Position 0 is the header, so the first data row
        // at position 1 maps to get(0).
        if (!AppTool.isFastClick() && position != 0) {
            switch (rg_titlebar.getCheckedRadioButtonId()) {
                case R.id.rb_titlebar_0:
                    // The list is chosen with the same isEntertainment test that resetListData
                    // uses, so the bean matches the row that was tapped.
                    UiUtil.startUi(getActivityWithAttach(), TrainerHelperDetailActivity.class, new Intent().putExtra("bean", (isEntertainment ? recreationBeanList : helperBeanList).get(position - 1)));
                    break;
                case R.id.rb_titlebar_1:
                    UiUtil.startUi(getActivityWithAttach(), TrainerDetailActivity.class, new Intent().putExtra("bean", trainerBeanList.get(position - 1)));
                    break;
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Checking the helper tab shows the helper-type switch row and calls resetListData(0).
        // Checking the coach tab hides that row and calls resetListData(1). Any other id changes
        // nothing.
        switch (checkedId) {
            case R.id.rb_titlebar_0:
                linlay_trainer_type.setVisibility(View.VISIBLE);
                resetListData(0);
                break;
            case R.id.rb_titlebar_1:
                linlay_trainer_type.setVisibility(View.GONE);
                resetListData(1);
                break;
        }
    }

    @Override
    public void onItemClick(ZrcListView parent, View view, int position, long id) {
        // Same rules as the AdapterView overload: fast taps and the header row are ignored, and
        // the bean comes from the list of the checked tab at position - 1.
        if (!AppTool.isFastClick() && position != 0) { // 点击列表项
            switch (rg_titlebar.getCheckedRadioButtonId()) {
                case R.id.rb_titlebar_0:
                    UiUtil.startUi(getActivityWithAttach(), TrainerHelperDetailActivity.class, new Intent().putExtra("bean", (isEntertainment ? recreationBeanList : helperBeanList).get(position - 1)));
                    break;
                case R.id.rb_titlebar_1:
                    UiUtil.startUi(getActivityWithAttach(), TrainerDetailActivity.class, new Intent().putExtra("bean", trainerBeanList.get(position - 1)));
                    break;
            }
        }
    }


    /**
     * 重置ListView适配器
     *
     * @param i 适配器类型
     */
    private void resetListData(int i) {
        // 0 selects the helper (or 娱乐) list and 1 the coach list. Any other value leaves the current
        // adapter in place.
        switch (i) {
            case 0:
                // Reads isEntertainment at call time, so the load callbacks pick up any switch
                // change made before their response arrived.
                list.setAdapter(isEntertainment ? adapterRecreation : adapterHelper);
                break;
            case 1:
                list.setAdapter(adapterTrainer);
                break;
        }
    }


    /**
     * 获取娱乐辅助适配器
     */
    private QuickAdapter<CoachBean> getRecreationAdapter() {
        // Uses the same row layout as the helper adapter. The booking button passes the tapped
        // row as the "bean" extra, as the helper adapter does.
        return new QuickAdapter<CoachBean>(getContext(), recreationBeanList, R.layout.helper_item) {
            @Override
            public void convert(ViewHolder viewHolder, final CoachBean item, final int position, int selector) {
                // Fills one helper_item row from the CoachBean: avatar, name, skill, experience in
                // years, booking count and star rating.
                viewHolder.setCircleImageViewWtihHttp(R.id.iv_helper_img, item.getAvatar());
                viewHolder.setText(R.id.tv_helper_name, item.getTruename());
                viewHolder.setText(R.id.tv_helper_type, String.format("擅长类型:%s", item.getSkill()));
                viewHolder.setText(R.id.tv_helper_exp, String.format("健身经验:%s年", item.getExperience()));
                viewHolder.setText(R.id.tv_helper_space, String.format("预约次数:%s次", item.getTrainTimes()));
                viewHolder.setRating(R.id.ratingbar_helper_item, item.getStar());
                viewHolder.setOnClickListener(R.id.tv_helper_item_jump, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A user id that StringUtil does not treat as null counts as logged in and
                        // opens the booking screen with this row's bean. Otherwise the user sees a
                        // toast and the login screen.
                        if (!StringUtil.isNull(UserConstant.getUserid(getActivity()))) {
                            UiUtil.startUi(getActivityWithAttach(), TrainerHelperPrepareActivity.class, new Intent().putExtra("bean", item));
                        } else {
                            showToast("请先登录!");
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                        }
                    }
                });
            }
        };
    }


    /**
     * 构建辅助适配器
     */
    private QuickAdapter<CoachBean> getHelperAdapter() {
        // Binds rows exactly as getRecreationAdapter does, but over helperBeanList. The list is
        // captured when the adapter is built, which is why each load callback rebuilds the adapter
        // after replacing the list.
        return new QuickAdapter<CoachBean>(getContext(), helperBeanList, R.layout.helper_item) {
            @Override
            public void convert(ViewHolder viewHolder, final CoachBean item, final int position, int selector) {
                viewHolder.setCircleImageViewWtihHttp(R.id.iv_helper_img, item.getAvatar());
                viewHolder.setText(R.id.tv_helper_name, item.getTruename());
                viewHolder.setText(R.id.tv_helper_type, String.format("擅长类型:%s", item.getSkill()));
                viewHolder.setText(R.id.tv_helper_exp, String.format("健身经验:%s年", item.getExperience()));
                viewHolder.setText(R.id.tv_helper_space, String.format("预约次数:%s次", item.getTrainTimes()));
                viewHolder.setRating(R.id.ratingbar_helper_item, item.getStar());
                viewHolder.setOnClickListener(R.id.tv_helper_item_jump, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!StringUtil.isNull(UserConstant.getUserid(getActivity()))) {
                            UiUtil.startUi(getActivityWithAttach(), TrainerHelperPrepareActivity.class, new Intent().putExtra("bean", item));
                        } else {
                            showToast("请先登录!");
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                        }
                    }
                });
            }
        };
    }


    /**
     * 构建教练适配器
     */
    private QuickAdapter<CoachBean> getTrainerAdapter() {
        // Reuses the helper row layout but relabels it for coaches: experience has no year suffix,
        // the venue line is filled from getRefuseReason, and the action button reads "电话".
        return new QuickAdapter<CoachBean>(getContext(), trainerBeanList, R.layout.helper_item) {
            @Override
            public void convert(ViewHolder viewHolder, final CoachBean item, final int position, int selector) {
                viewHolder.setCircleImageViewWtihHttp(R.id.iv_helper_img, item.getAvatar());
                viewHolder.setText(R.id.tv_helper_name, item.getTruename());
                viewHolder.setText(R.id.tv_helper_type, String.format("擅长类型:%s", item.getSkill()));
                viewHolder.setText(R.id.tv_helper_exp, String.format("执教经验:%s", item.getExperience()));
                viewHolder.setText(R.id.tv_helper_space, String.format("执教场馆:%s", item.getRefuseReason()));
                viewHolder.setRating(R.id.ratingbar_helper_item, item.getStar());
                viewHolder.setText(R.id.tv_helper_item_jump, "电话");
                viewHolder.setOnClickListener(R.id.tv_helper_item_jump, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }
        };
    }

    /**
     * 初始化广告栏
     */
    private void initBannerView(List<AdBean> bannerBeanList) {
        // The loop and indicators are set up only when initBannerView0 returns a pager.
        viewPager = BannerLooperUtil.getInstance().initBannerView0(bannerBeanList, headView);
        if (null != viewPager) {
            LinearLayout indicatorView = (LinearLayout) headView.findViewById(R.id.linlay_indicator_0);
            // bannerBeanList.get(0) requires a non-empty list. The indicatorImages array is passed
            // in and replaced by the returned one, and the handler then uses its length for
            // paging.
            indicatorImages = BannerLooperUtil.getInstance().initBannerData(getActivityWithAttach(), viewPager, indicatorView, indicatorImages, bannerBeanList.get(0));
            // Clearing pending messages before posting keeps exactly one self-reposting chain.
            // Without it, a second call would start another chain and the banner would advance
            // twice per interval.
            handler.removeMessages(0);
            handler.sendEmptyMessageDelayed(0, 3000);
        }
    }
}
