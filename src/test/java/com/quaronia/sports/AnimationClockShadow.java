package com.quaronia.sports;

import android.os.SystemClock;
import android.view.animation.AnimationUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Animation time moves on 16 ms at each read, as frames would. Robolectric's clock stands still while it runs
 * the main looper, and a pull-to-refresh scroller that reposts itself until its time is up would then run
 * forever inside the idle of an activity's setup().
 */
@Implements(AnimationUtils.class)
public class AnimationClockShadow {
    private static long frames;

    @Implementation
    protected static long currentAnimationTimeMillis() {
        return SystemClock.uptimeMillis() + 16 * ++frames;
    }
}
