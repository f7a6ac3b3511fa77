package com.quaronia.sports.Views.widget.wheel;

/**
 *
 *	当WheelView的值改变了，触发这个监听接口
 */
public interface OnWheelChangedListener {
        // WheelView wheel 滚轮实例
	    // int oldValue 旧值
		// int newValue 改变后的值
        void onChanged(WheelView wheel, int oldValue, int newValue);
}
