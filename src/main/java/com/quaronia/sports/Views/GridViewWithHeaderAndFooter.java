package com.quaronia.sports.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The mall's product grid (a plain GridView).
 */
public class GridViewWithHeaderAndFooter extends GridView {

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
