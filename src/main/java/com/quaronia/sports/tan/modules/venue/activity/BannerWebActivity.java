/*
 * Shows a web page in an embedded WebView and lets that page trigger WeChat sharing. Pages call
 * shareWechat through the JavaScript bridge, and links to an invite page open a share sheet
 * instead of loading. Both paths require a logged-in user before sharing, then send a webpage
 * message through the WeChat SDK. The type passed by the page is kept in mType and the chosen
 * channel in share_type, so that when event 3 arrives the presenter can report the share; a
 * successful report opens the recharge screen.
 */
package com.quaronia.sports.tan.modules.venue.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.blankj.utilcode.util.StringUtils;
import com.quaronia.sports.Constants.UserConstant;
import com.quaronia.sports.R;
import com.quaronia.sports.activity.account.LoginActivity;
import com.quaronia.sports.tan.common.utils.DialogUtils;
import com.quaronia.sports.tan.modules.my.activity.RechargeActivity;
import com.quaronia.sports.tan.modules.venue.contract.BannerWebContract;
import com.quaronia.sports.tan.modules.venue.presenter.BannerWebPresenter;
import com.quaronia.sports.tan.mvp.MVPBaseTitleActivity;
import com.quaronia.sports.tan.mvp.base.BaseEvent;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

@SuppressLint("JavascriptInterface")
public class BannerWebActivity extends MVPBaseTitleActivity<BannerWebContract.View, BannerWebPresenter>
        implements BannerWebContract.View {

    /**
     * Starts the screen with three extras under the keys title, url and id. getBundleExtras reads
     * the same keys, so renaming one side breaks the other.
     */
    public static void startActivity(Context context, String title, String url, String id) {
        Intent intent = new Intent(context, BannerWebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @BindView(R.id.web_view)
    WebView webView;
    private String title;
    private String url;
    private String id;
    /**
     * Label of the last chosen share channel, which is sent with the share report. It starts as
     * the friends label and is overwritten each time a channel is picked.
     */
    private String share_type = "微信好友";
    /**
     * Set from the type argument of the page's shareWechat call. Only "1" makes the event handler
     * report a share; the default "0" never does.
     */
    private String mType = "0";
    @BindView(R.id.pb_progress)
    ProgressBar pbProgress;

    @Override
    protected int bindLayout() {
        return R.layout.venue_web_activity;
    }


    @Override
    protected void getBundleExtras(Bundle bundle) {
        title = bundle.getString("title");
        url = bundle.getString("url");
        id = bundle.getString("id");
    }

    @Override
    protected void onEventComing(BaseEvent event) {
        // Event code 3 counts only after a bridge share with type "1"; if the page passed "0", for
        // example, the event is ignored. The report uses the page id from the extras, the current
        // user id and the last chosen channel.
        switch (event.getEventCode()) {
            case 3:
                // mType 1 为分享回调
                if (mType.equals("1")) {
                    mPresenter.updateState(id, UserConstant.getUserid(getContext()), share_type);
                }
                break;
        }
    }

    @Override
    protected void initView(Bundle saveInstanceState) {
        super.initView(saveInstanceState);

        qmuiTopBar.setTitle(title);

        WebSettings webSettings = webView.getSettings();
        // JavaScript must be on for the page to reach the bridge registered below under the name
        // android.
        webSettings.setJavaScriptEnabled(true);
        // 设置webview推荐使用的窗口
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(true); // 支持缩放
        webSettings.setDisplayZoomControls(false); // 隐藏缩放按钮
        // 设置可以访问文件
        webSettings.setAllowFileAccess(true);
        // 允许JS自动打开窗口
        webSettings
                .setJavaScriptCanOpenWindowsAutomatically(true);
        // 加载图片
        webSettings.setLoadsImagesAutomatically(true);
        // 设置编码格式
        webSettings.setDefaultTextEncodingName("utf-8");
        // 不使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.loadUrl(url);

        // Page scripts reach this object under the global name android.
        webView.addJavascriptInterface(getContext(), "android");
        // 如果不设置WebViewClient，请求会跳转系统浏览器
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

                // Progress runs from 0 to 100. A value of 40 shows the bar filled to 40, and only
                // 100 hides it, so the bar reappears whenever a new page starts loading.
                if (newProgress == 100) {
                    pbProgress.setVisibility(View.GONE);//加载完网页进度条消失
                } else {
                    pbProgress.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                    pbProgress.setProgress(newProgress);//设置进度值
                }
            }
        });

        // Links whose URL contains invite.html open the share sheet instead of navigating, and
        // every other link loads in this same WebView. Returning true in both branches keeps the
        // WebView from handling the link on its own.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                if (url != null && url.contains("invite.html")) {
                    DialogUtils.shareDialog(getContext(),
                            new QMUIBottomSheet.BottomGridSheetBuilder.OnSheetItemClickListener() {
                                @Override
                                public void onClick(QMUIBottomSheet dialog, View itemView) {
                                    dialog.dismiss();
                                    // The tapped item's tag picks the channel: 0 is a chat with
                                    // friends and 1 is Moments; any other tag does nothing.
                                    switch ((int) itemView.getTag()) {
                                        case 0:// 好友
                                            // Sharing needs a user id because the invite link
                                            // carries it. Without one, the user is sent to login
                                            // and nothing is shared.
                                            if (StringUtils.isEmpty(UserConstant.getUserid(getContext()))) {
                                                showToast("请先登录!");
                                                startActivity(new Intent(getContext(), LoginActivity.class));
                                            } else {
                                                share_type = "微信好友";
                                                wechatInviteShare(0);
                                            }
                                            break;
                                        case 1:// 朋友圈
                                            if (StringUtils.isEmpty(UserConstant.getUserid(getContext()))) {
                                                showToast("请先登录!");
                                                startActivity(new Intent(getContext(), LoginActivity.class));
                                            } else {
                                                share_type = "朋友圈";
                                                wechatInviteShare(1);
                                            }
                                            break;
                                    }
                                }
                            }).show();

                } else {
                    view.loadUrl(url);
                }
                return true;
            }
        });
    }

    @JavascriptInterface
    public void shareWechat(String type, final String title, final String description, final String url) {
        // Stored before the sheet is shown, so the type applies to whatever share follows, and it
        // stays set even if the user closes the sheet.
        mType = type;
        // The bridge calls in on a background thread; the sheet is built and shown on the UI
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogUtils.shareDialog(getContext(),
                        new QMUIBottomSheet.BottomGridSheetBuilder.OnSheetItemClickListener() {
                            @Override
                            public void onClick(QMUIBottomSheet dialog, View itemView) {
                                dialog.dismiss();
                                // Same channel choice and login check as the invite-link sheet,
                                // but the title, description and link come from the page.
                                switch ((int) itemView.getTag()) {
                                    case 0:// 好友
                                        if (StringUtils.isEmpty(UserConstant.getUserid(getContext()))) {
                                            showToast("请先登录!");
                                            startActivity(new Intent(getContext(), LoginActivity.class));
                                        } else {
                                            share_type = "微信好友";
                                            wechatInviteShare(0, title, description, url);
                                        }
                                        break;
                                    case 1:// 朋友圈
                                        if (StringUtils.isEmpty(UserConstant.getUserid(getContext()))) {
                                            showToast("请先登录!");
                                            startActivity(new Intent(getContext(), LoginActivity.class));
                                        } else {
                                            share_type = "朋友圈";
                                            wechatInviteShare(1, title, description, url);
                                        }
                                        break;
                                }
                            }
                        }).show();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the page history first; only when there is no history does the
        // activity handle the key normally.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 销毁Webview
     */
    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Blanks the page and clears history first, then detaches the WebView from its parent
            // before destroy(), since a WebView should leave the view tree before it is destroyed.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    /**
     * 微信分享
     */
    protected void wechatInviteShare(int flag) {
        // Builds the invite share. It returns with a toast when WeChat is missing; otherwise it
        // registers the app id and sends a webpage message whose link carries the current user's
        // id as inviteId.
        IWXAPI api = WXAPIFactory.createWXAPI(getContext(), "YOUR_WECHAT_APP_ID");
        if (!api.isWXAppInstalled()) {
            showToast("您还未安装微信客户端");
            return;
        }
        api.registerApp("YOUR_WECHAT_APP_ID");
        // 初始化一个WXWebpageObject对象
        WXWebpageObject webpage = new WXWebpageObject();
        // A user id of 42, for example, gives a link ending in ?inviteId=42; the title,
        // description and thumbnail are fixed.
        webpage.webpageUrl = "http://admin.sports.example:8090/invite/index.html?inviteId=" + UserConstant.getUserid(getContext());
        // 用WXWebpageObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = "Hi朋友，有个5元代金券，想送给喜欢运动的你~";
        msg.description = "立即下载有氧公园APP领取使用吧！";
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.timg);
        msg.setThumbImage(thumb);
        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());// transaction字段用于唯一标识一个请求
        req.message = msg;
        // A flag of 0 sends to a chat session, and any other value, such as 1, posts to Moments
        // (the timeline).
        req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        // 调用api接口，发送数据到微信
        api.sendReq(req);
    }

    /**
     * 微信分享
     */
    protected void wechatInviteShare(int flag, String title, String description, String url) {
        // Same flow as the invite share, but the link, title and description are the page's values
        // from shareWechat, passed through unchanged; only the thumbnail is fixed.
        IWXAPI api = WXAPIFactory.createWXAPI(getContext(), "YOUR_WECHAT_APP_ID");
        if (!api.isWXAppInstalled()) {
            showToast("您还未安装微信客户端");
            return;
        }
        api.registerApp("YOUR_WECHAT_APP_ID");
        // 初始化一个WXWebpageObject对象
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        // 用WXWebpageObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.timg);
        msg.setThumbImage(thumb);
        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());// transaction字段用于唯一标识一个请求
        req.message = msg;
        req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        // 调用api接口，发送数据到微信
        api.sendReq(req);
    }

    @Override
    public void fail(String error) {
        // A presenter failure is only shown as a toast, and mType and share_type keep their
        // values.
        showToast(error);
    }

    @Override
    public void shareSuccess(String s) {
        // A successful share report always opens the recharge screen, and the reply string s is
        // not used.
        RechargeActivity.startActivity(getContext());
    }

}
