/*
 * Shows one coaching-booking order, fetched by its "bid" extra, and switches its action buttons by
 * the order's state code. loadDetail requests the order and fills the views through showDetail. It
 * then chains a second request for the course's HTML description, which goes into the WebView; a
 * failure of either request closes the screen. hasDone controls reloading: the first load starts
 * when the window gains focus, and later loads come from onResume and from successful results of
 * the payment and refund screens. The pay, confirm, cancel and comment actions either start
 * another screen or send a request and leave on success.
 */
package com.quaronia.sports.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.quaronia.sports.Beans.CommentList;
import com.quaronia.sports.Beans.PeiLianDetail;
import com.quaronia.sports.Beans.PeiLianOrderDetail;
import com.quaronia.sports.Constants.HttpConstants;
import com.quaronia.sports.R;
import com.quaronia.sports.Tools.Http.HttpResultImp;
import com.quaronia.sports.Tools.Http.HttpUtil;
import com.quaronia.sports.Tools.ImageLoaderUtil;
import com.quaronia.sports.Tools.StringUtil;
import com.quaronia.sports.Views.RoundedImageView.RoundedImageView;
import com.quaronia.sports.base.LNHActivity;

public class PeiLianOrderDetailActivity extends LNHActivity {
    /**
     * PAY and REFUND serve as request codes for startActivityForResult, so onActivityResult can
     * tell which screen returned. REFUND is also passed to RefundActivity as its "type" extra.
     */
    private static final int PAY = 1;
    public static final int REFUND = 2;

    RelativeLayout rlayout_title;
    RelativeLayout rlayout_ordermoreinfo;
    RoundedImageView img;
    TextView text_name;
    TextView text_time;
    TextView text_price;
    LinearLayout llayout_order;
    TextView text_refund;
    RelativeLayout rlayout_fund_cancel;
    TextView text_fund;
    TextView text_cancelorder;
    LinearLayout llayout_comment;
    RelativeLayout rlayout_comment;
    ImageView img1;
    ImageView img2;
    ImageView img3;
    ImageView img4;
    ImageView img5;
    TextView text_gocomment;
    LinearLayout llayout_about;
    TextView text_about_title;
    TextView text_indicator1;
    WebView text_discrp;

    /**
     * Replaced by each successful load. showDetail, fund and comment all read it, so none of them
     * may run before the first response arrives.
     */
    private PeiLianOrderDetail detail;
    private String bid = "";
    private boolean peilian = true;
    /**
     * When true, an order still in state "10" opens the payment screen as soon as it is shown.
     * showDetail clears the flag, so later reloads don't open that screen again.
     */
    private boolean pay = false;
    /**
     * Stays false until the first order request answers, whether it succeeds or fails. It stops
     * window-focus events from loading again and lets onResume reload from then on.
     */
    private boolean hasDone = false;
    private CommentList commentList;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_peilian_order;
    }

    @Override
    protected void handleIntent(Intent intent) {
        // The values come from getIntent() rather than the intent passed in. A missing "pay" extra
        // reads as false, so the payment screen is not opened automatically.
        bid = getIntent().getExtras().getString("bid");
        pay = getIntent().getExtras().getBoolean("pay");
    }

    @Override
    protected void initViews() {
        rlayout_title = (RelativeLayout) findViewById(R.id.rlayout_title);
        rlayout_ordermoreinfo = (RelativeLayout) findViewById(R.id.rlayout_ordermoreinfo);
        img = (RoundedImageView) findViewById(R.id.img);
        text_name = (TextView) findViewById(R.id.text_name);
        text_time = (TextView) findViewById(R.id.text_time);
        text_price = (TextView) findViewById(R.id.text_price);
        llayout_order = (LinearLayout) findViewById(R.id.llayout_order);
        text_refund = (TextView) findViewById(R.id.text_refund);
        rlayout_fund_cancel = (RelativeLayout) findViewById(R.id.rlayout_fund_cancel);
        text_fund = (TextView) findViewById(R.id.text_fund);
        text_cancelorder = (TextView) findViewById(R.id.text_cancelorder);
        llayout_comment = (LinearLayout) findViewById(R.id.llayout_comment);
        rlayout_comment = (RelativeLayout) findViewById(R.id.rlayout_comment);
        img1 = (ImageView) findViewById(R.id.img1);
        img2 = (ImageView) findViewById(R.id.img2);
        img3 = (ImageView) findViewById(R.id.img3);
        img4 = (ImageView) findViewById(R.id.img4);
        img5 = (ImageView) findViewById(R.id.img5);
        text_gocomment = (TextView) findViewById(R.id.text_gocomment);
        llayout_about = (LinearLayout) findViewById(R.id.llayout_about);
        text_about_title = (TextView) findViewById(R.id.text_about_title);
        text_indicator1 = (TextView) findViewById(R.id.text_indicator1);
        text_discrp = (WebView) findViewById(R.id.text_discrp);

        // The four action views share this activity as their listener, and onClick routes each tap
        // by view id.
        findViewById(R.id.rlayout_comment).setOnClickListener(this);
        findViewById(R.id.text_cancelorder).setOnClickListener(this);
        findViewById(R.id.text_fund).setOnClickListener(this);
        findViewById(R.id.text_refund).setOnClickListener(this);
    }


    @Override
    protected void initDatas(@Nullable Bundle savedInstanceState) {
        initMenu();

        initOldTitle(2);
        style_normal_text_r1.setVisibility(View.GONE);
        style_normal_text_r2.setVisibility(View.GONE);
        style_normal_text_title.setText("订单详情");

        // The action row and the refund text start hidden, and showDetail reveals the ones that
        // fit the loaded state.
        rlayout_fund_cancel.setVisibility(View.GONE);

        text_refund.setVisibility(View.GONE);
        llayout_order.setVisibility(View.VISIBLE);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.text_refund:
                refund();
                break;
            case R.id.text_fund:
                fund();
                break;
            case R.id.text_cancelorder:
                cancelOrder();
                break;
            case R.id.rlayout_comment:
                comment();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume hasDone is still false, so nothing loads here. Returning later, for
        // example from the comment screen, reloads the order.
        if (hasDone)
            loadDetail();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus can change many times. Once a response has set hasDone, further focus gains skip
        // the load and its loading window.
        if (hasFocus && !hasDone) {
            loadingWindow.show();
            loadDetail();
        }
    }

    private void loadDetail() {
        // The order is requested by the current user's uid and bid, and the response is parsed
        // into PeiLianOrderDetail.
        HttpUtil.getInstance().loadData(HttpConstants.getPeiLianOrderDetail(myUserInfo.getUid(), bid), new TypeReference<PeiLianOrderDetail>() {
        }, new HttpResultImp<PeiLianOrderDetail>() {
            @Override
            public void result(PeiLianOrderDetail peiLianOrderDetail) {
                hasDone = true;
                loadingWindow.dismiss();
                detail = peiLianOrderDetail;
                showDetail();

                // This request needs the course id from the first response, so it runs only after
                // the order itself has loaded and been shown.
                HttpUtil.getInstance().loadData(HttpConstants.getPeiLianDetail(myUserInfo.getUid(), detail.getCid()), new TypeReference<PeiLianDetail>() {
                }, new HttpResultImp<PeiLianDetail>() {
                    @Override
                    public void result(PeiLianDetail peiLianDetail) {
                        hasDone = true;
                        loadingWindow.dismiss();
                        // The HTML is loaded against a fixed base URL so that relative resources
                        // in the content resolve against it.
                        text_discrp.loadDataWithBaseURL("http://203.0.113.13:8090/interface/", peiLianDetail.getContent(), "text/html;charset=UTF-8", null, "");
                    }

                    @Override
                    public void error(int errorCode) {
                        hasDone = true;
                        loadingWindow.dismiss();
                        // A failed description request leaves the screen even though the order
                        // details were already shown.
                        onBackPressed();
                    }
                });
            }

            @Override
            public void error(int errorCode) {
                super.error(errorCode);
                hasDone = true;
                loadingWindow.dismiss();
                onBackPressed();
            }
        });
    }

    protected void showDetail() {
        // Automatic payment applies only when the starter asked for it and the order is in state
        // "10".
        if (pay && detail.getState().equals("10")) {
            pay = false;
            fund();
        }

        // The avatar is fetched only when it is non-empty. Otherwise the image keeps whatever the
        // layout gave it.
        if (!StringUtil.isNull(detail.getCoach().getAvatar())) {
            ImageLoaderUtil.getImageWithHttp(getActivity(), detail.getCoach().getAvatar(), img, R.drawable.def_bg);
        }
        if (detail.getComment() != null && detail.getComment().getStar() != null) {
            // The star text is parsed to a number with a fallback of 0. For example, "3" turns
            // img1 to img3 on and img4 and img5 off.
            int star = StringUtil.str2int(detail.getComment().getStar(), 0);
            img1.setBackgroundResource(star >= 1 ? R.drawable.star_on : R.drawable.star_off);
            img2.setBackgroundResource(star >= 2 ? R.drawable.star_on : R.drawable.star_off);
            img3.setBackgroundResource(star >= 3 ? R.drawable.star_on : R.drawable.star_off);
            img4.setBackgroundResource(star >= 4 ? R.drawable.star_on : R.drawable.star_off);
            img5.setBackgroundResource(star >= 5 ? R.drawable.star_on : R.drawable.star_off);
        }

        text_name.setText(detail.getCoach().getNickname());
        text_price.setText("￥" + detail.getMoney());
        // Only the first time slot is shown, and its end is the next whole hour. For a time of
        // "18:30", split(":")[0] gives "18", plus 1 gives 19, so the text reads "18:30-19:00".
        if (detail.getTime() != null && detail.getTime().size() != 0)
            text_time.setText(detail.getVenue().getName() + "\n" + detail.getTime().get(0).getToday() + " " + detail.getTime().get(0).getNum() + "号场地 " + detail.getTime().get(0).getTime() + "-" + (StringUtil.str2int(detail.getTime().get(0).getTime().split(":")[0], 0) + 1) + ":00");

        // These checks are separate ifs, and each sets only some views. A state not listed here,
        // and any view that no branch resets, keeps what initDatas or an earlier call set.
        if (detail.getState().equals("10")) {
            rlayout_fund_cancel.setVisibility(View.VISIBLE);
            text_refund.setVisibility(View.GONE);
            llayout_comment.setVisibility(View.GONE);
        }

        if (detail.getState().equals("11")) {
            rlayout_fund_cancel.setVisibility(View.VISIBLE);
            text_refund.setVisibility(View.GONE);
            llayout_comment.setVisibility(View.GONE);

            // State "11" reuses the pay button as a confirm button. fund() sends the confirm
            // request for any state other than "10".
            text_fund.setText("确认订单");
        }

        if (detail.getState().equals("12")) {
            rlayout_fund_cancel.setVisibility(View.VISIBLE);
            text_fund.setVisibility(View.GONE);
            // In state "12" the pay button is hidden and the cancel button is stretched to full
            // width. The layout params are set again so the new width is applied.
            text_cancelorder.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            text_cancelorder.setLayoutParams(text_cancelorder.getLayoutParams());
            text_refund.setVisibility(View.GONE);
            llayout_comment.setVisibility(View.GONE);
        }

        if (detail.getState().equals("30")) {
            rlayout_fund_cancel.setVisibility(View.GONE);
            text_refund.setVisibility(View.GONE);
            llayout_comment.setVisibility(View.VISIBLE);
        }

        if (detail.getState().equals("31")) {
            rlayout_fund_cancel.setVisibility(View.GONE);
            text_refund.setVisibility(View.GONE);
            llayout_comment.setVisibility(View.VISIBLE);

            // State "31" keeps the star row but hides the go-comment text, and comment() also
            // returns early for this state.
            text_gocomment.setVisibility(View.INVISIBLE);
        }
    }

    public void refund() {
        Intent intent = new Intent(getActivity(), RefundActivity.class);
        intent.putExtra("bid", bid);
        intent.putExtra("type", REFUND);
        // RefundActivity is told the booking id. Only a RESULT_OK return under REFUND reloads the
        // order.
        startActivityForResult(intent, REFUND);
    }

    /**
     * For state "10" this opens payment. For any other state it posts a confirmation and leaves on
     * success; on failure it only closes the loading window.
     */
    public void fund() {
        if (detail.getState().equals("10")) {
            Intent intent = new Intent(getActivity(), PayOrderActivity.class);
            intent.putExtra("bid", bid);
            intent.putExtra("price", detail.getMoney());
            // The type is passed as the string "2" here, while comment() sends the integer 2 under
            // the same key.
            intent.putExtra("type", "2");
            startActivityForResult(intent, PAY);
        } else {
            loadingWindow.show();
            HttpUtil.getInstance().loadData(HttpConstants.confirmPeiLianBook(myUserInfo.getUid(), bid), new HttpResultImp<String>() {
                @Override
                public void result(String s) {
                    loadingWindow.dismiss();
                    showToast("已确认订单");
                    onBackPressed();
                }

                @Override
                public void error(int errorCode) {
                    loadingWindow.dismiss();
                }
            });
        }
    }

    public void cancelOrder() {
        loadingWindow.show();
        // Cancels the booking by uid and bid. Success shows a toast and leaves the screen, while
        // failure only closes the loading window.
        HttpUtil.getInstance().loadData(HttpConstants.cancelPeiLianBook(myUserInfo.getUid(), bid), new HttpResultImp<String>() {
            @Override
            public void result(String s) {
                loadingWindow.dismiss();
                showToast("已取消订单");
                onBackPressed();
            }

            @Override
            public void error(int errorCode) {
                loadingWindow.dismiss();
            }
        });
    }

    public void comment() {
        // An order in state "31" ignores taps on the comment row.
        if (detail.getState().equals("31")) {
            return;
        }
        Intent intent = new Intent(getActivity(), CommentActivity.class);
        // The order's id is sent under the key "aid", as the order lists do. The screen is started
        // without a result; onResume reloads afterwards.
        intent.putExtra("aid", bid);
        intent.putExtra("type", 2);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code leaves the screen as it is. PAY and REFUND both reload so that
        // showDetail redraws for the new state.
        if (resultCode == RESULT_OK){
            switch (requestCode) {
                case PAY:
                    loadDetail();
                    break;
                case REFUND:
                    loadDetail();
                    break;
            }
        }
    }
}
