/*
 * Base fragment that binds title-bar views from its own root view, forwards title clicks to
 * overridable hooks, and keeps its copy of the user info from UserConstant current. The user info
 * is loaded in onCreate and reloaded whenever a broadcast with action "loadUserInfo" arrives;
 * reloadUserInfoDisplay then lets subclasses refresh their views. The receiver is registered on
 * the host activity in onCreate and removed in onDestroy. The title init methods use getView(), so
 * they work only once the view exists, while initOldTitle takes the view explicitly. Activities
 * started from the fragment also play a slide-in animation.
 */
package com.quaronia.sports.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaronia.sports.Beans.MyUserInfo;
import com.quaronia.sports.Constants.UserConstant;
import com.quaronia.sports.R;
import com.quaronia.sports.Views.widget.WindowLoading;

/**
 * <b>功能描述：</b>定义适用于所有Fragment的标题UI
 *
 * @see android.support.v4.app.Fragment
 */
public class TitleFragment extends Fragment {

    /* 用户信息数据区 */
    public MyUserInfo myUserInfo;
    /**
     * 标题栏
     */
    public RelativeLayout titlebar_rootview;
    public TextView leftview;
    public TextView centerview;
    public TextView rightview;
    public RadioGroup rg_titlebar;
    public RadioButton rb_titlebar_0;
    public RadioButton rb_titlebar_1;

    /**
     * 进度窗口
     */
    public WindowLoading loadingWindow;

    /**
     * 标题栏
     */
    public RelativeLayout style_tab;
    public RelativeLayout style_tab_rlayout_tab;
    public TextView style_tab_text_tab1;
    public TextView text_dot_title;
    public TextView style_tab_text_tab2;
    public ImageView style_tab_img_edit;
    public RelativeLayout style_normal;
    public TextView style_normal_text_back;
    public TextView style_normal_text_title;
    public TextView style_normal_text_r1;
    public TextView style_normal_text_r2;
    public RelativeLayout style_searchbox;
    public TextView style_searchbox_text_search;
    public RelativeLayout style_searchbox_rlayout_searchbox;
    public ImageView style_searchbox_img_searchbox;
    public TextView style_searchboxedit_searchbox;
    public RelativeLayout style_face;
    public RelativeLayout style_face_rlayout_search;
    public ImageView style_face_img_search;
    public TextView style_face_text_edit;
    public ImageView style_face_img_logo;
    public TextView text_border;
    /**
     * Style codes for initOldTitle(int, View); any other value shows no section.
     */
    protected static final int TITLE_TAB = 1;
    protected static final int TITLE_NORMAL = 2;
    protected static final int TITLE_FACE = 3;
    protected static final int TITLE_SEARCH = 4;

    /**
     * getView() is null until onCreateView has returned, so call this from onViewCreated or later.
     * Unlike the activity version, it leaves the text colour and the loading window alone.
     */
    public void initTitle(String title) {
        titlebar_rootview = (RelativeLayout) this.getView().findViewById(R.id.titlebar_rootview);
        leftview = (TextView) this.getView().findViewById(R.id.leftview);
        centerview = (TextView) this.getView().findViewById(R.id.centerview);
        rightview = (TextView) this.getView().findViewById(R.id.rightview);
        centerview.setText(title);
    }

    /**
     * 初始化两个RadioButton的titlebar
     */
    public void initTitleWithTwoRadioButton(String title0,String title1,
                                            RadioGroup.OnCheckedChangeListener onCheckedChangeListener) {
        // Has the same getView() precondition as initTitle; centerview is not bound here.
        titlebar_rootview = (RelativeLayout) this.getView().findViewById(R.id.titlebar_rootview);
        leftview = (TextView) this.getView().findViewById(R.id.leftview);
        rightview = (TextView) this.getView().findViewById(R.id.rightview);

        rg_titlebar = (RadioGroup) this.getView().findViewById(R.id.rg_titlebar);
        rb_titlebar_0 = (RadioButton) this.getView().findViewById(R.id.rb_titlebar_0);
        rb_titlebar_1 = (RadioButton) this.getView().findViewById(R.id.rb_titlebar_1);

        rb_titlebar_0.setText(title0);
        rb_titlebar_1.setText(title1);
        rg_titlebar.setOnCheckedChangeListener(onCheckedChangeListener);

    }

    /**
     * Private binder used by initOldTitle(int, View). It looks up views in the supplied view, so
     * it can run inside onCreateView before getView() is set. The four click targets must exist in
     * that layout because they are dereferenced directly.
     */
    private void initOldTitle(View view) {
        this.style_face = (RelativeLayout) view.findViewById(R.id.style_face);
        this.style_face_img_logo = (ImageView) view.findViewById(R.id.img_logo);
        this.style_face_rlayout_search = (RelativeLayout) view.findViewById(R.id.rlayout_search);
        this.style_face_img_search = (ImageView) view.findViewById(R.id.img_search);
        this.style_face_text_edit = (TextView) view.findViewById(R.id.text_edit);
        this.style_normal = (RelativeLayout) view.findViewById(R.id.style_normal);
        this.style_normal_text_back = (TextView) view.findViewById(R.id.text_back);
        this.text_dot_title = (TextView) view.findViewById(R.id.text_dot_title);
        this.style_normal_text_title = (TextView) view.findViewById(R.id.text_title);
        this.style_normal_text_r1 = (TextView) view.findViewById(R.id.text_r1);
        this.style_normal_text_r2 = (TextView) view.findViewById(R.id.text_r2);
        this.style_searchbox = (RelativeLayout) view.findViewById(R.id.style_searchbox);
        this.style_searchbox_text_search = (TextView) view.findViewById(R.id.text_search);
        this.style_searchbox_rlayout_searchbox = (RelativeLayout) view.findViewById(R.id.rlayout_searchbox);
        this.style_searchbox_img_searchbox = (ImageView) view.findViewById(R.id.img_searchbox);
        this.style_searchboxedit_searchbox = (TextView) view.findViewById(R.id.edit_searchbox);
        this.style_tab = (RelativeLayout) view.findViewById(R.id.style_tab);
        this.style_tab_img_edit = (ImageView) view.findViewById(R.id.img_edit);
        this.style_tab_rlayout_tab = (RelativeLayout) view.findViewById(R.id.rlayout_tab);
        this.style_tab_text_tab1 = (TextView) view.findViewById(R.id.text_tab1);
        this.style_tab_text_tab2 = (TextView) view.findViewById(R.id.text_tab2);
        this.text_border = (TextView) view.findViewById(R.id.text_border);

        // The old-bar buttons forward to hooks: text_back to back, img_edit to edit, text_r1 to
        // share and text_r2 to favourite.
        view.findViewById(R.id.text_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick();
            }
        });
        view.findViewById(R.id.img_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onEditClick();
            }
        });
        view.findViewById(R.id.text_r1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShareClick();
            }
        });
        view.findViewById(R.id.text_r2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFavClick();
            }
        });
    }

    /**
     * 此默认实现中，返回键交给Activity处理
     */
    public void onBackClick() {
        getActivity().onBackPressed();
    }

    /**
     * Empty by default; subclasses override it to react to the edit or share button.
     */
    public void onEditClick() {
    }

    public void onShareClick() {
    }

    /**
     * 此默认实现中，收藏键定义为当前活动无收藏功能，需要子类自行扩展
     */
    public void onFavClick() {
    }

    /**
     * Binds the views, creates the loading window from getContext(), then reveals one section. For
     * example, TITLE_TAB makes style_tab visible, while 0 or 5 matches no case and shows nothing.
     */
    protected void initOldTitle(int titleStle, View view) {
        initOldTitle(view);
        loadingWindow = new WindowLoading(getContext());
        switch (titleStle) {
            case TITLE_TAB:
                this.style_tab.setVisibility(View.VISIBLE);
                break;
            case TITLE_NORMAL:
                this.style_normal.setVisibility(View.VISIBLE);
                break;
            case TITLE_FACE:
                this.style_face.setVisibility(View.VISIBLE);
                break;
            case TITLE_SEARCH:
                this.style_searchbox.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Every launch through the fragment, including startActivityForResult below, plays
     * activity_slidin for the incoming screen with no exit animation. overridePendingTransition
     * must follow the start call to apply to it.
     */
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        getActivity().overridePendingTransition(R.anim.activity_slidin, 0);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        getActivity().overridePendingTransition(R.anim.activity_slidin, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Loads user info before registering, so myUserInfo is set from the first lifecycle step.
        // Registration uses the host activity, so it must be undone on that same activity in
        // onDestroy.
        super.onCreate(savedInstanceState);
        loadUserInfo();
        getActivity().registerReceiver(receiver, new IntentFilter("loadUserInfo"));
    }

    /**
     * Triggered by the loadUserInfo broadcast: it refreshes myUserInfo first, then calls the
     * display hook so that overrides see the new data.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadUserInfo();
            reloadUserInfoDisplay();
        }
    };

    /**
     * Replaces myUserInfo with the value UserConstant returns for the host activity.
     */
    private void loadUserInfo() {
        myUserInfo = UserConstant.getSimpleUserInfo(getActivity());
    }

    /**
     * Empty hook called after each broadcast reload; override it to redraw views from myUserInfo.
     */
    public void reloadUserInfoDisplay() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate and must use the same activity and the same
        // receiver instance.
        getActivity().unregisterReceiver(receiver);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
