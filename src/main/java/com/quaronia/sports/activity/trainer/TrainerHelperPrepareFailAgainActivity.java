/*
 * Lets the user pick an hourly surcharge for a repeat booking and browse a Gallery of four media
 * items from a fixed list. The nine-label cyclic wheel feeds onChanged, which computes the price
 * line and a doubled total from the wheel index. loadAlbumData builds the beans and an inline
 * QuickAdapter that shows a video badge per item, then preselects one item. The jump button opens
 * TrainerHelperOrderActivity.
 */
package com.quaronia.sports.activity.trainer;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.TextView;

import com.quaronia.sports.Adapter.MyWheelAdapter;
import com.quaronia.sports.R;
import com.quaronia.sports.Tools.UiUtil;
import com.quaronia.sports.Views.widget.wheel.OnWheelChangedListener;
import com.quaronia.sports.Views.widget.wheel.WheelView;
import com.quaronia.sports.base.BaseBean;
import com.quaronia.sports.base.LNHActivity;
import com.quaronia.sports.base.QuickAdapter;
import com.quaronia.sports.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class TrainerHelperPrepareFailAgainActivity extends LNHActivity implements
		OnWheelChangedListener {

	private WheelView wheel_trainer_helper_prepare_fail_again;
	private TextView tv_trainer_helper_prepare_fail_again_price;
	private TextView tv_trainer_helper_prepare_fail_again_price_total;
	private Button btn_trainer_helper_prepare_fail_again_jump;
	private Gallery gallery_trainer_helper_prepare_fail_again_album;

	// 滚轮数据
	String[] prices = new String[] { "¥1:00", "¥2:00", "¥3:00", "¥4:00", "¥5:00", "¥6:00", "¥7:00",
			"¥8:00", "¥9:00" };
	/**
	 * Built in loadAlbumData over mListBean and set on the Gallery there.
	 */
	private QuickAdapter<BaseBean> adapter;
	private List<BaseBean> mListBean;

	@Override
	protected int getLayoutRes() {
		return R.layout.activity_trainer_helper_prepare_fail_again;
	}

	/**
	 * Views are found before initWheelView runs because the wheel setup and the click listener
	 * need the fields.
	 */
	@Override
	protected void initViews() {
		initTitleWithBack("再次预约");

		wheel_trainer_helper_prepare_fail_again = (WheelView) findViewById(
				R.id.wheel_trainer_helper_prepare_fail_again);
		tv_trainer_helper_prepare_fail_again_price = (TextView) findViewById(
				R.id.tv_trainer_helper_prepare_fail_again_price);
		tv_trainer_helper_prepare_fail_again_price_total = (TextView) findViewById(
				R.id.tv_trainer_helper_prepare_fail_again_price_total);
		btn_trainer_helper_prepare_fail_again_jump = (Button) findViewById(
				R.id.btn_trainer_helper_prepare_fail_again_jump);
		gallery_trainer_helper_prepare_fail_again_album = (Gallery) findViewById(
				R.id.gallery_trainer_helper_prepare_fail_again_album);

		initWheelView();
		
		btn_trainer_helper_prepare_fail_again_jump.setOnClickListener(this);
	}

	@Override
	protected void initDatas(@Nullable Bundle savedInstanceState) {
		loadAlbumData();
	}

	/**
	 * super.onClick handles base clicks first. Only the jump button starts another screen, and any
	 * other id falls through to default.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.btn_trainer_helper_prepare_fail_again_jump:
				UiUtil.startUi(getActivity(), TrainerHelperOrderActivity.class);
				break;
			default:
			break;
		}
	}

	/**
	 * The same arithmetic as the first screen: index 0 gives "40+1元/小时" and (40+0+1)*2 = 82, while
	 * index 8 gives "40+9元/小时" and 98. The span over characters 3 to 5 covers the digit and the
	 * next character.
	 */
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		SpannableString styledText = new SpannableString(
				"40+" + (newValue + 1) + "元/小时");
		styledText.setSpan(new TextAppearanceSpan(this, R.style.colorAccentText), 3, 5,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_trainer_helper_prepare_fail_again_price.setText(styledText,
				TextView.BufferType.SPANNABLE);
		
		tv_trainer_helper_prepare_fail_again_price_total.setText(String.valueOf((40+newValue+1)*2));
	}

	/**
	 * Uses the Gallery found in initViews, so it must run after that method. Each bean uses the
	 * URL and integer constructor, where iArg0 == 1 marks a video.
	 */
	private void loadAlbumData(){
		mListBean = new ArrayList<BaseBean>();
		// 第二个参数为1时表示视频
		mListBean.add(new BaseBean("http://203.0.113.10:8030/assist/辅练预约-我要预约-预约选择-等待辅练接单-辅练未接单-再次预约2.jpg", 1));
		mListBean.add(new BaseBean("http://203.0.113.10:8030/assist/辅练预约-我要预约-预约选择-等待辅练接单-辅练未接单-再次预约3.jpg", 0));
		mListBean.add(new BaseBean("http://203.0.113.10:8030/assist/辅练预约-我要预约-预约选择-等待辅练接单-辅练未接单-再次预约4.jpg", 0));
		mListBean.add(new BaseBean("http://203.0.113.10:8030/assist/辅练预约-我要预约-预约选择-等待辅练接单-辅练未接单-再次预约1.jpg", 0));
		adapter = new QuickAdapter<BaseBean>(getContext(), mListBean, R.layout.gallery_item) {
            @Override
            public void convert(ViewHolder viewHolder, BaseBean item, int position, int selector) {
            	viewHolder.setImageViewWtihHttp(R.id.iv_gallery_item, item.getsArg0());
            	// Both branches set the badge explicitly, so each bound view takes its state from
            	// its own bean and not from what it showed before.
            	if (item.getiArg0() == 1) {
					viewHolder.setVisibility(R.id.iv_gallery_item_is_video, View.VISIBLE);
				} else {
					viewHolder.setVisibility(R.id.iv_gallery_item_is_video, View.GONE);
				}
            }
        };
        gallery_trainer_helper_prepare_fail_again_album.setAdapter(adapter);
        // Index 1 is the second bean, the only one flagged as a video.
        gallery_trainer_helper_prepare_fail_again_album.setSelection(1);
	}

	/**
	 * Same wheel setup as the first screen: the listener is added before setCurrentItem(3)
	 * preselects "¥4:00", and cyclic mode wraps the nine labels.
	 */
	private void initWheelView() {
		wheel_trainer_helper_prepare_fail_again.setViewAdapter(
				new MyWheelAdapter(getContext(), prices));
		wheel_trainer_helper_prepare_fail_again.setTopAndBottomShadow(new int[] { 0xfafafa, 0xfafafa, 0xfafafa });
		wheel_trainer_helper_prepare_fail_again.setCyclic(true);
		wheel_trainer_helper_prepare_fail_again.addChangingListener(this);
		wheel_trainer_helper_prepare_fail_again.setCurrentItem(3);
		wheel_trainer_helper_prepare_fail_again.setBackgroundRes(R.drawable.shape_white);
	}
}
