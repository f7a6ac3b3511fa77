/*
 * Declares one method for registering an Application activity lifecycle callback.
 */
package com.quaronia.sports.tan.common.weight.slideBack;

import android.app.Application;

/**
 * 设置 Activity 生命周期回调
 */
public interface ActivityInterface {

    void setActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks callback);

}
