/*
 * Shows the product summary tab. initDatas fills the image, title, price and monthly sales from
 * the product details held statically on MallCommodityActivity, and prepares two placeholder beans
 * for discount rows. onClick opens one of two bottom dialogs. The parameter dialog is built on the
 * first tap from a fixed list of label/value beans rendered through getParameterAdapter, then kept
 * and shown again on later taps; the config dialog is likewise created once and reused.
 * getDiscountAdapter shows fixed discount text chosen only by row position.
 */
package com.quaronia.sports.Fragment.Mall;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaronia.sports.Beans.AlbumList;
import com.quaronia.sports.R;
import com.quaronia.sports.Tools.ImageLoaderUtil;
import com.quaronia.sports.Views.Dialog.BottomCommodityConfigDialog;
import com.quaronia.sports.Views.Dialog.BottomSheetDialog;
import com.quaronia.sports.activity.mall.MallCommodityActivity;
import com.quaronia.sports.base.BaseBean;
import com.quaronia.sports.base.LNHFragment;
import com.quaronia.sports.base.QuickAdapter;
import com.quaronia.sports.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:商品信息页
 */
public class MallCommodity0Fragment extends LNHFragment {

    /**
     * Created on the first tap of the config label and reused for every later tap.
     */
    private BottomCommodityConfigDialog dialogConfig;
    /**
     * Built on the first tap of the parameter label; while it is null, the parameter list and its
     * adapter have not been created either.
     */
    private BottomSheetDialog           bottomSheetDialog;

    /**
     * 参数
     */
    private List<BaseBean>           beanParameter;
    /**
     * Assigned only after beanParameter has been filled, because the adapter is created over that
     * list.
     */
    private QuickAdapter<BaseBean>   adapterParemeter;

    /**
     * 折扣
     */
    private List<BaseBean>           beanDiscount;
    private QuickAdapter<BaseBean>   adapterDiscount;

    private ImageView                mIv_mall_commodity_info;
    private TextView                 mTv_mall_commodity_title, mTv_mall_commodity_info_price,
            mTv_mall_commodity_info_express, mTv_mall_commodity_info_sales,
            mTv_mall_commodity_info_address, mTv_mall_commodity_info_parameter,
            mTv_mall_commodity_info_config;
    private ImageButton              mIb_mall_commodity_info_share;


    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_mall_commodity0;
    }


    @Override
    protected void initViews(View view) {
        mIv_mall_commodity_info = (ImageView) view.findViewById(R.id.iv_mall_commodity_info);

        mTv_mall_commodity_title = (TextView) view.findViewById(R.id.tv_mall_commodity_title);

        mIb_mall_commodity_info_share = (ImageButton) view.findViewById(R.id.ib_mall_commodity_info_share);

        mTv_mall_commodity_info_price = (TextView) view.findViewById(R.id.tv_mall_commodity_info_price);
        mTv_mall_commodity_info_express = (TextView) view.findViewById(R.id.tv_mall_commodity_info_express);
        mTv_mall_commodity_info_sales = (TextView) view.findViewById(R.id.tv_mall_commodity_info_sales);
        mTv_mall_commodity_info_address = (TextView) view.findViewById(R.id.tv_mall_commodity_info_address);
        mTv_mall_commodity_info_parameter = (TextView) view.findViewById(R.id.tv_mall_commodity_info_parameter);
        mTv_mall_commodity_info_config = (TextView) view.findViewById(R.id.tv_mall_commodity_info_config);

        // Both labels send their taps to this fragment's onClick, which tells them apart by view
        // id.
        mTv_mall_commodity_info_parameter.setOnClickListener(this);
        mTv_mall_commodity_info_config.setOnClickListener(this);
    }


    @Override
    protected void initDatas(Bundle savedInstanceState) {
        // Reads the shared static product details, so MallCommodityActivity must have set
        // commodityDetails before this runs; entry 0 of the album list becomes the header image,
        // so the list needs at least one entry.
        ImageLoaderUtil.getImageWithHttp(
                getActivity(),
                ((AlbumList) MallCommodityActivity.commodityDetails.getAlbumList().get(0)).getPic(),
                mIv_mall_commodity_info);
        mTv_mall_commodity_title.setText(MallCommodityActivity.commodityDetails.getName());
        // The price is shown with a leading yuan sign, so a price of 99 becomes ￥99; sales get the
        // monthly-sales prefix in the same way.
        mTv_mall_commodity_info_price.setText("￥" + MallCommodityActivity.commodityDetails.getPrice());
        mTv_mall_commodity_info_sales.setText("月销"
                                              + MallCommodityActivity.commodityDetails.getMonthSaledCounts());


        // Two empty beans give the discount adapter exactly two rows; their contents are never
        // read, since convert picks text by position alone.
        beanDiscount = new ArrayList<>();
        beanDiscount.add(new BaseBean());
        beanDiscount.add(new BaseBean());
    }


    @Override
    public void onClick(View v) {
        // Lets the base fragment handle the click before the ids below are checked.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_mall_commodity_info_parameter: {
                // The null check makes the list, adapter and dialog a one-time build; later taps
                // just show the same dialog again.
                if (bottomSheetDialog == null) {
                    beanParameter = new ArrayList<>();
                    beanParameter.add(new BaseBean("上市时间", "2013秋季", 0));
                    beanParameter.add(new BaseBean("品牌", "Lining/李宁", 0));
                    beanParameter.add(new BaseBean("Lining/李宁拍系", "PM衡系列", 0));
                    beanParameter.add(new BaseBean("型号", "TB Nano 120A", 0));
                    beanParameter.add(new BaseBean("颜色分类", "炫彩银(买一送二 送完为止)", 0));
                    beanParameter.add(new BaseBean("货号", "AYPH166-1", 0));
                    beanParameter.add(new BaseBean("羽毛球打法分类", "进攻型(拍头重杆硬)", 0));
                    // Must come after the adds above, since the adapter is created over
                    // beanParameter.
                    adapterParemeter = getParameterAdapter();
                    bottomSheetDialog = new BottomSheetDialog(getContext(), "产品参数", adapterParemeter, "关闭", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The close button only cancels the dialog; the instance stays in the
                            // field, so the next tap reuses it.
                            bottomSheetDialog.cancel();
                        }
                    }, null);
                }
                bottomSheetDialog.show();
                break;
            }
            case R.id.tv_mall_commodity_info_config: {
                if (dialogConfig == null) {
                    dialogConfig = new BottomCommodityConfigDialog(getContext());
                }
                dialogConfig.show();
                break;
            }
            default:
                break;
        }
    }


    public QuickAdapter<BaseBean> getDiscountAdapter() {
        return new QuickAdapter<BaseBean>(getContext(), beanDiscount, R.layout.mall_commodity_info_discount_item) {
            @Override
            public void convert(ViewHolder viewHolder, BaseBean item, int position, int selector) {
                // Position 1 shows the cash-voucher row and every other position shows the
                // discount row, so with the two beans from initDatas the order is discount first,
                // then cash.
                if (position == 1) {
                    viewHolder.setText(R.id.tv_mall_commodity_info_discount_item_type, "现金");
                    viewHolder.setText(R.id.tv_mall_commodity_info_discount_item_name, "购买可使用现金抵用满30元");
                }
                else {
                    viewHolder.setText(R.id.tv_mall_commodity_info_discount_item_type, "打折");
                    viewHolder.setText(R.id.tv_mall_commodity_info_discount_item_name, "购买享受8折优惠");
                }
            }
        };
    }


    public QuickAdapter<BaseBean> getParameterAdapter() {
        return new QuickAdapter<BaseBean>(getContext(), beanParameter, R.layout.mall_commodity_info_parameter_item) {
            @Override
            public void convert(ViewHolder viewHolder, BaseBean item, int position, int selector) {
                // Each parameter bean holds its label in the first string argument and its value
                // in the second, matching how the beans are built in onClick.
                viewHolder.setText(R.id.tv_mall_commodity_info_parameter_item_type, item.getsArg0());
                viewHolder.setText(R.id.tv_mall_commodity_info_parameter_item_name, item.getsArg1());
            }
        };
    }

}
