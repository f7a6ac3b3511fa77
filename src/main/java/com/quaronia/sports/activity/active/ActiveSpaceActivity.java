/*
 * Lets the user pick one of their orders as the venue for an activity and hands it back to the
 * caller. getEndOrderList requests the current user's orders over HTTP. On success it stores them
 * in orders, builds a fresh adapter over them and ends the refresh and load-more states; on error
 * it shows a toast and leaves the screen. A row click or a checkbox change on a row puts that
 * order's name under "data" and its slip number under "id", sets result -1 (RESULT_OK) and closes.
 * An empty list shows an inflated placeholder whose button calls UiUtil.startUi2Main with 1.
 */
package com.quaronia.sports.activity.active;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.quaronia.sports.Constants.HttpConstants;
import com.quaronia.sports.Constants.UserConstant;
import com.quaronia.sports.R;
import com.quaronia.sports.Tools.Http.HttpResultImp;
import com.quaronia.sports.Tools.Http.HttpUtil;
import com.quaronia.sports.Tools.UiUtil;
import com.quaronia.sports.base.LNHActivity;
import com.quaronia.sports.base.OrderDetailBean;
import com.quaronia.sports.base.QuickAdapter;
import com.quaronia.sports.base.ViewHolder;

import java.util.List;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;

public class ActiveSpaceActivity extends LNHActivity implements ZrcListView.OnItemClickListener {

	ZrcListView list;
	QuickAdapter<OrderDetailBean> adapter;
	/**
	 * Replaced wholesale by each successful response and shared by onItemClick and loadMore.
	 */
	private List<OrderDetailBean> orders;

	@Override
	protected int getLayoutRes() {
		return R.layout.activity_active_space;
	}

	@Override
	protected void initViews() {

		initTitleWithBack("活动场馆");
		initMenu();

		this.list = (ZrcListView) findViewById(R.id.list);

		// 设置空View
		View view = LayoutInflater.from(this).inflate(R.layout.item_nospace, null);
		TextView text_book = (TextView) view.findViewById(R.id.text_book);
		// Clicks on the placeholder's button go to this activity's onClick, which handles
		// text_book.
		text_book.setOnClickListener(this);
		// Starts hidden; once it is the list's empty view, the list shows or hides it based on
		// whether the adapter has rows.
		view.setVisibility(View.GONE);
		((ViewGroup)list.getParent()).addView(view);
		// The view was added to the list's parent first, because an empty view outside the layout
		// would never be drawn.
		list.setEmptyView(view);

		// 设置下拉刷新的样式
		SimpleHeader header = new SimpleHeader(this.getActivity());
		header.setTextColor(getResources().getColor(R.color.red_0));
		header.setCircleColor(getResources().getColor(R.color.red_0));
		list.setHeadable(header);

		// 设置加载更多的样式（可选）
		SimpleFooter footer = new SimpleFooter(this.getActivity());
		footer.setCircleColor(getResources().getColor(R.color.red_0));
		list.setFootable(footer);

		// 下拉刷新事件回调（可选）
		list.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				// A pull-down reruns the same request, replacing both orders and the adapter.
				getEndOrderList();
			}
		});

		// 加载更多事件回调（可选）
		list.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				loadMore();
			}
		});

		list.setOnItemClickListener(this);

		// Initial load. adapter and orders stay null until the first successful response.
		getEndOrderList();
	}

	@Override
	protected void initDatas(@Nullable Bundle savedInstanceState) {




	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()){
			case R.id.text_book:
				UiUtil.startUi2Main(getActivity(),1);
				break;
			default:break;
		}
	}

	@Override
	public void onItemClick(ZrcListView parent, View view, int position, long id) {
		Intent intent = new Intent();
		// position is used directly as an index into orders, the same list the current
		// adapter was built from.
		intent.putExtra("data",orders.get(position).getOrderName());
		intent.putExtra("id",orders.get(position).getSlipNumber());
		// -1 is Activity.RESULT_OK, so the caller reads "data" and "id" as a successful pick.
		setResult(-1,intent);
		onBackPressed();
	}

	/**
	 * No new page is fetched: the current orders are handed to the adapter again and the footer is
	 * reported as successful.
	 */
	private void loadMore() {
		//仅加载一次数据
		adapter.setData(orders);
		list.setLoadMoreSuccess();
	}

	private QuickAdapter<OrderDetailBean> getSpaceAdapter(){

		// The adapter keeps the orders list as it is at creation, so a new adapter is built
		// for every response.
		return new QuickAdapter<OrderDetailBean>(getContext(),orders, R.layout.active_space_item) {

		@Override
		public void convert(ViewHolder viewHolder, final OrderDetailBean item, int position,int index) {
			viewHolder.setCircleImageViewWtihHttp(R.id.iv_active_space_item_img, item.getImage());
			viewHolder.setText(R.id.tv_active_space_item_name, item.getOrderName());
			viewHolder.setText(R.id.tv_active_space_item_date, item.getOrderTime());
			viewHolder.setText(R.id.tv_active_space_item_value, item.getFieldName());
			CheckBox cb = (CheckBox) viewHolder.getView(R.id.cb_active_space_item_select);
			// Fires on both checking and unchecking, since isChecked is ignored, and returns this
			// row's order just as a row click does; rebinding a recycled row replaces the previous
			// listener.
			cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					Intent intent = new Intent();
					intent.putExtra("data",item.getOrderName());
					intent.putExtra("id",item.getSlipNumber());
					setResult(-1,intent);
					onBackPressed();
				}
			});
		}
	};
	}

	/**
	 * 加载订单列表
	 */
	private void getEndOrderList(){
		// The URL is built from the stored user id, and the response body is parsed into a
		// List<OrderDetailBean> through the TypeReference.
		HttpUtil.getInstance().loadData(HttpConstants.getOrderList(UserConstant.getUserid(getActivity())), new TypeReference<List<OrderDetailBean>>(){}, new HttpResultImp<List<OrderDetailBean>>() {
			@Override
			public void result(List<OrderDetailBean> orderList) {
				orders = orderList;
				adapter = getSpaceAdapter();
				list.setAdapter(adapter);
				list.setRefreshSuccess();
				// Both the refresh header and the load-more footer are stopped, whichever of them
				// started this request.
				list.stopLoadMore();
			}

			@Override
			public void error(int errorCode) {
				showToast("未知错误");
				// Any failure closes the screen before the base error handling runs.
				onBackPressed();
				super.error(errorCode);
			}
		});
	}
}
