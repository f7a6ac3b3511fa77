/*
 * Lets the user pick an hourly surcharge on a wheel and shows a grid of trainer cards built from a
 * fixed list. The cyclic wheel holds nine labels, and each change calls onChanged, which turns the
 * wheel index into a price line and a doubled total. loadMoreData fills a list of beans and binds
 * it to the grid through an inline QuickAdapter. The jump button opens
 * TrainerHelperPrepareFailAgainActivity.
 */
package com.quaronia.sports.activity.trainer;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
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

public class TrainerHelperPrepareFailActivity extends LNHActivity implements OnWheelChangedListener {

	private WheelView wheel_trainer_helper_prepare_fail;  //滚动轮
	private TextView tv_trainer_helper_prepare_fail_price;
	private TextView tv_trainer_helper_prepare_fail_price_total;
	private Button btn_trainer_helper_prepare_fail_jump;
	private TextView tv_trainer_helper_prepare_fail_more;
	private GridView gv_trainer_helper_prepare_fail;

	// 滚轮数据
	String[] prices = new String[] { "¥1:00", "¥2:00", "¥3:00", "¥4:00", "¥5:00", "¥6:00", "¥7:00", "¥8:00", "¥9:00" };
	/**
	 * Created in loadMoreData with mListBean as its data and set on the grid there.
	 */
	private QuickAdapter<BaseBean> adapter;

	private List<BaseBean> mListBean;
	
	@Override
	protected int getLayoutRes() {
		return R.layout.activity_trainer_helper_prepare_fail;
	}

	/**
	 * Every view is looked up before initWheelView and before the listeners are set, since both
	 * use these fields; this activity is the click listener, so taps go to onClick.
	 */
	@Override
	protected void initViews() {
		initTitleWithBack("在线支付");
		initMenu();
		
		wheel_trainer_helper_prepare_fail = (WheelView) findViewById(R.id.wheel_trainer_helper_prepare_fail);
		tv_trainer_helper_prepare_fail_price = (TextView) findViewById(R.id.tv_trainer_helper_prepare_fail_price);
		tv_trainer_helper_prepare_fail_price_total = 
				(TextView) findViewById(R.id.tv_trainer_helper_prepare_fail_price_total);
		btn_trainer_helper_prepare_fail_jump = 
				(Button) findViewById(R.id.btn_trainer_helper_prepare_fail_jump);
		tv_trainer_helper_prepare_fail_more = (TextView) findViewById(R.id.tv_trainer_helper_prepare_fail_more);
		gv_trainer_helper_prepare_fail = (GridView) findViewById(R.id.gv_trainer_helper_prepare_fail);
		
		initWheelView();
		
		btn_trainer_helper_prepare_fail_jump.setOnClickListener(this);
		tv_trainer_helper_prepare_fail_more.setOnClickListener(this);
	}

	@Override
	protected void initDatas(@Nullable Bundle savedInstanceState) {
		loadMoreData();
	}
	

	/**
	 * super.onClick runs first for the base handling. Only the jump button opens a screen here, so
	 * a tap on the more text reaches only the default branch.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.btn_trainer_helper_prepare_fail_jump:
				UiUtil.startUi(getActivity(), TrainerHelperPrepareFailAgainActivity.class);
				break;
			default:
			break;
		}
	}

	/**
	 * newValue is a wheel index from 0 to 8, so the surcharge newValue+1 runs from 1 to 9. For
	 * example, index 3 gives "40+4元/小时". The span over characters 3 to 5 styles "4元", and the
	 * total is (40+3+1)*2 = 88. The labels in prices are not read here.
	 */
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		SpannableString styledText = new SpannableString("40+" + (newValue+1) + "元/小时");
		styledText.setSpan(new TextAppearanceSpan(this, R.style.colorAccentText), 3, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_trainer_helper_prepare_fail_price.setText(styledText, TextView.BufferType.SPANNABLE);
		
		tv_trainer_helper_prepare_fail_price_total.setText(String.valueOf((40+newValue+1)*2));
	}

	/**
	 * The listener is added before setCurrentItem(3), which selects the fourth label, "¥4:00".
	 * Cyclic mode lets the wheel wrap from the last label back to the first.
	 */
	private void initWheelView() {
		wheel_trainer_helper_prepare_fail.setViewAdapter(new MyWheelAdapter(getContext(), prices));
		wheel_trainer_helper_prepare_fail.setTopAndBottomShadow(new int[] { 0xfafafa, 0xfafafa, 0xfafafa });
		wheel_trainer_helper_prepare_fail.setCyclic(true);
		wheel_trainer_helper_prepare_fail.addChangingListener(this);
		wheel_trainer_helper_prepare_fail.setCurrentItem(3);
		wheel_trainer_helper_prepare_fail.setBackgroundRes(R.drawable.shape_white);
	}

	/**
	 * Uses the grid found in initViews, so it must run after that method. Each bean carries an
	 * image URL, a "name--distance" string and an integer price shown with a "¥" prefix.
	 */
	private void loadMoreData(){
		mListBean = new ArrayList<BaseBean>();
		mListBean.add(new BaseBean("http://203.0.113.10:8030/assist/辅练预约-我要预约-预约选择-等待辅练接单-辅练未接单1.jpg", "王明--7.5km", 80));
		mListBean.add(new BaseBean("http://203.0.113.10:8030/assist/辅练预约-我要预约-预约选择-等待辅练接单-辅练未接单2.jpg", "TOM--3.5km", 70));
		mListBean.add(new BaseBean("http://203.0.113.10:8030/assist/辅练预约-我要预约-预约选择-等待辅练接单-辅练未接单3.jpg", "李华--8km", 85));
		mListBean.add(new BaseBean("http://203.0.113.10:8030/assist/辅练预约-我要预约-预约选择-等待辅练接单-辅练未接单4.jpg", "王明--7.5km", 80));
		mListBean.add(new BaseBean("http://203.0.113.10:8030/assist/辅练预约-我要预约-预约选择-等待辅练接单-辅练未接单5.jpg", "TOM--3.5km", 70));
		mListBean.add(new BaseBean("http://203.0.113.10:8030/assist/辅练预约-我要预约-预约选择-等待辅练接单-辅练未接单6.jpg", "李华--8km", 85));
		adapter = new QuickAdapter<BaseBean>(getContext(), mListBean, R.layout.trainer_helper_prepare_fail_item) {
            @Override
            public void convert(ViewHolder viewHolder, BaseBean item, int position, int selector) {
            	viewHolder.setImageViewWtihHttp(R.id.iv_trainer_helper_prepare_fail_item_img, item.getsArg0());
            	// The split needs "--" in sArg1. Without it, strings has one element and
            	// strings[1] throws ArrayIndexOutOfBoundsException.
            	String[] strings = item.getsArg1().split("--");
				viewHolder.setText(R.id.tv_trainer_helper_prepare_fail_item_name, strings[0]);
				viewHolder.setText(R.id.tv_trainer_helper_prepare_fail_item_price, "¥"+item.getiArg0());
				viewHolder.setText(R.id.tv_trainer_helper_prepare_fail_item_apart, strings[1]);
            }
        };
		gv_trainer_helper_prepare_fail.setAdapter(adapter);
	}
}
