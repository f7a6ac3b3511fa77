package com.quaronia.sports.tan.mvp.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.quaronia.sports.Tools.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment twin of BaseActivity: onCreateView builds rootView (setBaseView), binds the Butter
 * Knife fields, hands the arguments to getBundleExtras, registers on EventBus while the view
 * lives and calls initView.
 */
public abstract class BaseFragment extends Fragment {

    protected View rootView;
    private Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setBaseView(inflater, container);
        unbinder = ButterKnife.bind(this, rootView);
        if (getArguments() != null) {
            getBundleExtras(getArguments());
        }
        EventBus.getDefault().register(this);
        initView();
        return rootView;
    }

    protected void setBaseView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(getContentViewId(), container, false);
    }

    /**
     * Closes this fragment: pops it when it was added to the back stack, else finishes the
     * activity.
     */
    public void pop() {
        if (getFragmentManager() != null && getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
        } else {
            getActivity().finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseEvent event) {
        onEventComing(event);
    }

    public void showToast(String msg) {
        ToastUtil.showToast(getContext(), msg);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
    }

    public abstract int getContentViewId();

    protected abstract void getBundleExtras(Bundle extras);

    protected abstract void onEventComing(BaseEvent event);

    protected abstract void initView();
}
