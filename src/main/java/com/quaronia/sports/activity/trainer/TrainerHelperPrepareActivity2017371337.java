/*
 * Shows the same booking layout as TrainerHelperPrepareActivity, but with no coach data and no
 * network calls. The venue row opens a bottom sheet of four fixed venues, and the date row opens a
 * wheel dialog for a start and end hour. Submit goes straight to the waiting screen without
 * extras. Selections live only in the activity's fields and views, and each dialog is created on
 * first use and reused, so its state carries over between openings.
 */
package com.quaronia.sports.activity.trainer;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaronia.sports.R;
import com.quaronia.sports.Tools.UiUtil;
import com.quaronia.sports.Tools.ViewUtil;
import com.quaronia.sports.Views.Dialog.BottomSheetDialog;
import com.quaronia.sports.Views.Dialog.TrainerHelperDateDialog;
import com.quaronia.sports.Views.widget.wheel.OnWheelChangedListener;
import com.quaronia.sports.Views.widget.wheel.WheelView;
import com.quaronia.sports.base.LNHActivity;
import com.quaronia.sports.base.QuickAdapter;
import com.quaronia.sports.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class TrainerHelperPrepareActivity2017371337 extends LNHActivity {

    private TextView tv_trainer_helper_prepare_name;
    private LinearLayout linlay_trainer_helper_prepare_space;
    private TextView tv_trainer_helper_prepare_space;
    private LinearLayout linlay_trainer_helper_prepare_date;
    private TextView tv_trainer_helper_prepare_date;
    private TextView tv_trainer_helper_prepare_price;
    private LinearLayout linlay_trainer_helper_prepare_remark;
    private TextView tv_trainer_helper_prepare_remark;
    private TextView tv_trainer_helper_prepare_price_total;
    private TextView btn_trainer_helper_prepare_submit_jump;
    /**
     * Row of the venue sheet that is currently checked. The value 0 selects the first entry until
     * a row is clicked.
     */
    private int indexSpace = 0;
    private TrainerHelperDateDialog trainerHelperDateDialog;
    private List<String> mSpacelistBean;
    private BottomSheetDialog bottomSheetDialog;
    /**
     * Start and end hour of the chosen range, 7 and 9 at first. resetTvData keeps the end at or
     * after the start.
     */
    private int indexData0 = 7, indexData1 = 9;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_trainer_helper_prepare;
    }

    @Override
    protected void initViews() {
        initTitleWithBack("预约选择");
        initMenu();
        tv_trainer_helper_prepare_name = (TextView) findViewById(R.id.tv_trainer_helper_prepare_name);
        linlay_trainer_helper_prepare_space = (LinearLayout) findViewById(R.id.linlay_trainer_helper_prepare_space);
        tv_trainer_helper_prepare_space = (TextView) findViewById(R.id.tv_trainer_helper_prepare_space);
        linlay_trainer_helper_prepare_date = (LinearLayout) findViewById(R.id.linlay_trainer_helper_prepare_date);
        tv_trainer_helper_prepare_date = (TextView) findViewById(R.id.tv_trainer_helper_prepare_date);
        tv_trainer_helper_prepare_price = (TextView) findViewById(R.id.tv_trainer_helper_prepare_price);
        linlay_trainer_helper_prepare_remark = (LinearLayout) findViewById(R.id.linlay_trainer_helper_prepare_remark);
        tv_trainer_helper_prepare_remark = (TextView) findViewById(R.id.tv_trainer_helper_prepare_remark);
        tv_trainer_helper_prepare_price_total = (TextView) findViewById(R.id.tv_trainer_helper_prepare_price_total);
        btn_trainer_helper_prepare_submit_jump = (TextView) findViewById(R.id.btn_trainer_helper_prepare_submit_jump);
        linlay_trainer_helper_prepare_space.setOnClickListener(this);
        linlay_trainer_helper_prepare_date.setOnClickListener(this);
        linlay_trainer_helper_prepare_remark.setOnClickListener(this);
        btn_trainer_helper_prepare_submit_jump.setOnClickListener(this);
    }

    @Override
    protected void initDatas(@Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.linlay_trainer_helper_prepare_space:
                showSpaceDialog();
                break;
            case R.id.linlay_trainer_helper_prepare_date:
                showDataDialog();
                break;
            case R.id.btn_trainer_helper_prepare_submit_jump:
                // Opens the waiting screen without passing on the venue or hour range picked here.
                UiUtil.startUi(getActivity(), TrainerHelperPrepareWaitActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * Builds the dialog lazily, seeded with the stored hours. The first listener handles the start
     * wheel and the second handles the end wheel; each fills in the stored value for the other
     * end, so a single change redraws the whole range.
     */
    private void showDataDialog() {
        if (trainerHelperDateDialog == null) {
            trainerHelperDateDialog = new TrainerHelperDateDialog(getContext(), indexData0, indexData1, new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    resetTvData(newValue, indexData1);
                }
            }, new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    resetTvData(indexData0, newValue);
                }
            });
        }
        trainerHelperDateDialog.show();
    }

    /**
     * Example: with a range of 8 to 10, turning the start wheel to 11 calls resetTvData(11, 10),
     * which raises the end to 11, moves the end wheel there and shows "11:00-11:00" after the
     * label for 11.
     */
    private void resetTvData(int indexData0, int indexData1) {
        if (indexData1 < indexData0) {
            indexData1 = indexData0;
            trainerHelperDateDialog.wheel_dialog_trainer_end_date.setCurrentItem(indexData1);
        }
        // The fields are written after clamping, so the next wheel event reads a consistent start
        // and end pair.
        this.indexData0 = indexData0;
        this.indexData1 = indexData1;
        trainerHelperDateDialog.tv_dialog_trainer_start_date.setText(getDataString(indexData0));
        trainerHelperDateDialog.tv_dialog_trainer_end_date.setText(getDataString(indexData1));
        // Only the start hour chooses the period label in the summary row.
        tv_trainer_helper_prepare_date.setText(String.format("%s %s:00-%s:00", getDataString(indexData0), indexData0, indexData1));
    }

    @NonNull
    private String getDataString(int indexData0) {
        String date = "晚上";
        if (indexData0 < 8) {
            date = "凌晨";
        } else if (indexData0 < 12) {
            date = "上午";
        } else if (indexData0 < 18) {
            date = "下午";
        } else if (indexData0 < 23) {
            date = "晚上";
        }
        return date;
    }

    /**
     * The list is created together with the sheet, so it already exists whenever a row click reads
     * from it. Later calls only show the existing sheet again.
     */
    private void showSpaceDialog() {
        if (bottomSheetDialog == null) {
            mSpacelistBean = new ArrayList<>();
            mSpacelistBean.add("新地羽毛球馆3号场地");
            mSpacelistBean.add("天天羽毛球馆7号场地");
            mSpacelistBean.add("赛点羽毛球馆6号场地");
            mSpacelistBean.add("添加新的辅练地点");
            bottomSheetDialog = new BottomSheetDialog(getContext(),
                    "辅练地点", new QuickAdapter<String>(getContext(), mSpacelistBean, R.layout.view_cell_item) {
                @Override
                public void convert(ViewHolder viewHolder, String item, int position, int selector) {
                    viewHolder.setText(R.id.tv_view_cell_leftview, item);
                    if (indexSpace == position) {
                        ViewUtil.setTextDrawable(TrainerHelperPrepareActivity2017371337.this.getContext(), (TextView) viewHolder.getView(R.id.tv_view_cell_rightview), 0, 0, R.drawable.ic_alipay_check_box_p, 0);
                    } else {
                        ViewUtil.setTextDrawable(TrainerHelperPrepareActivity2017371337.this.getContext(), (TextView) viewHolder.getView(R.id.tv_view_cell_rightview), 0, 0, R.drawable.ic_alipay_check_box_n, 0);
                    }
                }
            }, "关闭", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bottomSheetDialog != null) {
                        bottomSheetDialog.cancel();
                    }
                }
            }, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The index is stored before the refresh so the redraw checks the clicked row.
                    // The venue name then goes to the venue row and the sheet closes.
                    indexSpace = position;
                    bottomSheetDialog.notifyDataSetChanged();
                    tv_trainer_helper_prepare_space.setText(mSpacelistBean.get(position));
                    if (bottomSheetDialog != null) {
                        bottomSheetDialog.cancel();
                    }
                }
            });
        }
        bottomSheetDialog.show();
    }


}
