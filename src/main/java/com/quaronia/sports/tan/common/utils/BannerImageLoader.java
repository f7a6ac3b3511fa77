/*
 * Renders each banner slide by treating the item passed as path as an AdBean.AdListBean and
 * loading its src into the ImageView through GlideUtils.
 */
package com.quaronia.sports.tan.common.utils;

import android.content.Context;
import android.widget.ImageView;

import com.quaronia.sports.Beans.AdBean;
import com.youth.banner.loader.ImageLoader;

/**
 * Fun: 轮播 banner 图片加载工具类
 */

public class BannerImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // Any item of another type throws ClassCastException here.
        AdBean.AdListBean adBean = (AdBean.AdListBean) path;
        GlideUtils.loadFitImage(context,adBean.getSrc(),imageView);
    }
}
