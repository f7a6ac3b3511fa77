/*
 * Shows a pull-to-refresh list of venues with an ad banner header and a sort popup, driven by
 * MainVenueListPresenter through the MainVenueListContract.View callbacks. initView binds the
 * adapter, starts the first refresh and asks for the banner. onRefresh and onLoadMore request a
 * page by number and user id, and getVenueList, noMore and fail update the list and the refresh
 * layout's state. The page field is shared by all of these: it holds the next page to ask for, is
 * reset to 1 on refresh and advances only when a page arrives. Sorting reorders only the venues
 * already loaded, on the device.
 */
package com.quaronia.sports.tan.modules.venue.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quaronia.sports.Adapter.AbstractSpinerAdapter;
import com.quaronia.sports.Beans.AdBean;
import com.quaronia.sports.Beans.VenueBean;
import com.quaronia.sports.Constants.UserConstant;
import com.quaronia.sports.R;
import com.quaronia.sports.Tools.AppTool;
import com.quaronia.sports.Tools.StringUtil;
import com.quaronia.sports.Tools.ViewUtil;
import com.quaronia.sports.Views.widget.WindowActiveList;
import com.quaronia.sports.base.BaseBean;
import com.quaronia.sports.tan.common.utils.BannerImageLoader;
import com.quaronia.sports.tan.common.utils.MyDataUtils;
import com.quaronia.sports.tan.common.utils.Utils;
import com.quaronia.sports.tan.modules.venue.activity.BannerWebActivity;
import com.quaronia.sports.tan.modules.venue.activity.VenueDetailActivity;
import com.quaronia.sports.tan.modules.venue.adapter.VenueListAdapter;
import com.quaronia.sports.tan.modules.venue.contract.MainVenueListContract;
import com.quaronia.sports.tan.modules.venue.presenter.MainVenueListPresenter;
import com.quaronia.sports.tan.mvp.MVPBaseFragment;
import com.quaronia.sports.tan.mvp.base.BaseEvent;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MainVenueListFragment extends MVPBaseFragment<MainVenueListContract.View, MainVenueListPresenter>
        implements MainVenueListContract.View, OnRefreshLoadMoreListener {


    @BindView(R.id.tv_sort)
    TextView tvSort;
    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    @BindView(R.id.lay_refresh)
    SmartRefreshLayout layRefresh;

    private Banner banner;
    VenueListAdapter venueListAdapter;
    /**
     * The sort popup is built on the first tap of the sort label and reused after that.
     */
    WindowActiveList windowList;

    /**
     * The next page to request. It is 1 before and during a refresh, then one past the last page
     * that arrived, so it is 2 after the first page loads.
     */
    private int page = 1;

    @Override
    public int getContentViewId() {
        return R.layout.venue_main_list_fragment;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected void onEventComing(BaseEvent event) {

    }

    @Override
    protected void initView() {

        // The sort label starts with the down arrow and flips to up while the popup is open.
        ViewUtil.setTextDrawable(getContext(), tvSort, 0, 0, R.drawable.icon_sort_down, 0);

        // The adapter is created empty; the first refresh fills it through getVenueList.
        venueListAdapter = new VenueListAdapter(null);
        recycleView.setLayoutManager(new LinearLayoutManager(getContext()));
        layRefresh.setOnRefreshLoadMoreListener(this);
        // autoRefresh runs the refresh listener set just above, so onRefresh requests page 1
        // without a pull gesture.
        layRefresh.autoRefresh();
        recycleView.setAdapter(venueListAdapter);

        venueListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // The position indexes the adapter's data list, which excludes the banner header.
                List<VenueBean> list = adapter.getData();

                if (!AppTool.isFastClick()) {

                    VenueDetailActivity.startActivity(getContext(), list.get(position).getId() + "");

                }

            }
        });

        // The banner is requested once here, separately from the list, and not again on each
        // refresh.
        mPresenter.getBanner();

    }

    @OnClick({R.id.tv_sort})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_sort:

                // The popup and its listener are built once, so sortData stays the list captured
                // on the first tap.
                if (windowList == null) {

                    final List<BaseBean> sortData = MyDataUtils.getHomeSort();
                    windowList = new WindowActiveList(getContext(), sortData, 120, 0);
                    windowList.setItemListener(new AbstractSpinerAdapter.IOnItemSelectListener() {
                        @Override
                        public void onItemClick(int pos, boolean pos0) {

                            // Positions arrive counted from 1, hence pos - 1. The label shows the
                            // first two characters of the chosen entry's sArg0.
                            tvSort.setText(sortData.get(pos - 1).getsArg0().substring(0, 2));

                            // Position 1 reloads page 1 from the presenter. Positions 2 to 4
                            // reorder only the venues already loaded, so pages not yet fetched
                            // take no part in the sort.
                            switch (pos) {
                                case 1:

                                    //复原
                                    onRefresh(layRefresh);

                                    break;
                                case 2:
                                    sortFromIndex(2);
                                    break;
                                case 3:
                                    sortFromIndex(3);
                                    break;
                                case 4:
                                    sortFromIndex(4);
                                    break;
                            }

                        }
                    });

                }

                // The arrow flips up while the popup is open, and the dismiss listener below flips
                // it back down.
                ViewUtil.setTextDrawable(getContext(), tvSort, 0, 0, R.drawable.icon_sort_up, 0);
                windowList.showAsDropDown(view, 10);
                windowList.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {

                        ViewUtil.setTextDrawable(getContext(), tvSort, 0, 0, R.drawable.icon_sort_down, 0);

                    }
                });

                break;
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {

        // This uses the page already advanced by the last successful getVenueList, so after page 1
        // loads it asks for "2".
        mPresenter.getVenueList(page + "", UserConstant.getUserid(getContext()));

    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {

        if (layRefresh != null) {
            // Load-more is turned off while page 1 is on its way. getVenueList turns it back on
            // when data arrives, and noMore leaves it off.
            layRefresh.setNoMoreData(true);
        }

        // Resetting the page here makes getVenueList replace the list rather than append to it.
        page = 1;

        mPresenter.getVenueList(page + "", UserConstant.getUserid(getContext()));


    }

    @Override
    public void getVenueList(List<VenueBean> data) {

        layRefresh.setNoMoreData(false);

        // Page 1 replaces whatever is shown, including a locally sorted list; later pages are
        // appended after it.
        if (page == 1) {

            venueListAdapter.setNewData(data);

        } else {
            venueListAdapter.addData(data);
        }

        Utils.finishRefreshLoadMore(layRefresh, page);
        // The page advances only on success. fail and noMore leave it unchanged, so the same page
        // is asked for next time.
        page++;

    }

    @Override
    public void getBannerData(List<AdBean> data) {

        // Any earlier banner header is cleared first, so repeated banner results do not stack
        // headers.
        venueListAdapter.removeAllHeaderView();

        // Only the first AdBean's ad list is used, and a null or empty list leaves the list
        // without a header. data.get(0) needs a non-empty result.
        if (data.get(0).getAdList() != null && data.get(0).getAdList().size() > 0) {
            venueListAdapter.setHeaderView(setBanner(data.get(0).getAdList()));
        }

    }

    @Override
    public void fail(String error) {

        // The error is shown and load-more is re-enabled so the user can retry. page is unchanged,
        // so the retry asks for the same page.
        showToast(error);
        layRefresh.setNoMoreData(false);
        Utils.finishRefreshLoadMore(layRefresh, page);

    }

    @Override
    public void noMore() {

        // Load-more stays off because there are no further pages. On page 1 this means the result
        // was empty, so the list is cleared.
        layRefresh.setNoMoreData(true);
        Utils.finishRefreshLoadMore(layRefresh, page);
        if (page == 1) {
            venueListAdapter.setNewData(null);
        }


    }


    public View setBanner(final List<AdBean.AdListBean> list) {

        // The layout is inflated with no parent, so its root layout params are dropped before the
        // view becomes the adapter's header.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.venue_home_banner_item, null);

        //图片加载器
        banner = view.findViewById(R.id.banner);
        // Slides change every 5000 ms, and BannerImageLoader draws each image from the ad entries.
        banner.setImages(list)
                .setImageLoader(new BannerImageLoader())
                .setIndicatorGravity(6)
                .setDelayTime(5000)
                .setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {

                        // Ads without a URL do nothing when tapped. Other ads open the web screen
                        // with a fixed title, the URL and the ad id.
                        if (!StringUtils.isEmpty(list.get(position).getAdvUrl())) {

                            BannerWebActivity.startActivity(getContext(),
                                    "邀请好友", list.get(position).getAdvUrl(), list.get(position).getId());
                        }
                    }
                })
                .start();

        return view;
    }


    /**
     * Price tie-break. Prices without a '.' drop their last two characters ("1200" becomes 12);
     * prices with a '.' are not ranked by value and sort after the others.
     */
    private static int comparePrice(String p1, String p2) {
        boolean dot1 = p1.contains(".");
        boolean dot2 = p2.contains(".");
        if (dot1 || dot2) {
            return dot1 == dot2 ? 0 : (dot1 ? 1 : -1);
        }
        // For example, "1500" against "980" compares 15 with 9, which gives 6, so "1500" sorts
        // after "980".
        return Integer.valueOf(p1.substring(0, p1.length() - 2)) -
                Integer.valueOf(p2.substring(0, p2.length() - 2));
    }

    private void sortFromIndex(int type) {

        // The adapter's own data list is sorted in place, then passed back through setNewData to
        // redraw. The banner header is not part of this list.
        List<VenueBean> venueBeanList = venueListAdapter.getData();

        switch (type) {
            case 2:

                // Sorts nearest first by whole-unit distance, then by most orders, then by price.
                Collections.sort(venueBeanList, new Comparator<VenueBean>() {
                    @Override
                    public int compare(VenueBean venueBean, VenueBean t1) {

                        double d1 = StringUtil.getLocationDistance(venueBean.getLat() + "", venueBean.getLng() + "");
                        double d2 = StringUtil.getLocationDistance(t1.getLat() + "", t1.getLng() + "");

                        // Distances are truncated to whole units, so 2.7 and 2.1 give 0 and fall
                        // through to the order count.
                        int i = Integer.compare((int) d1, (int) d2);
                        if (i == 0) {
                            // Subtracting the first venue's count from the second's sorts by count
                            // descending. A venue with 30 orders against one with 12 gives 12 - 30
                            // = -18, so the 30-order venue comes first.
                            int j = Integer.valueOf(t1.getOrderNum()) - Integer.valueOf(venueBean.getOrderNum());
                            // The price tie-break ranks only prices without a '.', and drops the
                            // last two characters: "1200" becomes 12.
                            if (j == 0) {

                                return comparePrice(venueBean.getPrice(), t1.getPrice());
                            } else {
                                return j;
                            }
                        } else {
                            return i;
                        }

                    }
                });

                venueListAdapter.setNewData(venueBeanList);

                break;
            case 3:

                // Sorts by most orders first, then nearest by whole-unit distance, then by price
                // through comparePrice.
                Collections.sort(venueBeanList, new Comparator<VenueBean>() {
                    @Override
                    public int compare(VenueBean venueBean, VenueBean t1) {

                        int i = Integer.valueOf(t1.getOrderNum()) - Integer.valueOf(venueBean.getOrderNum());

                        if (i == 0) {


                            double d1 = StringUtil.getLocationDistance(venueBean.getLat() + "", venueBean.getLng() + "");
                            double d2 = StringUtil.getLocationDistance(t1.getLat() + "", t1.getLng() + "");

                            int j = Integer.compare((int) d1, (int) d2);

                            if (j == 0) {

                                return comparePrice(venueBean.getPrice(), t1.getPrice());
                            } else {
                                return j;
                            }

                        } else
                            return i;

                    }
                });

                venueListAdapter.setNewData(venueBeanList);

                break;

            case 4:

                // Sorts by cheapest unit price first, then most orders, then nearest. Unlike the
                // other two sort orders, it compares getUnitPrice as whole numbers and never calls
                // comparePrice.
                Collections.sort(venueBeanList, new Comparator<VenueBean>() {
                    @Override
                    public int compare(VenueBean venueBean, VenueBean t1) {

                        // Subtracting the second unit price from the first gives ascending order.
                        // Unit prices of 50 and 80 give -30, so the venue priced 50 comes first.
                        int i = Integer.valueOf(venueBean.getUnitPrice()) - Integer.valueOf(t1.getUnitPrice());

                        if (i == 0) {

                            int j = Integer.valueOf(t1.getOrderNum()) - Integer.valueOf(venueBean.getOrderNum());

                            if (j == 0) {

                                double d1 = StringUtil.getLocationDistance(venueBean.getLat() + "", venueBean.getLng() + "");
                                double d2 = StringUtil.getLocationDistance(t1.getLat() + "", t1.getLng() + "");

                                return Integer.compare((int) d1, (int) d2);

                            } else {
                                return j;
                            }

                        } else
                            return i;

                    }
                });

                venueListAdapter.setNewData(venueBeanList);

                break;
        }

    }
}
