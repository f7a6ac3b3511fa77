/*
 * Lists the signed-in user's enrolled courses in a grid. It fetches the list from the server by
 * user id and switches between an empty-state label and the grid container. Each cell shows a
 * course's image, name and price, and tapping a cell opens the course detail screen with that
 * course's id.
 */
package com.quaronia.sports.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.quaronia.sports.Beans.MyEnrollCourseBean;
import com.quaronia.sports.Constants.HttpConstants;
import com.quaronia.sports.Constants.UserConstant;
import com.quaronia.sports.R;
import com.quaronia.sports.Tools.Http.HttpResultImp;
import com.quaronia.sports.Tools.Http.HttpUtil;
import com.quaronia.sports.base.LNHActivity;
import com.quaronia.sports.base.QuickAdapter;
import com.quaronia.sports.base.ViewHolder;

import java.util.List;

public class MyEnrollCourseActivity extends LNHActivity implements AdapterView.OnItemClickListener {
    private TextView tv_my_enroll_course_item_no;
    private LinearLayout ll_my_enroll_course;
    private GridView gv_my_enroll_course;

    private MyEnrollCourseBean myEnrollCourseBean;
    private List<MyEnrollCourseBean> myEnrollCourseBeanList;
    /**
     * Screen width in pixels, read once from the default display in initViews.
     */
    private int width = 0;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_my_enroll_course;
    }

    @Override
    protected void initViews() {
        initTitleWithBack("我的课程");
        // The views looked up here are used later by the server callback in initDatas, so
        // initDatas needs these fields to be set first.
        tv_my_enroll_course_item_no = (TextView) findViewById(R.id.tv_my_enroll_course_item_no);
        ll_my_enroll_course = (LinearLayout) findViewById(R.id.ll_my_enroll_course);
        gv_my_enroll_course = (GridView) findViewById(R.id.gv_my_enroll_course);
        gv_my_enroll_course.setOnItemClickListener(this);
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        this.width = wm.getDefaultDisplay().getWidth();

    }

    @Override
    protected void initDatas(@Nullable Bundle savedInstanceState) {

        // The request URL carries the current user's id, and the response is parsed as a list of
        // course beans through the TypeReference.
        HttpUtil.getInstance().loadData(HttpConstants.getMyEnrollCourse(UserConstant.
                getUserid(getContext())),
                new TypeReference<List<MyEnrollCourseBean>>() {
                }, new HttpResultImp<List<MyEnrollCourseBean>>() {
                    @Override
                    public void result(List<MyEnrollCourseBean> myEnrollCourseBeen) {
                        // The list is kept in a field because onItemClick looks up the tapped
                        // course by position in this same list.
                        myEnrollCourseBeanList = myEnrollCourseBeen;
                        // A null response and an empty list are handled the same way: the grid
                        // container is hidden and only the "no course" label shows.
                        if (myEnrollCourseBeanList == null || myEnrollCourseBeanList.size() == 0) {
                            ll_my_enroll_course.setVisibility(View.GONE);
                            tv_my_enroll_course_item_no.setVisibility(View.VISIBLE);
                        } else {
                            ll_my_enroll_course.setVisibility(View.VISIBLE);
                            tv_my_enroll_course_item_no.setVisibility(View.GONE);
                            // A new adapter is built from the loaded list, so grid positions line
                            // up with list indices.
                            gv_my_enroll_course.setAdapter(getAdapter(myEnrollCourseBeanList));
                        }
                    }
                }
        );
    }

    private QuickAdapter<MyEnrollCourseBean> getAdapter(List<MyEnrollCourseBean> myEnrollCourseBeen) {
        return new QuickAdapter<MyEnrollCourseBean>(getContext(), myEnrollCourseBeen, R.layout.my_enroll_course_item) {
            @Override
            public void convert(ViewHolder viewHolder, MyEnrollCourseBean item, int position, int selector) {
                viewHolder.setRoundImageViewWithHttp(R.id.iv_my_enroll_course_item_img, item.getImage(), R.drawable.def_bg);
                viewHolder.setText(R.id.tv_my_enroll_course_item_name, item.getName());
                // The price gets a yuan suffix, so a price of 30 shows as "30元".
                viewHolder.setText(R.id.tv_my_enroll_course_item_price, item.getPrice() + "元");
            }
        };
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position indexes the list the adapter was built from, and the id is turned into a string
        // extra by concatenating an empty string, so id 5 is sent as "5".
        startActivity(new Intent(getActivity(), CourseArrangeClassifyDetailActivity.class).putExtra("id", myEnrollCourseBeanList.get(position).getId() + ""));
    }
}
