/*
 * Gives the LNHFragment base the main_mall_tab_layout resource as its layout; its view and data
 * setup hooks are empty and do nothing.
 */
package com.quaronia.sports.Fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quaronia.sports.R;
import com.quaronia.sports.base.LNHFragment;

public class MainMallTabFragment extends LNHFragment {
    private String title;
    private TextView tv_title;

    @Override
    protected int getLayoutRes() {
        return R.layout.main_mall_tab_layout;
    }

    @Override
    protected void initViews(View view) {

    }

    @Override
    protected void initDatas(Bundle savedInstanceState) {

    }
}
