/*
 * Shows one venue booking: handleIntent reads the order id, an optional venue id and a pay flag,
 * and initDatas hides every section except the order card. The first window focus starts getDetail
 * behind a loading window. getDetail fetches the order and, once the venue id is known,
 * getSpaceDetail fetches the venue; showOrder and showDetail then fill the views, and showOrder
 * picks the action buttons from the order state string. After the first load, the hasDone flag
 * hands refreshes to onResume, so coming back from the pay, refund or rating screens reloads the
 * order.
 */
package com.quaronia.sports.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.quaronia.sports.Beans.CommentList;
import com.quaronia.sports.Beans.SpaceDetail;
import com.quaronia.sports.Beans.SpaceOrderDetail;
import com.quaronia.sports.Constants.HttpConstants;
import com.quaronia.sports.R;
import com.quaronia.sports.Tools.Http.HttpResultImp;
import com.quaronia.sports.Tools.Http.HttpUtil;
import com.quaronia.sports.Tools.ImageLoaderUtil;
import com.quaronia.sports.Tools.StringUtil;
import com.quaronia.sports.Views.RoundedImageView.RoundedImageView;
import com.quaronia.sports.Views.widget.WindowMessage;
import com.quaronia.sports.base.LNHActivity;
import com.quaronia.sports.tan.common.utils.PermissionUtils;

public class SpaceOrderDetailActivity20160802 extends LNHActivity {
	RoundedImageView img;
	TextView text_spacename;
	ImageView img_point1;
	ImageView img_point2;
	ImageView img_point3;
	ImageView img_point4;
	ImageView img_point5;
	TextView text_spacematerial;
	TextView text_spaceprice;
	RelativeLayout rlayout_price1;
	TextView text_price1;
	TextView text_deleteline;
	TextView text_price2;
	RoundedImageView img_order;
	TextView text_spacename_oder;
	TextView text_spacelocation;
	TextView text_price;
	TextView text_refund;// 可以退款
	TextView text_gocomment;// 去评价
	RelativeLayout rlayout_fund_cancel;
	TextView text_fund;// 去支付
	TextView text_cancelorder;// 取消预约
	TextView text_map;// 导航
	TextView text_call;// 电话
	TextView text_detail;// 场地介绍
	TextView text_comments;// 查看评论
	TextView text_location;// 位置
	TextView text_phone;// 联系方式
	TextView text_service;// 提供服务
	TextView text_park;// 停车情况
	TextView text_seats;// 看台
	TextView text_measure;// 尺寸
	TextView text_indicator1;
	TextView text_indicator2;
	WebView text_discrp;
	TextView text_l;
	/**
	 * Order id sent with the order-detail, cancel, pay, refund and rating requests; vid is the
	 * venue id and may be absent from the intent, in which case getDetail fills it from the order.
	 */
	private String bid;
	private String vid;
	/**
	 * When true, showOrder opens the payment screen on its own the first time the order is seen in
	 * state "10".
	 */
	private boolean pay = false;
	/**
	 * Request codes for startActivityForResult; onActivityResult only passes results to the
	 * superclass.
	 */
	private static final int PAY = 1;
	public static final int REFUND = 2;
	@Override
	protected void handleIntent(Intent intent) {
		// Reads from getIntent() rather than the intent parameter; "pay" reads as false when the
		// extra is missing.
		bid = getIntent().getExtras().getString("bid");
		vid = getIntent().getExtras().getString("vid");
		pay = getIntent().getExtras().getBoolean("pay");
	}
	
	
	@Override
	protected int getLayoutRes() {
		return R.layout.activity_spacedetail;
	}
	
	@Override
	protected void initViews() {
		rlayout_title = (RelativeLayout) findViewById(R.id.rlayout_title);
		rlayout_book = (RelativeLayout) findViewById(R.id.rlayout_book);
		llayout_detail = (LinearLayout) findViewById(R.id.llayout_detail);
		img = (RoundedImageView) findViewById(R.id.img);
		text_spacename = (TextView) findViewById(R.id.text_spacename);
		img_point1 = (ImageView) findViewById(R.id.img_point1);
		img_point2 = (ImageView) findViewById(R.id.img_point2);
		img_point3 = (ImageView) findViewById(R.id.img_point3);
		img_point4 = (ImageView) findViewById(R.id.img_point4);
		img_point5 = (ImageView) findViewById(R.id.img_point5);
		text_spacematerial = (TextView) findViewById(R.id.text_spacematerial);
		text_spaceprice = (TextView) findViewById(R.id.text_spaceprice);
		rlayout_price1 = (RelativeLayout) findViewById(R.id.rlayout_price1);
		text_price1 = (TextView) findViewById(R.id.text_price1);
		text_deleteline = (TextView) findViewById(R.id.text_deleteline);
		text_price2 = (TextView) findViewById(R.id.text_price2);
		llayout_order = (LinearLayout) findViewById(R.id.llayout_order);
		img_order = (RoundedImageView) findViewById(R.id.img_order);
		text_spacename_oder = (TextView) findViewById(R.id.text_spacename_oder);
		text_spacelocation = (TextView) findViewById(R.id.text_spacelocation);
		text_price = (TextView) findViewById(R.id.text_price);
		text_refund = (TextView) findViewById(R.id.text_refund);
		rlayout_fund_cancel = (RelativeLayout) findViewById(R.id.rlayout_fund_cancel);
		text_fund = (TextView) findViewById(R.id.text_fund);
		text_cancelorder = (TextView) findViewById(R.id.text_cancelorder);
		rlayout_comment = (RelativeLayout) findViewById(R.id.rlayout_comment);
		img1 = (ImageView) findViewById(R.id.img1);
		img2 = (ImageView) findViewById(R.id.img2);
		img3 = (ImageView) findViewById(R.id.img3);
		img4 = (ImageView) findViewById(R.id.img4);
		img5 = (ImageView) findViewById(R.id.img5);
		text_gocomment = (TextView) findViewById(R.id.text_gocomment);
		text_map = (TextView) findViewById(R.id.text_map);
		text_location_title = (TextView) findViewById(R.id.text_location_title);
		text_location = (TextView) findViewById(R.id.text_location);
		text_call = (TextView) findViewById(R.id.text_call);
		text_phone_title = (TextView) findViewById(R.id.text_phone_title);
		text_phone = (TextView) findViewById(R.id.text_phone);
		text_service = (TextView) findViewById(R.id.text_service);
		text_park = (TextView) findViewById(R.id.text_park);
		text_seats = (TextView) findViewById(R.id.text_seats);
		text_measure = (TextView) findViewById(R.id.text_measure);
		llayout_detail2 = (LinearLayout) findViewById(R.id.llayout_detail2);
		text_detail = (TextView) findViewById(R.id.text_detail);
		text_comments = (TextView) findViewById(R.id.text_comments);
		text_indicator1 = (TextView) findViewById(R.id.text_indicator1);
		text_indicator2 = (TextView) findViewById(R.id.text_indicator2);
		text_l = (TextView) findViewById(R.id.text_l);
		text_book = (TextView) findViewById(R.id.text_book);
		text_discrp = (WebView) findViewById(R.id.text_discrp);
		list = (ListView) findViewById(R.id.list);
		
		
		// Every listed view goes through onClick, which dispatches on the view id; text_map leads
		// to map(), which has no body.
		findViewById(R.id.text_refund).setOnClickListener(this);
		findViewById(R.id.text_fund).setOnClickListener(this);
		findViewById(R.id.text_cancelorder).setOnClickListener(this);
		findViewById(R.id.rlayout_book).setOnClickListener(this);
		findViewById(R.id.rlayout_comment).setOnClickListener(this);
		findViewById(R.id.text_detail).setOnClickListener(this);
		findViewById(R.id.text_comments).setOnClickListener(this);
		findViewById(R.id.text_call).setOnClickListener(this);
		findViewById(R.id.text_map).setOnClickListener(this);
	}
	
	@Override
	protected void initDatas(@Nullable Bundle savedInstanceState) {
		initMenu();
		initOldTitle(2);
		style_normal_text_title.setText("订单详情");
		style_normal_text_r1.setVisibility(View.GONE);
		style_normal_text_r2.setVisibility(View.GONE);
		
		// Every state-dependent section starts hidden, and showOrder shows the ones that fit the
		// loaded state; the booking button stays hidden unless the state is "12".
		llayout_detail.setVisibility(View.GONE);
		llayout_detail2.setVisibility(View.GONE);
		rlayout_book.setVisibility(View.GONE);
		rlayout_fund_cancel.setVisibility(View.GONE);
		text_refund.setVisibility(View.GONE);
		rlayout_comment.setVisibility(View.GONE);
		llayout_order.setVisibility(View.VISIBLE);
		text_l.setVisibility(View.GONE);
		
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()){
		case R.id.rlayout_book:
			book();
			break;
		case R.id.text_comments:
			comments();
			break;
		case R.id.text_map:
			map();
			break;
		case R.id.text_detail:
			intorduction();
			break;
		case R.id.text_refund:
			refund();
			break;
		case R.id.text_fund:
			fund();
			break;
		case R.id.text_cancelorder:
			cancelOrder();
			break;
		case R.id.rlayout_comment:
			comment();
			break;
		case R.id.text_call:
			phone();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Skipped until the first load has finished or failed, because onWindowFocusChanged runs
		// that first load.
		if (hasDone) {
			getDetail();
		}
	}
	
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Regaining focus after hasDone is set does not reload, so the loading window is shown
		// only for the first request.
		if (hasFocus && !hasDone) {
			loadingWindow.show();
			getDetail();
		}
	}
	
	public void refund() {
		// The refund screen receives the order id with type 1 under request code REFUND.
		Intent intent = new Intent(getActivity(), RefundActivity.class);
		intent.putExtra("bid", bid);
		intent.putExtra("type", 1);
		startActivityForResult(intent, REFUND);
	}
	
	/** 去支付 */
	public void fund() {
		// Uses the price from the last loaded order, so it relies on getDetail having succeeded;
		// type is passed as the string "1" here but as an int in refund().
		Intent intent = new Intent(getActivity(), PayOrderActivity.class);
		intent.putExtra("bid", bid);
		intent.putExtra("price", orderDetail.getPrice());
		intent.putExtra("type", "1");// 场地订单
		startActivityForResult(intent, PAY);
	}
	
	/** 取消订单 */
	public void cancelOrder() {
		// On success the order screen closes after a toast; on error only the loading window is
		// dismissed and the screen stays.
		loadingWindow.show();
		HttpUtil
				.getInstance()
				.loadData(
						HttpConstants.cancelSpaceBook(myUserInfo.getUid(), bid),
						new HttpResultImp<String>() {
							@Override
							public void result(String value) {
								loadingWindow.dismiss();
								showToast("已取消订单");
								onBackPressed();
							}

							@Override
							public void error(int errorCode) {
								super.error(errorCode);
								loadingWindow.dismiss();
							}
						});
	}
	
	/** 发布活动 */
	public void book() {
		// Acts only in state "12", the only state in which showOrder makes rlayout_book visible.
		if (orderDetail.getState().equals("12")) {
			Intent intent = new Intent(getActivity(),
					ReleaseEventActivity.class);
			// Builds the label from the first booked slot only: slot num 3 at time "19:30" gives
			// "3号场地 <today> 19:30-20:00", the end hour being the start hour + 1 with ":00".
			intent.putExtra("data", orderDetail.getBook_time_list().get(0)
					.getNum()
					+ "号场地 "
					+ orderDetail.getBook_time_list().get(0).getToday()
					+ " "
					+ orderDetail.getBook_time_list().get(0).getTime()
					+ "-"
					+ (StringUtil.str2int(orderDetail.getBook_time_list()
							.get(0).getTime().split(":")[0], 0) + 1) + ":00");
			intent.putExtra("text", orderDetail.getVenue().getName());
			// Only the first id of the comma-separated tids value is passed on.
			intent.putExtra("tid", orderDetail.getTids().split(",")[0]);
			intent.putExtra("vid", orderDetail.getVid());
			startActivity(intent);
		}
	}

	RelativeLayout rlayout_title;
	RelativeLayout rlayout_book;
	TextView text_book;
	LinearLayout llayout_detail;
	LinearLayout llayout_detail2;
	TextView text_location_title;
	TextView text_phone_title;
	ImageView img1;
	ImageView img2;
	ImageView img3;
	ImageView img4;
	ImageView img5;
	RelativeLayout rlayout_comment;
	LinearLayout llayout_order;
	ListView list;
	
	
	private SpaceOrderDetail orderDetail;
	private SpaceDetail spaceDetail;
	private CommentList commentList;
	
	/**
	 * Set in every success and error callback, so later refreshes come from onResume.
	 */
	private boolean hasDone = false;

	
	/**
	 * The order request and, when vid is already known, the venue request are sent without waiting
	 * for each other; whichever returns first dismisses the loading window.
	 */
	private void getDetail() {
		HttpUtil.getInstance().loadData(HttpConstants.getSpaceOrderDetail(myUserInfo.getUid(), bid), new TypeReference<SpaceOrderDetail>(){}, new HttpResultImp<SpaceOrderDetail>(){
			@Override
			public void result(SpaceOrderDetail spaceOrderDetail) {
				hasDone = true;
				loadingWindow.dismiss();
				orderDetail = spaceOrderDetail;
				showOrder(orderDetail);
				// Without a vid from the intent, the venue request waits until the order supplies
				// one; later refreshes then take the branch below.
				if (StringUtil.isNull(vid)) {
					vid = orderDetail.getVid();
					getSpaceDetail();
				}
			}
			@Override
			public void error(int errorCode) {
				super.error(errorCode);
				// Any failure shows a toast and leaves the screen.
				hasDone = true;
				loadingWindow.dismiss();
				showToast("未知错误");
				onBackPressed();
			}
		});
		// Runs right after the order request is queued, before its result arrives.
		if (!StringUtil.isNull(vid)) {
			getSpaceDetail();
		}
	}
	
	/** 场地介绍 */
	private void getSpaceDetail() {
		HttpUtil.getInstance().loadData(HttpConstants.getSpaceDetail(myUserInfo.getUid(), vid), new TypeReference<SpaceDetail>(){}, new HttpResultImp<SpaceDetail>(){
			@Override
			public void result(SpaceDetail spaceDetail) {
				hasDone = true;
				loadingWindow.dismiss();
				SpaceOrderDetailActivity20160802.this.spaceDetail = spaceDetail;
				showDetail(spaceDetail);
			}
			@Override
			public void error(int errorCode) {
				super.error(errorCode);
				hasDone = true;
				loadingWindow.dismiss();
				showToast("未知错误");
				onBackPressed();
			}
		});
	}
	
	/** 显示订单 */
	private void showOrder(SpaceOrderDetail orderDetail){
		// Clearing the flag keeps an onResume refresh after returning from payment from opening
		// the pay screen again while the order is still in state "10".
		if (pay && orderDetail.getState().equals("10")) {
			pay = false;
			Intent intent = new Intent(getActivity(), PayOrderActivity.class);
			intent.putExtra("bid", bid);
			intent.putExtra("price", orderDetail.getPrice());
			intent.putExtra("type", "1");// 场地订单
			startActivityForResult(intent, PAY);
			overridePendingTransition(0, 0);
		}
		text_spacename_oder.setText(orderDetail.getVenue().getName());
		
		String time = "";
		// One line per booked slot, joined by "\n" with none after the last; each end time is the
		// start hour + 1, e.g. "08:00" becomes "08:00-09:00", with 0 passed to str2int as the
		// default.
		for (int i = 0; i < orderDetail.getBook_time_list().size(); i++) {
			String poi = orderDetail.getBook_time_list().get(i).getNum()
					+ "号场地 "
					+ orderDetail.getBook_time_list().get(i).getToday()
					+ " "
					+ orderDetail.getBook_time_list().get(i).getTime()
					+ "-"
					+ (StringUtil.str2int(orderDetail.getBook_time_list()
							.get(i).getTime().split(":")[0], 0) + 1) + ":00";
			time += poi + (i == orderDetail.getBook_time_list().size() - 1 ? "" : "\n");
		}
		text_spacelocation.setText(time);
		
		text_price.setText("￥" + orderDetail.getPrice());
		
		// The checks are independent ifs with exact string matches; a state matching none of them
		// keeps whatever visibility the views already had.
		if (orderDetail.getState().equals("10")) {
			rlayout_fund_cancel.setVisibility(View.VISIBLE);
			text_refund.setVisibility(View.GONE);
			rlayout_comment.setVisibility(View.GONE);
		}
		if (orderDetail.getState().equals("11")) {
			rlayout_fund_cancel.setVisibility(View.GONE);
			text_refund.setVisibility(View.VISIBLE);
			rlayout_comment.setVisibility(View.GONE);
		}
		if (orderDetail.getState().equals("12")) {
			rlayout_fund_cancel.setVisibility(View.VISIBLE);
			text_fund.setVisibility(View.GONE);
			// With text_fund hidden, the cancel button is widened to fill the row; setLayoutParams
			// is called again so the new width is applied.
			text_cancelorder.getLayoutParams().width = LayoutParams.MATCH_PARENT;
			text_cancelorder.setLayoutParams(text_cancelorder.getLayoutParams());
			text_refund.setVisibility(View.GONE);
			rlayout_comment.setVisibility(View.GONE);
			rlayout_book.setVisibility(View.VISIBLE);
			text_book.setText("发布活动");
		}
		if (orderDetail.getState().equals("30")) {
			rlayout_fund_cancel.setVisibility(View.GONE);
			text_refund.setVisibility(View.GONE);
			rlayout_comment.setVisibility(View.VISIBLE);
		}
		if (orderDetail.getState().equals("31")) {
			rlayout_fund_cancel.setVisibility(View.GONE);
			text_refund.setVisibility(View.GONE);
			rlayout_comment.setVisibility(View.VISIBLE);
			text_gocomment.setVisibility(View.INVISIBLE);
			// Fills stars up to the stored rating: star "3" turns img1–img3 on and img4–img5 off;
			// an unparsable value takes the default 0, so all five are off.
			int star =  StringUtil.str2int(orderDetail.getComment().getStar(), 0);
			img1.setBackgroundResource(star >= 1 ? R.drawable.star_on : R.drawable.star_off);
			img2.setBackgroundResource(star >= 2 ? R.drawable.star_on : R.drawable.star_off);
			img3.setBackgroundResource(star >= 3 ? R.drawable.star_on : R.drawable.star_off);
			img4.setBackgroundResource(star >= 4 ? R.drawable.star_on : R.drawable.star_off);
			img5.setBackgroundResource(star >= 5 ? R.drawable.star_on : R.drawable.star_off);
		}
	}
	
	/** 显示地点详情 */
	private void showDetail(SpaceDetail detail){
		// The venue picture goes into the order card image, with def_bg as the placeholder.
		ImageLoaderUtil.getImageWithHttp(getActivity(), detail.getPic(), img_order, R.drawable.def_bg);
		text_spacename.setText(detail.getName());
		text_spacematerial.setText("材质：" + detail.getMaterial());
		text_price1.setText("￥" + detail.getMarket_price());
		text_price2.setText("￥" + detail.getPrice());
		text_location.setText(detail.getAddress());
		text_phone.setText(detail.getTel());
		text_service.setText(detail.getService());
		text_park.setText(detail.getPark());
		text_seats.setText(detail.getSeat());
		text_measure.setText(detail.getSquare());
		// The venue description is HTML shown in the WebView; the base URL lets relative links and
		// images in it resolve.
		text_discrp.loadDataWithBaseURL("http://203.0.113.13:8090/interface/", detail.getContent(), "text/html;charset=UTF-8", null, "");
	}
	
	/** 场地介绍 */
	public void intorduction() {
		// Toggles between two tabs: the description WebView with its indicator, or the comment
		// list with its indicator.
		text_indicator1.setVisibility(View.VISIBLE);
		text_indicator2.setVisibility(View.GONE);
		text_discrp.setVisibility(View.VISIBLE);
		list.setVisibility(View.GONE);
	}

	/** 查看评论 */
	public void comments() {
		text_indicator1.setVisibility(View.GONE);
		text_indicator2.setVisibility(View.VISIBLE);
		text_discrp.setVisibility(View.GONE);
		list.setVisibility(View.VISIBLE);
	}
	
	/** 去评价 */
	public void comment() {
		// Rating is offered only until the order reaches "31". Like the order lists, it rates the
		// order (bid) as a venue order (type 1).
		if (!orderDetail.getState().equals("31")) {
			Intent intent = new Intent(getActivity(), CommentActivity.class);
			intent.putExtra("aid", bid);
			intent.putExtra("type", 1);
			startActivity(intent);
		}
	}
	
	/** 打电话 */
	public void phone() {
		// Reads the number from spaceDetail, so it depends on getSpaceDetail having returned; the
		// dialog is attached through rlayout_book.
		WindowMessage message = new WindowMessage(rlayout_book);
		message.setLeftClickLinstener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_CALL dials directly and needs the CALL_PHONE permission, asked for at run time.
				PermissionUtils.callPhone(getActivity(), spaceDetail.getTel());
			}
		});
		// The left button ("拨打") starts the call through PermissionUtils; the right one only
		// closes the dialog.
		message.setText("是否拨打该场馆电话？\n" + spaceDetail.getTel(), "提示", "拨打", "取消");
		message.show();
	}
	
	 public void map() {
	 }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
