/*
 * Builds one full-size ImageView for each URL in the list and loads the image into it with Glide.
 * Each view is added to the pager's container when its page is created and removed when the page
 * is destroyed. The view itself serves as the page key, and a tap on any page finishes the given
 * activity.
 */
package com.quaronia.sports.Adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Full-screen pages, one image URL each; tapping a page closes the activity.
 */
public class MyViewPagerAdapter extends PagerAdapter {

    private Context context;
    private List<String> imgs;
    private Activity activity;

    public MyViewPagerAdapter(Context context, List<String> imgs, Activity activity) {
        this.context = context;
        this.imgs = imgs;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // A null list yields zero pages rather than an error.
        return imgs == null ? 0 : imgs.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ImageView itself as the page key, so plain identity is the
        // match.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Glide fills the view asynchronously; the position is in range because the pager only
        // asks for indices below getCount.
        Glide.with(context).load(imgs.get(position)).into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key is the ImageView added in instantiateItem, so the cast always holds.
        container.removeView((View) object);
    }
}
