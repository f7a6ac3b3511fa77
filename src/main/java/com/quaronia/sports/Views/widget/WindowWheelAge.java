/*
 * Shows a full-screen popup with three cyclic wheels for picking a birth date: years from the
 * current year back 59 years, months 1 to 12, and days matching the chosen month's length. The
 * constructor inflates the layout, fills the year and month lists, builds the days for the first
 * year and month, attaches adapters and change listeners, and creates the PopupWindow last. A
 * month change, or a year change while February is selected, replaces the shared days list and
 * gives the day wheel a fresh adapter over it. Confirm calls the caller's listener, which can read
 * the getSelected methods, and then dismisses.
 */
package com.quaronia.sports.Views.widget;

import android.database.DataSetObserver;
import android.graphics.drawable.BitmapDrawable;
import android.text.format.Time;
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

public class WindowWheelAge implements OnClickListener {
	private PopupWindow popupWindow;
	private View view;
	private View parent;
	private OnClickListener clickListener;

	RelativeLayout rl_bg;
	TextView text_cancel, text_sure;
	WheelView wheel_year, wheel_month, wheel_day;

	private ArrayList<Integer> years;
	private ArrayList<Integer> months;
	private ArrayList<Integer> days;

	/**
	 * With a null parent or context nothing is built and popupWindow stays null, so show and
	 * setOnDismissListener then do nothing.
	 */
	public WindowWheelAge(View parent) {
		this.parent = parent;
		if (null == parent || null == parent.getContext())
			return;
		init();
	}

	// 当前日期
	private void initDate() {
		// Index 0 of years is the current year and index 59 is 59 years earlier, so a wheel index
		// maps straight into this list.
		Time t = new Time();
		t.setToNow(); // 取得系统时间。
		int y = t.year;

		years = new ArrayList<Integer>();
		for (int i = 0; i < 60; i++) {
			years.add(y - i);
		}

		months = new ArrayList<Integer>();
		for (int i = 0; i < 12; i++) {
			months.add(i + 1);
		}
	}

	/**
	 * 初始化日
	 * 
	 * @param y
	 * @param m
	 */
	private void initDays(int y, int m) {
		// Gregorian rule: 2000 is a leap year (divisible by 400), 1900 is not (divisible by 100
		// but not by 400), and 2024 is (divisible by 4 but not by 100).
		boolean isLeapYear = (y % 4 == 0 && y % 100 != 0) || (y % 400 == 0);
		int[] dd1 = { 1, 3, 5, 7, 8, 10, 12 }; // 1,3,5,7,8,10,12 月的天数为31天
		int[] dd2 = { 4, 6, 9, 11 }; // 4,6,9,11 月的天数为30天
		int dd3 = 2; // 2月份天数为28 或 29天
		// At most one of the three checks matches; for m outside 1 to 12 none does, and days keeps
		// its previous list.
		for (int i : dd1) {
			if (i == m) {
				initDays(31);
			}
		}
		for (int i : dd2) {
			if (i == m) {
				initDays(30);
			}
		}
		if (dd3 == m) {
			if (isLeapYear) {
				initDays(29); // 传入天数是29
			} else {
				initDays(28);
			}
		}
	}

	/**
	 * Builds a new list 1..d instead of editing the old one, so adapters built earlier still point
	 * at the old list and callers must set a new adapter to show the change.
	 */
	private void initDays(int d) {
		days = new ArrayList<Integer>();
		for (int i = 0; i < d; i++) {
			days.add(i + 1);
		}
	}

	private void init() {
		view = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.window_wheelage, null);
		initView(view);

		// Order matters: years and months must exist before the first initDays call, and days must
		// exist before wheel_day gets its adapter below.
		initDate();
		// Starts from index 0 of each list, the current year and month 1, so the day wheel first
		// shows 31 days.
		initDays(years.get(0), months.get(0));

		wheel_year.setViewAdapter(new MyWheelAdapter(years));
		wheel_year.setTopAndBottomShadow(new int[] { 0x00ffffff, 0x00ffffff,
				0x00ffffff });
		wheel_year.setCurrentItem(0);
		wheel_year.setCyclic(true);
		wheel_year.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// 只有选中二月时才需要随年份调整天数。
				if (wheel_month.getCurrentItem() == 1) {
					initDays(years.get(newValue),
							months.get(wheel_month.getCurrentItem()));
					wheel_day.setViewAdapter(new MyWheelAdapter(days));
				}
			}
		});

		wheel_month.setViewAdapter(new MyWheelAdapter(months));
		wheel_month.setTopAndBottomShadow(new int[] { 0x00ffffff, 0x00ffffff,
				0x00ffffff });
		wheel_month.setCurrentItem(0);
		wheel_month.setCyclic(true);
		wheel_month.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Rebuilds days for the newly selected month and swaps in a new adapter, because
				// the old one still points at the replaced list; for example newValue 3 (April)
				// gives 30 days.
				initDays(years.get(wheel_year.getCurrentItem()),
						months.get(newValue));
				wheel_day.setViewAdapter(new MyWheelAdapter(days));
			}
		});

		wheel_day.setViewAdapter(new MyWheelAdapter(days));
		wheel_day.setTopAndBottomShadow(new int[] { 0x00ffffff, 0x00ffffff,
				0x00ffffff });
		wheel_day.setCurrentItem(0);
		wheel_day.setCyclic(true);

		// Created only after the wheels are set up; this field is what the null checks in show and
		// setOnDismissListener test.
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

		wheel_year = (WheelView) view.findViewById(R.id.wheel_year);
		wheel_month = (WheelView) view.findViewById(R.id.wheel_month);
		wheel_day = (WheelView) view.findViewById(R.id.wheel_day);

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
	 * The listener runs before dismissal and receives the confirm button view; it reads the picked
	 * values through the getters.
	 */
	public void onSureClick() {
		if (clickListener != null)
			clickListener.onClick(view.findViewById(R.id.text_sure));
		this.dismiss();
	}

	public int getSelectedYear() {
		return years.get(wheel_year.getCurrentItem());
	}

	public int getSelectedMonth() {
		return months.get(wheel_month.getCurrentItem());
	}

	/**
	 * Reads from whichever days list is current, so the result reflects the latest initDays
	 * rebuild.
	 */
	public int getSelectedDay() {
		return days.get(wheel_day.getCurrentItem());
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
	 * Serves a list of integers to a wheel by keeping a reference to the given list.
	 */
	class MyWheelAdapter implements WheelViewAdapter {
		private ArrayList<Integer> datas;

		public MyWheelAdapter(ArrayList<Integer> datas) {
			this.datas = datas;
		}

		@Override
		public int getItemsCount() {
			return datas.size();
		}

		@Override
		public View getItem(int index, View convertView, ViewGroup parent) {
			// A new item view is inflated on every call; convertView is not reused.
			View view = LayoutInflater.from(
					WindowWheelAge.this.parent.getContext()).inflate(
					R.layout.window_wheel_item, null);
			TextView text = (TextView) view.findViewById(R.id.text);
			// Single-digit values get a leading zero: 5 shows "05", 12 stays "12", and four-digit
			// years are unchanged.
			String sStr = "" + String.valueOf(datas.get(index));
			if (sStr.length() == 1) {
				sStr = "0" + sStr;
			}
			text.setText(sStr);
			return view;
		}

		@Override
		public View getEmptyItem(View convertView, ViewGroup parent) {
			View view = LayoutInflater.from(
					WindowWheelAge.this.parent.getContext()).inflate(
					R.layout.window_wheel_item, null);
			((TextView) view.findViewById(R.id.text)).setText(" ");
			return view;
		}

		/**
		 * Observers are never stored or notified, so changed content reaches a wheel only when a
		 * new adapter is set.
		 */
		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
		}
	}
}
