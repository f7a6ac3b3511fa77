/*
 * Shows one sports venue's detail page: the venue id comes from the starting intent, the first
 * window focus fetches the detail over HTTP, and its result fills the header, star rating, contact
 * rows and an HTML description before a second request fills the comment list. The fetched detail
 * is kept in a field that the booking, favourite, call and map handlers all read, so those
 * handlers assume the detail request has already succeeded. Two tab headers switch between the
 * description WebView and the comment list by visibility alone. Booking may be started for a
 * result, and a successful booking result is passed back to this screen's caller.
 */
package com.quaronia.sports.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.quaronia.sports.Beans.CommentList;
import com.quaronia.sports.Beans.SpaceDetail;
import com.quaronia.sports.Constants.HttpConstants;
import com.quaronia.sports.R;
import com.quaronia.sports.Tools.Http.HttpResultImp;
import com.quaronia.sports.Tools.Http.HttpUtil;
import com.quaronia.sports.Tools.ImageLoaderUtil;
import com.quaronia.sports.Tools.StringUtil;
import com.quaronia.sports.Tools.ViewUtil;
import com.quaronia.sports.Views.RoundedImageView.RoundedImageView;
import com.quaronia.sports.Views.widget.WindowMessage;
import com.quaronia.sports.base.LNHActivity;
import com.quaronia.sports.base.QuickAdapter;
import com.quaronia.sports.base.ViewHolder;
import com.quaronia.sports.tan.modules.venue.activity.BookVenueActivity;
import com.quaronia.sports.tan.common.utils.PermissionUtils;

import java.util.ArrayList;

/**
 * 场馆详情
 */
public class SpaceDetailActivity20160803 extends LNHActivity {

    /**
     * title
     */
    RelativeLayout rlayout_title;
    /**
     * 预定 layout
     */
    RelativeLayout rlayout_book;
    /**
     * 信息
     */
    LinearLayout llayout_detail;
    /**
     * main pic
     */
    RoundedImageView img;
    /**
     * name
     */
    TextView text_spacename;
    /**
     * star
     */
    ImageView img_point1, img_point2, img_point3, img_point4, img_point5;
    /**
     * material
     */
    TextView text_spacematerial;
    /**
     * price
     */
    TextView text_spaceprice;
    /**
     * market price
     */
    RelativeLayout rlayout_price1;
    /**
     * Market price: showDetail writes it with a "￥" prefix, while the real price in text_price2 is
     * shown without one.
     */
    TextView text_price1;
    /**
     * line
     */
    TextView text_deleteline;
    /**
     * real price
     */
    TextView text_price2;
    /**
     * order info
     */
    LinearLayout llayout_order;
    /**
     * pic
     */
    RoundedImageView img_order;
    /**
     * name
     */
    TextView text_spacename_oder;
    /**
     * location
     */
    TextView text_spacelocation;
    /**
     * price
     */
    TextView text_price;

    /**
     * refund
     */
    TextView text_refund;

    /**
     * layout_fund and cancel
     */
    RelativeLayout rlayout_fund_cancel;

    /**
     * fund
     */
    TextView text_fund;

    /**
     * cancel
     */
    TextView text_cancelorder;
    /**
     * score comment
     */
    RelativeLayout rlayout_comment;
    /**
     * stars
     */
    ImageView img1, img2, img3, img4, img5;
    /**
     * go comment
     */
    TextView text_gocomment;
    /**
     * map
     */
    TextView text_map;
    /**
     * location title and content
     */
    TextView text_location_title, text_location;

    /**
     * call
     */
    TextView text_call;

    /**
     * phone
     */
    TextView text_phone_title, text_phone;

    /**
     * service
     */
    TextView text_service;
    /**
     * park
     */
    TextView text_park;
    /**
     * seats
     */
    TextView text_seats;
    /**
     * measure
     */
    TextView text_measure;

    /**
     * bottom
     */
    LinearLayout llayout_detail2;
    /**
     * Tab headers for description and comments; onClick sends them to intorduction() and
     * comments().
     */
    TextView text_detail, text_comments;
    /**
     * indicator
     */
    TextView text_indicator1, text_indicator2;
    /**
     * info discrp
     */
    WebView text_discrp;

    /**
     * comment list
     */
    ListView list;

    /**
     * Read once in handleIntent, then sent with the detail request, the comment request and the
     * booking intent.
     */
    private String vid;//场馆编号
    /**
     * Null until the detail request succeeds; the favourite handler changes its collect flag in
     * place after each confirmed toggle.
     */
    private SpaceDetail detail;
    /**
     * Kept after a successful comment load; rendering uses the callback argument directly.
     */
    private CommentList commentList;

    /**
     * Layout whose ids initViews and initDatas look up.
     */
    @Override
    protected int getLayoutRes() {
        return R.layout.activity_spacedetail;
    }

    @Override
    protected void handleIntent(Intent intent) {
        // The starting intent must carry extras with a "vid" string. The value is read from
        // getIntent() rather than from the intent parameter.
        vid = getIntent().getExtras().getString("vid");
    }

    @Override
    protected void initViews() {
        initMenu();
        initOldTitle(2);
        // Sets the text of the title view that the base class provides after initOldTitle.
        style_normal_text_title.setText("场馆详情");

        // Each view is looked up once here and cached in its field for showDetail, the tab
        // switches and the click handlers.
        rlayout_title = (RelativeLayout) findViewById(R.id.rlayout_title);

        rlayout_book = (RelativeLayout) findViewById(R.id.rlayout_book);
        llayout_detail = (LinearLayout) findViewById(R.id.llayout_detail);
        img = (RoundedImageView) findViewById(R.id.img);
        text_spacename = (TextView) findViewById(R.id.text_spacename);
        img_point1 = (ImageView) findViewById(R.id.img_point1);
        img_point2 = (ImageView) findViewById(R.id.img_point2);
        img_point3 = (ImageView) findViewById(R.id.img_point3);
        img_point4 = (ImageView) findViewById(R.id.img_point4);
        img_point5 = (ImageView) findViewById(R.id.img_point5);
        text_spacematerial = (TextView) findViewById(R.id.text_spacematerial);
        text_spaceprice = (TextView) findViewById(R.id.text_spaceprice);
        rlayout_price1 = (RelativeLayout) findViewById(R.id.rlayout_price1);
        text_price1 = (TextView) findViewById(R.id.text_price1);
        text_deleteline = (TextView) findViewById(R.id.text_deleteline);
        text_price2 = (TextView) findViewById(R.id.text_price2);
        llayout_order = (LinearLayout) findViewById(R.id.llayout_order);
        img_order = (RoundedImageView) findViewById(R.id.img_order);
        text_spacename_oder = (TextView) findViewById(R.id.text_spacename_oder);
        text_spacelocation = (TextView) findViewById(R.id.text_spacelocation);
        text_price = (TextView) findViewById(R.id.text_price);

        text_refund = (TextView) findViewById(R.id.text_refund);
        rlayout_fund_cancel = (RelativeLayout) findViewById(R.id.rlayout_fund_cancel);
        text_fund = (TextView) findViewById(R.id.text_fund);
        text_cancelorder = (TextView) findViewById(R.id.text_cancelorder);

        rlayout_comment = (RelativeLayout) findViewById(R.id.rlayout_comment);
        img1 = (ImageView) findViewById(R.id.img1);
        img2 = (ImageView) findViewById(R.id.img2);
        img3 = (ImageView) findViewById(R.id.img3);
        img4 = (ImageView) findViewById(R.id.img4);
        img5 = (ImageView) findViewById(R.id.img5);
        text_gocomment = (TextView) findViewById(R.id.text_gocomment);

        text_map = (TextView) findViewById(R.id.text_map);
        text_location_title = (TextView) findViewById(R.id.text_location_title);
        text_location = (TextView) findViewById(R.id.text_location);

        text_call = (TextView) findViewById(R.id.text_call);
        text_phone_title = (TextView) findViewById(R.id.text_phone_title);
        text_phone = (TextView) findViewById(R.id.text_phone);

        text_service = (TextView) findViewById(R.id.text_service);
        text_park = (TextView) findViewById(R.id.text_park);
        text_seats = (TextView) findViewById(R.id.text_seats);
        text_measure = (TextView) findViewById(R.id.text_measure);

        llayout_detail2 = (LinearLayout) findViewById(R.id.llayout_detail2);
        text_detail = (TextView) findViewById(R.id.text_detail);
        text_comments = (TextView) findViewById(R.id.text_comments);
        text_indicator1 = (TextView) findViewById(R.id.text_indicator1);
        text_indicator2 = (TextView) findViewById(R.id.text_indicator2);

        text_discrp = (WebView) findViewById(R.id.text_discrp);

        list = (ListView) findViewById(R.id.list);
    }

    @Override
    protected void initDatas(@Nullable Bundle savedInstanceState) {
        // This activity is the listener for all seven views; text_r1 and text_r2 are the share and
        // favourite controls, going by the onClick switch.
        findViewById(R.id.rlayout_book).setOnClickListener(this);
        findViewById(R.id.text_r2).setOnClickListener(this);
        findViewById(R.id.text_r1).setOnClickListener(this);
        findViewById(R.id.text_detail).setOnClickListener(this);
        findViewById(R.id.text_comments).setOnClickListener(this);
        findViewById(R.id.text_call).setOnClickListener(this);
        findViewById(R.id.text_map).setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // The base class handles its own clicks first; ids not listed in the switch below are left
        // to it alone.
        super.onClick(v);

        switch (v.getId()) {
            case R.id.rlayout_book:
                book();
                break;
            case R.id.text_comments:
                comments();
                break;
            case R.id.text_map:
                map();
                break;
            case R.id.text_detail:
                intorduction();
                break;
            case R.id.text_call:
                phone();
                break;
            case R.id.text_r1:
                onShareClick();
                break;
            case R.id.text_r2:
                onFavClick();
                break;
        }
    }

    /**
     * @return 当前activity是否需要返回
     */
    private boolean needFinish() {
        // True only when extras exist and lack the finish flag that book() itself adds. A screen
        // opened from a booking flow that set the flag therefore returns false, and book() then
        // opens booking without waiting for a result.
        return getIntent().getExtras() != null && !getIntent().getExtras().containsKey("com.aidong.book.finish");
    }

    /**
     * Makes the detail request happen once: focus is gained again after dialogs or after returning
     * from other screens, and both callbacks set this to true.
     */
    private boolean hasDone = false;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Loading starts on the first focus, not in initDatas, and a new request starts on each
        // focus gain until a callback sets hasDone.
        if (hasFocus && !hasDone) {
            loadingWindow.show();
            getDetail();
        }
    }

    /**
     * get detail
     */
    private void getDetail() {
        // The URL is built from the logged-in user's uid and vid; the TypeReference keeps the
        // generic type so the response parses into SpaceDetail.
        HttpUtil.getInstance().loadData(HttpConstants.getSpaceDetail(myUserInfo.getUid(), vid), new TypeReference<SpaceDetail>() {
        }, new HttpResultImp<SpaceDetail>() {
            @Override
            public void result(SpaceDetail spaceDetail) {
                // Comments are requested only from this success path, so they load after the
                // detail and never when the detail fails.
                hasDone = true;
                loadingWindow.dismiss();
                detail = spaceDetail;
                showDetail(detail);
                loadComments();
            }

            @Override
            public void error(int errorCode) {
                super.error(errorCode);
                hasDone = true;
                loadingWindow.dismiss();
                // A failed detail request closes the screen, because nothing on it can work
                // without the detail.
                onBackPressed();
            }
        });
    }

    /**
     * show detail
     */
    private void showDetail(SpaceDetail detail) {
        // Only the exact string "1" means collected; "0", null or any other value shows the off
        // icon, since "1".equals is null-safe.
        style_normal_text_r2.setBackgroundResource("1".equals(detail.getIs_collect()) ? R.drawable.list_space_fav_on : R.drawable.list_space_fav_off);
        ImageLoaderUtil.getImageWithHttp(getActivity(), detail.getPic(), img);
        text_spacename.setText(detail.getName());
        text_spacematerial.setText("材质：" + detail.getMaterial());
        text_price1.setText("￥" + detail.getMarket_price());
        text_price2.setText(detail.getPrice());

        // The star string is parsed with 0 as the fallback argument. For example, star 3 lights
        // points 1–3 and leaves 4 and 5 off. Any value of 5 or more lights all five, and 0 or
        // below lights none.
        int star = StringUtil.str2int(detail.getStar(), 0);
        img_point1.setBackgroundResource(star >= 1 ? R.drawable.star_on : R.drawable.star_off);
        img_point2.setBackgroundResource(star >= 2 ? R.drawable.star_on : R.drawable.star_off);
        img_point3.setBackgroundResource(star >= 3 ? R.drawable.star_on : R.drawable.star_off);
        img_point4.setBackgroundResource(star >= 4 ? R.drawable.star_on : R.drawable.star_off);
        img_point5.setBackgroundResource(star >= 5 ? R.drawable.star_on : R.drawable.star_off);


        text_location.setText(detail.getAddress());
        text_phone.setText(detail.getTel());
        text_service.setText(detail.getService());
        text_park.setText(detail.getPark());
        text_seats.setText(detail.getSeat());
        text_measure.setText(detail.getSquare());

        // The HTML is loaded against a fixed base URL so relative image and link paths resolve on
        // the server; the charset is given in the MIME type, the encoding is null and the history
        // URL is empty.
        text_discrp.loadDataWithBaseURL("http://203.0.113.13:8090/interface/", detail.getContent(), "text/html;charset=UTF-8", null, "");
    }

    public void book() {
        // When this screen was not opened from a booking flow, booking is started for result with
        // request code 1, and the finish flag is passed on.
        if (needFinish()) {
            startActivityForResult(new Intent(getActivity(), BookVenueActivity.class).putExtra("fieldImage", detail.getPic()).putExtra("vid", vid).putExtra("com.aidong.book.finish", "1"), 1);
        } else {
            // Otherwise booking opens through its static helper and no result comes back here.
            BookVenueActivity.startActivity(getContext(), detail.getPic(), vid);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches book(). A successful booking result is forwarded unchanged to
        // this screen's caller, and then this screen closes, so the whole chain unwinds after a
        // booking.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK, data);
            onBackPressed();
        }
    }

    @Override
    public void onFavClick() {
        super.onFavClick();
        loadingWindow.show();
        // The branch is chosen from the locally cached flag. deleteCollection takes uid before
        // vid, while collect takes vid before uid.
        if ("1".equals(detail.getIs_collect())) {
            //已经收藏 -> 取消收藏
            HttpUtil.getInstance().loadData(HttpConstants.deleteCollection(myUserInfo.getUid(), detail.getVid(), "1"), new HttpResultImp<String>() {
                @Override
                public void result(String s) {
                    loadingWindow.dismiss();
                    // The flag changes only after the server confirms, so the icon and the next
                    // click both reflect the confirmed state.
                    detail.setIs_collect("0");
                    showToast("取消收藏");
                    style_normal_text_r2.setBackgroundResource("1".equals(detail.getIs_collect()) ? R.drawable.list_space_fav_on : R.drawable.list_space_fav_off);
                }

                @Override
                public void error(int errorCode) {
                    super.error(errorCode);
                    // On failure only the loading window is dismissed; the flag and icon keep
                    // their previous state.
                    loadingWindow.dismiss();
                }
            });
        } else {
            //没有收藏 -> 收藏
            HttpUtil.getInstance().loadData(HttpConstants.collect(detail.getVid(), myUserInfo.getUid(), "1"), new HttpResultImp<String>() {
                @Override
                public void result(String s) {
                    loadingWindow.dismiss();
                    // Same as the cancel branch: the flag is set to "1" only on success, and the
                    // icon is redrawn from it.
                    detail.setIs_collect("1");
                    showToast("收藏成功");
                    style_normal_text_r2.setBackgroundResource("1".equals(detail.getIs_collect()) ? R.drawable.list_space_fav_on : R.drawable.list_space_fav_off);
                }

                @Override
                public void error(int errorCode) {
                    super.error(errorCode);
                    loadingWindow.dismiss();
                }
            });
        }
    }

    @Override
    public void onShareClick() {
        // Sharing has no behaviour of its own here beyond what the base class does.
        super.onShareClick();
    }

    /**
     * get comments list
     */
    private void loadComments() {
        //获取评论列表
        HttpUtil.getInstance().loadData(HttpConstants.getComments("1", vid, "1"), new TypeReference<CommentList>() {
        }, new HttpResultImp<CommentList>() {
            // Runs only after a successful detail load; it stores the list and renders it.
            @Override
            public void result(CommentList commentList) {
                loadingWindow.dismiss();
                SpaceDetailActivity20160803.this.commentList = commentList;
                showComments(commentList);
            }

            @Override
            public void error(int errorCode) {
                super.error(errorCode);
                // A failed comment request closes the screen just as a failed detail request does,
                // even though the detail is already shown.
                onBackPressed();
            }
        });
    }

    /**
     * show comments
     */
    private void showComments(CommentList commentList) {
        // A new adapter is built for each load from the list inside the response.
        QuickAdapter<CommentList.Comment> adapter = getCommentsAdapter(commentList.getList());
        list.setAdapter(adapter);
        // Called after setAdapter so the resize works on the rows just set.
        ViewUtil.resizeListView(list);
    }

    /**
     * go introduction
     */
    public void intorduction() {
        // The two tab methods only toggle visibility; the content of both panes is loaded already.
        // Here the description pane and its indicator are shown.
        text_indicator1.setVisibility(View.VISIBLE);
        text_indicator2.setVisibility(View.GONE);

        text_discrp.setVisibility(View.VISIBLE);
        list.setVisibility(View.GONE);
    }

    /**
     * go comments
     */
    public void comments() {
        // The mirror of intorduction(): the comment list and the second indicator are shown, and
        // the WebView is hidden.
        text_indicator1.setVisibility(View.GONE);
        text_indicator2.setVisibility(View.VISIBLE);

        text_discrp.setVisibility(View.GONE);
        list.setVisibility(View.VISIBLE);
    }

    /**
     * show phone
     */
    public void phone() {
        // A confirmation popup anchored to the call button; the left button dials, and the right
        // button only cancels.
        WindowMessage message = new WindowMessage(text_call);
        message.setLeftClickLinstener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is read when the button is clicked, so it is the one from the loaded
                // detail. ACTION_CALL dials at once, without the dialer, and Android requires the
                // CALL_PHONE permission for it, asked for at run time.
                PermissionUtils.callPhone(getActivity(), detail.getTel());
            }
        });
        // The arguments are message, title, left button text and right button text; the message
        // appends the number from the loaded detail.
        message.setText("是否拨打该场馆电话？\n" + detail.getTel(), "提示", "拨打", "取消");
        message.show();
    }

    public void map() {
        // Latitude, longitude and name are joined by ':' into one extra; for example lat 31.2, lng
        // 121.5 and name "A" give "31.2:121.5:A".
        startActivity(new Intent(getActivity(), MapActivity.class).putExtra("latlng", detail.getLat() + ":" + detail.getLng() + ":" + detail.getName()));
    }

    /**
     * get comments list adapter
     */
    private QuickAdapter<CommentList.Comment> getCommentsAdapter(ArrayList<CommentList.Comment> data) {
        // Each row inflates item_comment, and convert fills it from one Comment; every comment
        // needs a non-null user for the avatar and nickname.
        return new QuickAdapter<CommentList.Comment>(getContext(), data, R.layout.item_comment) {
            @Override
            public void convert(ViewHolder viewHolder, CommentList.Comment item, int position, int selector) {
                // The avatar loads over HTTP into a circular image, with def_bg as the
                // placeholder.
                viewHolder.setCircleImageViewWtihHttp(R.id.img, item.getUser().getAvatar(), R.drawable.def_bg);
                viewHolder.setText(R.id.text_nick, item.getUser().getNickname());
                viewHolder.setText(R.id.text_content, item.getContent());
                viewHolder.setText(R.id.text_time2, item.getAdd_time());
                // Same rule as the header rating: parsed with fallback 0, and point n is lit when
                // star ≥ n, so "4" lights img1–img4.
                int star = StringUtil.str2int(item.getStar(), 0);
                viewHolder.setBackgroundResource(R.id.img1, star >= 1 ? R.drawable.star_on : R.drawable.star_off);
                viewHolder.setBackgroundResource(R.id.img2, star >= 2 ? R.drawable.star_on : R.drawable.star_off);
                viewHolder.setBackgroundResource(R.id.img3, star >= 3 ? R.drawable.star_on : R.drawable.star_off);
                viewHolder.setBackgroundResource(R.id.img4, star >= 4 ? R.drawable.star_on : R.drawable.star_off);
                viewHolder.setBackgroundResource(R.id.img5, star >= 5 ? R.drawable.star_on : R.drawable.star_off);
            }
        };
    }
}
