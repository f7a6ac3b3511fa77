// Stand-in for QMUI 1.x's QMUIAppBarLayout (com.qmuiteam.qmui), written for this project.
package com.qmuiteam.qmui.widget;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.util.AttributeSet;

public class QMUIAppBarLayout extends AppBarLayout {
    public QMUIAppBarLayout(Context c, AttributeSet a) {
        super(c, a);
    }
}
