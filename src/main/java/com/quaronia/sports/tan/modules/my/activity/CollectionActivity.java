/*
 * Shows the user's saved items in two swipeable tabs, a venue list and a trainer list, under a
 * titled top bar. initView builds both fragments in the same order as the tab titles and hands
 * them, with the pager, to the sliding tab layout. A text button on the right of the top bar flips
 * one edit-mode flag and posts the new value on the default EventBus, so any subscriber there
 * learns when editing starts or ends.
 */
package com.quaronia.sports.tan.modules.my.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;
import com.quaronia.sports.R;
import com.quaronia.sports.tan.modules.my.fragment.CollectionTrainerFragment;
import com.quaronia.sports.tan.modules.my.fragment.CollectionVenueFragment;
import com.quaronia.sports.tan.mvp.base.BaseEvent;
import com.quaronia.sports.tan.mvp.base.BaseTitleActivity;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class CollectionActivity extends BaseTitleActivity {

    @BindView(R.id.layout_tab)
    SlidingTabLayout layoutTab;
    @BindView(R.id.pager)
    ViewPager pager;

    ArrayList<Fragment> fragmentList;
    /**
     * Index i of these titles labels index i of fragmentList, so the venue tab is first and the
     * trainer tab second; both arrays must keep the same order and length.
     */
    String[] titles = {"场馆", "教练"};

    /**
     * Edit-mode flag shared by every click on the right button; false means normal viewing, and it
     * starts false on each launch.
     */
    private boolean is_open_collection = false;

    public static void startActivity(Context context){
        context.startActivity(new Intent(context,CollectionActivity.class));
    }

    @Override
    protected int bindLayout() {
        return R.layout.my_collection_activity;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected void onEventComing(BaseEvent event) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        qmuiTopBar.setTitle("收藏");
        // The button is added under the top bar's right-text-button id, so its label text is what
        // the user sees as the action.
        qmuiTopBar.addRightView(getRightBtn(), R.id.topbar_right_text_button);

        fragmentList = new ArrayList<>();
        fragmentList.add(CollectionVenueFragment.newInstance());
        fragmentList.add(CollectionTrainerFragment.newInstance());
        layoutTab.setViewPager(pager, titles, this, fragmentList);
    }

    /**
     * Builds a fresh button on each call, so it should be called once per screen; every button
     * built reads and writes the same is_open_collection flag.
     */
    public Button getRightBtn() {
        Button btn_right = new Button(getContext());
        btn_right.setText("编辑");
        btn_right.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
        btn_right.setTextSize(13f);
        btn_right.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        // Resource 0 removes the default button background so only the label shows in the top bar.
        btn_right.setBackgroundResource(0);
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggle: when editing, the label returns to "编辑" and editing ends; otherwise
                // editing starts and the label becomes "完成".
                if(is_open_collection){
                    is_open_collection = false;
                    btn_right.setText("编辑");
                }else{
                    is_open_collection = true;
                    btn_right.setText("完成");
                }
                // Posted after every toggle with event code 0 and the new flag, so subscribers get
                // true right after entering edit mode and false right after leaving it.
                EventBus.getDefault().post(new BaseEvent(0, is_open_collection));
            }
        });
        return btn_right;
    }
}
