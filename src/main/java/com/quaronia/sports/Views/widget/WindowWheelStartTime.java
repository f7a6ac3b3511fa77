/*
 * Shows a full-screen popup for picking a start time within the next seven days, using a cyclic
 * date wheel, an hour wheel and a minute wheel. initTime steps a Time forward one day at a time
 * from now and fills two parallel lists: a display label for each day and a matching
 * year-month-day string, with entry 0 labelled as today. The constructor inflates the shared date
 * layout, reuses its year, month and day wheel slots for date, hour and minute, attaches adapters
 * and builds the PopupWindow last. Confirm calls the caller's listener, which reads the
 * getSelected methods, and then dismisses.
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

public class WindowWheelStartTime implements OnClickListener {
	private PopupWindow popupWindow;
	private View view;
	private View parent;
	private OnClickListener clickListener;

	RelativeLayout rl_bg;
	TextView text_cancel, text_sure;
	WheelView wheel_date, wheel_hour, wheel_min;

	private ArrayList<String> date;
	private ArrayList<String> date4Data;
	private ArrayList<Integer> hours;
	private ArrayList<Integer> mins;

	/**
	 * A null parent or context leaves popupWindow null, so show and setOnDismissListener then skip
	 * their work.
	 */
	public WindowWheelStartTime(View parent) {
		this.parent = parent;
		if (parent == null || null == parent.getContext())
			return;
		init();
	}

	// 获取星期
	private String getWeekday(int index) {
		// Maps Time.weekDay, where 0 is Sunday and 1 to 6 are Monday to Saturday, to a short
		// weekday label; any other value returns an empty string.
		String weekDayStr = "";
		switch (index) {
		case 1:
			weekDayStr = "周一";
			break;
		case 2:
			weekDayStr = "周二";
			break;
		case 3:
			weekDayStr = "周三";
			break;
		case 4:
			weekDayStr = "周四";
			break;
		case 5:
			weekDayStr = "周五";
			break;
		case 6:
			weekDayStr = "周六";
			break;
		case 0:
			weekDayStr = "周日";
			break;
		}
		return weekDayStr;
	}

	// 初始化可选的时间范围
	private void initTime() {
		// 7天的时间范围
		Time t = new Time();
		t.setToNow(); // 取得系统时间。
		long systemTime = t.toMillis(false);
		// 86400000 ms is 24 × 60 × 60 × 1000, one day, so entry i is now plus i days.
		long timemills = 86400000;

		date = new ArrayList<String>();
		date4Data = new ArrayList<String>();
		for (int i = 0; i < 7; i++) {
			// Setting from milliseconds recomputes month, monthDay and weekDay for that day, which
			// the labels below read.
			t.set(systemTime + timemills * i);
			if (i == 0) {
				// Time.month is 0-based, hence the +1; the first entry gets the today label
				// instead of a weekday.
				date.add((t.month + 1) + "月" + t.monthDay + "日 " + "今天");
			} else {
				date.add((t.month + 1) + "月" + t.monthDay + "日 "
						+ getWeekday(t.weekDay));
			}
			// Built in the same loop and order as date, so one wheel index selects both lists; a
			// day of March 7 gives year-3-7, with no zero padding.
			date4Data.add(t.year + "-" + (t.month + 1) + "-" + t.monthDay);
		}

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

		initTime();

		// The two-argument constructor keeps the date labels as strings; null fills its unused
		// second parameter.
		wheel_date.setViewAdapter(new MyWheelAdapter(date, null));
		wheel_date.setTopAndBottomShadow(new int[] { 0x00ffffff, 0x00ffffff,
				0x00ffffff });
		wheel_date.setCurrentItem(0);
		// Because the wheel is cyclic, scrolling past the seventh day wraps back to today.
		wheel_date.setCyclic(true);
		wheel_date.setVisibleItems(5);
		// The listeners do nothing, so the hour and minute choices do not depend on the date.
		wheel_date.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
			}
		});

		wheel_hour.setViewAdapter(new MyWheelAdapter(hours));
		wheel_hour.setTopAndBottomShadow(new int[] { 0x00ffffff, 0x00ffffff,
				0x00ffffff });
		wheel_hour.setCurrentItem(0);
		wheel_hour.setCyclic(true);
		wheel_hour.setVisibleItems(5);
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

		// The ids come from the shared date layout, so date, hour and minute bind to the year,
		// month and day wheels.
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

	/**
	 * Returns the display label; getSelectedDate4Data gives the same day as year-month-day text.
	 */
	public String getSelectedDate() {
		return date.get(wheel_date.getCurrentItem());
	}

	public String getSelectedDate4Data() {
		return date4Data.get(wheel_date.getCurrentItem());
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

	class MyWheelAdapter implements WheelViewAdapter {
		private ArrayList<String> datas;

		/**
		 * Turns each integer into its decimal text; padding happens in getItem.
		 */
		public MyWheelAdapter(ArrayList<Integer> datas) {
			this.datas = new ArrayList<String>();
			for (int i = 0; i < datas.size(); i++) {
				this.datas.add("" + String.valueOf(datas.get(i)));
			}
		}

		/**
		 * The ignored second parameter gives this constructor its own signature, since both
		 * ArrayList parameters erase to the same type; the list is stored without copying.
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
					WindowWheelStartTime.this.parent.getContext()).inflate(
					R.layout.window_wheel_item, null);
			TextView text = (TextView) view.findViewById(R.id.text);
			// Only single-character entries get a leading zero, so hour "9" shows "09", while date
			// labels are always longer and stay unchanged.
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
					WindowWheelStartTime.this.parent.getContext()).inflate(
					R.layout.window_wheel_item, null);
			((TextView) view.findViewById(R.id.text)).setText(" ");
			return view;
		}

		/**
		 * Observers are never kept or notified, so new data reaches a wheel only through a new
		 * adapter.
		 */
		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
		}
	}
}
