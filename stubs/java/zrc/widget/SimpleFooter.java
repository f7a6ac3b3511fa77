// Stand-in for the ZrcListView library's SimpleFooter (zrc.widget), written for this project: the load-more indicator row.
package zrc.widget;

import android.content.Context;

public class SimpleFooter extends SimpleHeader {
    public SimpleFooter(Context c) {
        super(c);
        text.setText("加载中...");
    }
}
