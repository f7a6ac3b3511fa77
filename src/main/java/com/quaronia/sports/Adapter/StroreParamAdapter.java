/*
 * Lists product specification groups, one row per inner list of SpecArray, titled by the first
 * entry's name and filled with radio-style buttons, one per entry value. A per-row map of chosen
 * indices survives view recycling. Binding a row rebuilds its buttons and re-checks the stored
 * index, and checking a button updates the map and reports the group position and entry to
 * OnGridItemClick. getDefaultSku and getSelectSkuId pick entries from the same group lists.
 */
package com.quaronia.sports.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quaronia.sports.Beans.SpecArray;
import com.quaronia.sports.R;
import com.quaronia.sports.Tools.ScreenUtil;
import com.quaronia.sports.Views.FlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 商品参数
 */

public class StroreParamAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private OnGridItemClick itemClick;
    private List<List<SpecArray>> skuList;
    private Context context;

    /**
     * Maps row position to chosen entry index. Every row starts at 0, so each group's first entry
     * is checked on first bind.
     */
    private HashMap<Integer, Integer> mIsDefault = new HashMap<Integer, Integer>();

    public StroreParamAdapter(Context context, List<List<SpecArray>> skuList, OnGridItemClick onGridItemClick) {
        this.inflater = LayoutInflater.from(context);
        this.itemClick = onGridItemClick;
        this.context = context;
        this.skuList = skuList;
        // Filled only here, for the initial list. setDataList does not touch it, so rows beyond
        // the original count have no entry and start with nothing checked.
        for (int i = 0; i < skuList.size(); i++) {
            mIsDefault.put(i, 0);
        }
    }

    @Override
    public int getCount() {
        return skuList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Stored indices are kept, so each row re-checks the entry at its old index in the new list.
     */
    public void setDataList(List<List<SpecArray>> skuList) {
        this.skuList = skuList;
        this.notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // Any exception while binding is printed, and the view is still returned.
        try {
            ViewHolder viewHolder;
            if (view == null) {
                viewHolder = new ViewHolder();
                view = inflater.inflate(R.layout.dialog_mall_commodity_config_item, null);
                viewHolder.pro_grid_tag = (TextView) view.findViewById(R.id.tv_dialog_mall_commodity_config_item_type);
                viewHolder.pro_list_grid = (FlowLayout) view.findViewById(R.id.flowlay_dialog_mall_commodity_config_item);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            List<SpecArray> skuListBeen = skuList.get(position);
            // An empty group leaves the previous title on a recycled row and gets no buttons.
            if (skuListBeen.size() > 0) {
                viewHolder.pro_grid_tag.setText(skuListBeen.get(0).getName());
            }
            initFlowLayout(viewHolder, skuListBeen, position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }


    public void initFlowLayout(final ViewHolder viewHolder, final List<SpecArray> skuListBeen, final int position) {
        // Buttons are rebuilt on every bind, since a recycled row may still hold another group's
        // buttons.
        viewHolder.pro_list_grid.removeAllViews();

        for (int i = 0; i < skuListBeen.size(); i++) {
            final SpecArray skuListBean = skuListBeen.get(i);
            RadioButton radioButton = new RadioButton(context);
            //子元素的布局参数
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // A 1dp margin on each side keeps neighbouring buttons from touching.
            params.setMargins(ScreenUtil.dip2px(1.0f), ScreenUtil.dip2px(1.0f), ScreenUtil.dip2px(1.0f), ScreenUtil.dip2px(1.0f));
            radioButton.setLayoutParams(params);
            //设置背景颜色，背景颜色是有一个selector文件
            radioButton.setBackgroundResource(R.drawable.selector_flowlayout);
            // The transparent button drawable hides the radio circle, so only the selector
            // background shows the checked state.
            radioButton.setButtonDrawable(android.R.color.transparent);
            radioButton.setGravity(Gravity.CENTER);
            int vertical = ScreenUtil.dip2px(3.0f);
            int horizontal = ScreenUtil.dip2px(15.0f);
            radioButton.setPadding(horizontal, vertical, horizontal, vertical);
            radioButton.setTextSize(12.0f);
            radioButton.setText(skuListBean.getValue());
            radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // Checking unchecks the group's other options, reports the choice, whitens
                    // the text and records the index for re-binding.
                    if (b) {
                        // FlowLayout is not a RadioGroup, so exclusivity is done by hand. Each
                        // setChecked(false) re-enters this listener with b false and greys that
                        // button's text.
                        for (int k = 0; k < viewHolder.pro_list_grid.getChildCount(); k++) {
                            if (viewHolder.pro_list_grid.getChildAt(k) != compoundButton) {
                                ((CompoundButton) viewHolder.pro_list_grid.getChildAt(k)).setChecked(false);
                            }
                        }
                        // Fires on every check, including the programmatic check made at bind time
                        // below.
                        itemClick.onItemClick(position, skuListBean);
                        compoundButton.setTextColor(Color.parseColor("#FFFFFF"));
                        // indexOf relies on equals, so when two entries are equal the first one's
                        // index is stored.
                        mIsDefault.put(position, skuListBeen.indexOf(skuListBean));
                    } else {
                        compoundButton.setTextColor(Color.parseColor("#4F4F4F"));
                    }
                }
            });
            //添加到父Layout
            viewHolder.pro_list_grid.addView(radioButton);
            // containsKey guards against unboxing a null for rows with no stored choice. Because
            // the listener is already attached, this setChecked reports the restored choice
            // through onItemClick each time the row binds.
            if (mIsDefault.containsKey(position) && i == mIsDefault.get(position)) {
                radioButton.setChecked(true);
            }
        }
    }

    class ViewHolder {
        TextView pro_grid_tag;//tag
        FlowLayout pro_list_grid;
    }

    public interface OnGridItemClick {
        void onItemClick(int position, SpecArray skuListBean);
    }

    /**
     * 通过所选的规格获取对应的规格项
     *
     * @param skuListBeans 规格的集合
     * @param skuCurrent   当前所选规格的集合
     */

    public SpecArray getSelectSkuId(List<SpecArray> skuListBeans, List<SpecArray> skuCurrent) {
        // Falls back to the first entry, so an empty group throws IndexOutOfBoundsException.
        // Example: entries [A, B, C] with current [X, C] return C, and with current [X] return A.
        SpecArray skuListBean = skuListBeans.get(0);
        for (int i = 0; i < skuListBeans.size(); i++) {
            // contains uses equals, so a match depends on SpecArray's equality.
            if (skuCurrent.contains(skuListBeans.get(i))) {
                skuListBean = skuListBeans.get(i);
                break;
            }
        }
        return skuListBean;
    }

    public List<SpecArray> getDefaultSku() {
        List<SpecArray> checkedBean = new ArrayList<>();
        for (int i = 0; i < skuList.size(); i++) {
            // Takes each group's first entry, matching the initial 0 indices in mIsDefault; an
            // empty group throws.
            checkedBean.add(skuList.get(i).get(0));
        }
        return checkedBean;
    }


}
