/*
 * Shows products in a grid. When its data is initialised, it requests page one of the product list
 * over HTTP. The result callback stores the list and binds it through a new QuickAdapter, with
 * each cell showing the product's image, name, price and monthly sales count. The lifecycle
 * overrides only log the fragment id.
 */
package com.quaronia.sports.Fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.alibaba.fastjson.TypeReference;
import com.quaronia.sports.Beans.Product;
import com.quaronia.sports.Constants.HttpConstants;
import com.quaronia.sports.R;
import com.quaronia.sports.Tools.Http.HttpResultImp;
import com.quaronia.sports.Tools.Http.HttpUtil;
import com.quaronia.sports.Tools.Http.RequestBean;
import com.quaronia.sports.Tools.LogUtil;
import com.quaronia.sports.base.LNHFragment;
import com.quaronia.sports.base.QuickAdapter;
import com.quaronia.sports.base.ViewHolder;

import java.util.List;

public class SpaceDetail1Fragment extends LNHFragment {

    GridView gridView;
    QuickAdapter<Product> adapter;
    List<Product> products;

    public SpaceDetail1Fragment() {
    }

    public static SpaceDetail1Fragment newInstance() {
        SpaceDetail1Fragment fragment = new SpaceDetail1Fragment();
        return fragment;
    }

    @Override
    public void onStart() {
        LogUtil.e("onStart " + getId());
        super.onStart();
    }

    @Override
    public void onResume() {
        LogUtil.e("onResume" + getId());
        super.onResume();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.space_detail_1_layout;
    }

    @Override
    protected void initViews(View view) {
        LogUtil.e("initViews" + getId());
        gridView = (GridView) view.findViewById(R.id.gv_space_detail_1);
    }

    @Override
    protected void initDatas(Bundle savedInstanceState) {
        // Only page 1 is requested; the TypeReference tells the loader to parse the response as a
        // List of Product, and ptrFrameLayout is handed to the loader with the request.
        HttpUtil.getInstance().loadData(new RequestBean().url(HttpConstants.ACTION_PRODUCT_LIST).page(1), new TypeReference<List<Product>>() {
        }, ptrFrameLayout, new HttpResultImp<List<Product>>() {
            @Override
            public void result(List<Product> productList) {
                // Each callback replaces both the stored list and the adapter instead of updating
                // the existing adapter.
                products = productList;
                adapter = getAdapter(products);
                gridView.setAdapter(adapter);
            }
        });
    }


    private QuickAdapter<Product> getAdapter(List<Product> products) {
        return new QuickAdapter<Product>(getContext(), products, R.layout.space_detail_1_item) {
            @Override
            public void convert(ViewHolder viewHolder, Product item, int position, int selector) {
                viewHolder.setImageViewWtihHttp(R.id.iv_space_detail_1_item_img, item.getImage());
                viewHolder.setText(R.id.tv_space_detail_1_item_name, item.getName());
                // The price gets a ¥ prefix, and the monthly sales count is inserted into a format
                // string through %s.
                viewHolder.setText(R.id.tv_space_detail_1_item_price, "¥" + item.getPrice());
                viewHolder.setText(R.id.tv_space_detail_1_item_num, String.format("月销%s笔", item.getMonthSaledCounts()));
            }
        };
    }

}
