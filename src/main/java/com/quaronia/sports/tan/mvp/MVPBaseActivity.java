/*
 * Adds a presenter and a WeChat share to BaseActivity. The presenter is made by reflection in
 * initView, which BaseActivity.onCreate calls last, and is attached with this activity as its
 * view. It is detached in onDestroy, which also drops its pending requests.
 */
package com.quaronia.sports.tan.mvp;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.quaronia.sports.R;
import com.quaronia.sports.tan.common.api.Constant;
import com.quaronia.sports.tan.mvp.base.BaseActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * BaseActivity with a presenter: initView (which subclasses call first) creates the presenter
 * named by the type argument P and attaches this screen as its view; onDestroy detaches it.
 */
public abstract class MVPBaseActivity<V extends BaseView, P extends BasePresenterImpl<V>> extends BaseActivity {

    protected P mPresenter;

    @SuppressWarnings("unchecked")
    @Override
    protected void initView(Bundle savedInstanceState) {
        // create reads the second type argument of the direct superclass of getClass(), so a
        // screen must extend MVPBaseActivity itself with concrete type arguments. Otherwise the
        // lookup fails with IllegalStateException.
        mPresenter = BasePresenterImpl.create(this);
        mPresenter.attachView((V) this);
    }

    /**
     * Shares the page of type 1 (venues) to a WeChat chat (toFriend) or to the timeline.
     */
    public void shareWechat(int type, boolean toFriend) {
        IWXAPI api = WXAPIFactory.createWXAPI(this, Constant.WX_APP_ID, true);
        if (!api.isWXAppInstalled()) {
            showToast("您还未安装微信客户端");
            return;
        }
        api.registerApp(Constant.WX_APP_ID);
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = type == 1 ? "http://admin.share-host.example:8090/shareArena/index.html"
                : "http://www.share-host.example/share/venue.html";
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = "有氧公园，快乐运动很简单";
        msg.description = "我在有氧公园打球哦，来约吗？";
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
        msg.setThumbImage(thumb);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the transaction id of this request.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = toFriend ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mPresenter stays null when initView never reached its assignment, for example when an
        // override skipped super.initView.
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }
}
