/*
 * Adds swipe-to-close to title-bar activities. initMenu attaches a left sliding menu over the
 * whole content, and when that menu finishes opening it sets isFinishBySliding and calls
 * onBackPressed, so a full swipe acts like pressing back. initMenu must run before
 * setSlidingEnable, which only switches the touch mode between full screen and none.
 */
package com.quaronia.sports.base;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.quaronia.sports.R;

public class SwipeBackActivity extends TitleActivity {
    private SlidingMenu menu;
    private boolean isFinishBySliding = false;

    public boolean isFinishBySliding() {
        return isFinishBySliding;
    }

    public void initMenu() {
        menu = new SlidingMenu(this);
        menu.setMode(SlidingMenu.LEFT);//左侧滑出
        menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);//全屏滑出
        menu.setBehindOffset(0);
        menu.setFadeDegree(0.35f);
        menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
        menu.setMenu(R.layout.activity_swipeback_menu);
        menu.setOnOpenedListener(new SlidingMenu.OnOpenedListener() {

            @Override
            public void onOpened() {
                isFinishBySliding = true;
                SwipeBackActivity.this.onBackPressed();
            }
        });
    }

    public void setSlidingEnable(boolean canSliding) {
        if (canSliding)
            menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        else
            menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
    }
}
