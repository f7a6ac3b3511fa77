/*
 * Shows the user's venue bookings as a paged pull-to-refresh list, with a per-row action button
 * that depends on each order's state. initDatas wires the list's refresh and load-more gestures to
 * refresh and loadMore. Both send the same order-list request, with different page numbers, and
 * share one callback. That callback stores the server's page counters in page and totalPage, which
 * loadMore reads on its next call. The adapter renders each order from the same data list the
 * callback fills, and its action button either opens another screen or sends a cancel or delete
 * request and then updates the row in place.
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
import com.quaronia.sports.activity.RefundActivity;
import com.quaronia.sports.activity.SpaceOrderDetailActivity20160802;
import com.quaronia.sports.base.LNHFragment;
import com.quaronia.sports.base.QuickAdapter;
import com.quaronia.sports.base.ViewHolder;

import java.util.ArrayList;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;

/**
 * 订单
 */
public class Order2Fragment extends LNHFragment {

	ZrcListView list ;
	LinearLayout llayout_root ;

	@Override
	protected int getLayoutRes() {
		return 	R.layout.view_ptr_lv_layout_old;
	}

	@Override
	protected void initViews(View view) {
		// The list and root views must exist before initDatas runs, because initDatas attaches
		// headers, listeners and the adapter to them.
		list = (ZrcListView) view.findViewById(R.id.list);
		llayout_root = (LinearLayout) view.findViewById(R.id.llayout_root);
		initOldTitle(0, view);
	}

	@Override
	protected void initDatas(Bundle savedInstanceState) {
		// Header and footer use the same red resource so the refresh and load-more indicators
		// match.
		SimpleHeader header = new SimpleHeader(getActivity());
		header.setTextColor(getResources().getColor(R.color.red_0));
		header.setCircleColor(getResources().getColor(R.color.red_0));
		list.setHeadable(header);
		SimpleFooter footer = new SimpleFooter(getActivity());
		footer.setCircleColor(getResources().getColor(R.color.red_0));
		list.setFootable(footer);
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
				// The row position indexes data directly, so this relies on list positions
				// matching the order of data; "pay" is false, unlike the unpaid-order button
				// below, which passes true.
				startActivity(new Intent(getActivity(), SpaceOrderDetailActivity20160802.class)
						.putExtra("vid",data.get(position).getVenue().getVid())
						.putExtra("bid",data.get(position).getBid())
						.putExtra("pay",false));
			}
		});
		llayout_root.setBackgroundColor(Color.parseColor("#F0EFF5"));
		// The adapter is built over the data field itself, so later changes to data are the rows
		// it draws.
		adapter = getSpaceAdapter(data);
		list.setAdapter(adapter);

		// Requests the first page at once, so the list fills without waiting for a pull gesture.
		refresh();
	}

	private QuickAdapter<SpaceOrder> adapter ;
	private ArrayList<SpaceOrder> data = new ArrayList<>();
	/**
	 * Last page number reported by the server; loadMore requests page + 1.
	 */
	private int page = 1;
	/**
	 * Page count reported by the server; starts at 1 so that loadMore does nothing until a
	 * response arrives.
	 */
	private int totalPage = 1 ;
	/** True while the latest request sent is a refresh rather than a load-more. */
	private boolean refreshing = false;

	private void refresh() {
		refreshing = true;
		// Always requests page "1" with the second argument "10"; the shared callback replaces the
		// rows once the reply arrives.
		HttpUtil.getInstance().loadData(com.quaronia.sports.Constants.HttpConstants.getSpaceOrderList(myUserInfo.getUid(), "10", "1"), new TypeReference<SpaceOrderList>() {
		}, callBack);
	}

	private void loadMore() {
		// Stops at the last page: with page 3 and totalPage 3 only the footer is reset, while page
		// 2 of 3 requests page "3".
		if (page >= totalPage) {
			list.setLoadMoreSuccess();
		} else {
			// Cleared only when a request is really sent, so error can tell this request apart
			// from a refresh.
			refreshing = false;
			HttpUtil.getInstance().loadData(com.quaronia.sports.Constants.HttpConstants.getSpaceOrderList(myUserInfo.getUid(),  "10", (page + 1) + ""), new TypeReference<SpaceOrderList>() {
			}, callBack);
		}
	}

	private HttpResultImp<SpaceOrderList> callBack = new HttpResultImp<SpaceOrderList>() {
		@Override
		public void result(SpaceOrderList spaceOrderList) {
			// The page counters come from the response rather than from the request, so they
			// follow whatever page the server returns.
			Order2Fragment.this.page = spaceOrderList.getPage();
			Order2Fragment.this.totalPage = spaceOrderList.getTotal_page();

			// A page-1 reply replaces the old rows, and any other page is appended. startLoadMore
			// then has the list begin a load-more straight after a refresh.
			if (spaceOrderList.getPage() == 1) {
				data.clear();
				list.setRefreshSuccess();
				list.startLoadMore();
			} else {
				list.setLoadMoreSuccess();
			}
			// Because adapter and data share one list, setData only needs to hand back that same
			// list so the rows are redrawn.
			data.addAll(spaceOrderList.getList());
			adapter.setData(data);

		}

		@Override
		public void error(int errorCode) {
			// Chooses by the kind of request last sent, because the failed request's page is
			// not known here.
			if (refreshing) {
				list.setRefreshFail();
			} else{
				list.setLoadMoreSuccess();
			}
		}
	};



	private QuickAdapter<SpaceOrder> getSpaceAdapter(final ArrayList<SpaceOrder> data){
		return new QuickAdapter<SpaceOrder>(getContext(),data, R.layout.item_space_orderlist) {

			@Override
			public void convert(ViewHolder viewHolder, final SpaceOrder item, int position, int selector) {
				if(!StringUtil.isNull(item.getVenue().getPic())) {
					viewHolder.setImageViewWtihHttp(R.id.img,item.getVenue().getPic(), R.drawable.def_bg);
				} else {
					viewHolder.setImageResource(R.id.img, R.drawable.def_bg);
				}

				viewHolder.setText(R.id.text_spacename,item.getVenue().getName());
				viewHolder.setText(R.id.text_aps,"总价：￥"+item.getPrice());
				// Row 1 is always shown; rows 2 to 5 appear for each extra slot, so three slots
				// show rows 2 and 3 and hide rows 4 and 5.
				viewHolder.setVisibility(R.id.rlayout_2,item.getBook_time_list().size()>1?View.VISIBLE:View.GONE);
				viewHolder.setVisibility(R.id.rlayout_3,item.getBook_time_list().size()>2?View.VISIBLE:View.GONE);
				viewHolder.setVisibility(R.id.rlayout_4,item.getBook_time_list().size()>3?View.VISIBLE:View.GONE);
				viewHolder.setVisibility(R.id.rlayout_5,item.getBook_time_list().size()>4?View.VISIBLE:View.GONE);
				for (int i = 0; i < item.getBook_time_list().size(); i++) {
					SpaceOrder.SpaceTime spaceTime = item.getBook_time_list().get(i);
					switch (i){
						// Slots past the fifth have no row and are skipped.
						default:break;
						case 0:
							// The end time is the start hour plus one: "18:00" splits to "18",
							// str2int gives 18 (0 is the fallback passed in), and the row shows
							// "18:00-19:00".
							viewHolder.setText(R.id.text_time1,spaceTime.getToday()+" "+spaceTime.getTime()+"-"+(StringUtil.str2int(spaceTime.getTime().split(":")[0],0)+1)+":00");
							viewHolder.setText(R.id.tv_active_space_item_value,spaceTime.getNum()+"号场地");
							break;
						case 1:
							viewHolder.setText(R.id.text_time2,spaceTime.getToday()+" "+spaceTime.getTime()+"-"+(StringUtil.str2int(spaceTime.getTime().split(":")[0],0)+1)+":00");
							viewHolder.setText(R.id.text_space_index2,spaceTime.getNum()+"号场地");
							break;
						case 2:
							viewHolder.setText(R.id.text_time3,spaceTime.getToday()+" "+spaceTime.getTime()+"-"+(StringUtil.str2int(spaceTime.getTime().split(":")[0],0)+1)+":00");
							viewHolder.setText(R.id.text_space_index3,spaceTime.getNum()+"号场地");
							break;
						case 3:
							viewHolder.setText(R.id.text_time4,spaceTime.getToday()+" "+spaceTime.getTime()+"-"+(StringUtil.str2int(spaceTime.getTime().split(":")[0],0)+1)+":00");
							viewHolder.setText(R.id.text_space_index4,spaceTime.getNum()+"号场地");
							break;
						case 4:
							viewHolder.setText(R.id.text_time5,spaceTime.getToday()+" "+spaceTime.getTime()+"-"+(StringUtil.str2int(spaceTime.getTime().split(":")[0],0)+1)+":00");
							viewHolder.setText(R.id.text_space_index5,spaceTime.getNum()+"号场地");
							break;

					}
				}

				viewHolder.setText(R.id.text_action,SpaceOrder.getStateAction(item.getState()));
				// INVISIBLE rather than GONE keeps the button's space, so rows in state "22" keep
				// the same layout.
				viewHolder.setVisibility(R.id.text_action,"22".equals(item.getState())?View.INVISIBLE:View.VISIBLE);
				viewHolder.setTextColor(R.id.text_action, Color.parseColor(SpaceOrder.colorStringByStateAction(item.getState())));
				viewHolder.setBackgroundResource(R.id.text_action,SpaceOrder.actionBackground(item.getState()));
				viewHolder.setOnClickListener(R.id.text_action, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if("10".equals(item.getState())) { // 未付款
							startActivity(new Intent(getActivity(), SpaceOrderDetailActivity20160802.class)
									.putExtra("vid", item.getVenue().getVid())
									.putExtra("bid", item.getBid())
									.putExtra("pay", true));
						} else if("11".equals(item.getState())) { // 申请退款
							// Opens the order detail screen and then the refund screen; the refund
							// screen is started last.
							startActivity(new Intent(getActivity(), SpaceOrderDetailActivity20160802.class)
									.putExtra("vid", item.getVenue().getVid())
									.putExtra("bid", item.getBid())
									.putExtra("pay", false));
							Intent intent = new Intent(getActivity(), RefundActivity.class);
							intent.putExtra("bid",item.getBid());
							intent.putExtra("type",1);
							startActivity(intent);
						}
						else if("12".equals(item.getState())) {// 取消订单
							// The loading window is dismissed in both result and error, so it
							// never stays open after the request returns.
							loadingWindow.show();
							HttpUtil.getInstance().loadData(com.quaronia.sports.Constants.HttpConstants.cancelSpaceBook(
									myUserInfo.getUid(),item.getBid()), new HttpResultImp<String>() {

								@Override
								public void result(String s) {
									loadingWindow.dismiss();
									showToast("已取消订单");
									// Marks the order "21" locally and redraws, so the button
									// changes without reloading the list.
									item.setState("21");
									notifyDataSetChanged();
								}
								@Override
								public void error(int errorCode) {
									loadingWindow.dismiss();
								}
							});
						}else if("30".equals(item.getState())){
							Intent intent = new Intent(getActivity(), CommentActivity.class);
							intent.putExtra("aid",item.getBid());
							intent.putExtra("type",1);
							startActivity(intent);
						}
						else {// 删除订单
							loadingWindow.show();
							HttpUtil.getInstance().loadData(com.quaronia.sports.Constants.HttpConstants.delOrderSpace(
									myUserInfo.getUid(), item.getBid()), new HttpResultImp<String>() {

								@Override
								public void result(String s) {
									loadingWindow.dismiss();
									// Removes the row from the shared data list that also backs
									// the fragment's field, then redraws.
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
				});
			}
		};
	}

}
