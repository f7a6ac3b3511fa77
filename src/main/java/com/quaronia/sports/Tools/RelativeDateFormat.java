/*
 * Turns a "yyyy-MM-dd HH:mm:ss" timestamp into a relative phrase by comparing it with the current
 * time. The age is bucketed into seconds, minutes, hours, "昨天", days, months or years. The unit
 * words come from string resources, which format reloads on every call, and each count is put
 * before its word.
 */
package com.quaronia.sports.Tools;

import android.annotation.SuppressLint;
import android.content.Context;

import com.quaronia.sports.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * @Description 时间格式化
 */
public class RelativeDateFormat {
	/**
	 * These durations are in milliseconds: 60 000 ms per minute, 3 600 000 ms per hour, 86 400 000
	 * ms per day.
	 */
	private static final long ONE_MINUTE = 60000L;
	private static final long ONE_HOUR = 3600000L;
	private static final long ONE_DAY = 86400000L;
	private static final long ONE_WEEK = 604800000L;

	/**
	 * These words are filled by initData and stay null until it has run at least once.
	 */
	private static String ONE_SECOND_AGO;
	private static String ONE_MINUTE_AGO;
	private static String ONE_HOUR_AGO;
	private static String ONE_DAY_AGO;
	private static String ONE_MONTH_AGO;
	private static String ONE_YEAR_AGO;


	public static void initData(Context context) {
		ONE_SECOND_AGO = context.getString(R.string.msg_time_second);
		ONE_MINUTE_AGO = context.getString(R.string.msg_time_minutes);
		ONE_HOUR_AGO = context.getString(R.string.msg_time_hour);
		ONE_DAY_AGO = context.getString(R.string.msg_time_day);
		ONE_MONTH_AGO = context.getString(R.string.msg_time_mouth);
		ONE_YEAR_AGO = context.getString(R.string.msg_time_years);
	}


	/**
	 * 根据时间生成相对时间
	 *
	 * @param date_str 格式为 yyyy-MM-dd HH:mm:ss 的时间
	 * @return String
	 */
	@SuppressLint("SimpleDateFormat")
	public static String format(Context context, String date_str) {
		initData(context);
		String relativeDate = "";
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		Date date = new Date();
		try {
			// Text that cannot be parsed leaves the date as now, so the age is about zero and the
			// result reads as 1 second.
			date = dateFormat.parse(date_str);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// 当前时间
		Date currentTime = new Date();

		// 时间差
		long timeDiff = currentTime.getTime() - date.getTime();
		// 如果时间差小于1分钟则显示为xx秒前
		if (timeDiff < ONE_MINUTE) {
			long sec = toSeconds(timeDiff);
			// Any count of zero or less is shown as 1. This includes future times, because their
			// negative age falls into this first branch.
			relativeDate = (sec <= 0 ? 1 : sec) + ONE_SECOND_AGO;
		}

		// 如果时间差小于45分钟则显示为xx分钟前
		else if (timeDiff < 45 * ONE_MINUTE) {
			// 45 minutes or more jumps to hours, so an age of 50 minutes gives toHours 0, which is
			// shown as 1 hour.
			long min = toMinutes(timeDiff);
			relativeDate = (min <= 0 ? 1 : min)
					+ ONE_MINUTE_AGO;
		}

		// 如果时间差小于24小时则显示为xx小时前
		else if (timeDiff < ONE_DAY) {
			long h = toHours(timeDiff);
			relativeDate = (h <= 0 ? 1 : h)
					+ ONE_HOUR_AGO;
		}

		// 如果时间差小于2天则显示为昨天
		else if (timeDiff < 2 * ONE_DAY) {
			// An age from 24 to 48 hours gives the fixed word "昨天" rather than a count.
			relativeDate = "昨天";
		}

		// 如果时间差小于30天则显示为xx天前
		else if (timeDiff < 30 * ONE_DAY) {
			long d = toDays(timeDiff);
			relativeDate = (d <= 0 ? 1 : d) + ONE_DAY_AGO;
		}
		// 如果时间差小于336天则显示为xx月前
		else if (timeDiff < 336 * ONE_DAY) {
			// A month here is 30 days, e.g. 40 days gives 40/30 = 1 month, and 335 days gives 11.
			long month = toMonths(timeDiff);
			relativeDate = (month <= 0 ? 1 : month) + ONE_MONTH_AGO;
		} else {
			long year = toYears(timeDiff);
			// A year here is 365 days, so ages of 336 to 364 days give 0, which is shown as 1
			// year.
			relativeDate = (year <= 0 ? 1 : year) + ONE_YEAR_AGO;
		}

		return relativeDate;
	}

	private static long toSeconds(long date) {
		return date / 1000L;
	}

	private static long toMinutes(long date) {
		// Each unit divides the one below it with integer division, so every level truncates
		// toward zero.
		return toSeconds(date) / 60L;
	}

	private static long toHours(long date) {
		return toMinutes(date) / 60L;
	}

	private static long toDays(long date) {
		return toHours(date) / 24L;
	}

	private static long toMonths(long date) {
		return toDays(date) / 30L;
	}

	private static long toYears(long date) {
		return toDays(date) / 365L;
	}
}
