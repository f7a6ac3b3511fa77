/*
 * Gives fragments a shared top bar with a back button above their own content, all built in
 * setBaseView.
 */
package com.quaronia.sports.tan.mvp.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quaronia.sports.R;
import com.qmuiteam.qmui.widget.QMUITopBar;

public abstract class BaseTitleFragment extends BaseFragment{
    FrameLayout activityContainer;
    protected QMUITopBar qmuiTopBar;

    @Override
    protected void setBaseView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.base_title_activity, container, false);
        activityContainer = (FrameLayout) rootView.findViewById(R.id.activity_container);
        qmuiTopBar = (QMUITopBar) rootView.findViewById(R.id.qmui_topbar);
        // Subclass content is inflated without attaching, so it takes the container's layout
        // params, and is then added explicitly.
        activityContainer.addView(inflater.inflate(getContentViewId(), activityContainer, false));
        qmuiTopBar.setBackgroundDividerEnabled(false);

        // The back button calls pop, so subclasses need not wire their own.
        qmuiTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
            }
        });
    }
}
