/*
 * Edits one text value in a full-screen field: the caller passes a title, the starting text and a
 * hint as extras, and initDatas puts them in the title bar and the EditText. onShareClick, from
 * the title bar's right button, returns the edited text as the "text" extra with RESULT_OK and
 * closes the screen, but only when StringUtil.isNull(edit) is false.
 */
package com.quaronia.sports.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaronia.sports.R;
import com.quaronia.sports.Tools.StringUtil;
import com.quaronia.sports.base.LNHActivity;

public class TextEditActivity extends LNHActivity {
	EditText edit;
	private String title;
	private String text;
	private String hint;
	RelativeLayout rlayout_title;
	TextView text_clear;
	@Override
	protected int getLayoutRes() {
		return R.layout.activity_text;
	}
	
	@Override
	protected void handleIntent(Intent intent) {
		title = getIntent().getExtras().getString("title");
		text = getIntent().getExtras().getString("text");
		hint = getIntent().getExtras().getString("hint");
	}
	
	@Override
	protected void initViews() {
		rlayout_title = (RelativeLayout) findViewById(R.id.rlayout_title);
		text_clear = (TextView) findViewById(R.id.text_clear);
		edit = (EditText) findViewById(R.id.edit);
		
		findViewById(R.id.text_clear).setOnClickListener(this);
		// text_r1 is registered here and also routed to clear() in onClick.
		findViewById(R.id.text_r1).setOnClickListener(this);
	}
	
	@Override
	protected void initDatas(@Nullable Bundle savedInstanceState) {
		initMenu();
		initOldTitle(2);
		style_normal_text_r2.setVisibility(View.GONE);
		style_normal_text_title.setText(title);
		// The right title button loses its drawable and shows the text "完成" instead.
		style_normal_text_r1.setBackgroundDrawable(null);
		style_normal_text_r1.setText("完成");
		edit.setHint(hint);
		edit.setText(text);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.text_clear:
			clear();
			break;
		case R.id.text_r1:
			clear();
			break;
		default:
			break;
		}
	}
	
	/** 清空输入框 */
	public void clear() {
		edit.setText("");
	}
	
	@Override
	public void onShareClick() {
		super.onShareClick();
		// The result keeps whatever the user typed, with no trimming.
		if (!StringUtil.isNull(edit)) {
			Intent i = new Intent();
			i.putExtra("text", edit.getText().toString());
			setResult(Activity.RESULT_OK, i);
			onBackPressed();
		}
	};
}
