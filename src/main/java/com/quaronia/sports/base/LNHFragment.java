package com.quaronia.sports.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quaronia.sports.Tools.AppTool;
import com.quaronia.sports.Tools.StringUtil;
import com.quaronia.sports.Tools.ToastUtil;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Fragment twin of LNHActivity. onCreateView inflates getLayoutRes(); once the view is in place
 * (getView() is set, so the initTitle methods work) initViews and then initDatas run.
 */
public abstract class LNHFragment extends TitleFragment implements View.OnClickListener {

    public PtrFrameLayout ptrFrameLayout;
    private Activity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutRes(), container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        initDatas(savedInstanceState);
    }

    /**
     * The activity this fragment was attached to; unlike getActivity() it stays set after detach.
     */
    public Activity getActivityWithAttach() {
        return activity;
    }

    @Override
    public void onClick(View v) {
        // As in LNHActivity, only this body is skipped on a fast click.
        if (AppTool.isFastClick()) {
            return;
        }
    }

    public void showToast(String msg) {
        if (!StringUtil.isNull(msg)) {
            ToastUtil.showToast(getActivityWithAttach(), msg, Gravity.CENTER);
        }
    }

    protected abstract int getLayoutRes();

    protected abstract void initViews(View view);

    protected abstract void initDatas(@Nullable Bundle savedInstanceState);
}
