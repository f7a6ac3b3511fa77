/*
 * Lets the user pick up to five tags from a list in a bottom sheet. The picks appear in a second
 * flow layout, and tapping a pick removes it. Candidates come from beanList and picks are held in
 * selectLabels, the list that selectAdapter is built over, so each change to it is followed by
 * notifyDataChanged. The confirm button only cancels the dialog, which runs the caller's
 * OnCancelListener, and callers read the result through getSelectLabels.
 */
package com.quaronia.sports.Views.Dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.quaronia.sports.Beans.TagBean;
import com.quaronia.sports.R;
import com.quaronia.sports.Tools.ScreenUtil;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class BottomLabelDialog extends AlertDialog implements View.OnClickListener, TagFlowLayout.OnTagClickListener {

    private TextView tv_dialog_label_title;
    private TagFlowLayout flowlay_dialog_label_select;
    private TextView tv_dialog_label_hint;
    private TextView tv_dialog_label_name;
    private TagFlowLayout flowlay_dialog_label_content;
    private TextView tv_dialog_label_reset;
    private Button btn_dialog_label;
    String title;
    DialogInterface.OnCancelListener onCancelListener;
    List<TagBean> beanList;
    Context mContext;

    private BottomLabelDialog(Context context) {
        super(context, R.style.custom_dialog);
    }

    private BottomLabelDialog(Context context, int theme) {
        super(context, theme);
    }

    private BottomLabelDialog(Context context, boolean flag, DialogInterface.OnCancelListener listener) {
        super(context, flag, listener);
    }

    /**
     * selectLabels is created here rather than in onCreate, so getSelectLabels returns an empty
     * list even before the dialog is first shown.
     */
    public BottomLabelDialog(Context context, String title, List<TagBean> beanList, DialogInterface.OnCancelListener onCancelListener) {
        super(context, R.style.custom_dialog);
        mContext = context;
        this.title = title;
        this.beanList = beanList;
        this.onCancelListener = onCancelListener;

        //初始化已选的设置
        selectLabels = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_label);
        initView();
        initData();

        Window dialogWindow = getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(getContext().getResources().getColor(R.color.white)));
        android.view.WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ScreenUtil.getScreenWidth(getContext());
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.window_b2t);
    }

    private void initView() {
        tv_dialog_label_title = (TextView) findViewById(R.id.tv_dialog_label_title);
        flowlay_dialog_label_select = (TagFlowLayout) findViewById(R.id.flowlay_dialog_label_select);
        tv_dialog_label_hint = (TextView) findViewById(R.id.tv_dialog_label_hint);
        tv_dialog_label_name = (TextView) findViewById(R.id.tv_dialog_label_name);
        flowlay_dialog_label_content = (TagFlowLayout) findViewById(R.id.flowlay_dialog_label_content);
        tv_dialog_label_reset = (TextView) findViewById(R.id.tv_dialog_label_reset);
        btn_dialog_label = (Button) findViewById(R.id.btn_dialog_label);

        btn_dialog_label.setOnClickListener(this);
        // The caller's cancel listener runs whenever the dialog is cancelled, including from the
        // confirm button.
        setOnCancelListener(onCancelListener);
    }

    private void initData() {
        tv_dialog_label_title.setText(title);

        TagAdapter<TagBean> tagAdapter = new TagAdapter<TagBean>(beanList) {
            @Override
            public View getView(FlowLayout parent, int position, TagBean s) {
                TextView tv = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.view_label_item_tv_green, null);
                tv.setText(s.getName());
                return tv;
            }
        };
        flowlay_dialog_label_content.setAdapter(tagAdapter);
        flowlay_dialog_label_content.setOnTagClickListener(this);

        // Built over selectLabels. Both tag click handlers change that list and then call
        // notifyDataChanged to redraw the picks.
        selectAdapter = new TagAdapter<TagBean>(selectLabels) {
            @Override
            public View getView(FlowLayout parent, int position, TagBean s) {
                TextView tv = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.view_label_item_select_tv, null);
                tv.setText(s.getName());
                return tv;
            }
        };

        flowlay_dialog_label_select.setAdapter(selectAdapter);
        flowlay_dialog_label_select.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // onTagClick adds a tag only if it is not already picked, so removing by object
                // drops exactly the tapped tag. When the last pick goes, the empty layout is
                // hidden and the hint is shown again.
                selectLabels.remove(selectLabels.get(position));
                if (selectLabels.size() == 0){
                    tv_dialog_label_hint.setVisibility(View.VISIBLE);
                    flowlay_dialog_label_select.setVisibility(View.GONE);
                }
                selectAdapter.notifyDataChanged();
                return false;
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_dialog_label:
                cancel();
                break;
            default:
                break;
        }
    }

    TagAdapter selectAdapter;
    List<TagBean> selectLabels;
    @Override
    public boolean onTagClick(View view, int position, FlowLayout parent) {
        // Taps beyond five picks, or on a tag that is already picked (checked with equals), are
        // ignored. The first pick swaps the hint for the selected layout, the reverse of what the
        // removal handler does.
        if (selectLabels.size() < 5) {
            if (!selectLabels.contains(beanList.get(position))) {
                if (selectLabels.size() == 0) {
                    tv_dialog_label_hint.setVisibility(View.GONE);
                    flowlay_dialog_label_select.setVisibility(View.VISIBLE);
                }
                selectLabels.add(beanList.get(position));
                selectAdapter.notifyDataChanged();
            }
        }
        return false;
    }

    /**
     * Returns the dialog's own list, not a copy, so later taps in the dialog change what the
     * caller holds.
     */
    public List<TagBean> getSelectLabels() {
        return selectLabels;
    }
}
