package com.quaronia.sports.Views.widget.wheel;

/**
 *
 *	OnWheelScrollListener滚动监听接口
 *	当滚动开始时触发 onScrollingStarted()
 *	当滚动结束时触发 onScrollingFinished()
 */
public interface OnWheelScrollListener {

    /**
     * 滚动开始时触发
     * @param wheel the wheel view whose state has changed.
     */
    void onScrollingStarted(WheelView wheel);

    /**
     * 滚动结束时触发
     * @param wheel the wheel view whose state has changed.
     */
    void onScrollingFinished(WheelView wheel);
}
