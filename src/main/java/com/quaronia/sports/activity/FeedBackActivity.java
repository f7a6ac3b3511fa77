/*
 * Sends free-text feedback from the signed-in user. Tapping submit checks that the text box is not
 * empty, shows a loading window, and posts the text with the stored user id through HttpUtil. On
 * success the window closes, a thank-you toast shows and the screen is left through onBackPressed.
 * On error only the window closes, so the typed text stays for another try.
 */
package com.quaronia.sports.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaronia.sports.Constants.HttpConstants;
import com.quaronia.sports.Constants.UserConstant;
import com.quaronia.sports.R;
import com.quaronia.sports.Tools.Http.HttpResultImp;
import com.quaronia.sports.Tools.Http.HttpUtil;
import com.quaronia.sports.Tools.StringUtil;
import com.quaronia.sports.base.LNHActivity;

/**
 * 意见反馈
 * 
 */

public class FeedBackActivity extends LNHActivity{

	RelativeLayout rlayout_title;
    EditText edit;
    TextView text_submit;
	
	@Override
	protected int getLayoutRes()
	{
		return R.layout.activity_feedback;
	}

	@Override
	protected void initViews()
	{
		rlayout_title = (RelativeLayout) findViewById(R.id.rlayout_title);
        edit = (EditText) findViewById(R.id.edit);
        text_submit = (TextView) findViewById(R.id.text_submit);
        
        findViewById(R.id.text_submit).setOnClickListener(this);
	}

	@Override
	protected void initDatas(@Nullable Bundle savedInstanceState)
	{
		initMenu();
		initOldTitle(2);
		style_normal_text_title.setText("意见反馈");
		style_normal_text_r1.setVisibility(View.GONE);
		style_normal_text_r2.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		switch(v.getId()){
			case R.id.text_submit:submit();break;
		}
	}

    public void submit(){

        // An empty box stops here with a prompt, before the loading window or the request starts.
        if (StringUtil.isNull(edit)){
            showToast("请输入您要反馈的内容");
            return;
        }
        loadingWindow.show();
        HttpUtil.getInstance().loadData(HttpConstants.feedback(UserConstant.getUserid(getContext()), edit.getText().toString()), new HttpResultImp<String>() {
            @Override
            public void result(String s)
            {
                loadingWindow.dismiss();
                showToast("感谢您提出的宝贵意见，我们将尽快处理");
                onBackPressed();
            }
            @Override
            public void error(int errorCode)
            {
                // The window is dismissed on failure as well, otherwise it would stay on screen.
                loadingWindow.dismiss();
            }
        });
    }
}
