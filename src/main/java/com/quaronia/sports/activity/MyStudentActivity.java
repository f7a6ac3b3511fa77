/*
 * Lists the students tied to the "cid" intent extra and lets the user open the phone dialer for
 * any of them. The list is fetched once in initDatas. When the result arrives it is stored in
 * beans and a new QuickAdapter is built over it. Pull-to-refresh only ends the refresh animation
 * and does not fetch again.
 */
package com.quaronia.sports.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.alibaba.fastjson.TypeReference;
import com.quaronia.sports.Beans.MyStudentBean;
import com.quaronia.sports.Constants.HttpConstants;
import com.quaronia.sports.Imp.onRefresh;
import com.quaronia.sports.R;
import com.quaronia.sports.Tools.Http.HttpResultImp;
import com.quaronia.sports.Tools.Http.HttpUtil;
import com.quaronia.sports.Tools.ViewUtil;
import com.quaronia.sports.Views.AddMoreListView;
import com.quaronia.sports.base.LNHActivity;
import com.quaronia.sports.base.QuickAdapter;
import com.quaronia.sports.base.ViewHolder;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

/**
 * 我的学员
 */
public class MyStudentActivity extends LNHActivity{

    private AddMoreListView lv;
    /**
     * Null until the request returns; getAdapter reads it, so it must only be called from the
     * result callback.
     */
    private List<MyStudentBean> beans;

    /**
     * May be null if the starting intent lacks the "cid" extra; it is passed straight into the
     * request URL.
     */
    private String cid;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_my_student;
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        cid = intent.getStringExtra("cid");
    }

    @Override
    protected void initViews() {
        initTitleWithBack("我的学员");
        lv = (AddMoreListView) findViewById(R.id.lv);
        lv.setDividerHeight(0);
        ptrFrameLayout = ViewUtil.refreshMaterialHeader(getActivity(), new onRefresh() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The callback reads the field assigned on this same statement, which works
                // because the refresh begins only after the assignment.
                ptrFrameLayout.refreshComplete();
            }
        });

    }

    @Override
    protected void initDatas(@Nullable Bundle savedInstanceState) {
        HttpUtil.getInstance().loadData(HttpConstants.getMyStudent(cid), new TypeReference<List<MyStudentBean>>(){}, new HttpResultImp<List<MyStudentBean>>() {
            @Override
            public void result(List<MyStudentBean> result) {
                // Each successful load replaces the list and builds a new adapter instead of
                // updating the old one.
                beans = result;
                lv.setAdapter(getAdapter());
            }
        });
    }

    public QuickAdapter<MyStudentBean> getAdapter() {
        return new QuickAdapter<MyStudentBean>(getContext(), beans, R.layout.my_student_item) {
            @Override
            public void convert(ViewHolder helper, final MyStudentBean item, int position, int itemType) {
                // Each row binds an image with def_bg as the placeholder, the student's name, and
                // a contact button that dials that row's mobile number.
                helper.setRoundImageViewWithHttp(R.id.iv_my_student_head_img, item.getImage(), R.drawable.def_bg);
                helper.setText(R.id.tv_my_student_name, item.getName());
                helper.setOnClickListener(R.id.iv_my_student_contact, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        call(item.getMobile());
                    }
                });

            }
        };
    }
    private void call(String phone) {
        // ACTION_DIAL only opens the dialer with the number filled in and does not place the call,
        // so no call permission is needed; for example, "123" becomes the URI "tel:123".
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
