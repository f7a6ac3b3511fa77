/*
 * Shows a full-width panel anchored to the bottom of the screen, holding a title, a list and one
 * button, all supplied by the caller through the public constructor. The constructor only stores
 * the title, adapter, button text and the two listeners. onCreate then inflates the layout, looks
 * up the views in initView and pushes the stored values into them in initData, so the views must
 * be found before they are filled. Because the values are read only then, changing them after the
 * first show has no effect, except for adapter data refreshed through notifyDataSetChanged.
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quaronia.sports.R;
import com.quaronia.sports.Tools.ScreenUtil;

public class BottomSheetDialog extends Dialog implements View.OnClickListener{

    private LinearLayout dialog_rootview;
    private TextView tv_bottom_sheet_title;
    private ListView lv_bottom_sheet;
    private Button btn_bottom_sheet;

    private String title;
    private BaseAdapter adapter;
    private String btn;
    private View.OnClickListener onClickListener;
    private AdapterView.OnItemClickListener onItemClickListener;

    /**
     * The three non-public constructors leave title, adapter and both listeners null, so only the
     * six-argument constructor gives onCreate the values it binds.
     */
    private BottomSheetDialog(Context context) {
        super(context, R.style.custom_dialog);
    }

    private BottomSheetDialog(Context context, int themeId) {
        super(context, themeId);
    }

    private BottomSheetDialog(Context context, boolean flag, DialogInterface.OnCancelListener listener) {
        super(context, flag, listener);
    }

    public BottomSheetDialog(Context context, String title, BaseAdapter adapter, String btn, View.OnClickListener onClickListener, AdapterView.OnItemClickListener onItemClickListener) {
        super(context, R.style.custom_dialog);
        this.title = title;
        this.adapter = adapter;
        this.btn = btn;
        this.onClickListener = onClickListener;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is the one SpaceDetailFacilitiesDialog also inflates, so both classes depend
        // on the same view ids.
        setContentView(R.layout.dialog_space_detail_facilities);

        initView();
        initData();
        // 设置dialog宽度为屏幕宽度
        Window dialogWindow = getWindow();
        // Window changes come after setContentView; the white background replaces the theme's
        // window background.
        dialogWindow.setBackgroundDrawable(new ColorDrawable(getContext().getResources().getColor(R.color.white)));

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Width is set in pixels to the full screen width from ScreenUtil; with Gravity.BOTTOM the
        // panel spans the screen edge to edge at its foot.
        lp.width = ScreenUtil.getScreenWidth(getContext());
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.window_b2t);
    }

    private void initView() {
        dialog_rootview = (LinearLayout)findViewById(R.id.dialog_rootview);
        tv_bottom_sheet_title = (TextView)findViewById(R.id.tv_bottom_sheet_title);
        lv_bottom_sheet = (ListView)findViewById(R.id.lv_bottom_sheet);
        lv_bottom_sheet.setDividerHeight(0);
        btn_bottom_sheet = (Button)findViewById(R.id.btn_bottom_sheet);

        // The button gets the caller's listener as is; the dialog does not close itself on this
        // click, so the caller must dismiss it if needed.
        btn_bottom_sheet.setOnClickListener(onClickListener);
        // A click that reaches the root layout cancels the dialog, which also fires any cancel
        // listener.
        findViewById(R.id.dialog_rootview).setOnClickListener(this);
    }

    private void initData(){
        tv_bottom_sheet_title.setText(title);
        btn_bottom_sheet.setText(btn);
        lv_bottom_sheet.setAdapter(adapter);
        lv_bottom_sheet.setOnItemClickListener(onItemClickListener);
    }

    /**
     * Passes through to the adapter, so a caller that changed the adapter's backing data after the
     * dialog is shown can refresh the list. adapter is null when no adapter was given.
     */
    public void notifyDataSetChanged(){
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        // Only the root layout id is handled; other views' clicks go to the listeners set in
        // initView.
        switch (view.getId()){
            case R.id.dialog_rootview:
                this.cancel();
                break;
            default:
                break;
        }
    }
}
