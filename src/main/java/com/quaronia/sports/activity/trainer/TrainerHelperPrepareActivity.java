/*
 * Lets a user book a session with the coach passed in through the launching intent. It shows the
 * coach's name and hourly price, sends the user to a venue picker, and prices and places the order
 * through two HTTP calls. A venue result arrives in onActivityResult, which stores its id in
 * slipNumber, shows the venue's name and asks the server for the total price. The submit button
 * places the order only once slipNumber is non-empty, and a successful order opens the waiting
 * screen with the number the server returns. The date wheel dialog and the fixed venue sheet keep
 * their selection state in the activity's fields (indexData0, indexData1, indexSpace), so a dialog
 * that is opened again shows the earlier choice.
 */
package com.quaronia.sports.activity.trainer;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.quaronia.sports.Beans.CoachBean;
import com.quaronia.sports.Beans.OrderdetailBean;
import com.quaronia.sports.Constants.HttpConstants;
import com.quaronia.sports.Constants.UserConstant;
import com.quaronia.sports.R;
import com.quaronia.sports.Tools.Http.HttpResultImp;
import com.quaronia.sports.Tools.Http.HttpUtil;
import com.quaronia.sports.Tools.LogUtil;
import com.quaronia.sports.Tools.UiUtil;
import com.quaronia.sports.Tools.ViewUtil;
import com.quaronia.sports.Views.Dialog.BottomSheetDialog;
import com.quaronia.sports.Views.Dialog.TrainerHelperDateDialog;
import com.quaronia.sports.Views.widget.wheel.OnWheelChangedListener;
import com.quaronia.sports.Views.widget.wheel.WheelView;
import com.quaronia.sports.activity.active.ActiveSpaceActivity;
import com.quaronia.sports.base.LNHActivity;
import com.quaronia.sports.base.QuickAdapter;
import com.quaronia.sports.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class TrainerHelperPrepareActivity extends LNHActivity {

    /**
     * Coach being booked, read from the "bean" intent extra. initDatas, getCalculate and getOrder
     * all dereference it, so the activity needs that extra to be present.
     */
    private CoachBean bean;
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
     * Position of the checked row in the venue bottom sheet. It starts at the first entry and
     * changes only when a row is clicked.
     */
    private int indexSpace = 0;
    private TrainerHelperDateDialog trainerHelperDateDialog;
    private List<String> mSpacelistBean;
    private BottomSheetDialog bottomSheetDialog;
    /**
     * Start and end hour for the date dialog, 7:00 to 9:00 by default. resetTvData keeps the end
     * no earlier than the start.
     */
    private int indexData0 = 7, indexData1 = 9;
    private OrderdetailBean orderdetailBean;
    /**
     * Id of the venue picked in ActiveSpaceActivity. It stays empty until a result arrives, and
     * the submit button checks its length to decide whether an order can be placed.
     */
    private String slipNumber = "";

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_trainer_helper_prepare;
    }

    @Override
    protected void handleIntent(Intent intent) {
        // Deserialises the coach passed in by the previous screen.
        bean = (CoachBean) intent.getSerializableExtra("bean");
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
        tv_trainer_helper_prepare_name.setText(bean.getTruename());
        // The price is the coach's raw value followed by a per-hour suffix, with no rounding or
        // number formatting.
        tv_trainer_helper_prepare_price.setText(bean.getPrice() + "元/小时");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.linlay_trainer_helper_prepare_space:
                // Request code 0 equals EVENT_SPACE, which is how onActivityResult recognises the
                // venue picker's reply.
                UiUtil.startUiForResult(getActivity(), ActiveSpaceActivity.class, 0);
                break;
            case R.id.btn_trainer_helper_prepare_submit_jump:
                // An empty slipNumber means no venue has come back from the picker yet, so the
                // order is refused with a toast instead of being sent.
                if (slipNumber.length() > 0) {
                    getOrder();
                } else {
                    showToast("请选择辅练场馆");
                }
                break;
            default:
                break;
        }
    }


    /**
     * Asks the server for the total cost of this coach at the chosen venue and writes the returned
     * string into the total field. It runs after each venue result, so the total follows the
     * latest choice.
     */
    public void getCalculate() {
        HttpUtil.getInstance().loadData(
                HttpConstants.coachCalculate(bean.getId().toString(), slipNumber),
                new TypeReference<String>() {
                }, new HttpResultImp<String>() {
                    @Override
                    public boolean dealParams() {
                        return true;
                    }

                    @Override
                    public void result(String bean) {
                        // The reply is shown unchanged inside the currency sign and unit; for
                        // example, a reply of "120" shows as "￥120元".
                        tv_trainer_helper_prepare_price_total.setText("￥" + bean + "元");
                    }

                    @Override
                    public void error(int errorCode) {
                        super.error(errorCode);
                    }
                });
    }

    /**
     * 关联订单接口
     */
    public void getOrder() {
        // Places the order for this coach, this venue and the logged-in user id. The server's
        // string reply is treated as the slip number and passed to
        // TrainerHelperPrepareWaitActivity as the "slipNumber" extra.
        HttpUtil.getInstance().loadData(
                HttpConstants.coachOrder(bean.getId().toString(), slipNumber,
                        UserConstant.getUserid(getActivity())),
                new TypeReference<String>() {
                }, new HttpResultImp<String>() {
                    @Override
                    public boolean dealParams() {
                        return true;
                    }

                    @Override
                    public void result(String beans) {
                        UiUtil.startUi(TrainerHelperPrepareActivity.this.getActivity(), TrainerHelperPrepareWaitActivity.class, new Intent().putExtra("slipNumber", beans));
                    }

                    @Override
                    public void error(int errorCode) {
                        super.error(errorCode);
                    }
                });
    }

    /**
     * Creates the hour-range dialog once, seeded with the current indexData0 and indexData1, and
     * reuses it afterwards. The first listener reports the start wheel and the second reports the
     * end wheel; each passes the stored value for the other end.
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
     * The parameters shadow the fields of the same name, and the fields are written only after the
     * end has been clamped. Example: with a range of 10 to 12, turning the end wheel to 9 calls
     * resetTvData(10, 9), which raises the end to 10, moves the end wheel to 10 and shows the
     * start label with "10:00-10:00".
     */
    private void resetTvData(int indexData0, int indexData1) {
        if (indexData1 < indexData0) {
            indexData1 = indexData0;
            // Moving the wheel keeps the dialog's display in step with the clamped value.
            trainerHelperDateDialog.wheel_dialog_trainer_end_date.setCurrentItem(indexData1);
        }
        this.indexData0 = indexData0;
        this.indexData1 = indexData1;
        trainerHelperDateDialog.tv_dialog_trainer_start_date.setText(getDataString(indexData0));
        trainerHelperDateDialog.tv_dialog_trainer_end_date.setText(getDataString(indexData1));
        // Only the start hour chooses the period label, so a range of 7 to 9 shows the label for 7
        // followed by "7:00-9:00".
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
     * Builds the venue bottom sheet once from four fixed entries and reuses it on later calls.
     * convert draws a checked box on the row at indexSpace and an unchecked box on every other
     * row.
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
                        ViewUtil.setTextDrawable(TrainerHelperPrepareActivity.this.getContext(), (TextView) viewHolder.getView(R.id.tv_view_cell_rightview), 0, 0, R.drawable.ic_alipay_check_box_p, 0);
                    } else {
                        ViewUtil.setTextDrawable(TrainerHelperPrepareActivity.this.getContext(), (TextView) viewHolder.getView(R.id.tv_view_cell_rightview), 0, 0, R.drawable.ic_alipay_check_box_n, 0);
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
                    // The index is stored before notifyDataSetChanged, so the redraw moves the
                    // checked box to the clicked row.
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


    /**
     * Request code shared with the startUiForResult call that opens the venue picker.
     */
    private static final int EVENT_SPACE = 0;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.e("requestCode", requestCode, "resultCode", resultCode, "data", data);
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks are ignored, which leaves slipNumber and the venue text unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case EVENT_SPACE:
                    // The picker returns the venue id under "id" and its display name under
                    // "data". The id feeds both the price query and the order.
                    slipNumber = data.getStringExtra("id");
                    tv_trainer_helper_prepare_space.setText(data.getStringExtra("data"));
                    getCalculate();
                    break;
                default:
                    break;
            }
        }
    }

}
