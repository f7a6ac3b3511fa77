package com.quaronia.sports.Views.widget.wheel.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * WheelViewAdapter适配器的接口
 */
public interface WheelViewAdapter {

    /**
     * 获取滚轮视图
     * @param index 项的item的位置
     * @param cachedView 被回收的视图
     * @param parent item项父视图上下文
     * @return item项的视图
     */
    View getItem(int index, View cachedView, ViewGroup parent);

    /**
     * 获取项的数量
     * @return 项的数量
     */
    int getItemsCount();

    /**
     * 添加观察者
     * @param observer 添加的观察者
     */
    void registerDataSetObserver(DataSetObserver observer);

    /**
     * 除去观察者
     * @param observer 被移除的观察者
     */
    void unregisterDataSetObserver(DataSetObserver observer);
    
    /**
     * 获取空项的视图
     * @param convertView 缓存视图
     * @param parent 父视图的上下文
     * @return 空项的视图，或者null
     */
    View getEmptyItem(View convertView, ViewGroup parent);
}
