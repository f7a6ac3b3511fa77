/*
 * Shows one profile record chosen by the id passed in the launching intent. The page scrolls under
 * a fading title bar and has three tabs: HTML intro content, a comment list and a photo grid. It
 * also offers a favorite toggle and a book-or-call action. When the window first gains focus,
 * loadDetail fetches the record, showDetail fills the views, and loadComments then fetches the
 * comments and hands them to showComments. The peilian flag read at launch decides which views are
 * hidden, whether "3" or "4" is sent as the type code with comment and favorite requests, and
 * whether booking opens a booking screen or a call prompt. The detail field stays null until the
 * first fetch succeeds, and every handler that reads it relies on that.
 */
package com.quaronia.sports.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.format.Time;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.quaronia.sports.Beans.CommentList;
import com.quaronia.sports.Beans.MyUserInfo;
import com.quaronia.sports.Beans.PeiLianDetail;
import com.quaronia.sports.Constants.HttpConstants;
import com.quaronia.sports.R;
import com.quaronia.sports.Tools.Http.HttpResultImp;
import com.quaronia.sports.Tools.Http.HttpUtil;
import com.quaronia.sports.Tools.ImageLoaderUtil;
import com.quaronia.sports.Tools.ScreenUtil;
import com.quaronia.sports.Tools.StringUtil;
import com.quaronia.sports.Tools.ViewUtil;
import com.quaronia.sports.Views.RoundedImageView.RoundedImageView;
import com.quaronia.sports.Views.TouchScrollView;
import com.quaronia.sports.Views.widget.WindowMessage;
import com.quaronia.sports.base.LNHActivity;
import com.quaronia.sports.base.QuickAdapter;
import com.quaronia.sports.base.ViewHolder;
import com.quaronia.sports.tan.common.utils.PermissionUtils;

import java.util.ArrayList;

/**
 * Lifecycle hooks from LNHActivity supply the layout, read the intent, bind the views and set up
 * the title bar; loading itself starts in onWindowFocusChanged.
 */
public class PeiLianDetailActivity extends LNHActivity {

    /**
     * Header avatar; tapping it opens the full-size image of the same URL.
     */
    RoundedImageView img;
    /**
     * img1 to img5 form a five-star row, each lit when the parsed star value reaches its position.
     */
    ImageView        img1;
    ImageView        img2;
    ImageView        img3;
    ImageView        img4;
    ImageView        img5;

    TextView  text_name;
    TextView  text_sex;
    TextView  text_age;
    TextView  text_price;
    TextView  text_at;
    RoundedImageView img_v;
    TextView  text_mark;
    TextView  text_times;
    TextView  text_type;
    TextView  text_years;
    TextView  text_about_ta;
    TextView  text_comments;
    TextView  text_photos;
    TextView  text_indicator1;
    TextView  text_indicator2;
    TextView  text_indicator3;
    /**
     * A WebView despite its name, rendering the HTML content of the record under a fixed base URL.
     */
    WebView   text_discrp;
    /**
     * list (comments) and grid (photos) share the content area with text_discrp; the three tab
     * methods keep exactly one of them visible.
     */
    ListView  list;
    GridView  grid;
    TextView  text_book;
    ImageView img_bg;
    TextView  text_t;

    LinearLayout    llayout_star;
    RelativeLayout  rlayout_title;
    RelativeLayout  rlayout_book;
    TouchScrollView sv_content;
    LinearLayout    llayout_ver;
    LinearLayout    llayout_at;

    /**
     * Null until the detail request succeeds; showDetail, the click handlers and loadComments all
     * dereference it.
     */
    private PeiLianDetail detail;

    /**
     * Sent in the detail request and in the comment post; the booking screen is given
     * detail.getCid() instead.
     */
    private String  pid     = "";
    /**
     * Overwritten in handleIntent from the "pei" extra, which Bundle.getBoolean reads as false
     * when the key is absent.
     */
    private boolean peilian = true;
    /**
     * Set only inside the detail callbacks, so each focus gain before a response arrives starts
     * the load again.
     */
    private boolean hasDone = false;

    /**
     * Request code for the comment editor, matched in onActivityResult together with RESULT_OK.
     */
    private static final int COMMENT = 1;

    /**
     * Holds the last fetched comments; showComments may replace its list with a one-item
     * placeholder list.
     */
    private CommentList commentList;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_peilian_info;
    }

    @Override
    protected void handleIntent(Intent intent) {
        // getIntent() is read rather than the parameter; the launching intent must carry extras,
        // because getExtras() returns null without them.
        pid = getIntent().getExtras().getString("pid");
        peilian = getIntent().getExtras().getBoolean("pei");
    }

    @Override
    protected void initViews() {
        rlayout_title = (RelativeLayout) findViewById(R.id.rlayout_title);
        rlayout_book = (RelativeLayout) findViewById(R.id.rlayout_book);
        text_book = (TextView) findViewById(R.id.text_book);
        img_bg = (ImageView) findViewById(R.id.img_bg);
        img = (RoundedImageView) findViewById(R.id.img);
        text_name = (TextView) findViewById(R.id.text_name);
        text_sex = (TextView) findViewById(R.id.text_sex);
        text_age = (TextView) findViewById(R.id.text_age);
        text_t = (TextView) findViewById(R.id.text_t);
        text_times = (TextView) findViewById(R.id.text_times);
        llayout_ver = (LinearLayout) findViewById(R.id.llayout_ver);
        llayout_at = (LinearLayout) findViewById(R.id.llayout_at);
        img_v = (RoundedImageView) findViewById(R.id.img_v);
        text_mark = (TextView) findViewById(R.id.text_mark);
        llayout_star = (LinearLayout) findViewById(R.id.llayout_star);
        img1 = (ImageView) findViewById(R.id.img1);
        img2 = (ImageView) findViewById(R.id.img2);
        img3 = (ImageView) findViewById(R.id.img3);
        img4 = (ImageView) findViewById(R.id.img4);
        img5 = (ImageView) findViewById(R.id.img5);
        text_type = (TextView) findViewById(R.id.text_type);
        text_years = (TextView) findViewById(R.id.text_years);
        text_price = (TextView) findViewById(R.id.text_price);
        text_at = (TextView) findViewById(R.id.text_at);
        text_about_ta = (TextView) findViewById(R.id.text_about_ta);
        text_comments = (TextView) findViewById(R.id.text_comments);
        text_photos = (TextView) findViewById(R.id.text_photos);
        text_indicator1 = (TextView) findViewById(R.id.text_indicator1);
        text_indicator2 = (TextView) findViewById(R.id.text_indicator2);
        text_indicator3 = (TextView) findViewById(R.id.text_indicator3);
        text_discrp = (WebView) findViewById(R.id.text_discrp);
        list = (ListView) findViewById(R.id.list);
        grid = (GridView) findViewById(R.id.grid);
        sv_content = (TouchScrollView) findViewById(R.id.sv_content);

        // 点击事件
        findViewById(R.id.img).setOnClickListener(this);
        // All these clicks go to onClick below, which dispatches on the view id; text_r1 is the
        // title-bar button used as the favorite toggle.
        findViewById(R.id.text_about_ta).setOnClickListener(this);
        findViewById(R.id.text_comments).setOnClickListener(this);
        findViewById(R.id.text_photos).setOnClickListener(this);
        findViewById(R.id.rlayout_book).setOnClickListener(this);
        findViewById(R.id.text_r1).setOnClickListener(this);
    }

    @Override
    protected void initDatas(@Nullable Bundle savedInstanceState) {
        // The title bar starts transparent, with a white title and back icon, so the header image
        // shows through; style_normal_bg at alpha 0 is later faded in by the scroll listener.
        initMenu();
        initOldTitle(2);
        style_normal_text_back.setBackgroundResource(R.drawable.back_white);
        style_normal_text_r2.setVisibility(View.GONE);
        style_normal_text_title.setText("TA的主页");
        style_normal_text_title.setTextColor(Color.WHITE);
        style_normal.setBackgroundColor(Color.TRANSPARENT);
        text_border.setVisibility(View.GONE);
        style_normal_bg.setBackgroundColor(Color.WHITE);
        style_normal_bg.setAlpha(0f);

        sv_content.setTouchListener(new TouchScrollView.TouchListener() {

            @SuppressLint("NewApi")
            @Override
            public void onTouch(int l, int t, int oldl, int oldt) {
                // Alpha follows the scroll offset over the first 100 pixels and is clamped at 1: t
                // = 50 gives 0.5, t = 250 gives 1.
                style_normal_bg.setAlpha(t / 100f > 1 ? 1 : t / 100f);
                // Colors change only at exactly 0 (white) and at 100 or more (dark); for offsets
                // in between they keep whatever was set last.
                if (t == 0) {
                    style_normal_text_title.setTextColor(Color.WHITE);
                    style_normal_text_back.setBackgroundResource(R.drawable.back_white);
                }
                if (t >= 100) {
                    style_normal_text_title.setTextColor(Color.parseColor("#333333"));
                    style_normal_text_back.setBackgroundResource(R.drawable.back);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The base class sees every click first; the switch adds only this page's ids.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.img:
                img();
                break;
            case R.id.rlayout_book:
                book();
                break;
            case R.id.text_comments:
                comments();
                break;
            case R.id.text_about_ta:
                intorduction();
                break;
            case R.id.text_photos:
                photos();
                break;
            case R.id.text_r1:
                onShareClick();
                break;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Loading waits for window focus rather than initDatas, so the loading window is shown
        // over a laid-out page.
        if (hasFocus && !hasDone) {
            loadingWindow.show();
            loadDetail();
        }

    }

    /**
     * 拉取详情
     */
    private void loadDetail() {
        // The request carries the viewer's uid and the pid from the intent; the TypeReference
        // tells HttpUtil to parse the response into PeiLianDetail.
        HttpUtil.getInstance().loadData(HttpConstants.getPeiLianDetail(myUserInfo.getUid(), pid), new TypeReference<PeiLianDetail>() {
        }, new HttpResultImp<PeiLianDetail>() {
            @Override
            public void result(PeiLianDetail t) {
                hasDone = true;
                loadingWindow.dismiss();
                detail = t;
                showDetail();
                // Comments are fetched only after the detail arrives because their request needs
                // detail.getCid().
                loadComments();
            }

            @Override
            public void error(int errorCode) {
                hasDone = true;
                loadingWindow.dismiss();
                // A failed detail load closes the page, since nothing on it can be shown without
                // the record.
                onBackPressed();
            }
        });
    }

    public void img() {
        // Expects detail to be loaded; the avatar URL is passed as the "data" extra.
        startActivity(new Intent(this, BigPhotoActivity.class).putExtra("data", detail.getAvatar()));
    }

    /**
     * Fills every header and tab view from detail, then hides the views that do not apply when
     * peilian is false.
     */
    protected void showDetail() {
        //收藏
        style_normal_text_r1.setBackgroundResource("1".equals(detail.getIs_collect()) ? R.drawable.list_space_fav_on
                                                                                     : R.drawable.peilian_fav);
        // 头像
        ImageLoaderUtil.getImageWithHttp(getActivity(), detail.getAvatar(), img, R.drawable.def_bg);
        // title背景
        ImageLoaderUtil.getImageWithResid(getActivity(), peilian ? R.drawable.bg_peilian : R.drawable.bg_jiaolian, img_bg,
                                          R.drawable.def_bg);
        // 星级
        int star = StringUtil.str2int(detail.getStar(), 0);
        // str2int is given 0 as its fallback; a star value of "3" lights img1 to img3, and any
        // value of 5 or more lights all five.
        img1.setBackgroundResource(star >= 1 ? R.drawable.star_on : R.drawable.star_off);
        img2.setBackgroundResource(star >= 2 ? R.drawable.star_on : R.drawable.star_off);
        img3.setBackgroundResource(star >= 3 ? R.drawable.star_on : R.drawable.star_off);
        img4.setBackgroundResource(star >= 4 ? R.drawable.star_on : R.drawable.star_off);
        img5.setBackgroundResource(star >= 5 ? R.drawable.star_on : R.drawable.star_off);
        // 名字
        text_name.setText(detail.getNickname());
        // 性别
        text_sex.setText("1".equals(detail.getGender()) ? "男" : "女");
        // 相册
        grid.setAdapter(getPhotosAdapter(detail.getPhoto_list()));
        // The click position indexes detail.getPhoto_list(), the same list the grid adapter was
        // built from, so positions line up.
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(getActivity(), BigPhotoActivity.class).putExtra("data", detail.getPhoto_list().get(position).pic));
            }
        });
        ViewUtil.resizeGridView(grid, 0, 2);
        // 年龄
        String age = detail.getAge();
        // Age text takes one of four forms: empty shows nothing, text already containing 岁 is
        // shown as is, text with '-' is treated as a birth date, and anything else gets 岁
        // appended, so "28" shows as "28岁".
        if (StringUtil.isNull(age)) {
            text_age.setText("");
        } else if (age.contains("岁")) {
            text_age.setText(age);
        } else if (age.contains("-")) {
            String ages[] = age.split("-");
            Time time = new Time();
            time.setToNow(); // 取得系统时间。
            // The age string is read as year-month-day and must split into three parts. The count
            // starts one year short and gets the year back only once this year's birthday has
            // been reached. Time.month is zero-based, hence the +1 below. For example, a birth month of
            // 3 when the current month is 6 gives a monthDiff of 3, so the full year difference
            // stands. A birthday on today's date gives a monthDiff of 0 and a day difference of 0,
            // so the full year difference stands as well.
            int mAge = time.year - StringUtil.str2int(ages[0], time.year);
            // For a birthday tomorrow in the current month, monthDiff is 0 and the day difference
            // is -1, so neither branch adds the year back and the decremented count stands.
            mAge--;
            int monthDiff = time.month + 1 - StringUtil.str2int(ages[1], time.month + 1);
            if (monthDiff > 0) {
                mAge++;
            } else if (monthDiff == 0 && time.monthDay - StringUtil.str2int(ages[2], time.monthDay) >= 0) {
                mAge++;
            }
            // For someone born ten years before the current year, in a month still ahead of this
            // one, mAge is 10 - 1 = 9 and monthDiff is negative, so "9岁" is shown.
            text_age.setText(mAge + "岁");
        } else {
            text_age.setText(detail.getAge() + "岁");
        }
        // 训练次数
        text_times.setText(detail.getTrain_times());
        // 种类
        text_type.setText(detail.getSkill());
        // 工作年限
        text_years.setText(detail.getExperience() + "年");
        // 课时价格
        text_price.setText(detail.getPrice() + "元");
        // 授课地点
        String districts = "";
        // Joins the district names with a trailing space, so ["A", "B"] becomes "A B "; the array
        // itself must not be null.
        for (int i = 0; i < detail.getDistrict_name().length; i++) {
            districts += (detail.getDistrict_name()[i] + " ");
        }
        text_at.setText(districts);
        // An empty array leaves districts as "", and the fallback text replaces it.
        if (StringUtil.isNull(districts)) {
            text_at.setText("我没有地点限制哦");
        }
        // 认证
        llayout_ver.setVisibility("1".equals(detail.getIs_verify()) ? View.VISIBLE : View.INVISIBLE);
        // 简介

        text_discrp.loadDataWithBaseURL("http://203.0.113.13:8090/interface/",
                detail.getContent(),
                "text/html;charset=UTF-8",
                null,
                "");

        // When peilian is false, the training count, stars, verification badge and location row
        // are hidden, and the book button is relabeled as a phone-call action with a call icon.
        if (!peilian) {
            text_t.setVisibility(View.GONE);
            text_times.setVisibility(View.GONE);
            llayout_star.setVisibility(View.GONE);
            llayout_ver.setVisibility(View.GONE);
            llayout_at.setVisibility(View.GONE);
            text_book.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.call_white), null, null, null);
            text_book.setText("电话联系");
        }
    }

    public void intorduction() {
        // Indicators use INVISIBLE so the tab row keeps its layout, while the content views use
        // GONE so the hidden ones take no room.
        text_indicator1.setVisibility(View.VISIBLE);
        text_indicator2.setVisibility(View.INVISIBLE);
        text_indicator3.setVisibility(View.INVISIBLE);
        text_discrp.setVisibility(View.VISIBLE);
        list.setVisibility(View.GONE);
        grid.setVisibility(View.GONE);
    }

    public void comments() {
        text_indicator1.setVisibility(View.INVISIBLE);
        text_indicator2.setVisibility(View.VISIBLE);
        text_indicator3.setVisibility(View.INVISIBLE);
        text_discrp.setVisibility(View.GONE);
        list.setVisibility(View.VISIBLE);
        grid.setVisibility(View.GONE);
    }

    public void photos() {
        text_indicator1.setVisibility(View.INVISIBLE);
        text_indicator2.setVisibility(View.INVISIBLE);
        text_indicator3.setVisibility(View.VISIBLE);
        text_discrp.setVisibility(View.GONE);
        list.setVisibility(View.GONE);
        grid.setVisibility(View.VISIBLE);
    }

    /**
     * Opens the booking screen when peilian is true; otherwise shows a confirmation dialog whose
     * left button dials detail.getTel() through PermissionUtils.
     */
    public void book() {
        if (peilian) {
            // The booking screen gets the record's cid under the "pid" key, plus the nickname and
            // price from the loaded detail.
            startActivity(new Intent(getActivity(), BookPeiLianActivity.class).putExtra("pei_name", detail.getNickname())
                    .putExtra("pid", detail.getCid()).putExtra("pei_price", detail.getPrice()));
        } else {
            WindowMessage message = new WindowMessage(rlayout_book);
            message.setLeftClickLinstener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    PermissionUtils.callPhone(getActivity(), detail.getTel());
                }
            });
            message.setText("是否拨打该教练电话？\n" + detail.getTel(), "提示", "拨打", "取消");
            message.show();
        }
    }

    /**
     * 加载评论
     */
    private void loadComments() {
        // The type code is "3" when peilian is true and "4" otherwise; the same mapping is used by
        // the favorite requests.
        HttpUtil.getInstance().loadData(HttpConstants.getComments(peilian ? "3" : "4", detail.getCid(), "1"), new TypeReference<CommentList>() {
        }, new HttpResultImp<CommentList>() {
            @Override
            public void result(CommentList t) {
                // Dismissing here also closes the loading window that onActivityResult shows
                // before it reloads the comments.
                loadingWindow.dismiss();
                commentList = t;
                showComments(commentList);
            }

            @Override
            public void error(int errorCode) {
                // Unlike the favorite handlers, a failed comment load closes the page.
                onBackPressed();
            }
        });
    }

    /**
     * 显示评论，无评论时放入一条占位项
     */
    private void showComments(CommentList t) {
        // An empty or null list is replaced by a single Comment with cid -1, so the list has one
        // row. The adapter hides that row's comment part but can still show the add-comment entry
        // on it.
        if (t.getList() == null || t.getList().size() == 0) {
            ArrayList<CommentList.Comment> list = new ArrayList<>();
            CommentList.Comment comment = new CommentList.Comment();
            comment.setCid(-1);
            list.add(comment);
            t.setList(list);
        }
        // The adapter is rebuilt on every call, including each reload after posting a comment.
        list.setAdapter(getCommentsAdapter(t.getList()));
        ViewUtil.resizeListView(list);
    }

    @Override
    public void onShareClick() {
        super.onShareClick();
        loadingWindow.show();
        if ("1".equals(detail.getIs_collect())) {
            // deleteCollection takes the uid before the cid, while collect below takes the cid
            // first.
            HttpUtil.getInstance().loadData(HttpConstants.deleteCollection(myUserInfo.getUid(), detail.getCid(), peilian ? "3" : "4"),
                                            new HttpResultImp<String>() {
                                                @Override
                                                public void result(String t) {
                                                    loadingWindow.dismiss();
                                                    detail.setIs_collect("0");
                                                    showToast("取消收藏");
                                                    style_normal_text_r1.setBackgroundResource("1".equals(detail.getIs_collect()) ? R.drawable.list_space_fav_on
                                                                                                                                 : R.drawable.peilian_fav);
                                                }

                                                @Override
                                                public void error(int errorCode) {
                                                    loadingWindow.dismiss();
                                                }
                                            });
        } else {
            HttpUtil.getInstance().loadData(HttpConstants.collect(detail.getCid(), myUserInfo.getUid(), peilian ? "3" : "4"), new HttpResultImp<String>() {
                @Override
                public void result(String t) {
                    loadingWindow.dismiss();
                    detail.setIs_collect("1");
                    showToast("收藏成功");
                    style_normal_text_r1.setBackgroundResource("1".equals(detail.getIs_collect()) ? R.drawable.list_space_fav_on
                                                                                                 : R.drawable.peilian_fav);
                }

                @Override
                public void error(int errorCode) {
                    loadingWindow.dismiss();
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reached when the comment editor started from the comments adapter returns RESULT_OK. A
        // null or empty "text" ends here without showing the loading window.
        if (requestCode == COMMENT && resultCode == Activity.RESULT_OK) {
            String text = data.getExtras().getString("text");
            if (StringUtil.isNull(text))
                return;
            loadingWindow.show();
            // The post always sends type "4" with this page's pid; the add-comment row that opens
            // the editor is shown only when peilian is false, which matches that code. Success
            // reloads the comment list.
            HttpUtil.getInstance().loadData(HttpConstants.comment(text, myUserInfo.getUid(), "4", pid, ""), new HttpResultImp<String>() {
                @Override
                public void result(String t) {
                    loadingWindow.dismiss();
                    showToast("评论成功");
                    loadComments();
                }

                @Override
                public void error(int errorCode) {
                    loadingWindow.dismiss();
                }
            });
        }
    }

    // 以下Adapter

    /**
     * 相册Adapter
     */
    private QuickAdapter<MyUserInfo.Photo> getPhotosAdapter(ArrayList<MyUserInfo.Photo> data) {
        // Each photo cell is made a square half the screen width wide; a 1080-pixel-wide screen
        // gives 540 by 540. The existing LayoutParams object is edited in place.
        return new QuickAdapter<MyUserInfo.Photo>(getContext(), data, R.layout.item_image) {

            @Override
            public void convert(ViewHolder helper, MyUserInfo.Photo item, int position, int layoutResId) {
                ImageView v = (ImageView) helper.getView(R.id.img);
                ViewGroup.LayoutParams lp = v.getLayoutParams();
                lp.width = ScreenUtil.getScreenDisplayMetrics(getActivity()).widthPixels / 2;
                lp.height = ScreenUtil.getScreenDisplayMetrics(getActivity()).widthPixels / 2;
                helper.setImageViewWtihHttp(R.id.img, item.pic, R.drawable.def_bg);
            }
        };
    }

    /**
     * 评论Adapter
     */
    private QuickAdapter<CommentList.Comment> getCommentsAdapter(ArrayList<CommentList.Comment> data) {
        // Row 0 doubles as the add-comment entry when peilian is false. Placeholder rows with cid
        // -1 show nothing else, and real rows show the author, content, time and stars.
        return new QuickAdapter<CommentList.Comment>(getContext(), data, R.layout.item_comment) {

            @Override
            public void convert(ViewHolder helper, CommentList.Comment item, int position, int layoutResId) {
                // 添加评论
                helper.setVisibility(R.id.rlayout_comment, !peilian && position == 0 ? View.VISIBLE : View.GONE);
                // The add-comment entry shows the viewer's own avatar, or the default image when
                // it is empty.
                if (StringUtil.isNull(myUserInfo.getAvatar())) {
                    helper.setImageResource(R.id.img_user, R.drawable.def_bg);
                } else {
                    helper.setImageViewWtihHttp(R.id.img_user, myUserInfo.getAvatar(), R.drawable.def_bg);
                }
                // The listener is attached on every row, but its view is visible only on row 0
                // when peilian is false; the editor's result comes back through onActivityResult
                // under COMMENT.
                helper.setOnClickListener(R.id.rlayout_comment, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivityForResult(new Intent(getActivity(), TextEditActivity.class).putExtra("text", "")
                                .putExtra("hint", "请输入评论内容").putExtra("title", "评论"), COMMENT);
                    }
                });
                // 评论内容
                if (item.getCid() == -1) {
                    // Only the placeholder built in showComments has cid -1, so this branch hides
                    // the info block for the empty-list case.
                    helper.setVisibility(R.id.rlayout_info, View.GONE);
                } else {
                    helper.setVisibility(R.id.rlayout_info, View.VISIBLE);
                    // Real comments must carry a non-null user, since its avatar and nickname are
                    // read directly.
                    if (StringUtil.isNull(item.getUser().getAvatar())) {
                        helper.setImageResource(R.id.img, R.drawable.def_bg);
                    } else {
                        helper.setImageViewWtihHttp(R.id.img, item.getUser().getAvatar(), R.drawable.def_bg);
                    }
                    helper.setText(R.id.text_nick, item.getUser().getNickname());
                    helper.setText(R.id.text_content, item.getContent());
                    helper.setText(R.id.text_time2, item.getAdd_time());
                    helper.setText(R.id.text_time1, item.getAdd_time());
                    // When peilian is true, the point block and text_time2 are shown; otherwise
                    // text_time1 is shown. Both are filled with the same add_time text.
                    helper.setVisibility(R.id.llayout_point, peilian ? View.VISIBLE : View.GONE);
                    helper.setVisibility(R.id.text_time2, peilian ? View.VISIBLE : View.GONE);
                    helper.setVisibility(R.id.text_time1, !peilian ? View.VISIBLE : View.GONE);
                    // Same star mapping as the header: unparseable text falls back to 0, which
                    // leaves all five stars off.
                    int star = StringUtil.str2int(item.getStar(), 0);
                    helper.setBackgroundResource(R.id.img1, star >= 1 ? R.drawable.star_on : R.drawable.star_off);
                    helper.setBackgroundResource(R.id.img2, star >= 2 ? R.drawable.star_on : R.drawable.star_off);
                    helper.setBackgroundResource(R.id.img3, star >= 3 ? R.drawable.star_on : R.drawable.star_off);
                    helper.setBackgroundResource(R.id.img4, star >= 4 ? R.drawable.star_on : R.drawable.star_off);
                    helper.setBackgroundResource(R.id.img5, star >= 5 ? R.drawable.star_on : R.drawable.star_off);
                }
            }
        };
    }
}
