/*
 * Connects BookVenueActivity to its layout. The constructor looks up each required view by id,
 * stores it in the matching activity field, and routes clicks on the book button to onViewClicked
 * through a debouncing listener. unbind undoes this by clearing those fields and the button's
 * listener.
 */
package com.quaronia.sports.tan.modules.venue.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bin.david.form.core.SmartTable;
import com.quaronia.sports.R;

public class BookVenueActivity_ViewBinding implements Unbinder {
  private BookVenueActivity target;

  private View viewBtnBook;

  @UiThread
  public BookVenueActivity_ViewBinding(BookVenueActivity target) {
    // Uses the window's decor view as the root, so every id is looked up across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BookVenueActivity_ViewBinding(final BookVenueActivity target, View source) {
    this.target = target;

    View view;
    target.recycleTitle = Utils.findRequiredViewAsType(source, R.id.recycleTitle, "field 'recycleTitle'", RecyclerView.class);
    target.tvBookPrice = Utils.findRequiredViewAsType(source, R.id.tv_book_price, "field 'tvBookPrice'", TextView.class);
    target.tvBookNum = Utils.findRequiredViewAsType(source, R.id.tv_book_num, "field 'tvBookNum'", TextView.class);
    target.tvPrompt = Utils.findRequiredViewAsType(source, R.id.tv_prompt, "field 'tvPrompt'", TextView.class);
    target.layTable = Utils.findRequiredViewAsType(source, R.id.lay_table, "field 'layTable'", SmartTable.class);
    view = Utils.findRequiredView(source, R.id.btn_book, "method 'onViewClicked'");
    viewBtnBook = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BookVenueActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycleTitle = null;
    target.tvBookPrice = null;
    target.tvBookNum = null;
    target.tvPrompt = null;
    target.layTable = null;

    // The button reference is kept only so that its listener can be removed here.
    viewBtnBook.setOnClickListener(null);
    viewBtnBook = null;
  }
}
