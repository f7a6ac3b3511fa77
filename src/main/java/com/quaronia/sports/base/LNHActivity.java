/*
 * Base class for the app's screens. Its onCreate is a fixed template: hidden soft keyboard,
 * portrait orientation, content view from getLayoutRes, light status bar, then handleIntent, the
 * user-info load, the receiver registration, initViews and initDatas, in that order. Subclasses
 * rely on this order. A receiver for the "loadUserInfo" action reloads myUserInfo and calls the
 * reloadUserInfoDisplay hook, and it is unregistered in onDestroy. The class also adds slide
 * animations to start and finish, centered toasts and keyboard hiding on touch. Its WeChat share
 * helpers differ only in link, title, description and thumbnail.
 */
package com.quaronia.sports.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.quaronia.sports.Beans.MyUserInfo;
import com.quaronia.sports.Constants.UserConstant;
import com.quaronia.sports.R;
import com.quaronia.sports.Tools.AppTool;
import com.quaronia.sports.Tools.ScreenUtil;
import com.quaronia.sports.Tools.StringUtil;
import com.quaronia.sports.Tools.ToastUtil;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.Calendar;
import java.util.Date;

public abstract class LNHActivity extends SwipeBackActivity implements View.OnClickListener {

    /**
     * Assigned in onCreate only after handleIntent has run, so it is still null inside
     * handleIntent.
     */
    public Context mContext = null;
    /**
     * Loaded before initViews and reloaded on each "loadUserInfo" broadcast while the activity is
     * alive.
     */
    protected MyUserInfo myUserInfo;
    public PtrFrameLayout ptrFrameLayout;

    /**
     * registerReceiver is called without a handler, so onReceive runs on the main thread. There
     * the hook may touch views directly after the data reload.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent arg1) {
            loadUserInfo();
            reloadUserInfoDisplay();
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The layout is inflated before handleIntent and initViews, so findViewById in subclasses
        // finds the views.
        setContentView(getLayoutRes());
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        // handleIntent runs only when an intent exists. Any subclass field it sets stays null
        // otherwise.
        if (getIntent() != null) {
            handleIntent(getIntent());
        }
        mContext = this;
        loadUserInfo();
        // The filter matches only the action, so any broadcast with action "loadUserInfo"
        // refreshes every live screen built on this class.
        registerReceiver(receiver, new IntentFilter("loadUserInfo"));
        initViews();
        initDatas(savedInstanceState);
    }

    private void loadUserInfo() {
        myUserInfo = UserConstant.getSimpleUserInfo(this);
    }

    /**
     * Empty hook. Subclasses override it to redraw after myUserInfo changes.
     */
    public void reloadUserInfoDisplay() {

    }

    /**
     * Empty hook that runs before mContext is set and before initViews, so it should only read
     * intent data.
     */
    protected void handleIntent(Intent intent) {

    }

    @Override
    public void onClick(View v) {
        // AppTool.isFastClick decides whether a press counts as a repeat. Because the base body
        // does nothing else, returning early is its whole effect.
        if (AppTool.isFastClick()) {
            return;
        }

    }

    public void showToast(String msg) {
        // Messages that StringUtil.isNull reports as empty are dropped. All others are shown
        // centered.
        if (!StringUtil.isNull(msg)) {
            showToast(msg, Gravity.CENTER);
        }
    }

    public void showToast(String msg, int gravity) {
        ToastUtil.showToast(getContext(), msg, gravity);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch is first passed to ScreenUtil.hideSoftInput, then dispatched as usual.
        ScreenUtil.hideSoftInput(this, ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, clickBack runs. Any subclass that overrides clickBack
        // therefore changes what a back press does too.
        clickBack(null);
    }

    /**
     * By default it calls the finish override below, which adds the slide-back exit animation.
     */
    protected void clickBack(View view) {
        finish();
    }


    public LNHActivity getActivity() {
        return this;
    }

    public Context getContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // The new screen slides in, and the current one gets no exit animation.
        overridePendingTransition(R.anim.activity_slidin, 0);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestcode) {
        super.startActivityForResult(intent, requestcode);
        // Gives requests for a result the same slide-in transition as startActivity.
        overridePendingTransition(R.anim.activity_slidin, 0);
    }

    @Override
    public void finish() {
        super.finish();
        // The closing screen uses slidback as its exit animation, and the screen returned to has
        // no enter animation.
        overridePendingTransition(0, R.anim.activity_slidback);
    }

    //微信分享
    protected void wechatShare(int flag)//flag 0 好友，1 朋友圈
    {
        // The API object is created, checked for an installed client, registered, then used to
        // send. If no client is installed, a toast appears and nothing is sent.
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        if (!api.isWXAppInstalled()) {
            showToast("您还未安装微信客户端");
        } else {
            api.registerApp("YOUR_WECHAT_APP_ID");
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = "http://www.share-host.example/share/venue.html";
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = "有氧公园，快乐运动很简单";
            msg.description = "我在有氧公园打球哦，来约吗？";
            Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
            msg.setThumbImage(thumb);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // Using the current time in milliseconds as the transaction keeps each request's id
            // distinct.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            // A flag of 0 sends to a single chat (WXSceneSession). Any other value, not only 1,
            // posts to the timeline.
            req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
            api.sendReq(req);
        }
    }

    //分享球场
    protected void wechatSpaceShare(int flag)//flag 0 好友，1 朋友圈
    {
        // Same flow as wechatShare, with a different page link.
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        if (!api.isWXAppInstalled()) {
            showToast("您还未安装微信客户端");
        } else {
            api.registerApp("YOUR_WECHAT_APP_ID");
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = "http://admin.share-host.example:8090/shareArena/index.html";
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = "有氧公园，快乐运动很简单";
            msg.description = "我在有氧公园打球哦，来约吗？";
            Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
            msg.setThumbImage(thumb);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
            api.sendReq(req);
        }
    }

    //分享教练
    protected void wechatCoachShare(int flag)//flag 0 好友，1 朋友圈
    {
        // Same flow as wechatShare, with the coach page link.
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        if (!api.isWXAppInstalled()) {
            showToast("您还未安装微信客户端");
        } else {
            api.registerApp("YOUR_WECHAT_APP_ID");
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = "http://admin.share-host.example:8090/share/shareCoach.html";
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = "有氧公园，快乐运动很简单";
            msg.description = "我在有氧公园打球哦，来约吗？";
            Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
            msg.setThumbImage(thumb);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
            api.sendReq(req);
        }
    }

    //分享课程
    protected void wechatCourseShare(int flag)//flag 0 好友，1 朋友圈
    {
        // Same flow as wechatShare, and it sends the same page link as wechatSpaceShare.
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        if (!api.isWXAppInstalled()) {
            showToast("您还未安装微信客户端");
        } else {
            api.registerApp("YOUR_WECHAT_APP_ID");
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = "http://admin.share-host.example:8090/shareArena/index.html";
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = "有氧公园，快乐运动很简单";
            msg.description = "我在有氧公园打球哦，来约吗？";
            Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
            msg.setThumbImage(thumb);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
            api.sendReq(req);
        }
    }

    /**
     * 邀请码分享
     */
    protected void wechatInviteShare(int flag)//flag 0 好友，1 朋友圈
    {
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        if (!api.isWXAppInstalled()) {
            showToast("您还未安装微信客户端");
        } else {
            api.registerApp("YOUR_WECHAT_APP_ID");
            WXWebpageObject webpage = new WXWebpageObject();
            // The current user id from UserConstant is appended as the inviteId query value, so
            // each user shares a personal invite link.
            webpage.webpageUrl = "http://admin.share-host.example:8090/invite/index.html?inviteId=" + UserConstant.getUserid(getContext());
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = "Hi朋友，有个5元代金券，想送给喜欢运动的你~";
            msg.description = "立即下载有氧公园APP领取使用吧！";
            // Uses the timg drawable as the thumbnail instead of the launcher icon used by the
            // other share helpers.
            Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.timg);
            msg.setThumbImage(thumb);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
            api.sendReq(req);
        }
    }

    //获取今天之后第day天的日期
    protected Date getNextDay(int day) {
        // Keeps the current time of day and shifts only the date. A negative day moves back.
        Date date = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar carries the change across month and year ends. For example, the last day of a
        // month plus 1 gives the first day of the next month.
        calendar.add(Calendar.DATE, day);
        Date nextDay = calendar.getTime();
        return nextDay;

    }

    /**
     * 获取Layout的资源id
     *
     * @return 返回Layout的资源Id
     */
    protected abstract int getLayoutRes();

    /**
     * 初始化视图
     */
    protected abstract void initViews();

    /**
     * 初始化数据
     */
    protected abstract void initDatas(@Nullable Bundle savedInstanceState);

}
