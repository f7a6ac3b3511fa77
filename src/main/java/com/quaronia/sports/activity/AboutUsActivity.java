/*
 * Shows the about page: the installed version and a service phone number loaded from the server,
 * with rows to call that number or open a rating link. initDatas starts the request, and its
 * callback stores the Service and enables the call and score rows, or disables them on error.
 * onClick routes row clicks to call() or score(). Both return early until a Service has arrived,
 * so a tap before the response does nothing.
 */
package com.quaronia.sports.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.quaronia.sports.Beans.Service;
import com.quaronia.sports.Constants.HttpConstants;
import com.quaronia.sports.R;
import com.quaronia.sports.Tools.Http.HttpResultImp;
import com.quaronia.sports.Tools.Http.HttpUtil;
import com.quaronia.sports.Tools.SystemUtil;
import com.quaronia.sports.Views.widget.WindowMessage;
import com.quaronia.sports.base.LNHActivity;
import com.quaronia.sports.tan.common.utils.PermissionUtils;

public class AboutUsActivity extends LNHActivity {

    RelativeLayout rlayout_title, rlayout_score, rlayout_call;
    ImageView img;
    TextView text_version, text_feedback, text_aboutus, text_phone;

    /**
     * Null until the request succeeds; call() and score() read the phone number and the Android
     * link from it.
     */
    private Service service;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_aboutus;
    }


    @Override
    protected void initViews() {
        rlayout_title = (RelativeLayout) findViewById(R.id.rlayout_title);
        rlayout_score = (RelativeLayout) findViewById(R.id.rlayout_score);
        img = (ImageView) findViewById(R.id.img);
        text_version = (TextView) findViewById(R.id.text_version);
        text_feedback = (TextView) findViewById(R.id.text_feedback);
        rlayout_call = (RelativeLayout) findViewById(R.id.rlayout_call);
        text_aboutus = (TextView) findViewById(R.id.text_aboutus);
        text_phone = (TextView) findViewById(R.id.text_phone);

        // This activity is the click listener for both rows, and onClick tells them apart by view
        // id.
        findViewById(R.id.rlayout_score).setOnClickListener(this);
        findViewById(R.id.rlayout_call).setOnClickListener(this);
    }

    @Override
    protected void initDatas(@Nullable Bundle savedInstanceState) {
        initMenu();
        initOldTitle(2);
        // The title and the two right-hand text views are fields inherited from LNHActivity, used
        // after initOldTitle has run.
        style_normal_text_title.setText("关于我们");
        style_normal_text_r1.setVisibility(View.GONE);
        style_normal_text_r2.setVisibility(View.GONE);

        // For a version of 1.2.0 from SystemUtil, the label reads 当前版本v1.2.0.
        text_version.setText("当前版本v" + SystemUtil.getVersion(this));


        // The anonymous TypeReference subclass keeps the Service type at run time so the response
        // can be parsed into it.
        HttpUtil.getInstance().loadData(HttpConstants.getServices(), new TypeReference<Service>() {
        }, new HttpResultImp<Service>() {
            @Override
            public void result(Service service) {
                rlayout_call.setEnabled(true);
                rlayout_score.setEnabled(true);
                // The qualified this is needed because the callback parameter has the same name as
                // the field.
                AboutUsActivity.this.service = service;
                text_phone.setText(service.getService_tel());
            }

            @Override
            public void error(int errorCode) {
                // A disabled row takes no clicks, so after a failed request neither action can
                // start from these rows.
                rlayout_call.setEnabled(false);
                rlayout_score.setEnabled(false);
            }
        });

    }

    @Override
    public void onClick(View v) {
        // The base class gets the click first; ids other than the two rows fall through here with
        // no action.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rlayout_score:/*评分*/
                score();
                break;
            case R.id.rlayout_call:/*联系电话*/
                call();
                break;
        }
    }

    /*联系电话*/
    public void call() {
        // 服务信息尚未加载完成时不处理
        if (service == null) {
            return;
        }
        // The popup is built on the call row's view.
        WindowMessage message = new WindowMessage(rlayout_call);
        message.setLeftClickLinstener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The number is read when the button is pressed, from the same service object
                // shown in the message text. ACTION_CALL places the call at once without the
                // dialer, and it needs the CALL_PHONE permission, asked for at run time; this
                // dialog is the only confirmation.
                PermissionUtils.callPhone(getActivity(), service.getService_tel());
            }
        });
        // The number shown here is the one the confirm button dials.
        message.setText("是否拨打该电话？\n" + service.getService_tel(), "提示", "拨打", "取消");
        message.show();
    }

    /*评分*/
    public void score() {
        // 服务信息尚未加载完成时不处理
        if (service == null) {
            return;
        }
        // The URL is parsed as returned; nothing happens if it is missing or no installed app handles it.
        String url = service.getAndroid_url();
        if (url == null) {
            return;
        }
        Uri uri = Uri.parse(url);
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(it);
        } catch (ActivityNotFoundException e) {
            // no app can open this link
        }
    }
}
