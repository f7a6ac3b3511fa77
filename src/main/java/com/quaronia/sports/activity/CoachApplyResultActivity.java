/*
 * Shows the result page for a coach certification application, with a back title, a result image
 * and a jump button that is hidden on creation; loading data and handling clicks add nothing
 * beyond the base activity.
 */
package com.quaronia.sports.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.quaronia.sports.R;
import com.quaronia.sports.base.LNHActivity;

/**
 * <p>
 * 教练申请认证结果展示页
 */
public class CoachApplyResultActivity extends LNHActivity {

    private ImageView iv_coach_apply_result;
    private Button btn_coach_apply_result_jump;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_coach_apply_result;
    }

    @Override
    protected void initViews() {
        initTitleWithBack("认证结果");

        iv_coach_apply_result = (ImageView) findViewById(R.id.iv_coach_apply_result);
        btn_coach_apply_result_jump = (Button) findViewById(R.id.btn_coach_apply_result_jump);
        // Nothing in this class makes the button visible again.
        btn_coach_apply_result_jump.setVisibility(View.GONE);
    }

    @Override
    protected void initDatas(@Nullable Bundle savedInstanceState) {


    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        // Only the default branch exists, so clicks are handled by super.onClick alone.
        switch (id) {

            default:
                break;
        }
    }

}
