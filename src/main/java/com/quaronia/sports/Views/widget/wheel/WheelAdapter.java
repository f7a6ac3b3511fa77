package com.quaronia.sports.Views.widget.wheel;

/**
 *
 *  自定义滚轮的适配器
 */
public interface WheelAdapter {

    int getItemsCount();// 项的数量

    /**
     * Index should lie from zero up to getItemsCount() minus one.
     */
    String getItem(int index);//获取某一项

    int getMaximumLength();//获取最长的那一项的长度
}
