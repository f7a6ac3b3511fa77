package com.quaronia.sports.tan.mvp.base;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.quaronia.sports.Tools.ToastUtil;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the newer screens. onCreate runs setWindow, sets the layout (setBaseView), binds the
 * Butter Knife fields, hands the intent extras to getBundleExtras, registers on EventBus (each
 * BaseEvent reaches onEventComing on the main thread) and then calls initView.
 * A swipe from the left edge to the right drags the page along and, past a third of the width,
 * closes the screen; setSlideable(false) turns this off.
 */
public abstract class BaseActivity extends AppCompatActivity {

    private Unbinder unbinder;
    private boolean slideable = true;
    /**
     * x where a touch began within 20dp of the left edge, else -1; sliding once it has moved
     * right past the touch slop.
     */
    private float slideStartX = -1;
    private boolean sliding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setWindow();
        setBaseView();
        unbinder = ButterKnife.bind(this);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            getBundleExtras(extras);
        }
        EventBus.getDefault().register(this);
        initView(savedInstanceState);
    }

    /**
     * Window settings made before the layout is set. Overrides call super first.
     */
    public void setWindow() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
    }

    protected void setBaseView() {
        setContentView(bindLayout());
    }

    /**
     * Turns swipe-back on or off for this screen.
     */
    public void setSlideable(boolean slideable) {
        this.slideable = slideable;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (slideable) {
            final View content = findViewById(android.R.id.content);
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    sliding = false;
                    slideStartX = ev.getX() < 20 * getResources().getDisplayMetrics().density ? ev.getX() : -1;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (slideStartX >= 0 && !sliding
                            && ev.getX() - slideStartX > ViewConfiguration.get(this).getScaledTouchSlop()) {
                        // From here on the swipe is the screen's own: the views below get a cancel.
                        sliding = true;
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                    if (sliding) {
                        content.setTranslationX(Math.max(0, ev.getX() - slideStartX));
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (sliding) {
                        sliding = false;
                        if (ev.getActionMasked() == MotionEvent.ACTION_UP
                                && ev.getX() - slideStartX > content.getWidth() / 3) {
                            finish();
                        } else {
                            ValueAnimator back = ValueAnimator.ofFloat(content.getTranslationX(), 0);
                            back.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {
                                    content.setTranslationX((float) animation.getAnimatedValue());
                                }
                            });
                            back.start();
                        }
                        return true;
                    }
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseEvent event) {
        onEventComing(event);
    }

    public Context getContext() {
        return this;
    }

    public void showToast(String msg) {
        ToastUtil.showToast(this, msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
    }

    protected abstract int bindLayout();

    protected abstract void getBundleExtras(Bundle extras);

    protected abstract void onEventComing(BaseEvent event);

    protected abstract void initView(Bundle savedInstanceState);
}
