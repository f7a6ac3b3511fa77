/*
 * Binds the activity's annotated fields to views found in the layout and routes clicks on the
 * coupon row and the pay button to onViewClicked. The single-argument constructor searches the
 * window's decor view; unbind clears every bound field and both click listeners, and may run only
 * once.
 */
package com.quaronia.sports.tan.modules.my.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allen.library.SuperTextView;
import com.quaronia.sports.R;

public class PayVenueActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; null marks the binding as already cleared.
   */
  private PayVenueActivity target;

  /**
   * Kept only so unbind can detach its listener.
   */
  private View viewCoupon;

  private View viewPay;

  @UiThread
  public PayVenueActivity_ViewBinding(PayVenueActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayVenueActivity_ViewBinding(final PayVenueActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type; the
    // description string names the field in that error.
    target.tvSurplusTime = Utils.findRequiredViewAsType(source, R.id.tv_surplus_time, "field 'tvSurplusTime'", SuperTextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", SuperTextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", SuperTextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", SuperTextView.class);
    target.tvVenue = Utils.findRequiredViewAsType(source, R.id.tv_venue, "field 'tvVenue'", SuperTextView.class);
    // tv_coupon is both a bound field and a click target, so it is found once and then cast.
    view = Utils.findRequiredView(source, R.id.tv_coupon, "field 'tvCoupon' and method 'onViewClicked'");
    target.tvCoupon = Utils.castView(view, R.id.tv_coupon, "field 'tvCoupon'", SuperTextView.class);
    viewCoupon = view;
    // The debouncing listener filters rapid repeated taps before calling onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.recycleWap = Utils.findRequiredViewAsType(source, R.id.recycle_wap, "field 'recycleWap'", RecyclerView.class);
    target.tvOrderMoney = Utils.findRequiredViewAsType(source, R.id.tv_order_money, "field 'tvOrderMoney'", TextView.class);
    // btn_pay is only a click target; the activity has no field for it.
    view = Utils.findRequiredView(source, R.id.btn_pay, "method 'onViewClicked'");
    viewPay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PayVenueActivity target = this.target;
    // A second unbind throws instead of repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSurplusTime = null;
    target.tvPrice = null;
    target.tvDate = null;
    target.tvTime = null;
    target.tvVenue = null;
    target.tvCoupon = null;
    target.recycleWap = null;
    target.tvOrderMoney = null;

    viewCoupon.setOnClickListener(null);
    viewCoupon = null;
    viewPay.setOnClickListener(null);
    viewPay = null;
  }
}
