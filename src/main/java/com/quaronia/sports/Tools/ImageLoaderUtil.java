/*
 * Static wrappers around Glide that load a URL, a resource id or any model into an ImageView with
 * preset request options. Every overload turns off the crossfade or uses disk caching, and some
 * use a placeholder, a thumbnail pass, a circle crop or a fit-center scale. Passing an Activity or
 * a Context to Glide.with ties the request to that component's lifecycle.
 */
package com.quaronia.sports.Tools;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.DrawableRes;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.quaronia.sports.R;
import com.quaronia.sports.Views.CustomImagview;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class ImageLoaderUtil {

    public static void getImageWithHttp (Activity activity , String url , ImageView imageView){
        // Uses the shared def_bg placeholder, and dontAnimate shows the result without a
        // transition.
        RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.def_bg).dontAnimate();
        Glide.with(activity)
                .load(url).apply(requestOptions)
                .into(imageView);
    }
    public static void getImageWithHttp (Context context , String url , ImageView imageView){
        RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.def_bg).dontAnimate();
        // Same as the Activity form, for callers that only have a Context.
        Glide.with(context)
                .load(url).apply(requestOptions)
                .into(imageView);
    }

    public static void getImageWithHttp (Activity activity , String url , ImageView imageView, @DrawableRes int placeId){
        RequestOptions requestOptions = new RequestOptions().placeholder(placeId).dontAnimate();
        // thumbnail(0.2f) first shows a copy at 20% of the full size while the full image loads.
        Glide.with(activity)
                .load(url).apply(requestOptions).thumbnail(0.2f)
                .into(imageView);
    }
    public static void getImageWithHttp (Activity activity , String url , CustomImagview imageView, @DrawableRes int placeId){
        // The view is set to type 1 with a radius of 12 before the load starts, so the image draws
        // with those settings.
        imageView.setType(1);
        imageView.setRoundRadius(12);
        RequestOptions requestOptions = new RequestOptions().placeholder(placeId).dontAnimate();
        Glide.with(activity)
                .load(url).apply(requestOptions).thumbnail(0.2f)
                .into(imageView);
    }

    public static void getImageWithHttpWithNoPlaceholder (Activity activity , String url , ImageView imageView){
        // Caches both the source and the transformed result on disk, and sets no placeholder, so
        // the view keeps its current drawable until the load finishes.
        RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(activity)
                .load(url).apply(requestOptions)
                .into(imageView);
    }

    /**
     * 圆形图片的加载
     */
    public static void  getCircleImageWithHttp (Activity activity , Object url , ImageView imageView,@DrawableRes int placeHolder){
        final RequestOptions requestOptions = new RequestOptions();
        // The circle crop is applied as a bitmap transform; the Object parameter lets the caller
        // pass any model Glide accepts, such as a URL string or a resource id.
        RequestOptions options = RequestOptions.bitmapTransform(new CropCircleTransformation()).placeholder(placeHolder).dontAnimate();
        Glide.with(activity)
                .load(url)
                .apply(options)
                .into(imageView);
    }


    public static void getImageWithResid(Activity activity, int id, ImageView targetView) {
        // fitCenter scales the whole resource to fit inside the view while keeping its aspect
        // ratio.
        RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).fitCenter();
        Glide.with(activity)
                .load(id)
                .apply(requestOptions)
                .into(targetView);
    }

    public static void getImageWithResid(Activity activity, int id, ImageView targetView, @DrawableRes int placeId) {
        // Same scaling as the other overload, but with a caller-chosen placeholder and the default
        // disk caching.
        RequestOptions requestOptions = new RequestOptions().fitCenter().placeholder(placeId);
        Glide.with(activity)
                .load(id).apply(requestOptions)
                .into(targetView);
    }
}
