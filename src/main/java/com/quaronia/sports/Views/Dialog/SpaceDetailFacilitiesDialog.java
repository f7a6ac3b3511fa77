/*
 * Shows a bottom-anchored, full-screen-width list of a venue's facilities, with a button that
 * closes it. It inflates the same layout as BottomSheetDialog and uses the same ids
 * (lv_bottom_sheet, btn_bottom_sheet, dialog_rootview), but fills the list itself. initData builds
 * a fixed list of five facilities, each a label with an icon resource. A QuickAdapter then draws
 * each one as a row with the label on the left and the icon on a right-hand TextView. Both the
 * button and the root layout cancel the dialog.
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
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.quaronia.sports.R;
import com.quaronia.sports.Tools.ScreenUtil;
import com.quaronia.sports.Tools.ViewUtil;
import com.quaronia.sports.base.BaseBean;
import com.quaronia.sports.base.QuickAdapter;
import com.quaronia.sports.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 场馆详情_设施说明
 */
public class SpaceDetailFacilitiesDialog extends Dialog implements View.OnClickListener{

    private ListView lv_dialog_space_detail_conent;
    private Button btn_dialog_space_detail_close;

    /**
     * Created in initData on each onCreate and kept only so the ListView's adapter can be
     * referenced. Nothing else reads it.
     */
    private QuickAdapter<BaseBean> adapter;

    public SpaceDetailFacilitiesDialog(Context context) {
        super(context, R.style.custom_dialog);
    }

    public SpaceDetailFacilitiesDialog(Context context, int themeId) {
        super(context, themeId);
    }

    public SpaceDetailFacilitiesDialog(Context context, boolean flag, DialogInterface.OnCancelListener listener) {
        super(context, flag, listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_space_detail_facilities);

        initView();
        initData();
        // 设置dialog宽度为屏幕宽度
        Window dialogWindow = getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(getContext().getResources().getColor(R.color.white)));

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ScreenUtil.getScreenWidth(getContext());
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.window_b2t);
    }

    private void initView() {
        // The field names differ from the layout ids because the shared bottom-sheet layout is
        // reused. The title TextView in it is left with whatever text the layout gives it.
        lv_dialog_space_detail_conent = (ListView)findViewById(R.id.lv_bottom_sheet);
        lv_dialog_space_detail_conent.setDividerHeight(0);
        btn_dialog_space_detail_close = (Button)findViewById(R.id.btn_bottom_sheet);

        btn_dialog_space_detail_close.setOnClickListener(this);
        findViewById(R.id.dialog_rootview).setOnClickListener(this);
    }

    private void initData(){
        // Each BaseBean holds a string label and a drawable id, read in convert through getsArg0
        // and getiArg0. The five entries appear in the order they are added.
        List<BaseBean> baseBeen = new ArrayList<>();
        baseBeen.add(new BaseBean("停车泊位", R.drawable.icon_stop));
        baseBeen.add(new BaseBean("便捷商店", R.drawable.icon_shop));
        baseBeen.add(new BaseBean("无线网络", R.drawable.icon_wifi));
        baseBeen.add(new BaseBean("淋浴房", R.drawable.icon_shower));
        baseBeen.add(new BaseBean("医疗急救包", R.drawable.icon_medkit));

        adapter = new QuickAdapter<BaseBean>(getContext(), baseBeen, R.layout.view_cell_item) {
            @Override
            public void convert(ViewHolder viewHolder, BaseBean item, int position, int selector) {
                viewHolder.setText(R.id.tv_view_cell_leftview, item.getsArg0());
                // The facility icon is passed as the third of four drawable ids, with zeros in the
                // other slots, and the label goes in the left TextView. getView needs the cast
                // because setTextDrawable takes a TextView.
                ViewUtil.setTextDrawable(SpaceDetailFacilitiesDialog.this.getContext(), (TextView) viewHolder.getView(R.id.tv_view_cell_rightview),
                        0, 0, item.getiArg0(), 0);
            }
        };
        lv_dialog_space_detail_conent.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        // The button and the root layout both cancel, so any cancel listener from the
        // three-argument constructor fires either way.
        switch (view.getId()){
            case R.id.dialog_rootview:
                this.cancel();
                break;
            case R.id.btn_bottom_sheet:
                this.cancel();
                break;
            default:
                break;
        }
    }
}
