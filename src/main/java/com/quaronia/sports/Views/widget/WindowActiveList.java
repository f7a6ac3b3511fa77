/*
 * Drop-down popup that lists BaseBean items under an arrow header row and reports the tapped row
 * to an IOnItemSelectListener. The constructors store the list, the width and the highlighted
 * index, then init builds the ListView and a QuickAdapter whose convert colors the row that
 * matches pos. The show methods apply the width in dp and lift the popup by the header height. A
 * tap records the new index, dismisses the popup, then calls the listener.
 */
package com.quaronia.sports.Views.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quaronia.sports.Adapter.AbstractSpinerAdapter.IOnItemSelectListener;
import com.quaronia.sports.R;
import com.quaronia.sports.Tools.ScreenUtil;
import com.quaronia.sports.Tools.ViewUtil;
import com.quaronia.sports.base.BaseBean;
import com.quaronia.sports.base.QuickAdapter;
import com.quaronia.sports.base.ViewHolder;

import java.util.List;

public class WindowActiveList extends PopupWindow implements OnItemClickListener {

	private List<BaseBean> mListBaseBeen;

	private Context mContext;
	View headview;

	private ListView mListView;

	private QuickAdapter<BaseBean> mAdapter;
	/**
	 * Popup width in dp, converted to pixels only when a show method runs; 110 unless a
	 * constructor supplies one.
	 */
	private int width = 110;
	/**
	 * Index of the highlighted data row; -1 matches no adapter position, so no row is highlighted.
	 */
	private int pos = -1;
	private TextView tv;
	
	private IOnItemSelectListener mItemSelectListener;
	private WindowActiveList(Context context, List<BaseBean> values) {
		super(context);
		mListBaseBeen = values;
		mContext = context;
		init();
	}

	public WindowActiveList(Context context, List<BaseBean> values, int width) {
		super(context);

		mListBaseBeen = values;
		mContext = context;
		this.width = width;
		init();
	}

	public WindowActiveList(Context context, List<BaseBean> values, int width, int pos) {
		super(context);
		mListBaseBeen = values;
		mContext = context;
		this.width = width;
		this.pos = pos;
		init();
	}

	public void setItemListener(IOnItemSelectListener listener) {
		mItemSelectListener = listener;
	}

	private void init() {

		View view = LayoutInflater.from(mContext).inflate(R.layout.spiner_window_layout, null);

		setContentView(view);
		// Width starts as wrap-content and is replaced by the dp width each time the popup is
		// shown.
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		// Fully transparent background, so only the inflated layout is drawn.
		ColorDrawable dw = new ColorDrawable(0x00);
		setBackgroundDrawable(dw);

		mListView = (ListView) view.findViewById(R.id.listview);
		mListView.setDividerHeight(0);
		headview = LayoutInflater.from(mContext).inflate(R.layout.view_list_arrow_up, null);
		// The header takes ListView position 0, which shifts every data row down by one in click
		// positions.
		mListView.addHeaderView(headview);

		mAdapter = new QuickAdapter<BaseBean>(mContext, mListBaseBeen, R.layout.window_listview_item) {

			@Override
			public void convert(ViewHolder viewHolder, BaseBean item, int position, int token) {

				tv = (TextView) viewHolder.getView(R.id.tv);
				tv.setText(item.getsArg0());
				
				// Only a positive value is passed to ViewUtil.setTextDrawable as an icon, with the
				// other three slots zero.
				if(item.getiArg0() >0){
					ViewUtil.setTextDrawable(mContext, tv, item.getiArg0(), 0, 0, 0);
				}

				// The row whose position equals pos is drawn orange-red and all others grey.
				if (pos == position)
					tv.setTextColor(Color.parseColor("#FC491E"));
				else
					tv.setTextColor(Color.parseColor("#909090"));

			}
		};

		mListView.setAdapter(mAdapter);

		mListView.setOnItemClickListener(this);
	}

	public void showAsDropDown(View anchor, int left) {
		this.setWidth(ScreenUtil.dip2px(width));
		// Measuring with unspecified specs gives the header its natural height before it has been
		// laid out.
		headview.measure(0, 0);
		// Left padding in dp shifts the header content sideways, e.g. left = 20 indents it by
		// dip2px(20) pixels.
		headview.setPadding(ScreenUtil.dip2px(left), 0, 0, 0);
		// A negative y offset equal to the header height raises the popup so the header overlaps
		// the anchor's bottom edge.
		super.showAsDropDown(anchor, 0, -headview.getMeasuredHeight());

	}

	@Override
	public void showAsDropDown(View anchor) {
		this.setWidth(ScreenUtil.dip2px(width));
		headview.measure(0, 0);
		super.showAsDropDown(anchor, 0, -headview.getMeasuredHeight());
	}

	public void setData(List<BaseBean> list) {
		// A null list is ignored and the current data is kept.
		if (list != null)
			mAdapter.setData(list);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
		// Subtracting 1 removes the header offset: tapping the first data row (position 1) stores
		// 0, and a tap on the header stores -1.
		pos = position - 1;
		dismiss();

		if (mItemSelectListener != null) {
			// The listener receives the raw ListView position, so the first data row arrives as 1,
			// not 0.
			mItemSelectListener.onItemClick(position, false);
		}

	}

}
