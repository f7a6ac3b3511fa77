package com.quaronia.sports.tan.common.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.quaronia.sports.R;

/**
 * Fun: Glide 图片加载。model is a URL String or a drawable id.
 */
public class GlideUtils {

    /**
     * Fills the view (centre crop), with def_bg while loading and on failure.
     */
    public static void loadImage(Context context, Object model, ImageView imageView) {
        Glide.with(context)
                .load(model)
                .apply(new RequestOptions().centerCrop().placeholder(R.drawable.def_bg).error(R.drawable.def_bg))
                .into(imageView);
    }

    /**
     * Shows the whole image inside the view (fit centre), for banners and guide pages.
     */
    public static void loadFitImage(Context context, Object model, ImageView imageView) {
        Glide.with(context)
                .load(model)
                .apply(new RequestOptions().fitCenter().placeholder(R.drawable.def_bg).error(R.drawable.def_bg))
                .into(imageView);
    }
}
