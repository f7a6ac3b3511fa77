/*
 * Shows the product's rich-text description. initViews finds the WebView, and initDatas sets it up
 * for page-width layout with pinch zoom, then loads the description from
 * MallCommodityActivity.commodityDetails after getNewContent wraps it in a full page.
 */
package com.quaronia.sports.Fragment.Mall;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.quaronia.sports.R;
import com.quaronia.sports.activity.mall.MallCommodityActivity;
import com.quaronia.sports.base.LNHFragment;

/**
 * 描述: 富文本详情
 */
public class MallCommodity1Fragment extends LNHFragment {
    private WebView mall_commodity1_wv;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_mall_commodity1;
    }


    @Override
    protected void initViews(View view) {
        // The WebView is looked up through the host activity's view hierarchy, not through the
        // fragment view passed in.
        mall_commodity1_wv = (WebView) getActivity().findViewById(R.id.mall_commodity1_wv);
    }


    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    protected void initDatas(Bundle savedInstanceState) {

        mall_commodity1_wv.getSettings().setUseWideViewPort(true);
        mall_commodity1_wv.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mall_commodity1_wv.getSettings().setLoadWithOverviewMode(true);
        // 增加手势操作缩放
        mall_commodity1_wv.setInitialScale(5);
        mall_commodity1_wv.getSettings().setSupportZoom(true);
        mall_commodity1_wv.getSettings().setBuiltInZoomControls(true);

        // The page is built in memory from the description string and loaded with a null base URL
        // as UTF-8 HTML; nothing is fetched by URL here.
        mall_commodity1_wv.loadDataWithBaseURL(
            null,
            getNewContent(MallCommodityActivity.commodityDetails.getDescription()),
            "text/html",
            "utf-8",
            null);
    }


    /**
     * Wraps the raw description fragment in a complete HTML page; a null description would be
     * joined in as the text null by Java string concatenation.
     */
    private String getNewContent(String htmltext) {
        // Pictures in the description fit the page width.
        return "<html><head><style>img{max-width:100%;height:auto;}</style></head><body>" + htmltext + "</body></html>";
    }
}
