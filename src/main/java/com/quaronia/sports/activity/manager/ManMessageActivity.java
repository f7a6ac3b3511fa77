/*
 * Lists messages from three fixed entries built in initDatas and lets the user delete some of
 * them. The title bar's right view toggles a selection mode that shows a checkbox on each row
 * along with the delete button; while the mode is on, row clicks record positions in sDelete as a
 * comma-terminated string. The delete button turns those positions back into beans, removes them
 * from the list and hands the list back to the adapter.
 */
package com.quaronia.sports.activity.manager;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;

import com.quaronia.sports.Imp.onRefresh;
import com.quaronia.sports.R;
import com.quaronia.sports.Tools.LogUtil;
import com.quaronia.sports.Tools.StringUtil;
import com.quaronia.sports.Tools.ViewUtil;
import com.quaronia.sports.Views.AddMoreListView;
import com.quaronia.sports.base.BaseBean;
import com.quaronia.sports.base.LNHActivity;
import com.quaronia.sports.base.QuickAdapter;
import com.quaronia.sports.base.ViewHolder;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ManMessageActivity extends LNHActivity implements AdapterView.OnItemClickListener {
    private AddMoreListView lv;
    private QuickAdapter<BaseBean> adapter;
    private List<BaseBean> beans;
    private List<BaseBean> beansDelete;
    /**
     * Read by convert on every bind, so a change shows only after the adapter is notified.
     */
    private boolean isSelecting = false;
    private Button mBtn_man_message_delete;
    /**
     * Selected row positions, each followed by a comma, e.g. "0,2," after tapping rows 0 and 2;
     * empty means nothing is selected.
     */
    private String sDelete = "";

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_man_message;
    }

    @Override
    protected void initViews() {
        initTitleWithBack("消息");
        rightview.setText("管理");
        rightview.setOnClickListener(this);

        mBtn_man_message_delete = (Button) findViewById(R.id.btn_man_message_delete);
        lv = (AddMoreListView) findViewById(R.id.lv);
        lv.setDividerHeight(0);
        lv.setOnItemClickListener(this);

        mBtn_man_message_delete.setOnClickListener(this);

        ptrFrameLayout = ViewUtil.refreshMaterialHeader(getActivity(), new onRefresh() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Ends the pull-to-refresh at once; nothing is reloaded.
                ptrFrameLayout.refreshComplete();
            }
        });
    }

    @Override
    protected void initDatas(@Nullable Bundle savedInstanceState) {
        beans = new ArrayList<>();
        // The third argument is the int that convert reads with getiArg0: 0 hides the detail
        // label, and any other value shows it.
        beans.add(new BaseBean("您取消了预定场馆“新地球馆”", "06-22 11:11", 0));
        beans.add(new BaseBean("您申请加入“晨星测试”俱乐部被管理员通过", "06-22 11:11", 1));
        beans.add(new BaseBean("您申请加入“我的滑板鞋”俱乐部被管理员通过", "06-22 11:11", 1));


        adapter = getAdapter();
        lv.setAdapter(adapter);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rightview:
                toggleSelectionMode();
                break;
            case R.id.btn_man_message_delete:
                if (StringUtil.isNull(sDelete)) {
                    showToast("请选择要删除的消息");
                    break;
                }
                // split drops the trailing empty piece, so "0,2," yields 0 and 2; sDelete is
                // cleared before the list changes.
                String[] strings = sDelete.split(",");
                sDelete = "";
                beansDelete = new ArrayList<>();
                // All beans are collected before any removal, so each stored position still points
                // at the row the user picked; removing by index one at a time would shift the
                // later positions.
                for (String i : strings) {
                    int p = Integer.valueOf(i);
                    beansDelete.add(beans.get(p));
                }
                LogUtil.e(String.valueOf(beansDelete));
                beans.removeAll(beansDelete);
                // Hands the shrunk list back so the rows are redrawn; selection mode itself stays
                // on.
                adapter.setData(beans);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (isSelecting) {
            CheckBox checkBox = (CheckBox) view.findViewById(R.id.cb_man_message_item);
            StringBuilder data = new StringBuilder(sDelete);
            // The checkbox state before this tap decides the action: if it was checked, the
            // position is taken out of sDelete, otherwise it is appended; the box is flipped
            // afterwards.
            if (checkBox.isChecked()) {
                sDelete = data.toString().replace(position + ",", "");
            } else {
                sDelete = data.append(position).append(",").toString();
            }
            checkBox.setChecked(!checkBox.isChecked());
        }
    }

    public QuickAdapter<BaseBean> getAdapter() {
        return new QuickAdapter<BaseBean>(getContext(), beans, R.layout.man_massage_item) {

            @Override
            public void convert(ViewHolder viewHolder, BaseBean item, int position, int selector) {
                viewHolder.setText(R.id.tv_man_message_item_content, item.getsArg0());
                viewHolder.setText(R.id.tv_man_message_item_time, item.getsArg1());
                if (item.getiArg0() == 0)
                    viewHolder.setVisibility(R.id.tv_man_message_item_detail, View.GONE);
                else
                    viewHolder.setVisibility(R.id.tv_man_message_item_detail, View.VISIBLE);
                if (isSelecting) {
                    viewHolder.setVisibility(R.id.cb_man_message_item, View.VISIBLE);
                    // Every bind in selection mode unchecks the box, which matches sDelete being
                    // emptied whenever the mode toggles.
                    viewHolder.setChecked(R.id.cb_man_message_item, false);
                } else {
                    viewHolder.setVisibility(R.id.cb_man_message_item, View.GONE);
                }
            }
        };
    }

    private void toggleSelectionMode() {
        if (isSelecting) {
            isSelecting = false;
            mBtn_man_message_delete.setVisibility(View.GONE);
        } else {
            isSelecting = true;
            mBtn_man_message_delete.setVisibility(View.VISIBLE);
        }
        // Clears the selection on every toggle and rebinds all rows so the checkboxes appear or
        // disappear.
        sDelete = "";
        adapter.notifyDataSetChanged();
    }
}
