/*
 * Hosts six tab fragments behind the bottom radio group, creating each one the first time its tab
 * is checked and afterwards only showing or hiding it. The launch intent picks the first tab, and
 * so does any later intent that arrives through onNewIntent; both go through selectTab, which only
 * checks a radio button. That check fires onCheckedChanged, which does the fragment work. TABS and
 * fragments share indexes, and the "tab"+index tag lets a fragment restored by the fragment
 * manager be found again.
 */
package com.quaronia.sports.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.widget.RadioGroup;

import com.quaronia.sports.Constants.UserConstant;
import com.quaronia.sports.Fragment.MainActiveFragment;
import com.quaronia.sports.Fragment.MainCourseFragment;
import com.quaronia.sports.Fragment.MainMallFragment;
import com.quaronia.sports.Fragment.MainMeFragment;
import com.quaronia.sports.Fragment.MainTrainerFragment;
import com.quaronia.sports.R;
import com.quaronia.sports.tan.modules.login.activity.GlideActivity;
import com.quaronia.sports.tan.modules.venue.fragment.MainVenueListFragment;

/**
 * 主界面：底部 rg_main 切换 场馆 / 活动 / 辅练 / 教练 / 商城 / 我的。
 * 附加值 "int"（UiUtil.startUi2Main）选择标签：1 场馆，2 活动，3 辅练，4 我的。
 */
public class MainActivity extends AppCompatActivity implements RadioGroup.OnCheckedChangeListener {

    /**
     * The order here fixes each tab's index, which newFragment's switch and the "tab"+i tags both
     * rely on, so a reorder must change all three together.
     */
    private static final int[] TABS = {R.id.rb_main_venue, R.id.rb_main_active, R.id.rb_main_trainer,
            R.id.rb_main_course, R.id.rb_main_mall, R.id.rb_main_me};
    private final Fragment[] fragments = new Fragment[TABS.length];
    private RadioGroup rg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        rg = (RadioGroup) findViewById(R.id.rg_main);
        // The listener is set before selectTab, otherwise the first check would add no fragment.
        rg.setOnCheckedChangeListener(this);
        selectTab(getIntent());
        // The tab is already selected above; on first launch the guide screen is opened and this
        // activity closes.
        if (UserConstant.isFirstIn(this)) {
            // 引导页结束后重新打开主界面
            GlideActivity.startActivity(this);
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent() in step with the newest extras.
        setIntent(intent);
        selectTab(intent);
    }

    private void selectTab(Intent intent) {
        int tab = intent.getIntExtra("int", 1);
        // The extra maps to a TABS index: missing gives 1, so index 0 (venue); 3 gives index 2
        // (trainer); 4 jumps to index 5 (me); 0 or less falls to index 0.
        rg.check(TABS[tab == 4 ? 5 : Math.max(tab - 1, 0)]);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < TABS.length; i++) {
            if (fragments[i] == null) {
                // Looking up by tag reuses a fragment the manager restored after recreation
                // instead of adding a second copy.
                fragments[i] = getSupportFragmentManager().findFragmentByTag("tab" + i);
            }
            // The checked tab is added on its first visit and shown after that; every other
            // existing fragment is hidden, and tabs never visited are skipped.
            if (TABS[i] == checkedId && fragments[i] == null) {
                fragments[i] = newFragment(i);
                transaction.add(R.id.main_container, fragments[i], "tab" + i);
            } else if (TABS[i] == checkedId) {
                transaction.show(fragments[i]);
            } else if (fragments[i] != null) {
                transaction.hide(fragments[i]);
            }
        }
        // Allows the commit even after the activity state was saved, for example when onNewIntent
        // arrives late, at the cost of losing this transaction on restore.
        transaction.commitAllowingStateLoss();
    }

    private Fragment newFragment(int index) {
        switch (index) {
            case 0:
                return new MainVenueListFragment();
            case 1:
                return new MainActiveFragment();
            case 2:
                return new MainTrainerFragment();
            case 3:
                return new MainCourseFragment();
            case 4:
                return new MainMallFragment();
            // Index 5, the last tab, is the me page.
            default:
                return new MainMeFragment();
        }
    }
}
