package com.quaronia.sports.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quaronia.sports.Constants.UserConstant;
import com.quaronia.sports.R;
import com.quaronia.sports.Tools.StringUtil;
import com.quaronia.sports.Views.Dialog.InviteEarnShareDialog;
import com.quaronia.sports.activity.account.LoginActivity;
import com.quaronia.sports.base.LNHActivity;

/**
 * Invite page opened from a web-link banner: shows the page at the "URL" extra; the title's
 * "分享" opens the share dialog, whose rows send the user's invite link to WeChat.
 */
public class InviteFriendsActivity extends LNHActivity {

    private WebView wv_invite_friends;
    private String url;
    InviteEarnShareDialog inviteEarnShareDialog;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_invite_friends;
    }

    @Override
    protected void handleIntent(Intent intent) {
        url = intent.getStringExtra("URL");
    }

    @Override
    protected void initViews() {
        initTitleWithBack("邀请好友");
        rightview.setText("分享");
        rightview.setOnClickListener(this);
        wv_invite_friends = (WebView) findViewById(R.id.wv_invite_friends);
        wv_invite_friends.getSettings().setJavaScriptEnabled(true);
        // Links open inside this page instead of the system browser.
        wv_invite_friends.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void initDatas(@Nullable Bundle savedInstanceState) {
        wv_invite_friends.loadUrl(url);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rightview:
                // The invite link carries the user id, so sharing needs a login.
                if (!StringUtil.isNull(UserConstant.getUserid(getActivity()))) {
                    if (inviteEarnShareDialog == null) {
                        inviteEarnShareDialog = new InviteEarnShareDialog(mContext, this);
                    }
                    inviteEarnShareDialog.show();
                } else {
                    showToast("请先登录!");
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.home_invite_earn_weixing_friend_relation_layout:
                wechatInviteShare(0);
                break;
            case R.id.home_invite_earn_weixing_friends_relation_layout:
                wechatInviteShare(1);
                break;
        }
    }
}
