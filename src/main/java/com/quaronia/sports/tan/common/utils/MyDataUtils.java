package com.quaronia.sports.tan.common.utils;

import com.quaronia.sports.R;
import com.quaronia.sports.base.BaseBean;
import com.quaronia.sports.tan.common.data.BookVenueTitleData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Fun: 本地数据
 */
public class MyDataUtils {

    /**
     * The first-run guide pages.
     */
    public static List<Integer> getGlideImage() {
        List<Integer> list = new ArrayList<>();
        list.add(R.drawable.guide_1);
        list.add(R.drawable.guide_2);
        list.add(R.drawable.guide_3);
        return list;
    }

    /**
     * Date tabs of the booking page: today and the six days after it. The title reads e.g.
     * "今天\n05-12" (then "明天", then the weekday); date is the request key "yyyy-MM-dd". None is
     * checked; the page selects the first one.
     */
    public static List<BookVenueTitleData> getBookVenueTitle() {
        String[] week = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        SimpleDateFormat dayFormat = new SimpleDateFormat("MM-dd", Locale.CHINA);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Calendar calendar = Calendar.getInstance();
        List<BookVenueTitleData> list = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            String name = i == 0 ? "今天" : i == 1 ? "明天" : week[calendar.get(Calendar.DAY_OF_WEEK) - 1];
            BookVenueTitleData data = new BookVenueTitleData();
            data.setTitle(name + "\n" + dayFormat.format(calendar.getTime()));
            data.setDate(dateFormat.format(calendar.getTime()));
            data.setCheck(false);
            list.add(data);
            calendar.add(Calendar.DATE, 1);
        }
        return list;
    }

    /**
     * Sort options of the venue list, in the order its listener handles them: 1 server order,
     * 2 nearest, 3 most booked, 4 cheapest. The label shows the first two characters.
     */
    public static List<BaseBean> getHomeSort() {
        List<BaseBean> list = new ArrayList<>();
        list.add(new BaseBean("综合排序", R.drawable.ic_all_org));
        list.add(new BaseBean("距离最近", R.drawable.ic_location_org));
        list.add(new BaseBean("人气最高", R.drawable.ic_fire_org));
        list.add(new BaseBean("价格最低", R.drawable.ic_price));
        return list;
    }
}
