/*
 * Wraps each screen's layout in a shared frame under a QMUI top bar whose back button finishes the
 * activity.
 */
package com.quaronia.sports.tan.mvp.base;

import android.view.View;
import android.widget.FrameLayout;

import com.quaronia.sports.R;
import com.qmuiteam.qmui.widget.QMUITopBar;

/**
 * BaseActivity whose layout sits under a QMUI top bar with a back button.
 */
public abstract class BaseTitleActivity extends BaseActivity {

    protected QMUITopBar qmuiTopBar;

    @Override
    protected void setBaseView() {
        setContentView(R.layout.base_title_activity);
        FrameLayout activityContainer = (FrameLayout) findViewById(R.id.activity_container);
        qmuiTopBar = (QMUITopBar) findViewById(R.id.qmui_topbar);
        // The screen's layout goes into the container here, before BaseActivity.onCreate binds
        // Butter Knife, so its views get bound. qmuiTopBar is likewise set before initView uses
        // it.
        getLayoutInflater().inflate(bindLayout(), activityContainer, true);
        qmuiTopBar.setBackgroundDividerEnabled(false);
        qmuiTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
