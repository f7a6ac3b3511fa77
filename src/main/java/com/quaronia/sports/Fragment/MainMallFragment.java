/*
 * Shows the mall screen: a scrollable tab strip with one tab per product category, and a grid of
 * products that opens a product's detail screen when tapped. Loading runs as a chain of network
 * callbacks. initDatas requests the category list, and its result drives setAddTab, which builds
 * the tabs and one page view per category. setAddTab then calls initTabView, which requests the
 * product list and puts it in the grid. The grid's click handler reads productList, so it only
 * works once that second response has arrived.
 */
package com.quaronia.sports.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.quaronia.sports.Beans.CategoryBean;
import com.quaronia.sports.Beans.Product;
import com.quaronia.sports.Constants.HttpConstants;
import com.quaronia.sports.R;
import com.quaronia.sports.Tools.Http.HttpResultImp;
import com.quaronia.sports.Tools.Http.HttpUtil;
import com.quaronia.sports.Tools.Http.RequestBean;
import com.quaronia.sports.Tools.ImageLoaderUtil;
import com.quaronia.sports.Tools.UiUtil;
import com.quaronia.sports.Views.GridViewWithHeaderAndFooter;
import com.quaronia.sports.activity.mall.MallCommodityActivity;
import com.quaronia.sports.base.LNHFragment;
import com.quaronia.sports.base.QuickAdapter;
import com.quaronia.sports.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MainMallFragment extends LNHFragment implements ViewPager.OnPageChangeListener, TabLayout.OnTabSelectedListener, AdapterView.OnItemClickListener {
    private TabLayout mTablayout;
    private GridViewWithHeaderAndFooter gv_mall;
    /**
     * One page view per category, in the same order as the tabs, handed to MyPagerAdapter.
     */
    private List<View> viewList;
    /**
     * After the loop in setAddTab this holds the page inflated for the last category; if the
     * category list is empty it keeps its previous value, which is null the first time.
     */
    private View tabLayout;
    private LayoutInflater mInflater;
    private List<CategoryBean> categoryBeanList;
    /**
     * Stays null until the product request returns; onItemClick indexes into it by grid position.
     */
    private List<Product> productList;

    @Override
    protected int getLayoutRes() {
        return R.layout.main_mall_layout;
    }

    @Override
    protected void initViews(View view) {
        mTablayout = (TabLayout) view.findViewById(R.id.tablay_mall);
        gv_mall = (GridViewWithHeaderAndFooter) view.findViewById(R.id.gv_mall);
        // Built from the attached activity so that setAddTab can inflate the tab and page layouts
        // later, inside a network callback.
        mInflater = LayoutInflater.from(getActivityWithAttach());
    }

    @Override
    protected void initDatas(Bundle savedInstanceState) {
        // fastjson's TypeReference keeps the generic List<CategoryBean> type, so the response is
        // parsed straight into category beans.
        HttpUtil.getInstance().loadData(new RequestBean().url(HttpConstants.ACTION_CATEGORY_LIST), new TypeReference<List<CategoryBean>>() {
        }, new HttpResultImp<List<CategoryBean>>() {
            @Override
            public void result(List<CategoryBean> categoryBeen) {
                categoryBeanList = categoryBeen;
                // The tabs can only be built after the response arrives, so this call happens
                // inside the callback and not in initDatas itself.
                setAddTab(categoryBeanList);
            }
        });

    }

    private void setAddTab(List<CategoryBean> categoryBeanList) {
        viewList = new ArrayList<>();
        View tabView;

        for (CategoryBean categoryBean : categoryBeanList) {
            // Inflated with a null parent, so the root's layout params from XML are not applied
            // until the view is added to a container.
            tabLayout = mInflater.inflate(R.layout.main_mall_tab_layout, null);
            viewList.add(tabLayout);
            tabView = mInflater.inflate(R.layout.main_mall_tab_view, null);
            TextView tv_tab = (TextView) tabView.findViewById(R.id.tv_mall_tab);
            ImageView iv_tab = (ImageView) tabView.findViewById(R.id.iv_mall_tab);
            tv_tab.setText(categoryBean.getName());
            // The category icon is fetched over HTTP into the tab's ImageView, while the name is
            // set at once.
            ImageLoaderUtil.getImageWithHttp(getActivity(), categoryBean.getImage(), iv_tab);
            // Tabs are appended in list order, so tab i corresponds to categoryBeanList.get(i) and
            // viewList.get(i).
            mTablayout.addTab(mTablayout.newTab().setCustomView(tabView));
        }
        // The product request is chained here, so it starts only after the categories have loaded;
        // it still runs when the category list is empty.
        initTabView(tabLayout);
        // Scrollable mode lets any number of category tabs fit by swiping instead of squeezing
        // them to equal widths.
        mTablayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        new MyPagerAdapter(viewList);
        mTablayout.setOnTabSelectedListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Moves the tab indicator to the chosen page with no partial offset and updates the
        // selected tab, keeping the strip in step with the page.
        mTablayout.setScrollPosition(position, 0, true);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    //初始化GridView
    private void initTabView(View view) {
        // Products are requested as one list and are not filtered by category in this call.
        HttpUtil.getInstance().loadData(new RequestBean().url(HttpConstants.ACTION_PRODUCT_LIST), new TypeReference<List<Product>>() {
        }, new HttpResultImp<List<Product>>() {
            @Override
            public void result(List<Product> products) {
                productList = products;
                // A new adapter is built from each response, so the grid always shows the latest
                // list it received.
                gv_mall.setAdapter(getAdapter(productList));
            }
        });
        // The click listener is registered before the products arrive; until then the grid has no
        // rows to tap.
        gv_mall.setOnItemClickListener(this);
    }

    //GridView的点击事件
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The grid position is used directly as the index into productList, and the product id is
        // passed to MallCommodityActivity as the "id" extra.
        UiUtil.startUi(getActivity(), MallCommodityActivity.class,new Intent().putExtra("id",productList.get(position).getId()));
    }

    // 设置GridView的数据源和图片位置
    private QuickAdapter<Product> getAdapter(List<Product> products) {
        // Each grid cell uses the space_detail_1_item layout, and the four views are filled from
        // one Product.
        return new QuickAdapter<Product>(getContext(), products, R.layout.space_detail_1_item) {
            @Override
            public void convert(ViewHolder viewHolder, Product item, int position, int selector) {
                viewHolder.setImageViewWtihHttp(R.id.iv_space_detail_1_item_img, item.getImage());
                viewHolder.setText(R.id.tv_space_detail_1_item_name, item.getName());
                // The price is shown with a yen sign in front, e.g. a price of 99 becomes "¥99".
                viewHolder.setText(R.id.tv_space_detail_1_item_price, "¥" + item.getPrice());
                // Formats monthly sales into the Chinese label, e.g. a count of 12 gives "月销12笔".
                viewHolder.setText(R.id.tv_space_detail_1_item_num, String.format("月销%s笔", item.getMonthSaledCounts()));
            }
        };
    }

    // ViewPager的适配器
    class MyPagerAdapter extends PagerAdapter {
        /**
         * Pages come from this list by position, so it must hold at least as many views as
         * getCount reports.
         */
        private List<View> mViewList;
        public MyPagerAdapter(List<View> list){
            mViewList=list;
        }
        @Override
        public int getCount() {
            // Reports a single page, so the pager only ever instantiates and destroys position 0,
            // the first category's view.
            return 1;
        }
        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the page view itself as its key, so a plain identity check
            // is enough to match view to page.
            return view == o;
        }
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The same view object that is added to the container is returned, matching the
            // identity test in isViewFromObject.
            container.addView(mViewList.get(position));
            return mViewList.get(position);
        }
        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            // Removes the view by position rather than through the passed object; both refer to
            // the same view because instantiateItem returned it.
            container.removeView(mViewList.get(position));
        }
    }
}
