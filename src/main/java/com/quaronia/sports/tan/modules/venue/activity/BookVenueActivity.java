/*
 * Shows a venue booking grid for one chosen date and turns the user's picks into an order. A
 * horizontal strip of date tabs drives loading: picking a tab clears the current picks and asks
 * the presenter for that date's slots. getVenueData then builds a SmartTable with one column per
 * venue and one row per time slot. Tapping cells moves slots in and out of checkVenueList, and
 * setBottomPrice turns that list into the count and total in the footer. The book button sends the
 * picked slot ids and the stored date to the presenter, and getOrderId then opens the payment
 * screen.
 */
package com.quaronia.sports.tan.modules.venue.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bin.david.form.core.SmartTable;
import com.bin.david.form.data.CellInfo;
import com.bin.david.form.data.column.Column;
import com.bin.david.form.data.format.IFormat;
import com.bin.david.form.data.format.bg.BaseCellBackgroundFormat;
import com.bin.david.form.data.format.draw.TextDrawFormat;
import com.bin.david.form.data.format.sequence.BaseSequenceFormat;
import com.bin.david.form.data.style.FontStyle;
import com.bin.david.form.data.style.LineStyle;
import com.bin.david.form.data.table.ArrayTableData;
import com.bin.david.form.data.table.TableData;
import com.bin.david.form.utils.DensityUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quaronia.sports.Constants.UserConstant;
import com.quaronia.sports.R;
import com.quaronia.sports.Tools.StringUtil;
import com.quaronia.sports.activity.account.LoginActivity;
import com.quaronia.sports.tan.common.data.BookVenueTitleData;
import com.quaronia.sports.tan.common.data.PhotoViewInfo;
import com.quaronia.sports.tan.common.data.VenueListData;
import com.quaronia.sports.tan.common.data.VenueTimeData;
import com.quaronia.sports.tan.common.utils.BaseTextSequenceFormat;
import com.quaronia.sports.tan.common.utils.MyDataUtils;
import com.quaronia.sports.tan.common.utils.recycle.CenterLayoutManager;
import com.quaronia.sports.tan.modules.my.activity.PayVenueActivity;
import com.quaronia.sports.tan.modules.venue.adapter.BookVenueTitleAdapter;
import com.quaronia.sports.tan.modules.venue.contract.BookVenueContract;
import com.quaronia.sports.tan.modules.venue.presenter.BookVenuePresenter;
import com.quaronia.sports.tan.mvp.MVPBaseTitleActivity;
import com.quaronia.sports.tan.mvp.base.BaseEvent;
import com.previewlibrary.GPreviewBuilder;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 预定场馆
 * </p>
 */

public class BookVenueActivity extends MVPBaseTitleActivity<BookVenueContract.View, BookVenuePresenter> implements BookVenueContract.View {

    @BindView(R.id.recycleTitle)
    RecyclerView recycleTitle;
    @BindView(R.id.lay_table)
    SmartTable<VenueListData.ListBean.TimeListBean> layTable;
    @BindView(R.id.tv_book_price)
    TextView tvBookPrice;
    @BindView(R.id.tv_book_num)
    TextView tvBookNum;
    @BindView(R.id.tv_prompt)
    TextView tvPrompt;
    /**
     * Upper bound on slots held in checkVenueList at once. The cell tap handler refuses a new pick
     * when the list already holds this many, so 12 picks are allowed and a 13th only shows a
     * toast. The user's own reserved slots added while loading count toward the limit.
     */
    private int maxCheck = 12;

    private BookVenueTitleAdapter titleAdapter;
    private String fieldImage;
    private String vid;
    private String date;
    /**
     * Position of the date tab last tapped. It is passed back to the adapter after an event with
     * code 2 and after an order is created.
     */
    private int index;
    /**
     * Slots currently picked for booking, in pick order. The list is filled from loaded data
     * (status "1" slots whose mid is the current user) and from cell taps. It is cleared on every
     * tab change, and both the price footer and the book button read it.
     */
    private List<VenueListData.ListBean.TimeListBean> checkVenueList = new ArrayList<>();

    /**
     * The extra keys must match those read in getBundleExtras. The venue id travels as "vid" and
     * is sent with every slot request.
     */
    public static void startActivity(Context context, String fieldImage, String venueId) {
        Intent i = new Intent(context, BookVenueActivity.class);
        i.putExtra("fieldImage", fieldImage);
        i.putExtra("vid", venueId);
        context.startActivity(i);
    }

    @Override
    protected int bindLayout() {
        return R.layout.venue_book_activity;
    }

    @Override
    protected void getBundleExtras(Bundle bundle) {
        fieldImage = bundle.getString("fieldImage");
        vid = bundle.getString("vid");
    }

    @Override
    protected void onEventComing(BaseEvent event) {
        // Only event code 2 is handled: it hands the adapter the stored tab index again. Any other
        // code is ignored.
        switch (event.getEventCode()) {
            case 2:
                titleAdapter.setOnItemClick(recycleTitle, index);
                break;
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        qmuiTopBar.setTitle("预订球馆");
        qmuiTopBar.addRightTextButton("场馆分布", R.id.topbar_right_text_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (StringUtils.isEmpty(fieldImage)) {
                    showToast("暂无该场馆分布图");
                } else {
                    List<PhotoViewInfo> img = new ArrayList<>();
                    img.add(new PhotoViewInfo(fieldImage));
                    GPreviewBuilder.from(BookVenueActivity.this)
                            .setData(img)
                            .setCurrentIndex(0)
                            .setSingleFling(false)
                            .setDrag(false)
                            .setType(GPreviewBuilder.IndicatorType.Dot)
                            .start();
                }
            }
        });
        initTable();
        titleAdapter = new BookVenueTitleAdapter(MyDataUtils.getBookVenueTitle());
        recycleTitle.setLayoutManager(new CenterLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recycleTitle.setAdapter(titleAdapter);
        titleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Exactly one tab stays checked, because every flag is cleared before the tapped
                // one is set; the whole list is then redrawn.
                List<BookVenueTitleData> listData = adapter.getData();
                for (BookVenueTitleData data : listData) {
                    data.setCheck(false);
                }
                listData.get(position).setCheck(true);
                adapter.notifyDataSetChanged();
                recycleTitle.smoothScrollToPosition(position);
                index = position;
                date = listData.get(position).getDate();
                // Picks from the previous date are dropped and the footer is reset before the
                // request is sent, so the footer reads 0 until new data arrives.
                checkVenueList.clear();
                setBottomPrice();
                mPresenter.getVenueData(vid, listData.get(position).getDate());
            }
        });
        titleAdapter.setOnItemClick(recycleTitle, 0);
    }

    /**
     * 初始化表格样式
     */
    private void initTable() {
        // Cell colour follows the slot's isReserved string. "0" and "4" each get their own colour.
        // "1" gets the reserve colour only when mid equals the logged-in user id, and the sold
        // colour otherwise. "2" and "3" get the sold colour, and "99" (set on tap) shares the
        // reserve colour. "98" (the end-of-column filler) and any unknown value are white. The
        // cast assumes every cell holds a TimeListBean.
        layTable.getConfig().setContentCellBackgroundFormat(new BaseCellBackgroundFormat<CellInfo>() {
            @Override
            public int getBackGroundColor(CellInfo cellInfo) {
                VenueListData.ListBean.TimeListBean data = (VenueListData.ListBean.TimeListBean) cellInfo.data;
                switch (data.getIsReserved()) {
                    case "0":
                        return ContextCompat.getColor(getContext(), R.color.venue_un_reserve_color);
                    case "1":
                        if (data.getMid() != null && data.getMid().equals(UserConstant.getUserid(getContext()))) {// 判断是否是自己选中的订单
                            return ContextCompat.getColor(getContext(), R.color.venue_reserve_color);
                        }
                        return ContextCompat.getColor(getContext(), R.color.venue_sold_color);
                    case "2":
                        return ContextCompat.getColor(getContext(), R.color.venue_sold_color);
                    case "3":
                        return ContextCompat.getColor(getContext(), R.color.venue_sold_color);
                    case "4":
                        return ContextCompat.getColor(getContext(), R.color.venue_un_sold_color);
                    case "98":
                        return ContextCompat.getColor(getContext(), R.color.white);
                    case "99":
                        return ContextCompat.getColor(getContext(), R.color.venue_reserve_color);
                    default:
                        return ContextCompat.getColor(getContext(), R.color.white);
                }
            }
        });
        layTable.getConfig().setShowTableTitle(false);
        layTable.getConfig().setShowColumnTitle(false);
        layTable.getConfig().setFixedYSequence(true);
        layTable.getConfig().setFixedXSequence(true);
        LineStyle.setDefaultLineColor(ContextCompat.getColor(getContext(), R.color.white));
        LineStyle lineStyle = new LineStyle();
        lineStyle.setWidth(20);
        LineStyle lineStyle1 = new LineStyle();
        lineStyle1.setWidth(40);
        layTable.getConfig().setContentGridStyle(lineStyle);
        layTable.getConfig().setSequenceGridStyle(lineStyle1);
        FontStyle.setDefaultTextSize(DensityUtils.sp2px(this, 14));
        FontStyle contentStyle = new FontStyle();
        contentStyle.setTextColor(getResources().getColor(android.R.color.white));
        layTable.getConfig().setContentStyle(contentStyle);
        layTable.getConfig().setVerticalPadding(30);
        layTable.getConfig().setSequenceVerticalPadding(20);
    }


    @OnClick(R.id.btn_book)
    public void onViewClicked() {
        // An empty user id means nobody is logged in, so the login screen opens instead of
        // booking.
        if (StringUtil.isNull(UserConstant.getUserid(getContext()))) {
            showToast("请先登录!");
            startActivity(new Intent(getContext(), LoginActivity.class));
        } else {
            if (checkVenueList.size() == 0) {
                showToast("最少选中一个场馆");
            } else {
                // Ids are joined with a trailing comma, which substring then drops: ids 5 and 8
                // give "5,8," and then "5,8". The size check above guarantees at least one id.
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < checkVenueList.size(); i++) {
                    builder.append(checkVenueList.get(i).getId()).append(",");
                }
                mPresenter.getOrderForm(UserConstant.getUserid(getContext()), builder.substring(0, builder.length() - 1), date);
            }
        }
    }

    @Override
    public void getVenueData(VenueListData list) {
        int size = list.getList().size();
        VenueListData.ListBean.TimeListBean[][] venuedata = new VenueListData.ListBean.TimeListBean[size][];
        String[] mVenueName = new String[size];
        List<VenueTimeData> timeName = new ArrayList<>();
        // 场馆长度
        for (int i = 0; i < size; i++) {
            mVenueName[i] = list.getList().get(i).getName();
            // Row titles come from the venue with the most slots. The code relies on all venues
            // sharing the same time rows.
            // 场馆所包括的所有的时间点
            int size1 = list.getList().get(i).getTime_list().size();
            // Only a strictly longer slot list replaces the collected row titles; equal or shorter
            // lists leave them as they are.
            boolean longest = size1 > timeName.size();
            if (longest) {
                timeName.clear();
            }
            if (size1 > 0) {
                VenueListData.ListBean.TimeListBean[] timedata = new VenueListData.ListBean.TimeListBean[size1 + 1];
                // 添加数据时间点
                for (int j = 0; j < size1; j++) {
                    // Slots already reserved under the current user's id come back as picks. They
                    // count toward the footer total and the 12-pick limit, and a tap can release
                    // them.
                    if (list.getList().get(i).getTime_list().get(j).getMid() != null && list.getList().get(i).getTime_list().get(j).getMid().equals(UserConstant.getUserid(getContext()))
                            && list.getList().get(i).getTime_list().get(j).getIsReserved().equals("1")) {
                        checkVenueList.add(list.getList().get(i).getTime_list().get(j));
                        setBottomPrice();
                    }
                    timedata[j] = list.getList().get(i).getTime_list().get(j);
                    if (longest && list.getList().get(i).getTime_list() != null && list.getList().get(i).getTime_list().size() > 0) {
                        double time = list.getList().get(i).getTime_list().get(j).getTime();
                        timeName.add(new VenueTimeData(time, VenueTimeData.getTimeTitle(time)));
                    }
                }
                // 每列末尾增加空白占位数据
                VenueListData.ListBean.TimeListBean timeListBean = new VenueListData.ListBean.TimeListBean();
                timeListBean.setIsReserved("98");
                timeListBean.setPrice(0);
                timedata[size1] = timeListBean;
                venuedata[i] = timedata;
                tvPrompt.setVisibility(View.GONE);
            } else {
                // An empty venue gets a zero-length column and shows the prompt. Every venue sets
                // the prompt's visibility, so the last venue in the list decides whether it is
                // shown.
                VenueListData.ListBean.TimeListBean[] timedata = new VenueListData.ListBean.TimeListBean[size1];
                venuedata[i] = timedata;
                tvPrompt.setVisibility(View.VISIBLE);
            }
        }
        // 最下面的空白占位符
        if (timeName.size() > 0) {
            double time = timeName.get(timeName.size() - 1).getTime();
            if (list.getIsHalf() == 0) {
                timeName.add(new VenueTimeData(time + 1.0, VenueTimeData.getTimeTitle(time + 1.0)));
            } else {
                timeName.add(new VenueTimeData(time + 0.5, VenueTimeData.getTimeTitle(time + 0.5)));
            }
        }
        ArrayTableData<VenueListData.ListBean.TimeListBean> data = ArrayTableData.create("", mVenueName, venuedata, new TextDrawFormat());
        // 设置单元格布局样式和内容
        data.setFormat(new IFormat<VenueListData.ListBean.TimeListBean>() {
            @Override
            public String format(VenueListData.ListBean.TimeListBean timeListBean) {
                // Every cell shows its price with a currency sign. On the filler cell this is
                // white text on a white background.
                return "￥" + timeListBean.getPrice();
            }
        });
        data.setYSequenceFormat(new BaseTextSequenceFormat() {
            @Override
            public String format(Integer integer) {
                // The table passes 1-based row numbers, hence integer - 1. With no titles
                // collected, every row label is empty.
                return timeName.size() > 0 ? timeName.get(integer - 1).getTitle() : "";
            }
        });
        data.setXSequenceFormat(new BaseSequenceFormat() {
            @Override
            public String format(Integer integer) {
                // Column numbers are also 1-based and index straight into the venue names.
                return mVenueName[integer - 1];
            }
        });
        data.setOnItemClickListener(new TableData.OnItemClickListener<VenueListData.ListBean.TimeListBean>() {
            @Override
            public void onClick(Column column, String s, VenueListData.ListBean.TimeListBean timeListBean, int i, int i1) {
                // A tap rewrites the cell's own status string, which the background format reads.
                // "0" becomes "99" and joins the picks while fewer than maxCheck are held. "99"
                // and the user's own "1" go back to "0" and leave the picks. Any other status,
                // including the filler's "98" and other users' bookings, is ignored.
                switch (timeListBean.getIsReserved()) {
                    case "0":
                        if (checkVenueList.size() < maxCheck) {
                            timeListBean.setIsReserved("99");
                            checkVenueList.add(timeListBean);
                            setBottomPrice();
                        } else
                            showToast(String.format("最多只能同时预定%s个场次", maxCheck));
                        break;
                    case "1":
                        if (timeListBean.getMid() != null && timeListBean.getMid().equals(UserConstant.getUserid(getContext()))) {
                            timeListBean.setIsReserved("0");
                            checkVenueList.remove(timeListBean);
                            setBottomPrice();
                        }
                        break;
                    case "99":
                        timeListBean.setIsReserved("0");
                        checkVenueList.remove(timeListBean);
                        setBottomPrice();
                        break;
                }
            }
        });
        layTable.setTableData(data);
    }

    @Override
    public void getOrderId(String orderId) {
        // Hands the adapter the current tab index again, then opens payment for the new order.
        titleAdapter.setOnItemClick(recycleTitle, index);
        PayVenueActivity.startActivity(getContext(), orderId);
    }

    public void setBottomPrice() {
        // Sums the prices of all picks and rounds half-up to two places. For example, picks
        // totalling about 30.999 show as "31.0元", since doubleValue drops the scale. An empty list
        // shows 0 and "0.0元".
        double price = 0;
        tvBookNum.setText("" + checkVenueList.size());
        for (int i = 0; i < checkVenueList.size(); i++) {
            price += checkVenueList.get(i).getPrice();
        }
        tvBookPrice.setText(String.format("%s元", new BigDecimal(price).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue()));
    }

    @Override
    public void fail(String error) {
        showToast(error);
    }
}
