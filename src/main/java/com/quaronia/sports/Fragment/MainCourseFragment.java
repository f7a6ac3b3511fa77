/*
 * Shows a coach list with pull-to-refresh. `initDatas` attaches the refresh header, whose pull
 * resets `page` and calls `loadCourseData`. Each response replaces `beanList` and installs a fresh
 * adapter over it, and row taps open the coach's page using the id from `beanList`. The title
 * bar's right text opens the user's enrolled courses when a user id is stored and otherwise sends
 * the user to login. The left view opens a sort drop-down that is built on first use.
 */
package com.quaronia.sports.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioGroup;

import com.alibaba.fastjson.TypeReference;
import com.quaronia.sports.Adapter.AbstractSpinerAdapter;
import com.quaronia.sports.Beans.CoachListBean;
import com.quaronia.sports.Constants.HttpConstants;
import com.quaronia.sports.Constants.UserConstant;
import com.quaronia.sports.Imp.onRefresh;
import com.quaronia.sports.R;
import com.quaronia.sports.Tools.Http.HttpResultImp;
import com.quaronia.sports.Tools.Http.HttpUtil;
import com.quaronia.sports.Tools.Http.RequestBean;
import com.quaronia.sports.Tools.StringUtil;
import com.quaronia.sports.Tools.UiUtil;
import com.quaronia.sports.Tools.ViewUtil;
import com.quaronia.sports.Views.AddMoreListView;
import com.quaronia.sports.Views.widget.WindowActiveList;
import com.quaronia.sports.activity.CoachPersonalDataActivity;
import com.quaronia.sports.activity.MyEnrollCourseActivity;
import com.quaronia.sports.activity.account.LoginActivity;
import com.quaronia.sports.base.BaseBean;
import com.quaronia.sports.base.LNHFragment;
import com.quaronia.sports.base.QuickAdapter;
import com.quaronia.sports.base.ViewHolder;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程fragment
 */
public class MainCourseFragment extends LNHFragment implements AdapterView.OnItemClickListener, AbstractSpinerAdapter.IOnItemSelectListener {

    AddMoreListView lv;
    private RadioGroup rg;
    private QuickAdapter<CoachListBean> adapter;
    private List<CoachListBean> beanList;
    private int page;
    private WindowActiveList windowList;
    PtrFrameLayout ptrFrameLayout;

    @Override
    protected int getLayoutRes() {
        return R.layout.main_course_layout;
    }

    @Override
    protected void initViews(View view) {
        initTitle("教练");
        rightview.setText("我的课程");
        rightview.setOnClickListener(this);
        lv = (AddMoreListView) view.findViewById(R.id.lv);
        // The radio group is looked up in the activity's layout, not in this fragment's view.
        rg = (RadioGroup) getActivity().findViewById(R.id.rg_main);
        lv.setOnItemClickListener(this);
    }

    @Override
    protected void initDatas(Bundle savedInstanceState) {
        refreshData();


    }

    /*
    * 下拉刷新
    * */
    private void refreshData() {
        // Uses `getView()` and `lv`, so it runs from `initDatas` after `initViews`. The returned
        // frame is kept because `loadCourseData` passes it to the request.
        ptrFrameLayout = ViewUtil.refreshMaterialHeader(getActivity(), getView(), new onRefresh() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                page = 1;
                loadCourseData();
            }
        });
        lv.setOnLastItemVisibleListener(new AddMoreListView.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                page++;
                lv.refreshingComplete();
            }
        });

    }

    /**
     * 加载数据
     */
    private void loadCourseData() {
        HttpUtil.getInstance().loadData(new RequestBean().url(HttpConstants.ACTION_TRAINER_LIST), new TypeReference<List<CoachListBean>>() {

        }, ptrFrameLayout, new HttpResultImp<List<CoachListBean>>() {

            @Override
            public void result(List<CoachListBean> coachBeanList) {
                // `beanList` and the adapter are replaced together, so positions in `onItemClick`
                // index the list currently shown.
                beanList = coachBeanList;
                adapter = getAdapter(beanList);
                lv.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.leftview://标题栏左侧的下拉菜单
                // The menu is built once and reused. Its three entries are smart sort, nearest and
                // most popular, in that order.
                if (windowList == null) {
                    List<BaseBean> baseBeanList = new ArrayList<>();
                    baseBeanList.add(new BaseBean("智能排序", R.drawable.ic_sort));
                    baseBeanList.add(new BaseBean("距离最近", R.drawable.ic_location_org));
                    baseBeanList.add(new BaseBean("人气最高", R.drawable.ic_fire_org));
                    windowList = new WindowActiveList(getContext(), baseBeanList, 120);
                    windowList.setItemListener(this);
                }
                windowList.showAsDropDown(v, 10);
                break;
            case R.id.rightview: //右上角"我的课程"文本
                // A stored user id counts as logged in. Without one, a toast is shown and the
                // login screen opens.
                if (!StringUtil.isNull(UserConstant.getUserid(getActivity()))) {
                    UiUtil.startUi(getActivity(), MyEnrollCourseActivity.class);

                } else {
                    showToast("请先登录!");
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(int pos, boolean flag) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
//跳转到教练个人主页
        startActivity(new Intent(getActivity(), CoachPersonalDataActivity.class)
                .putExtra("id", "" + beanList.get(position).getId()));

    }


    /**
     * 课程条目adapter
     */
    private QuickAdapter<CoachListBean> getAdapter(List<CoachListBean> coachBeanList) {
        return new QuickAdapter<CoachListBean>(getContext(), coachBeanList, R.layout.course_item) {
            @Override
            public void convert(ViewHolder viewHolder, CoachListBean item, int position, int selector) {

                viewHolder.setRoundImageViewWithHttp(R.id.iv_course_head_img, item.getImage(), R.drawable.img_def__avtar);
                viewHolder.setText(R.id.tv_course_name, item.getName());
                viewHolder.setText(R.id.tv_course_job_title, "(" + item.getJobTitle() + ")");
                viewHolder.setText(R.id.tv_course_ball_type, "教球类型: " + item.getTrainerType());
                viewHolder.setText(R.id.tv_course_train_time, "教学经验: " + String.valueOf(item.getPeriod()) + "年");
                // The star value is cast to int, which truncates it: 4.7 shows as 4.
                viewHolder.setRating(R.id.ratingbar_main_course_item, (int) item.getStar());


            }
        };
    }


}
