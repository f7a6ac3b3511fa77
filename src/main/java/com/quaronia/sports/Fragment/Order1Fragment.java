/*
 * Shows the space orders for myUserInfo's uid in a pull-to-refresh list that fetches further pages
 * on demand, and lets each order be paid, refunded, cancelled, reviewed or deleted from its action
 * button. refresh and loadMore both send their request through the one callBack, which uses the
 * page number in the response to decide between replacing the list (page 1) and appending to it. A
 * delete mode, switched on by setDeleteOrder and off by setDeleteFinish, turns item clicks into
 * selection toggles kept in seletedIds and shows the checkboxes that convert draws.
 */
package com.quaronia.sports.Fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.TypeReference;
import com.quaronia.sports.Beans.SpaceOrder;
import com.quaronia.sports.Beans.SpaceOrderList;
import com.quaronia.sports.Constants.HttpConstants;
import com.quaronia.sports.R;
import com.quaronia.sports.Tools.Http.HttpResultImp;
import com.quaronia.sports.Tools.Http.HttpUtil;
import com.quaronia.sports.Tools.StringUtil;
import com.quaronia.sports.activity.CommentActivity;
import com.quaronia.sports.activity.OrdersListActivity;
import com.quaronia.sports.activity.RefundActivity;
import com.quaronia.sports.activity.SpaceOrderDetailActivity20160802;
import com.quaronia.sports.base.LNHFragment;
import com.quaronia.sports.base.QuickAdapter;
import com.quaronia.sports.base.ViewHolder;

import java.util.ArrayList;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;

public class Order1Fragment extends LNHFragment {
	ZrcListView list;
	LinearLayout llayout_root;
	private ArrayList<SpaceOrder> data = new ArrayList<SpaceOrder>();
	private QuickAdapter<SpaceOrder> adapter;
	/**
	 * Selected order bids, each followed by a comma, for example "5,9,". Matching on "," + bid + ","
	 * within "," + seletedIds tells a selected bid from its absence.
	 */
	private String seletedIds = "";

	/**
	 * Supplied by the hosting activity; item clicks only select orders while it is set and reports
	 * isDeleteing().
	 */
	private OrdersListActivity.DeleteOrder deleteOrder;
	/**
	 * Set by setDeleteOrder and cleared by setDeleteFinish; while true, convert shows the
	 * checkboxes and action-button clicks do nothing.
	 */
	private boolean deleteing = false;

	/**
	 * Page number from the latest successful response, starting at 1; loadMore asks for page + 1
	 * and stops once page reaches totalPage.
	 */
	private int page = 1;
	private int totalPage = 1;
	/** True while the latest request sent is a refresh rather than a load-more. */
	private boolean refreshing = false;
	private HttpResultImp<SpaceOrderList> callBack = new HttpResultImp<SpaceOrderList>() {
		@Override
		public void result(SpaceOrderList spaceOrderList) {
			page = spaceOrderList.getPage();
			totalPage = spaceOrderList.getTotal_page();
			// A page-1 response replaces the list, and startLoadMore re-arms the footer so later
			// pages can load; any other page is appended.
			if (spaceOrderList.getPage() == 1) {
				data.clear();
				list.setRefreshSuccess();
				list.startLoadMore();
			} else {
				list.setLoadMoreSuccess();
			}
			data.addAll(spaceOrderList.getList());
			adapter.setData(data);
		}

		@Override
		public void error(int errorCode) {
			// refreshing tells which request failed, so a failed refresh is reported as such.
			if (refreshing) {
				list.setRefreshFail();
			} else {
				list.setLoadMoreSuccess();
			}
		}
	};

	@Override
	protected int getLayoutRes() {
		return R.layout.view_ptr_lv_layout_old;
	}

	@Override
	protected void initViews(View view) {
		list = (ZrcListView) view.findViewById(R.id.list);
		llayout_root = (LinearLayout) view.findViewById(R.id.llayout_root);
		initOldTitle(0, view);
	}

	@Override
	protected void initDatas(Bundle savedInstanceState) {

		SimpleHeader header = new SimpleHeader(getActivity());
		header.setTextColor(getResources().getColor(R.color.red_0));
		header.setCircleColor(getResources().getColor(R.color.red_0));
		list.setHeadable(header);

		// 设置加载更多样式
		SimpleFooter footer = new SimpleFooter(getActivity());
		footer.setCircleColor(getResources().getColor(R.color.red_0));
		list.setFootable(footer);

		// 设置监听
		list.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				refresh();
			}

		});
		list.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {

			@Override
			public void onStart() {
				loadMore();
			}
		});
		list.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
			@Override
			public void onItemClick(ZrcListView parent, View view, int position, long id) {
				// In delete mode, orders in states 11, 12 and 22 are refused with a toast; every
				// other order is reported to deleteOrder and toggled in seletedIds.
				if (deleteOrder != null && deleteOrder.isDeleteing()) {
					if (data.get(position).getState().equals("11")) {
						showToast("未消费的订单不可删除");
					} else if (data.get(position).getState().equals("12")) {
						showToast("未消费的订单不可删除");
					} else if (data.get(position).getState().equals("22")) {
						showToast("退款中的订单不可删除");
					} else {
						deleteOrder.delete(data.get(position).getBid());
						if (isSelected(data.get(position).getBid())) {
							// Removes the bid by wrapping the list in commas: with seletedIds
							// "5,9," and bid 5, ",5,9," becomes ",9," and then "9,". Adding bid 7
							// instead gives "5,9,7,".
							seletedIds = ("," + seletedIds).replace("," + data.get(position).getBid() + ",", ",").substring(1);
						} else {
							seletedIds = seletedIds + data.get(position).getBid() + ",";
						}
						adapter.notifyDataSetChanged();
					}
				} else {
					// Outside delete mode a tap opens the order detail with pay false, so no
					// payment is started.
					startActivity(new Intent(getActivity(), SpaceOrderDetailActivity20160802.class).
							putExtra("vid", data.get(position).getVenue().getVid()).
							putExtra("bid", data.get(position).getBid())
							.putExtra("pay", false));
				}
			}
		});

		llayout_root.setBackgroundColor(Color.parseColor("#F0EFF5"));
		// The adapter is attached before the first request is sent, so callBack always has an
		// adapter to fill.
		adapter = getSpaceAdapter(data);
		list.setAdapter(adapter);
		refresh();
	}

	/**
	 * Needs initDatas to have run, since adapter is redrawn here to show the now-empty checkboxes.
	 */
	public void setDeleteOrder(OrdersListActivity.DeleteOrder deleteOrder) {
		this.deleteOrder = deleteOrder;
		deleteing = true;
		seletedIds = "";
		adapter.notifyDataSetChanged();

	}

	/**
	 * Leaves delete mode; when b is true, each bid in seletedIds is dropped from data. seletedIds
	 * itself is only reset by the next setDeleteOrder.
	 */
	public void setDeleteFinish(boolean b) {
		deleteing = false;
		if (b) {
			// "5,9," splits into "5" and "9" because split drops the trailing empty string; each
			// bid removes at most its first matching order.
			String[] s = seletedIds.split(",");
			if (s != null) {
				for (int i = 0; i < s.length; i++) {
					for (int j = 0; j < data.size(); j++) {
						if (data.get(j).getBid().equals(s[i])) {
							data.remove(j);
							break;
						}
					}
				}
			}
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Asks for the page number currently held in page, which is 1 until a response changes it;
	 * only a response reporting page 1 clears the list.
	 */
	private void refresh() {
		refreshing = true;
		HttpUtil.getInstance()
				.loadData(HttpConstants.getSpaceOrderList(myUserInfo.getUid(), null, page + ""),
						new TypeReference<SpaceOrderList>() {
						}, callBack);
	}

	private void loadMore() {
		// With nothing left to fetch the footer is simply closed; for example page 2 of 3 requests
		// "3", page 3 of 3 sends nothing.
		if (page >= totalPage) {
			list.setLoadMoreSuccess();
		} else {
			refreshing = false;
			HttpUtil.getInstance()
					.loadData(HttpConstants.getSpaceOrderList(myUserInfo.getUid(), null, (page + 1) + ""),
							new TypeReference<SpaceOrderList>() {
							}, callBack);
		}
	}

	private boolean isSelected(String bid) {
		// The commas stop partial matches: bid "5" is not found in "15," because ",15," does not
		// contain ",5,".
		return ("," + seletedIds).contains("," + bid + ",");
	}

	/**
	 * Builds the row renderer over the given list, which is the same list callBack fills and
	 * delete actions remove from.
	 */
	private QuickAdapter<SpaceOrder> getSpaceAdapter(final ArrayList<SpaceOrder> data) {
		return new QuickAdapter<SpaceOrder>(getContext(), data, R.layout.item_space_orderlist) {

			@Override
			public void convert(ViewHolder viewHolder, final SpaceOrder item, int position, int selector) {
				if (!StringUtil.isNull(item.getVenue().getPic())) {
					viewHolder.setImageViewWtihHttp(R.id.img, item.getVenue().getPic(), R.drawable.def_bg);
				} else {
					viewHolder.setImageResource(R.id.img, R.drawable.def_bg);
				}

				viewHolder.setText(R.id.text_spacename, item.getVenue().getName());
				viewHolder.setText(R.id.text_aps, "总价：￥" + item.getPrice());

				// Rows 2 to 5 show only when that many booked times exist; with 3 times rows 2 and
				// 3 are visible and rows 4 and 5 are gone. Times beyond the fifth are not shown.
				viewHolder.setVisibility(R.id.rlayout_2, item.getBook_time_list().size() > 1 ? View.VISIBLE : View.GONE);
				viewHolder.setVisibility(R.id.rlayout_3, item.getBook_time_list().size() > 2 ? View.VISIBLE : View.GONE);
				viewHolder.setVisibility(R.id.rlayout_4, item.getBook_time_list().size() > 3 ? View.VISIBLE : View.GONE);
				viewHolder.setVisibility(R.id.rlayout_5, item.getBook_time_list().size() > 4 ? View.VISIBLE : View.GONE);

				for (int i = 0; i < item.getBook_time_list().size(); i++) {
					SpaceOrder.SpaceTime spaceTime = item.getBook_time_list().get(i);
					switch (i) {
					case 0:
						// The end time is the hour before the colon plus one, so a start of
						// "18:00" is shown as "18:00-19:00".
						viewHolder.setText(R.id.text_time1, spaceTime.getToday() + " " + spaceTime.getTime() + "-" + (StringUtil.str2int(spaceTime.getTime().split(":")[0], 0) + 1 ) + ":00");
						viewHolder.setText(R.id.tv_active_space_item_value, spaceTime.getNum() + "号场地");
						break;
					case 1:
						viewHolder.setText(R.id.text_time2, spaceTime.getToday() + " " + spaceTime.getTime() + "-" + (StringUtil.str2int(spaceTime.getTime().split(":")[0], 0) + 1 ) + ":00");
						viewHolder.setText(R.id.text_space_index2, spaceTime.getNum() + "号场地");
						break;
					case 2:
						viewHolder.setText(R.id.text_time3, spaceTime.getToday() + " " + spaceTime.getTime() + "-" + (StringUtil.str2int(spaceTime.getTime().split(":")[0], 0) + 1 ) + ":00");
						viewHolder.setText(R.id.text_space_index3, spaceTime.getNum() + "号场地");
						break;
					case 3:
						viewHolder.setText(R.id.text_time4, spaceTime.getToday() + " " + spaceTime.getTime() + "-" + (StringUtil.str2int(spaceTime.getTime().split(":")[0], 0) + 1 ) + ":00");
						viewHolder.setText(R.id.text_space_index4, spaceTime.getNum() + "号场地");
						break;
					case 4:
						viewHolder.setText(R.id.text_time5, spaceTime.getToday() + " " + spaceTime.getTime() + "-" + (StringUtil.str2int(spaceTime.getTime().split(":")[0], 0) + 1 ) + ":00");
						viewHolder.setText(R.id.text_space_index5, spaceTime.getNum() + "号场地");
						break;
					default:
						break;
					}
				}

				viewHolder.setText(R.id.text_action, SpaceOrder.getStateAction(item.getState()));
				// State 22 keeps its space in the row but hides the action text, so the button
				// cannot be seen or tapped.
				boolean show = "22".equals(item.getState());
				viewHolder.setVisibility(R.id.text_action, (show ? View.INVISIBLE : View.VISIBLE));
				viewHolder.setTextColor(R.id.text_action, Color.parseColor(SpaceOrder.colorStringByStateAction(item.getState())));
				viewHolder.setBackgroundResource(R.id.text_action, SpaceOrder.actionBackground(item.getState()));

				viewHolder.setBackgroundResource(R.id.cb_active_space_item_select,
						isSelected(item.getBid()) ? R.drawable.space_check_on : R.drawable.space_check_off);
				// Checkbox background follows isSelected, but the box is only visible in delete
				// mode.
				viewHolder.setVisibility(R.id.cb_active_space_item_select, deleteing ? View.VISIBLE : View.GONE);
				viewHolder.setOnClickListener(R.id.text_action, new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						// The action depends on state: 10 opens the detail to pay, 11 opens detail
						// and refund, 12 cancels, 30 opens the comment screen, and any other state
						// deletes the order.
						if (!deleteing) {
							if ("10".equals(item.getState())) {
								startActivity(new Intent(getActivity(), SpaceOrderDetailActivity20160802.class).
										putExtra("vid", item.getVenue().getVid()).putExtra("bid", item.getBid()).
										putExtra("pay", true));
							} else if ("11".equals(item.getState())) {
								// State 11 starts two activities in a row, so the refund screen
								// opens above the order detail.
								startActivity(new Intent(getActivity(), SpaceOrderDetailActivity20160802.class).
										putExtra("vid", item.getVenue().getVid()).putExtra("bid", item.getBid())
										.putExtra("pay", false));
								Intent intent = new Intent(getActivity(), RefundActivity.class);
								intent.putExtra("bid",item.getBid());
								intent.putExtra("type",1);
								startActivity
								(intent);
							} else if ("12".equals(item.getState())) {
								//未消费取消订单(21)
								loadingWindow.show();
								HttpUtil.getInstance().loadData(HttpConstants.cancelSpaceBook(myUserInfo.getUid(), item.getBid()), new HttpResultImp<String>() {
									@Override
									public void result(String o) {
										loadingWindow.dismiss();
										showToast("已取消订单");
										// After a successful cancel the row is moved to state 21
										// locally rather than reloading, which changes its action
										// text and colour.
										item.setState("21");
										notifyDataSetChanged();
									}

									@Override
									public void error(int errorCode) {
										loadingWindow.dismiss();
									}
								});

							} else if ("30".equals(item.getState())) {
								//评论
								Intent intent = new Intent(getActivity(), CommentActivity.class);
								// The order's bid is sent to the comment screen under the key
								// "aid".
								intent.putExtra("aid",item.getBid());
								intent.putExtra("type",1);
								startActivity
								(intent);
							} else {
								loadingWindow.show();
								HttpUtil.getInstance().loadData(HttpConstants.delOrderSpace(myUserInfo.getUid(), item.getBid()), new HttpResultImp<String>() {
									@Override
									public void result(String o) {
										loadingWindow.dismiss();
										// The order is removed from the shared list only after the
										// server confirms the delete; on error only the loading
										// window closes.
										data.remove(item);
										notifyDataSetChanged();
										showToast("订单已删除");
									}

									@Override
									public void error(int errorCode) {
										loadingWindow.dismiss();
									}
								});

							}

						}
					}
				});
			}
		};
	}

}
