/*
 * Shows the current user's orders in three tabs (venue, coach and course), each a ListFragment
 * page of a ViewPager that a RadioGroup drives. initData attaches the pager adapter and starts
 * three independent HTTP loads. Each success callback stores the returned list in a field, builds
 * a QuickAdapter over that same list and hands it to its fragment. Tab checks move the pager and
 * page selection re-checks the matching tab, keeping the two in step. Venue and course rows choose
 * their buttons by payStatus. Any load error shows a toast and leaves the screen through
 * onBackPressed.
 */
package com.quaronia.sports.activity.manager;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioGroup;

import com.alibaba.fastjson.TypeReference;
import com.quaronia.sports.Adapter.FragmentViewPagerAdapter;
import com.quaronia.sports.Beans.MyEnrollCourseBean;
import com.quaronia.sports.Beans.SpaceOrderBean;
import com.quaronia.sports.Beans.VenueBean;
import com.quaronia.sports.Constants.HttpConstants;
import com.quaronia.sports.Constants.UserConstant;
import com.quaronia.sports.Imp.onRefresh;
import com.quaronia.sports.R;
import com.quaronia.sports.Tools.Http.HttpResultImp;
import com.quaronia.sports.Tools.Http.HttpUtil;
import com.quaronia.sports.Views.CustomRadioButtonWithTopBottomLine;
import com.quaronia.sports.Views.MyViewPager;
import com.quaronia.sports.activity.CommentActivity;
import com.quaronia.sports.activity.CourseArrangeActivity;
import com.quaronia.sports.activity.CourseArrangeClassifyDetailActivity;
import com.quaronia.sports.activity.CourseOnlinePayActivity;
import com.quaronia.sports.activity.space.SpaceOrderDetailActivity;
import com.quaronia.sports.base.LNHActivity;
import com.quaronia.sports.base.ListFragment;
import com.quaronia.sports.base.OrderDetailBean;
import com.quaronia.sports.base.QuickAdapter;
import com.quaronia.sports.base.ViewHolder;
import com.quaronia.sports.tan.common.utils.retrofit.APIService;
import com.quaronia.sports.tan.common.utils.retrofit.RetrofitUtil;
import com.quaronia.sports.tan.common.utils.retrofit.RxObserver;
import com.quaronia.sports.tan.common.utils.retrofit.TransformUtils;
import com.quaronia.sports.tan.modules.my.activity.PayVenueActivity;
import com.quaronia.sports.tan.modules.venue.activity.BookVenueActivity;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

/**
 * The activity is its own listener for tab checks, page changes and list row clicks, so all three
 * kinds of event are routed through the methods below.
 */
public class ManOrderActivity extends LNHActivity implements ViewPager.OnPageChangeListener,RadioGroup.OnCheckedChangeListener, AdapterView.OnItemClickListener {
    private  int type = 0;

    //订单详情
    public static OrderDetailBean orderDetail = null;
    //控件
    private RadioGroup mRg_man_order;
    /**
     * Tab buttons for positions 0, 1 and 2, mapped to the venue, coach and course pages in both
     * onCheckedChanged and onPageSelected.
     */
    private CustomRadioButtonWithTopBottomLine mRb_man_order_0;
    private CustomRadioButtonWithTopBottomLine mRb_man_order_1;
    private CustomRadioButtonWithTopBottomLine mRb_man_order_2;
    private MyViewPager mVp_man_order;

    /**
     * Null until loadVenueOrders succeeds. After that it is the exact list the venue adapter was
     * built over, so onItemClick can index it by row position.
     */
    private List<SpaceOrderBean> spaceOrderList;  //场馆订单列表
    private QuickAdapter<SpaceOrderBean> spaceOrderAdapter;  //场馆订单适配器
    /**
     * Filled only by loadCoachOrders; the coach page has no row click handling, so this list is
     * only displayed.
     */
    private List<OrderDetailBean> orderDetailList;  //教练订单列表
    private QuickAdapter<OrderDetailBean> orderDetailAdapter;  //教练订单适配器
    /**
     * Holds the same reference as myEnrollCourseBeanList, so both fields always point at the last
     * course response.
     */
    private List<MyEnrollCourseBean> courseOrderList;  //课程订单列表
    private QuickAdapter<MyEnrollCourseBean> courseOrderAdapter;  //课程订单适配器
    private final int TYPE_SPACE = 0;  //场馆
    private final int TYPE_HELPER = 1;

    private FragmentViewPagerAdapter adapterVp;

    /**
     * The fragments are created up front so that getItem hands out these same instances, and
     * initViews can attach click listeners before the pager exists.
     */
    private ListFragment<SpaceOrderBean> spaceFragment = new ListFragment<>();
    private ListFragment<OrderDetailBean> coachFragment = new ListFragment<>();
    private ListFragment<MyEnrollCourseBean> courseFragment = new ListFragment<>();
    private List<MyEnrollCourseBean> myEnrollCourseBeanList;
    VenueBean bean = new VenueBean();
    private String vid;
    private boolean isBack = false;

    @Override
    protected int getLayoutRes() {
        // The layout must provide rg_man_order, the three rb_man_order buttons and vp_man_order,
        // because initViews casts each lookup directly.
        return R.layout.activity_man_order;
    }

    @Override
    protected void initViews() {
        initTitleWithBack("订单");
        mRg_man_order = (RadioGroup) findViewById(R.id.rg_man_order);
        mRb_man_order_0 = (CustomRadioButtonWithTopBottomLine) findViewById(R.id.rb_man_order_0);
        mRb_man_order_1 = (CustomRadioButtonWithTopBottomLine) findViewById(R.id.rb_man_order_1);
        mRb_man_order_2 = (CustomRadioButtonWithTopBottomLine) findViewById(R.id.rb_man_order_2);
        mVp_man_order = (MyViewPager) findViewById(R.id.vp_man_order);

        mVp_man_order.setNoScroll(true);
        // Tab and page listeners feed each other. The loop stops because RadioGroup reports only a
        // change of checked id, and ViewPager does not reselect a page that is already current.
        mRg_man_order.setOnCheckedChangeListener(this);
        mVp_man_order.addOnPageChangeListener(this);
        // Only the venue and course fragments get row clicks; the coach fragment is left without a
        // listener.
        spaceFragment.setOnItemClickListener(this);
        courseFragment.setOnItemClickListener(this);
    }

    @Override
    protected void initDatas(@Nullable Bundle savedInstanceState) {
        initData();
    }

    private void initData() {
        // getItem maps positions 0, 1 and 2 to the preallocated fragments and returns null for any
        // other position.
        adapterVp = new FragmentViewPagerAdapter(getSupportFragmentManager(), 3) {
            @Override
            public Fragment getItem(int position) {
                Fragment fragment = null;
                switch (position) {
                    case 0:
                        fragment = spaceFragment;
                        break;
                    case 1:
                        fragment = coachFragment;
                        break;
                    case 2:
                        fragment = courseFragment;
                        break;
                    default:
                        break;
                }
                return fragment;
            }
        };
        mVp_man_order.setAdapter(adapterVp);
        // The three requests run asynchronously and finish in any order. Each callback fills only
        // its own tab, so one tab can show data while another is still empty.
        loadVenueOrders();
        loadCoachOrders();
        loadCourseOrders();
        // Each pull-to-refresh handler ends the refresh at once without reloading, so pulling down
        // only clears the refresh indicator.
        spaceFragment.setRefreshListener(new onRefresh() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                spaceFragment.ptrFrameLayout.refreshComplete();
            }
        });
        coachFragment.setRefreshListener(new onRefresh() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                coachFragment.ptrFrameLayout.refreshComplete();
            }
        });
        courseFragment.setRefreshListener(new onRefresh() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                courseFragment.ptrFrameLayout.refreshComplete();
            }
        });
        // Calling the handler directly shows page 0. setChecked then brings the radio state into
        // line; the pager is already at 0, so that second callback changes nothing.
        onCheckedChanged(mRg_man_order, R.id.rb_man_order_0);
        mRb_man_order_0.setChecked(true);
    }

    //切换订单类型
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // Converts the checked button id into a pager index. Unknown ids fall through and leave
        // the page as it is.
        switch (checkedId) {
            case R.id.rb_man_order_0:
                mVp_man_order.setCurrentItem(0);
                break;
            case R.id.rb_man_order_1:
                mVp_man_order.setCurrentItem(1);
                break;
            case R.id.rb_man_order_2:
                mVp_man_order.setCurrentItem(2);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Reverse of onCheckedChanged: the page index picks the tab to check. setVpData then
        // re-applies the same index, which does not fire another selection.
        switch (position) {
            case 0:
                mRb_man_order_0.setChecked(true);
                break;
            case 1:
                mRb_man_order_1.setChecked(true);
                break;
            case 2:
                mRb_man_order_2.setChecked(true);
                break;
            default:
                break;
        }
        setVpData(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    //设置vp
    public void setVpData(int position) {
        // Public entry point for moving the pager. It goes through the same setCurrentItem path,
        // so the tab follows through onPageSelected.
        mVp_man_order.setCurrentItem(position);
    }

    //刷新类型数据
    private void resetTypeData() {
        spaceOrderAdapter.notifyDataSetChanged();
        courseOrderAdapter.notifyDataSetChanged();
    }

    //列表适配器的点击事件
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //场馆订单点击事件
        if (mVp_man_order.getCurrentItem() == 0) {
            // Only a venue order whose payStatus is not 0 and that has a non-empty slip number
            // opens the detail, keyed as orderFormId. Example: status 1 with slip "S1" opens it;
            // status 0 does nothing.
            if (spaceOrderList.get(position).getPayStatus() != 0 && spaceOrderList.get(position).getSlipNumber() != null && !spaceOrderList.get(position).getSlipNumber().isEmpty()) {
                Intent intent = new Intent(getActivity(), SpaceOrderDetailActivity.class);
                intent.putExtra("orderFormId", spaceOrderList.get(position).getSlipNumber());
                startActivity(intent);
            }
        }
        // On the course page, a paid order opens the course detail. The numeric id is turned into
        // a String by concatenating "".
        if (mVp_man_order.getCurrentItem() == 2) {//课程点击事件
            if (courseOrderList.get(position).getPayStatus() != 0) {
                Intent intent = new Intent(getActivity(), CourseArrangeClassifyDetailActivity.class);
                intent.putExtra("id", courseOrderList.get(position).getId() + "");
                startActivity(intent);
            }
        }

    }

    /**
     * Opens CommentActivity with type 1, the venue marker used in the bundle, and the order id as
     * aid.
     */
    private void openVenueComment(SpaceOrderBean item) {
        Intent intent = new Intent();
        intent.setClass(ManOrderActivity.this, CommentActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("type", 1);//1为场馆
        bundle.putString("aid", item.getId());//订单id
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private QuickAdapter<SpaceOrderBean> getSpaceOrderAdapter() {
        // The adapter wraps spaceOrderList by reference. convert sets the text and picks visible
        // actions by payStatus; status values other than 0, 1 and 2 set no fields.
        return new QuickAdapter<SpaceOrderBean>(getContext(), spaceOrderList, R.layout.man_order_space_item) {
            @Override
            public void convert(ViewHolder viewHolder, SpaceOrderBean item, int position, int selector) {
                // Unpaid: the delete link and the pay image are shown and commenting is hidden.
                if (item.getPayStatus() == 0) {
                    viewHolder.setText(R.id.tv_man_order_space_item_status, "订单未付款");
                    viewHolder.setText(R.id.tv_man_order_space_item_name, item.getOrderName());
                    viewHolder.setText(R.id.tv_man_order_space_item_btime, item.getGmtCreate());
                    viewHolder.setText(R.id.tv_man_order_space_item_time, item.getOrderDate() + " " + item.getOrderTime());
                    viewHolder.setText(R.id.tv_man_order_space_item_spacenum, item.getFieldName());
                    viewHolder.setText(R.id.tv_man_order_space_item_price, item.getMoney());
                    viewHolder.setVisibility(R.id.iv_man_order_conment_btn, View.GONE);
                    viewHolder.setVisibility(R.id.tv_delete, View.VISIBLE);
                    viewHolder.setVisibility(R.id.iv_man_order_btn, View.VISIBLE);
                    viewHolder.setImageView(R.id.iv_man_order_btn, R.drawable.img_man_order_pay);
                } else if (item.getPayStatus() == 1) {
                    viewHolder.setText(R.id.tv_man_order_space_item_status, "订单进行中");
                    viewHolder.setText(R.id.tv_man_order_space_item_name, item.getOrderName());
                    viewHolder.setText(R.id.tv_man_order_space_item_btime, item.getGmtCreate());
                    viewHolder.setText(R.id.tv_man_order_space_item_time, item.getOrderDate() + " " + item.getOrderTime());
                    viewHolder.setText(R.id.tv_man_order_space_item_spacenum, item.getFieldName());
                    viewHolder.setText(R.id.tv_man_order_space_item_price, item.getMoney());
                    viewHolder.setVisibility(R.id.iv_man_order_conment_btn, View.GONE);
                    viewHolder.setVisibility(R.id.iv_man_order_btn, View.GONE);
                    viewHolder.setVisibility(R.id.tv_delete, View.GONE);
                } else if (item.getPayStatus() == 2) {
                    viewHolder.setText(R.id.tv_man_order_space_item_status, "订单已完成");
                    viewHolder.setText(R.id.tv_man_order_space_item_name, item.getOrderName());
                    viewHolder.setText(R.id.tv_man_order_space_item_btime, item.getGmtCreate());
                    viewHolder.setText(R.id.tv_man_order_space_item_time, item.getOrderDate() + " " + item.getOrderTime());
                    viewHolder.setText(R.id.tv_man_order_space_item_spacenum, item.getFieldName());
                    viewHolder.setText(R.id.tv_man_order_space_item_price, item.getMoney());
                    viewHolder.setVisibility(R.id.iv_man_order_btn, View.VISIBLE);
                    viewHolder.setVisibility(R.id.tv_delete, View.GONE);
                    viewHolder.setImageView(R.id.iv_man_order_btn, R.drawable.img_man_order_again);

                    //已结束订单的评价显示
                    if (item.getIsComment().equals("1")) {
                        viewHolder.setVisibility(R.id.iv_man_order_conment_btn, View.GONE);
                    } else {
                        viewHolder.setVisibility(R.id.iv_man_order_conment_btn, View.VISIBLE);
                    }

                }

                // Listeners are reassigned on every convert call, so a recycled row always acts on
                // the item it currently shows. Delete sends the stored user id with the order id.
                viewHolder.setOnClickListener(R.id.tv_delete, new View.OnClickListener() {//未支付订单删除功能
                    @Override
                    public void onClick(View v) {
                        deleteOrder(UserConstant.getUserid(ManOrderActivity.this.getContext()), item.getId());
                    }
                });

                viewHolder.setOnClickListener(R.id.tv_man_order_space_item_name, new View.OnClickListener() {//场馆名点击事件
                    @Override
                    public void onClick(View v) {

                    }
                });
                // One button serves two states. At status 0 it opens payment with the slip number;
                // at status 2 it rebooks using the venue id and an empty first argument. At status
                // 1 the button is hidden.
                viewHolder.setOnClickListener(R.id.iv_man_order_btn, new View.OnClickListener() {//再来一单or付款按钮
                    @Override
                    public void onClick(View v) {
                        if (item.getPayStatus() == 0) {//未付款
                            PayVenueActivity.startActivity(ManOrderActivity.this.getContext(),item.getSlipNumber());
                        } else if (item.getPayStatus() == 2) {//订单已完成
                            BookVenueActivity.startActivity(ManOrderActivity.this.getContext(),"",item.getVid());
                        }
                    }
                });
                // Opens the comment screen and then finishes this activity, so this order list is
                // no longer on the back stack.
                viewHolder.setOnClickListener(R.id.iv_man_order_conment_btn, new View.OnClickListener() {//订单评价点击事件
                    @Override
                    public void onClick(View v) {
                        openVenueComment(item);
                        finish();
                    }
                });
            }
        };
    }

    private QuickAdapter<OrderDetailBean> getOrderDetailAdapter() {
        // Coach rows fill only name, time, venue and price, each name prefixed with a fixed label.
        // No status text or visibility is set here.
        return new QuickAdapter<OrderDetailBean>(getContext(), orderDetailList, R.layout.man_order_space_item) {
            @Override
            public void convert(ViewHolder viewHolder, OrderDetailBean item, int position, int selector) {
                viewHolder.setText(R.id.tv_man_order_space_item_name, "预约辅练 " + item.getCoachName());
                viewHolder.setText(R.id.tv_man_order_space_item_time, item.getOrderTime());
                viewHolder.setText(R.id.tv_man_order_space_item_spacenum, item.getVenueName());
                viewHolder.setText(R.id.tv_man_order_space_item_price, item.getPrice());
            }
        };
    }

    private QuickAdapter<MyEnrollCourseBean> getCourseOrderAdapter() {
        // Course rows reuse the venue row layout. The time field shows the trainer name, the field
        // number slot shows the start time, and the delete link is never touched.
        return new QuickAdapter<MyEnrollCourseBean>(getContext(), courseOrderList, R.layout.man_order_space_item) {
            @Override
            public void convert(ViewHolder viewHolder, final MyEnrollCourseBean item, int position, int selector) {

                // Unpaid course: the pay image is shown and the comment button is hidden.
                if (item.getPayStatus() == 0) {
                    viewHolder.setText(R.id.tv_man_order_space_item_status, "订单未付款");
                    viewHolder.setText(R.id.tv_man_order_space_item_name, item.getName());
                    viewHolder.setText(R.id.tv_man_order_space_item_btime, item.getGmtCreate());
                    viewHolder.setText(R.id.tv_man_order_space_item_time, item.getTrainerName());
                    viewHolder.setText(R.id.tv_man_order_space_item_spacenum, item.getStartTime());
                    viewHolder.setText(R.id.tv_man_order_space_item_price, item.getPrice());
                    viewHolder.setVisibility(R.id.iv_man_order_conment_btn, View.GONE);
                    viewHolder.setVisibility(R.id.iv_man_order_btn, View.VISIBLE);
                    viewHolder.setImageView(R.id.iv_man_order_btn, R.drawable.img_man_order_pay);
                } else if (item.getPayStatus() == 1) {
                    viewHolder.setText(R.id.tv_man_order_space_item_status, "订单进行中");
                    viewHolder.setText(R.id.tv_man_order_space_item_name, item.getName());
                    viewHolder.setText(R.id.tv_man_order_space_item_btime, item.getGmtCreate());
                    viewHolder.setText(R.id.tv_man_order_space_item_time, item.getTrainerName());
                    viewHolder.setText(R.id.tv_man_order_space_item_spacenum, item.getStartTime());
                    viewHolder.setText(R.id.tv_man_order_space_item_price, item.getPrice());
                    viewHolder.setVisibility(R.id.iv_man_order_conment_btn, View.GONE);
                    viewHolder.setVisibility(R.id.iv_man_order_btn, View.GONE);
                } else if (item.getPayStatus() == 2) {
                    viewHolder.setText(R.id.tv_man_order_space_item_status, "订单已完成");
                    viewHolder.setText(R.id.tv_man_order_space_item_name, item.getName());
                    viewHolder.setText(R.id.tv_man_order_space_item_btime, item.getGmtCreate());
                    viewHolder.setText(R.id.tv_man_order_space_item_time, item.getTrainerName());
                    viewHolder.setText(R.id.tv_man_order_space_item_spacenum, item.getStartTime());
                    viewHolder.setText(R.id.tv_man_order_space_item_price, item.getPrice());
                    viewHolder.setVisibility(R.id.iv_man_order_btn, View.VISIBLE);
                    viewHolder.setImageView(R.id.iv_man_order_btn, R.drawable.img_man_order_again);
                    viewHolder.setVisibility(R.id.iv_man_order_conment_btn, View.GONE);
                }


                // Tapping the course name opens the detail in any pay status, unlike the row
                // click, which needs a paid order.
                viewHolder.setOnClickListener(R.id.tv_man_order_space_item_name, new View.OnClickListener() {//课程名点击事件
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(ManOrderActivity.this.getActivity(), CourseArrangeClassifyDetailActivity.class).putExtra("id", item.getId() + ""));
                    }
                });
                viewHolder.setOnClickListener(R.id.iv_man_order_btn, new View.OnClickListener() {//再来一单or付款按钮
                    @Override
                    public void onClick(View v) {
                        // An unpaid course order opens the course payment for the course, as the
                        // course detail does. Booking again opens CourseArrangeActivity with the
                        // trainer id as tid and mid fixed to "1".
                        if (item.getPayStatus() == 0) {//未付款
                            startActivity(new Intent(ManOrderActivity.this.getActivity(), CourseOnlinePayActivity.class).putExtra("cid", item.getId()));
                        } else if (item.getPayStatus() == 2) {//订单已完成
                            Bundle bundle = new Bundle();
                            bundle.putString("tid", item.getTid() + "");
                            bundle.putString("mid", "1");
                            startActivity(new Intent(ManOrderActivity.this.getActivity(), CourseArrangeActivity.class).putExtras(bundle));
                        }
                    }
                });
                viewHolder.setOnClickListener(R.id.iv_man_order_conment_btn, new View.OnClickListener() {//订单评价点击事件
                    @Override
                    public void onClick(View v) {
                    }
                });
            }
        };
    }

    //获取场馆订单列表
    private void loadVenueOrders() {
        // The request URL is built from the stored user id. The loading window is dismissed in
        // both callbacks.
        loadingWindow.show();
        HttpUtil.getInstance().loadData(HttpConstants.getOrderList(UserConstant.getUserid(getContext())), new TypeReference<List<SpaceOrderBean>>() {
        }, new HttpResultImp<List<SpaceOrderBean>>() {
            @Override
            public void result(List<SpaceOrderBean> orderList) {
                loadingWindow.dismiss();
                spaceOrderList = orderList;
                spaceOrderAdapter = getSpaceOrderAdapter();
                spaceFragment.setAdapter(spaceOrderAdapter);
                spaceOrderAdapter.notifyDataSetChanged();
            }

            @Override
            public void error(int errorCode) {
                loadingWindow.dismiss();
                showToast("未知错误");
                onBackPressed();
                super.error(errorCode);
            }
        });
    }

    //获取教练订单列表
    private void loadCoachOrders() {
        // Passes null as the second URL argument and shows no loading window, unlike the other two
        // loads.
        HttpUtil.getInstance().loadData(HttpConstants.coachOrderList(UserConstant.getUserid(getActivity()), null), new TypeReference<List<OrderDetailBean>>() {
        }, new HttpResultImp<List<OrderDetailBean>>() {
            @Override
            public void result(List<OrderDetailBean> orderList) {
                orderDetailList = orderList;
                orderDetailAdapter = getOrderDetailAdapter();
                coachFragment.setAdapter(orderDetailAdapter);
                orderDetailAdapter.notifyDataSetChanged();
            }

            @Override
            public void error(int errorCode) {
                showToast("未知错误");
                onBackPressed();
                super.error(errorCode);
            }
        });
    }

    //获取课程订单列表
    private void loadCourseOrders() {
        loadingWindow.show();
        // Same flow as loadVenueOrders, but for the user's course enrollments.
        HttpUtil.getInstance().loadData(HttpConstants.getMyEnrollCourse(UserConstant.getUserid(getContext())), new TypeReference<List<MyEnrollCourseBean>>() {
        }, new HttpResultImp<List<MyEnrollCourseBean>>() {
            @Override
            public void result(List<MyEnrollCourseBean> myEnrollCourseBeen) {
                loadingWindow.dismiss();
                // The response is stored in both course fields before the adapter is built over
                // it.
                myEnrollCourseBeanList = myEnrollCourseBeen;
                courseOrderList = myEnrollCourseBeanList;
                courseOrderAdapter = getCourseOrderAdapter();
                courseFragment.setAdapter(courseOrderAdapter);
                courseOrderAdapter.notifyDataSetChanged();
            }

            @Override
            public void error(int errorCode) {
                // Same exit path as the venue load: dismiss, toast, go back, then base handling.
                loadingWindow.dismiss();
                showToast("未知错误");
                onBackPressed();
                super.error(errorCode);
            }
        });
    }

    private void getCoachOrderList() {

    }

    private void getVenueDetail(String id) {

    }

    private void getSpaceOrderDetail(String slipNumber) {
        loadingWindow.show();
        HttpUtil.getInstance().loadData(HttpConstants.getOrderDetail(slipNumber), new TypeReference<OrderDetailBean>() {
        }, new HttpResultImp<OrderDetailBean>() {
            @Override
            public void result(OrderDetailBean orderDetailBean) {
                orderDetail = orderDetailBean;
                loadingWindow.dismiss();
                Log.e("EE", orderDetail.getName());
            }

            @Override
            public void error(int errorCode) {
                loadingWindow.dismiss();
                showToast("未知错误"+errorCode);
                onBackPressed();
                super.error(errorCode);
            }
        });
    }


    /**
     * Deletes through the Retrofit API service with the schedulers from TransformUtils. Success
     * shows the server's reply text and reloads venue orders so the row disappears; failure shows
     * the message and leaves the list unchanged.
     */
    public void deleteOrder(String mid, String id) {
        RetrofitUtil.getInstance().get(APIService.class)
                .deleteOrder(mid, id)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new RxObserver<String>(getContext()) {
                    @Override
                    protected void _onNext(String s) {
                        showToast(s);
                        loadVenueOrders();
                    }

                    @Override
                    protected void _onError(String message) {
                        showToast(message);
                    }
                });
    }

}
