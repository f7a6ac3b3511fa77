package com.quaronia.sports.Views.widget.wheel;

/**
 *
 *	当WheelView中的某一个项的item被点击时，触发这个监听接口
 */

public interface OnWheelClickedListener {

    /**
     * 滚轮被点击是时调用
     * @param wheel 滚轮实例
     * @param itemIndex 被点击item项的位置
     */
    void onItemClicked(WheelView wheel, int itemIndex);
}
