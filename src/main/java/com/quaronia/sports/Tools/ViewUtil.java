/*
 * Helpers for views: compound drawables on a TextView, drawable lookup by name, text measurement,
 * growing a ListView or GridView to its full content height, focus, span styling, and
 * pull-to-refresh setup. refreshMaterialHeader finds the PtrFrameLayout, attaches a
 * MaterialHeader, starts one automatic refresh and passes pulls to the caller's handler.
 * refreshComelete closes the header once a refresh is running. The span methods rebuild the text
 * from a plain String, so each call drops any span set before it.
 */
package com.quaronia.sports.Tools;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.quaronia.sports.Imp.onRefresh;
import com.quaronia.sports.R;
import com.quaronia.sports.base.LNHApplication;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.header.MaterialHeader;

public class ViewUtil {
    /**
     * 设置Textview四周的图片
     *
     * @param tv
     * @param drawbleLeft
     * @param drawbleTop
     * @param drawbleRight
     * @param drawbleBottom
     */
    public static void setTextDrawable(Context context, TextView tv,
                                       int drawbleLeft, int drawbleTop, int drawbleRight, int drawbleBottom) {
        Drawable myleft = null;
        Drawable mytop = null;
        Drawable myright = null;
        Drawable mybottom = null;
        // Both -1 and 0 mean no drawable on that side. An id of 0 from getResIdFromName therefore
        // clears the side instead of failing.
        if (drawbleLeft != -1 && drawbleLeft != 0) {
            myleft = context
                    .getApplicationContext().getResources().getDrawable(
                            drawbleLeft);
            // setCompoundDrawables draws with the bounds as they are, and a freshly loaded
            // drawable has empty bounds. Each drawable is therefore sized to its minimum width and
            // height here.
            if (myleft != null)
                myleft.setBounds(0, 0, myleft.getMinimumWidth(),
                        myleft.getMinimumHeight());
        }
        if (drawbleTop != -1 && drawbleTop != 0) {
            mytop = context
                    .getApplicationContext().getResources().getDrawable(
                            drawbleTop);
            if (mytop != null)
                mytop.setBounds(0, 0, mytop.getMinimumWidth(),
                        mytop.getMinimumHeight());
        }
        if (drawbleRight != -1 && drawbleRight != 0) {
            myright = context
                    .getApplicationContext().getResources().getDrawable(
                            drawbleRight);
            if (myright != null)
                myright.setBounds(0, 0, myright.getMinimumWidth(),
                        myright.getMinimumHeight());
        }
        if (drawbleBottom != -1 && drawbleBottom != 0) {
            mybottom = context
                    .getApplicationContext().getResources().getDrawable(
                            drawbleBottom);
            if (mybottom != null)
                mybottom.setBounds(0, 0, mybottom.getMinimumWidth(),
                        mybottom.getMinimumHeight());
        }

        tv.setCompoundDrawables(myleft, mytop, myright, mybottom);
    }

    /**
     * 根据资源图片名,获取资源id
     *
     * @param context
     * @param imageName
     * @return
     */
    public static int getResIdFromName(Context context, String imageName) {

        // Returns 0 when this package has no drawable with that name.
        return context.getApplicationContext().getResources()
                .getIdentifier(imageName, "drawable", context.getPackageName());
    }

    /**
     * 获取字体高度
     *
     * @param fontSize
     * @return
     */
    public static double getFontHeight(float fontSize) {
        Paint paint = new Paint();
        paint.setTextSize(fontSize);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // ascent is negative and descent is positive, so their difference is the full line height,
        // rounded up. For example, ascent -37.1 and descent 9.8 give 46.9, returned as 47.0. The
        // default typeface is used.
        return Math.ceil(fm.descent - fm.ascent);
    }

    /**
     * 获取字体宽度
     *
     * @param text
     * @param fontSize
     * @return
     */
    public static float getFontWidth(String text, float fontSize) {
        Paint paint = new Paint();
        paint.setTextSize(fontSize);
        // Gives the width in pixels for the default typeface. A TextView using another typeface
        // may measure differently.
        return paint.measureText(text);
    }

    /**
     * listview适配，listview必须嵌在一个scrollview里面
     *
     * @param lv
     */
    public static void resizeListView(ListView lv) {
        if (null == lv || null == lv.getAdapter()) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            View listItem = lv.getAdapter().getView(i, null, lv);
            // measure(0, 0) passes UNSPECIFIED on both axes, so each freshly built row reports the
            // height its content wants.
            listItem.measure(0, 0);

            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = lv.getLayoutParams();
        params.height = totalHeight;
    }

    /**
     * 自动调整gridview高度
     *
     * @param gridView
     * @param gridViewHeightDp 每行额外增加的高度
     * @param column           指定有多少列
     */
    public static void resizeGridView(GridView gridView, int gridViewHeightDp,
                                      int column) {
        if (null == gridView || null == gridView.getAdapter()) {
            return;
        }
        // The row count is the item count divided by column, rounded up. For example, 7 items in 3
        // columns leave remainder 1, giving 2 + 1 = 3 rows. column must be positive, because 0
        // throws ArithmeticException here.
        int remainder = gridView.getAdapter().getCount() % column;
        int line = gridView.getAdapter().getCount() / column
                + (remainder == 0 ? 0 : 1);
        int totalHeight = 0;
        // Steps by column so only the first item of each row is measured (indices 0, 3 and 6 in
        // the example above), and that item's height is taken as the row height.
        for (int i = 0; i < gridView.getAdapter().getCount(); i += column) {
            View listItem = gridView.getAdapter().getView(i, null, gridView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        // gridViewHeightDp is added once per row as given. For example, 3 rows with a value of 10
        // add 30.
        params.height = totalHeight + gridViewHeightDp * line;
    }

    /**
     * 将焦点转移到centerview
     *
     * @param centerview
     */
    public static void requestFocus(View centerview) {
        centerview.setFocusable(true);
        // Both flags are set because requestFocus fails on a view that is not focusable, and in
        // touch mode the view must also be focusable in touch mode.
        centerview.setFocusableInTouchMode(true);
        centerview.requestFocus();
    }

    /**
     * 完成下拉刷新
     */
    public static void refreshComelete(PtrFrameLayout mPtrFrameLayout) {
        // A null layout, or one that is not refreshing, is ignored, so this can be called whenever
        // loading ends.
        if (mPtrFrameLayout != null && mPtrFrameLayout.isRefreshing()) {
            mPtrFrameLayout.refreshComplete();
        }
    }

    /**
     * 设置MaterialHeader
     */
    public static PtrFrameLayout refreshMaterialHeader(Activity mActivity,
                                                       onRefresh refresh) {
        return refreshMaterialHeader(mActivity, null, refresh);
    }

    /**
     * 设置MaterialHeader
     */
    public static PtrFrameLayout refreshMaterialHeader(Activity mActivity, View view,
                                                       onRefresh refresh) {
        PtrFrameLayout mPtrFrameLayout = null;
        if (view == null) {
            // Without a view, the lookup runs over the Activity's content. If no ptrlay is found,
            // mPtrFrameLayout stays null and the calls on it below throw.
            mPtrFrameLayout = (PtrFrameLayout) mActivity.findViewById(R.id.ptrlay);
        } else {
            mPtrFrameLayout = (PtrFrameLayout) view.findViewById(R.id.ptrlay);
        }
        // header
        final MaterialHeader header = new MaterialHeader(mActivity);
        int[] colors = mActivity.getApplicationContext().getResources().getIntArray(R.array.google_colors);
        header.setColorSchemeColors(colors);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the header spans the full width and takes
        // its height from its content.
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        header.setPadding(0, ScreenUtil.dip2px(mActivity, 15), 0, ScreenUtil.dip2px(mActivity, 10));
        header.setPtrFrameLayout(mPtrFrameLayout);

        // A refresh keeps the header shown for at least 1000 ms, even if refreshComplete is called
        // sooner. Closing the header then takes 1000 ms.
        mPtrFrameLayout.setLoadingMinTime(1000);
        mPtrFrameLayout.setDurationToCloseHeader(1000);
        mPtrFrameLayout.setHeaderView(header);
        mPtrFrameLayout.addPtrUIHandler(header);
        // false makes the refresh start on release, rather than as soon as the pull passes the
        // threshold.
        mPtrFrameLayout.setPullToRefresh(false);
        mPtrFrameLayout.setKeepHeaderWhenRefresh(true);
        final PtrFrameLayout layout = mPtrFrameLayout;
        // 延迟自动触发一次刷新
        mPtrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                layout.autoRefresh(false);
            }
        }, 100);
        mPtrFrameLayout.setPinContent(true);
        mPtrFrameLayout.setPtrHandler(refresh);
        return mPtrFrameLayout;
    }

    /**
     * 设置文字颜色 区分部分文字
     *
     * @param textView
     * @param mySpanStart
     * @param mySpanEnd
     * @param color       #FFFF00
     */
    public static void setTextViewColor(TextView textView, int mySpanStart,
                                        int mySpanEnd, String color) {
        SpannableStringBuilder builder = new SpannableStringBuilder(textView
                .getText().toString());
        ForegroundColorSpan redSpan = new ForegroundColorSpan(
                Color.parseColor(color));
        // start is inclusive and end is exclusive: on the text "Total: 120", start 7 and end 10
        // color "120". An end beyond the text length, or one before start, throws
        // IndexOutOfBoundsException. EXCLUSIVE_EXCLUSIVE leaves text typed at either edge
        // unstyled.
        builder.setSpan(redSpan, mySpanStart, mySpanEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(builder);
    }

    /**
     * 设置文字颜色 区分部分文字
     *
     * @param textView
     * @param mySpanStart
     * @param mySpanEnd
     * @param color       Color.RED Color.BLUE...
     */
    public static void setTextViewColor(TextView textView, int mySpanStart,
                                        int mySpanEnd, int color) {
        SpannableStringBuilder builder = new SpannableStringBuilder(textView
                .getText().toString());
        ForegroundColorSpan redSpan = new ForegroundColorSpan(color);
        builder.setSpan(redSpan, mySpanStart, mySpanEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(builder);
    }

    /**
     * 设置文字及字体 区分部分文字
     *
     * @param textView
     * @param mySpanStart
     * @param mySpanEnd
     * @param size        sp
     */
    public static void setTextViewSize(TextView textView, int mySpanStart,
                                       int mySpanEnd, int size) {
        SpannableStringBuilder builder = new SpannableStringBuilder(textView
                .getText().toString());
        // AbsoluteSizeSpan with a single int takes pixels, so the sp size is converted first using
        // the application instance.
        AbsoluteSizeSpan redSpan = new AbsoluteSizeSpan(ScreenUtil.sp2px(
                LNHApplication.getInstance(), size));
        builder.setSpan(redSpan, mySpanStart, mySpanEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(builder);
    }

}
