/*
 * Shows a list of image URLs full-screen in a swipeable pager, opening at a chosen index. The list
 * and start index read from the launching intent feed the adapter built in initDatas.
 */
package com.quaronia.sports.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

import com.quaronia.sports.Adapter.MyViewPagerAdapter;
import com.quaronia.sports.R;
import com.quaronia.sports.base.LNHActivity;

import java.util.Collections;
import java.util.List;

public class BigPhotoActivity extends LNHActivity {
    ViewPager viewPager;
    private List<String> imgs;
    private int pos;
    @Override
    protected int getLayoutRes() {
        return R.layout.activity_bigphoto;
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // A missing "pos" extra reads as 0, so the pager then opens on the first image.
        pos = intent.getExtras().getInt("pos");
        imgs=intent.getExtras().getStringArrayList("imgs");
        // The older screens pass one image URL as "data".
        if (imgs == null && intent.hasExtra("data")) {
            imgs = Collections.singletonList(intent.getStringExtra("data"));
        }
    }

    @Override
    protected void initViews() {
        viewPager = (ViewPager)findViewById(R.id.big_photo_vp);
    }

    @Override
    protected void initDatas(@Nullable Bundle savedInstanceState) {
        PagerAdapter adapter=new MyViewPagerAdapter(this,imgs,this);
        viewPager.setAdapter(adapter);
        // The index is applied only after setAdapter, so the pager already has pages to move to.
        viewPager.setCurrentItem(pos);
    }

}
