/*
 * Shows a bottom sheet for choosing a product variant, one option per spec group, along with the
 * price and stock of the matching SKU. In onCreate it reads the SKU JSON strings from
 * MallCommodityActivity.commodityDetails, so that static data must be loaded before the dialog is
 * shown. parseDataList parses each SKU into a SkuList and turns each SKU's spec text into a list
 * of SpecArray. It then regroups those lists column by column into deduplicated option groups,
 * which StroreParamAdapter renders. Each option click updates the running selection and looks up
 * the SKU whose spec list equals it.
 */
package com.quaronia.sports.Views.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.quaronia.sports.Adapter.StroreParamAdapter;
import com.quaronia.sports.Beans.SkuList;
import com.quaronia.sports.Beans.SpecArray;
import com.quaronia.sports.R;
import com.quaronia.sports.Tools.ImageLoaderUtil;
import com.quaronia.sports.Tools.ScreenUtil;
import com.quaronia.sports.Views.ListViewWithScrollView;
import com.quaronia.sports.activity.mall.MallCommodityActivity;
import com.quaronia.sports.base.BaseBean;
import com.quaronia.sports.base.QuickAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class BottomCommodityConfigDialog extends Dialog implements View.OnClickListener {

    private QuickAdapter<SpecArray> adapterConfig;
    private List<BaseBean> beanConfig;
    private ImageView mIv_mall_commodity_dialog;
    private TextView mTv_mall_commodity_dialog_title;
    private TextView mTv_mall_commodity_dialog_stock;
    private TextView mTv_mall_commodity_dialog_config;
    private ImageView mTv_mall_commodity_dialog_cross;
    private ListViewWithScrollView mLv_mall_commodity_dialog_config;
    private TextView mTv_mall_commodity_dialog_plus;
    private TextView mTv_mall_commodity_dialog_num;
    private TextView mTv_mall_commodity_dialog_minus;
    private TextView mTv_mall_commodity_dialog_add_shopping_cart;
    private TextView mTv_mall_commodity_dialog_buy;
    private List<SpecArray> colours;
    private List<SpecArray> measures;
    private List<List<SpecArray>> specArrayss;
    private Context context;

    public BottomCommodityConfigDialog(Context context) {
        super(context, R.style.custom_dialog);
        this.context = context;
        init(context);
    }

    private BottomCommodityConfigDialog(Context context, int theme) {
        super(context, theme);
        init(context);
    }

    private BottomCommodityConfigDialog(Context context, boolean flag, DialogInterface.OnCancelListener listener) {
        super(context, flag, listener);
        init(context);
    }

    private Context mContext;
    private List<SkuList> skus;


    /**
     * Field initializers such as mIsDefault run before any constructor body, so the map already
     * exists when a constructor calls this.
     */
    private void init(Context context) {
        mContext = context;
        mIsDefault.put(0, 0);
    }

    private HashMap<Integer, Integer> mIsDefault = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_mall_commodity_config);
        initView();
        initData();

        Window dialogWindow = getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(getContext().getResources().getColor(R.color.white)));
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ScreenUtil.getScreenWidth(getContext());
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.window_b2t);
    }

    private void initView() {
        mIv_mall_commodity_dialog = (ImageView) findViewById(R.id.iv_mall_commodity_dialog);
        mTv_mall_commodity_dialog_title = (TextView) findViewById(R.id.tv_mall_commodity_dialog_title);
        mTv_mall_commodity_dialog_stock = (TextView) findViewById(R.id.tv_mall_commodity_dialog_stock);
        mTv_mall_commodity_dialog_config = (TextView) findViewById(R.id.tv_mall_commodity_dialog_config);
        mTv_mall_commodity_dialog_cross = (ImageView) findViewById(R.id.tv_mall_commodity_dialog_cross);
        mLv_mall_commodity_dialog_config = (ListViewWithScrollView) findViewById(R.id.lv_mall_commodity_dialog_config);
        mTv_mall_commodity_dialog_plus = (TextView) findViewById(R.id.tv_mall_commodity_dialog_plus);
        mTv_mall_commodity_dialog_num = (TextView) findViewById(R.id.tv_mall_commodity_dialog_num);
        mTv_mall_commodity_dialog_minus = (TextView) findViewById(R.id.tv_mall_commodity_dialog_minus);
        mTv_mall_commodity_dialog_add_shopping_cart = (TextView) findViewById(R.id.tv_mall_commodity_dialog_add_shopping_cart);
        mTv_mall_commodity_dialog_buy = (TextView) findViewById(R.id.tv_mall_commodity_dialog_buy);

        mTv_mall_commodity_dialog_cross.setOnClickListener(this);
    }

    private void initData() {
        parseDataList();
    }

    /**
     * skus, specArrayss and the adapter are rebuilt from scratch on every call, so a repeated call
     * replaces the list contents with the current commodity details.
     */
    public void parseDataList(){
        skus = new ArrayList<>();
        for (int i = 0;i < MallCommodityActivity.commodityDetails.getSkuList().size();i++){
            SkuList sku = new SkuList();
            List<String> spec = new ArrayList<>();
            // Each SKU entry is expected to be a JSON object string. nextValue parses it and the
            // cast takes it as a JSONObject.
            JSONTokener jsonParser = new JSONTokener(MallCommodityActivity.commodityDetails.getSkuList().get(i));
            JSONObject person = null;
            try {
                person = (JSONObject) jsonParser.nextValue();
                sku.setId(person.getString("id"));
                sku.setGmtCreate(person.getString("gmtCreate"));
                sku.setIsDeleted(person.getString("isDeleted"));
                sku.setProductId(person.getString("productId"));
                sku.setPrice(person.getString("price"));
                sku.setPurchasePrice(person.getString("purchasePrice"));
                // The spec array is kept as raw JSON text in a one-element list and is parsed
                // later with fastjson.
                spec.add(person.getString("specArray"));
                sku.setSpecArray(spec);
                sku.setSkuId(person.getString("skuId"));
                sku.setStock(person.getString("stock"));
                skus.add(sku);
            } catch (JSONException e) {
                // When getString finds a key missing it throws JSONException, and that SKU is
                // skipped after logging. skus can therefore be shorter than the source list.
                e.printStackTrace();
            }
        }

        //创建一个装组合的集合
        List<List<SpecArray>> specArrays = new ArrayList<>();
        specArrayss = new ArrayList<>();
        //循环获取装有组合规格的集合
        for (int i = 0; i < skus.size(); i++) {
            // Element 0 is that raw text. fastjson turns it into one SpecArray per spec group, in
            // the order the JSON lists them. Because specArrays is filled from skus in order,
            // index k in one always matches index k in the other.
            List<SpecArray> spec = JSON.parseArray(skus.get(i).getSpecArray().get(0).toString(), SpecArray.class);
            specArrays.add(spec);
        }
        //循环获取每一种规格并装入集合
        for (int i = 0; !specArrays.isEmpty() && i < specArrays.get(0).size();i++) {
            colours = new ArrayList<>();
            //通过循环获得对应的颜色之类的规格，并判断是否有重复添加
            for (int j = 0; j < specArrays.size(); j++) {
                if (!colours.contains(specArrays.get(j).get(i))){
                    colours.add(specArrays.get(j).get(i));
                }
            }
            specArrayss.add(colours);
        }
        // The image is loaded into the view found in initView, so this has to run after initView.
        ImageLoaderUtil.getImageWithHttp(context,MallCommodityActivity.commodityDetails.getImage(),mIv_mall_commodity_dialog);
        // The position passed to onItemClick is the spec group's row: price and stock are those of
        // the SKU whose specs are the options chosen in every group (each group starts at its first).
        final List<SpecArray> chosen = new ArrayList<>();
        // Starting from the first option of every group gives a selection with one slot per group.
        // The callback can then always replace its slot with set(position, ...).
        for (List<SpecArray> group : specArrayss) {
            chosen.add(group.get(0));
        }
        StroreParamAdapter adapter = new StroreParamAdapter(context, specArrayss, new StroreParamAdapter.OnGridItemClick() {
            @Override
            public void onItemClick(int position, SpecArray specArray) {
                chosen.set(position, specArray);
                // indexOf compares the whole selection with each SKU's spec list using
                // List.equals, element by element in group order. With the example above, choosing
                // blue and then M gives [blue,M], which matches no SKU. sku is then -1, and the
                // price and stock keep their previous text.
                int sku = specArrays.indexOf(chosen);
                // The summary shows only the value just tapped, not the full combination.
                mTv_mall_commodity_dialog_config.setText(String.format("已选择:%s", specArray.getValue()));
                if (sku >= 0) {
                    mTv_mall_commodity_dialog_title.setText("￥" + skus.get(sku).getPrice());
                    mTv_mall_commodity_dialog_stock.setText("库存" + skus.get(sku).getStock() + "件");
                }
            }
        });
        mLv_mall_commodity_dialog_config.setAdapter(adapter);
    }

    /**
     * The list is refreshed only after onCreate has found the list view and given it a
     * BaseAdapter. Before that the view is null and the call does nothing.
     */
    public void notifyDataSetChanged() {
        if (mLv_mall_commodity_dialog_config != null && mLv_mall_commodity_dialog_config.getAdapter() instanceof BaseAdapter) {
            ((BaseAdapter) mLv_mall_commodity_dialog_config.getAdapter()).notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // In initView, the cross icon is the only view given this listener.
            case R.id.tv_mall_commodity_dialog_cross:
                cancel();
                break;
            default:
                break;
        }
    }
}
