/*
 * Keeps a shopping-cart list with per-row selection, a select-all box and a footer that shows a
 * total and a checkout count. The rows are six default-constructed BaseBean objects. The selected
 * beans live in beanSelectList: row clicks toggle it, select-all fills or clears it, and the
 * adapter's convert reads it to tick each row's two checkboxes. Every change to the selection ends
 * in resetJumpData, which rebuilds the footer at a flat 299 per selected item. Load-more and
 * pull-to-refresh both finish at once without fetching anything.
 */
package com.quaronia.sports.activity.mall;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.quaronia.sports.Imp.onRefresh;
import com.quaronia.sports.R;
import com.quaronia.sports.Tools.ViewUtil;
import com.quaronia.sports.Views.AddMoreListView;
import com.quaronia.sports.base.BaseBean;
import com.quaronia.sports.base.LNHActivity;
import com.quaronia.sports.base.QuickAdapter;
import com.quaronia.sports.base.ViewHolder;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MallShoppingCartActivity extends LNHActivity implements AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener{

    private AddMoreListView lv;
    private CheckBox mCb_mall_shopping_cart_select_all;
    private TextView mTv_mall_shopping_cart_total_price,
            mTv_mall_shopping_cart_select_jump;

    /**
     * Selected beans, always taken from baseBeanList. Membership in this list decides whether a
     * row's checkboxes are ticked.
     */
    private List<BaseBean> beanSelectList = new ArrayList<>();
    private List<BaseBean> baseBeanList;
    private QuickAdapter<BaseBean> adapter;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_mall_shopping_cart;
    }

    @Override
    protected void initViews() {

        initTitleWithBack("购物车");
        ViewUtil.setTextDrawable(getContext(), rightview, 0, 0, R.drawable.icon_share_white, 0);
        lv = (AddMoreListView) findViewById(R.id.lv);
        mCb_mall_shopping_cart_select_all = (CheckBox) findViewById(R.id.cb_mall_shopping_cart_select_all);
        mTv_mall_shopping_cart_total_price = (TextView) findViewById(R.id.tv_mall_shopping_cart_total_price);
        mTv_mall_shopping_cart_select_jump = (TextView) findViewById(R.id.tv_mall_shopping_cart_select_jump);

        mCb_mall_shopping_cart_select_all.setOnCheckedChangeListener(this);
    }

    @Override
    protected void initDatas(@Nullable Bundle savedInstanceState) {

        // Six default-constructed beans form the whole list content.
        baseBeanList = new ArrayList<>();
        baseBeanList.add(new BaseBean());
        baseBeanList.add(new BaseBean());
        baseBeanList.add(new BaseBean());
        baseBeanList.add(new BaseBean());
        baseBeanList.add(new BaseBean());
        baseBeanList.add(new BaseBean());
        // Reaching the last row ends the load-more state at once, so no rows are ever appended.
        lv.setOnLastItemVisibleListener(new AddMoreListView.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                lv.refreshingComplete();
            }
        });
        adapter = getAdapter(baseBeanList);
        lv.setAdapter(adapter);

        lv.setOnItemClickListener(this);

        // The pull-to-refresh header completes as soon as it starts, and the list content is left
        // unchanged.
        ptrFrameLayout = ViewUtil.refreshMaterialHeader(getActivity(), new onRefresh() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

                ViewUtil.refreshComelete(ptrFrameLayout);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Sets the clicked row's own checkboxes directly, so the change shows without redrawing
        // the list. The adapter's convert produces the same state on later redraws.
        CheckBox cb_mall_shopping_cart_item_shop_name = (CheckBox) view.findViewById(R.id.cb_mall_shopping_cart_item_shop_name);
        CheckBox cb_mall_shopping_cart_item_commodity = (CheckBox) view.findViewById(R.id.cb_mall_shopping_cart_item_commodity);

        //如果选择的数组已经包含了该实体
        if(beanSelectList.contains(baseBeanList.get(position))) {

            beanSelectList.remove(baseBeanList.get(position));
            cb_mall_shopping_cart_item_shop_name.setChecked(false);
            cb_mall_shopping_cart_item_commodity.setChecked(false);
        }else {

            beanSelectList.add(baseBeanList.get(position));
            cb_mall_shopping_cart_item_shop_name.setChecked(true);
            cb_mall_shopping_cart_item_commodity.setChecked(true);
        }

        // Clicking a row does not change the select-all box; only the footer is refreshed.
        resetJumpData();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // Select-all replaces the selection with every row, and unchecking it empties the
        // selection. In both cases the adapter is notified, so convert re-ticks every visible row.
        if(isChecked) {//全选
            beanSelectList.clear();
            beanSelectList.addAll(baseBeanList);
        }else {

            beanSelectList.clear();
        }

        adapter.notifyDataSetChanged();
        resetJumpData();
    }

    /**
     * Rebuilds the footer from the selection size. With 2 items selected the total reads 合计:¥598
     * and the button reads 结算(2). Characters from index 3 to the end, here ¥598, are coloured with
     * colorAccent, which leaves the three-character 合计: prefix unchanged.
     */
    private void resetJumpData() {

        //计算总价
        mTv_mall_shopping_cart_total_price.setText(String.format("合计:¥%s", beanSelectList.size()*299));
        ViewUtil.setTextViewColor(mTv_mall_shopping_cart_total_price, 3, mTv_mall_shopping_cart_total_price.getText().length(), getResources().getColor(R.color.colorAccent));
        mTv_mall_shopping_cart_select_jump.setText(String.format("结算(%s)",beanSelectList.size()));

        // Checkout is enabled only while at least one item is selected.
        if(beanSelectList.size() > 0) {

            mTv_mall_shopping_cart_select_jump.setEnabled(true);
        }else {

            mTv_mall_shopping_cart_select_jump.setEnabled(false);
        }
    }

    private QuickAdapter<BaseBean> getAdapter(List<BaseBean> baseBeanList) {

        return new QuickAdapter<BaseBean>(getContext(), baseBeanList, R.layout.mall_shopping_cart_item) {

            @Override
            public void convert(ViewHolder viewHolder, BaseBean item, int position, int selector) {

                //判断是否有选择该数据
                if(beanSelectList != null && beanSelectList.contains(item)) {

                    viewHolder.setChecked(R.id.cb_mall_shopping_cart_item_shop_name, true);
                    viewHolder.setChecked(R.id.cb_mall_shopping_cart_item_commodity, true);
                }else {


                    viewHolder.setChecked(R.id.cb_mall_shopping_cart_item_shop_name, false);
                    viewHolder.setChecked(R.id.cb_mall_shopping_cart_item_commodity, false);
                }
            }
        };
    }
}
