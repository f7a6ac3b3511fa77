/*
 * Shows a full-screen popup for picking a time of day with two cyclic wheels: hours 0 to 23 and
 * minutes 0 to 59. It reuses the birth-date layout; the wheel in the year slot is hidden, hours
 * sit in the month slot and minutes in the day slot. The constructor inflates the layout, builds
 * both lists, wraps each one in an adapter that turns it into strings, and creates the PopupWindow
 * last. Confirm calls the caller's listener, which reads getSelectedHour and getSelectedMin, and
 * then dismisses.
 */
package com.quaronia.sports.Views.widget;

import android.database.DataSetObserver;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaronia.sports.R;
import com.quaronia.sports.Views.widget.wheel.OnWheelChangedListener;
import com.quaronia.sports.Views.widget.wheel.WheelView;
import com.quaronia.sports.Views.widget.wheel.adapters.WheelViewAdapter;

import java.util.ArrayList;

public class WindowWheelEndTime implements OnClickListener {
	private PopupWindow popupWindow;
	private View view;
	private View parent;
	private OnClickListener clickListener;

	RelativeLayout rl_bg;
	TextView text_cancel, text_sure;
	WheelView wheel_date, wheel_hour, wheel_min;

	private ArrayList<Integer> hours;
	private ArrayList<Integer> mins;

	/**
	 * A null parent or context leaves popupWindow null, so show and setOnDismissListener skip
	 * their work.
	 */
	public WindowWheelEndTime(View parent) {
		this.parent = parent;
		if (parent == null || null == parent.getContext())
			return;
		init();
	}

	// 初始化可选的时间范围
	private void initTime() {
		// In each list the value equals its index, so wheel position n means hour n or minute n.
		hours = new ArrayList<Integer>();
		for (int i = 0; i < 24; i++) {
			hours.add(i);
		}

		mins = new ArrayList<Integer>();
		for (int i = 0; i < 60; i++) {
			mins.add(i);
		}

	}

	private void init() {
		view = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.window_wheelage, null);
		initView(view);

		// The layout's first wheel gets no data here; hiding it leaves only the hour and minute
		// wheels.
		wheel_date.setVisibility(View.GONE);
		initTime();

		wheel_hour.setViewAdapter(new MyWheelAdapter(hours));
		wheel_hour.setTopAndBottomShadow(new int[] { 0x00ffffff, 0x00ffffff,
				0x00ffffff });
		wheel_hour.setCurrentItem(0);
		wheel_hour.setCyclic(true);
		wheel_hour.setVisibleItems(5);
		// The listener does nothing, so changing the hour affects no other wheel.
		wheel_hour.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
			}
		});

		wheel_min.setViewAdapter(new MyWheelAdapter(mins));
		wheel_min.setTopAndBottomShadow(new int[] { 0x00ffffff, 0x00ffffff,
				0x00ffffff });
		wheel_min.setCurrentItem(0);
		wheel_min.setCyclic(true);
		wheel_min.setVisibleItems(5);

		popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		popupWindow.setAnimationStyle(R.style.window_b2t);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
	}

	private void initView(View view) {
		rl_bg = (RelativeLayout) view.findViewById(R.id.rl_bg);

		text_cancel = (TextView) view.findViewById(R.id.text_cancel);
		text_sure = (TextView) view.findViewById(R.id.text_sure);

		// The ids come from the shared date layout, so each field binds to a wheel whose id names
		// a different unit.
		wheel_date = (WheelView) view.findViewById(R.id.wheel_year);
		wheel_hour = (WheelView) view.findViewById(R.id.wheel_month);
		wheel_min = (WheelView) view.findViewById(R.id.wheel_day);

		view.findViewById(R.id.text_cancel).setOnClickListener(this);
		view.findViewById(R.id.text_sure).setOnClickListener(this);
	}

	public void setOnDismissListener(OnDismissListener dismissListener) {
		if (popupWindow != null && parent != null && null != parent.getContext()) {
			popupWindow.setOnDismissListener(dismissListener);
		}
	}

	public void setOnSureClickListener(OnClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.text_cancel:
			onCancelClick();
			break;
		case R.id.text_sure:
			onSureClick();
			break;
		default:
			break;
		}
	}

	public void onCancelClick() {
		this.dismiss();
	}

	/**
	 * The listener runs first and receives the confirm button view; dismissal follows.
	 */
	public void onSureClick() {
		if (clickListener != null)
			clickListener.onClick(view.findViewById(R.id.text_sure));
		this.dismiss();
	}

	public int getSelectedHour() {
		return hours.get(wheel_hour.getCurrentItem());
	}

	public int getSelectedMin() {
		return mins.get(wheel_min.getCurrentItem());
	}

	public void show() {
		if (popupWindow != null && parent != null && null != parent.getContext()) {
			popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
		}
	}

	/**
	 * Needs init to have run, since popupWindow is null when the constructor returned early.
	 */
	public void dismiss() {
		popupWindow.dismiss();
	}

	/**
	 * Holds wheel entries as strings, and both constructors leave a list of strings here.
	 */
	class MyWheelAdapter implements WheelViewAdapter {
		private ArrayList<String> datas;

		/**
		 * Converts each integer to its decimal text, so 7 becomes "7"; padding happens later in
		 * getItem.
		 */
		public MyWheelAdapter(ArrayList<Integer> datas) {
			this.datas = new ArrayList<String>();
			for (int i = 0; i < datas.size(); i++) {
				this.datas.add("" + String.valueOf(datas.get(i)));
			}
		}

		/**
		 * The unused second parameter gives this constructor its own signature, since both
		 * ArrayList parameter types erase to the same type and would otherwise clash; the given
		 * list is stored as is.
		 */
		public MyWheelAdapter(ArrayList<String> datas, String typeString) {
			this.datas = datas;
		}

		@Override
		public int getItemsCount() {
			return datas.size();
		}

		@Override
		public View getItem(int index, View convertView, ViewGroup parent) {
			View view = LayoutInflater.from(
					WindowWheelEndTime.this.parent.getContext()).inflate(
					R.layout.window_wheel_item, null);
			TextView text = (TextView) view.findViewById(R.id.text);
			// Single-character entries are zero-padded: "7" shows "07" and "45" stays "45".
			String sStr = "" + datas.get(index);
			if (sStr.length() == 1) {
				sStr = "0" + sStr;
			}
			text.setText(sStr);
			return view;
		}

		@Override
		public View getEmptyItem(View convertView, ViewGroup parent) {
			View view = LayoutInflater.from(
					WindowWheelEndTime.this.parent.getContext()).inflate(
					R.layout.window_wheel_item, null);
			((TextView) view.findViewById(R.id.text)).setText(" ");
			return view;
		}

		/**
		 * No observers are kept, so new data reaches a wheel only through a new adapter.
		 */
		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
		}
	}
}
