/*
 * Shows one event's details, its sign-ups, its club and its comments, and lets the user favorite
 * the event, sign up or cancel, and post comments. Intent extras give the event and club ids. The
 * first window focus starts the detail request, and its success triggers showDetail and then the
 * comment request, because comments are keyed by the loaded detail's aid. Every action that
 * changes state works on the shared detail field, updates its flags locally after the server
 * confirms, and redraws only the affected views. A new comment returns through onActivityResult,
 * is posted, and reloads the comment list.
 */
package com.quaronia.sports.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.quaronia.sports.Beans.ClubDetail;
import com.quaronia.sports.Beans.CommentList;
import com.quaronia.sports.Beans.EventDetail;
import com.quaronia.sports.Constants.HttpConstants;
import com.quaronia.sports.R;
import com.quaronia.sports.Tools.Http.HttpResultImp;
import com.quaronia.sports.Tools.Http.HttpUtil;
import com.quaronia.sports.Tools.ImageLoaderUtil;
import com.quaronia.sports.Tools.StringUtil;
import com.quaronia.sports.Tools.ViewUtil;
import com.quaronia.sports.Views.RoundedImageView.RoundedImageView;
import com.quaronia.sports.base.LNHActivity;
import com.quaronia.sports.base.QuickAdapter;
import com.quaronia.sports.base.ViewHolder;

import java.util.ArrayList;

public class EventDetailActivity extends LNHActivity {

    /**
     * Request code for the comment editor opened from the comment list; onActivityResult only acts
     * on results carrying this code with RESULT_OK.
     */
    private static final int COMMENT = 1;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_eventdetail;
    }

    /**
     * eId keys the detail request, the participant screen and comment posting; cId decides whether
     * a club is fetched and which club lookClub opens, and "-1" or an empty value means no club.
     */
    private String eId, cId;

    /**
     * Both ids come from the extras of the activity's own intent, so that intent must carry an
     * extras bundle or getExtras() returns null and the reads fail.
     */
    @Override
    protected void handleIntent(Intent intent) {
        eId = getIntent().getExtras().getString("eid");
        cId = getIntent().getExtras().getString("cid");
        if (!"-1".equals(cId)) {

        }
    }

    /**
     * Binds every view field once, then routes taps on the club row, the two title-bar buttons,
     * the two tab labels, the map label, the sign-up button and the avatar strip to this
     * activity's onClick.
     */
    @Override
    protected void initViews() {
        rlayout_title = (RelativeLayout) findViewById(R.id.rlayout_title);
        rlayout_in = (RelativeLayout) findViewById(R.id.rlayout_in);
        text_add = (TextView) findViewById(R.id.text_add);
        text_line = (TextView) findViewById(R.id.text_line);
        rlayout = (RelativeLayout) findViewById(R.id.rlayout);
        img = (RoundedImageView) findViewById(R.id.img);
        text_creater = (TextView) findViewById(R.id.text_creater);
        text_eventname = (TextView) findViewById(R.id.text_eventname);
        text_eventlocation = (TextView) findViewById(R.id.text_eventlocation);
        text_eventtime = (TextView) findViewById(R.id.text_eventtime);
        text_space_ = (TextView) findViewById(R.id.text_space_);
        text_space = (TextView) findViewById(R.id.text_space);
        text_map = (TextView) findViewById(R.id.text_map);
        text_limit_ = (TextView) findViewById(R.id.text_limit_);
        text_limit = (TextView) findViewById(R.id.text_limit);
        text_already = (TextView) findViewById(R.id.text_already);
        rlayout_arrow = (RelativeLayout) findViewById(R.id.rlayout_arrow);
        text_arrow = (TextView) findViewById(R.id.text_arrow);
        llayout_inner = (LinearLayout) findViewById(R.id.llayout_inner);
        img1 = (RoundedImageView) findViewById(R.id.img1);
        img2 = (RoundedImageView) findViewById(R.id.img2);
        img3 = (RoundedImageView) findViewById(R.id.img3);
        img4 = (RoundedImageView) findViewById(R.id.img4);
        img5 = (RoundedImageView) findViewById(R.id.img5);
        img6 = (RoundedImageView) findViewById(R.id.img6);
        rlayout_club = (RelativeLayout) findViewById(R.id.rlayout_club);
        img_club = (RoundedImageView) findViewById(R.id.img_club);
        text_clubname = (TextView) findViewById(R.id.text_clubname);
        text_arrow_club = (TextView) findViewById(R.id.text_arrow_club);
        text_detail = (TextView) findViewById(R.id.text_detail);
        text_comments = (TextView) findViewById(R.id.text_comments);
        text_indicator1 = (TextView) findViewById(R.id.text_indicator1);
        text_indicator2 = (TextView) findViewById(R.id.text_indicator2);
        text_discrp = (WebView) findViewById(R.id.text_discrp);
        list = (ListView) findViewById(R.id.list);

        findViewById(R.id.rlayout_club).setOnClickListener(this);
        findViewById(R.id.text_r2).setOnClickListener(this);
        findViewById(R.id.text_r1).setOnClickListener(this);
        findViewById(R.id.text_detail).setOnClickListener(this);
        findViewById(R.id.text_comments).setOnClickListener(this);
        findViewById(R.id.text_map).setOnClickListener(this);
        findViewById(R.id.rlayout_in).setOnClickListener(this);
        findViewById(R.id.llayout_inner).setOnClickListener(this);
    }

    /**
     * Builds the base title bar and sets its title; the title-bar buttons text_r1 and text_r2
     * bound in initViews belong to this bar.
     */
    @Override
    protected void initDatas(@Nullable Bundle savedInstanceState) {
        initMenu();
        initOldTitle(2);
        style_normal_text_title.setText("活动详情");
    }

    /**
     * The base class handles the tap first, and then the view id picks the screen action; ids
     * without a case here do nothing more.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.llayout_inner://报名人数
                inner();
                break;
            case R.id.text_comments://点击评论
                comments();
                break;
            case R.id.rlayout_in://参加或者取消参加
                in();
                break;
            case R.id.rlayout_club://查看cklub
                lookClub();
                break;
            case R.id.text_detail://点击介绍
                intorduction();
                break;
            case R.id.text_r1://分享
                onShareClick();
                break;
            case R.id.text_r2://收藏，取消收藏
                onFavClick();
                break;
            default:
                break;
        }
    }

    /**
     * Loading is started on window focus rather than in initDatas, and the hasDone guard limits it
     * to the first focus that finds no finished request.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && !hasDone) {
            loadingWindow.show();
            loadEventDetail();
        }
    }

    /**
     * Set in both callbacks of the detail request, so a focus change that arrives before the
     * response starts a second load.
     */
    private boolean hasDone = false;

    /**
     * Sends the event id with the current user's uid; on success it stores the detail, renders it
     * and only then loads comments, since loadComments reads detail.getAid(). On any error the
     * screen closes through onBackPressed.
     */
    private void loadEventDetail() {
        HttpUtil.getInstance().loadData(HttpConstants.getEventDetail(eId, myUserInfo.getUid()), new TypeReference<EventDetail>() {
        }, new HttpResultImp<EventDetail>() {
            @Override
            public void result(EventDetail eventDetail) {
                hasDone = true;
                loadingWindow.dismiss();
                detail = eventDetail;
                showDetail();
                loadComments();
            }

            @Override
            public void error(int errorCode) {
                hasDone = true;
                loadingWindow.dismiss();
                onBackPressed();
            }
        });
    }

    /**
     * Requests comments of type "2" for the event's aid, with "1" as the last argument. The
     * success path also dismisses the loading window, which matters when it is called again after
     * posting a comment. A failure closes the screen.
     */
    private void loadComments() {
        HttpUtil.getInstance().loadData(HttpConstants.getComments("2", detail.getAid(), "1"), new TypeReference<CommentList>() {
        }, new HttpResultImp<CommentList>() {
            @Override
            public void result(CommentList commentList) {
                loadingWindow.dismiss();
                showComments(commentList);
            }

            @Override
            public void error(int errorCode) {
                onBackPressed();
            }
        });
    }

    /**
     * An empty or null list is replaced by one placeholder with cid -1. This keeps a first row so
     * the adapter can still show the write-comment header, which it shows only at position 0. The
     * list is resized after the adapter is set, so all rows are measured.
     */
    private void showComments(CommentList commentList) {
        if (commentList.getList() == null || commentList.getList().size() == 0) {
            ArrayList<CommentList.Comment> comments = new ArrayList<>();
            CommentList.Comment c = new CommentList.Comment();
            c.setCid(-1);
            comments.add(c);
            commentList.setList(comments);
        }
        QuickAdapter<CommentList.Comment> adapter = getCommentsAdapter(commentList.getList());
        list.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        ViewUtil.resizeListView(list);
    }

    /**
     * Fills every detail view from the stored detail. The creator's user object and the venue are
     * dereferenced directly, so both must be present in the response.
     */
    private void showDetail() {
        //favorite
        style_normal_text_r2.setBackgroundResource("1".equals(detail.getIs_collect()) ? R.drawable.list_space_fav_on : R.drawable.list_space_fav_off);
        //图像
        if (!StringUtil.isNull(detail.getUser().getAvatar())) {
            ImageLoaderUtil.getImageWithHttp(getActivity(), detail.getUser().getAvatar(), img, R.drawable.def_bg);
        }
        //创建人名字
        text_creater.setText(detail.getUser().getNickname());
        //活动名字
        text_eventname.setText(detail.getTitle());
        //活动地址
        text_eventlocation.setText(detail.getVenue().getAddress());
        //时间
        if (detail.getTime() != null && detail.getTime().size() > 0) {
            // Shows the first slot's day and start time, then ends one hour after the start hour
            // of the last slot. For example, slots starting at "18:00" and "20:00" give
            // "...18:00-21:00".
            text_eventtime.setText(detail.getTime().get(0).getToday() + " " + detail.getTime().get(0).getTime() + "-" + (StringUtil.str2int(detail.getTime().get(detail.getTime().size() - 1).getTime().split(":")[0], 0) + 1) + ":00");
        }
        //场地名称
        text_space.setText(detail.getVenue().getName());
        //总人数
        text_limit.setText(detail.getSign_num() + "人");
        //已报名人数
        text_already.setText("已报名球友(" + detail.getTotal_sign_num() + ")");
        //如果过期了，无法报名
        rlayout_in.setEnabled("1".equals(detail.getIs_finish()));
        // With is_finish "1" the button stays enabled and invites sign-up; any other value
        // disables it and marks the event as ended.
        text_add.setText("1".equals(detail.getIs_finish()) ? "我要报名" : "活动已结束");
        //如果自己报名了
        if ("1".equals(detail.getIs_finish()) && "0".equals(detail.getIs_sign())) {
            // Only while the event is open, an is_sign of "0" switches the label to cancellation.
            // in() treats "0" as "currently signed up".
            text_add.setText("取消报名");
        }
        // Up to six sign-up avatars are shown, one per slot. The slot at index i is loaded when
        // the list has more than i entries and is hidden otherwise. An entry with an empty avatar
        // leaves its slot visible with the layout's own image. A null list hides the whole strip
        // but keeps its space.
        if (detail.getSign_list() != null) {
            int size = detail.getSign_list().size();
            String url;
            if (size >= 1) {
                url = detail.getSign_list().get(0).getAvatar();
                if (!StringUtil.isNull(url)) {
                    ImageLoaderUtil.getImageWithHttp(getActivity(), url, img1, R.drawable.def_bg);
                }
            } else {
                img1.setVisibility(View.GONE);
            }
            if (size >= 2) {
                url = detail.getSign_list().get(1).getAvatar();
                if (!StringUtil.isNull(url)) {
                    ImageLoaderUtil.getImageWithHttp(getActivity(), url, img2, R.drawable.def_bg);
                }
            } else img2.setVisibility(View.GONE);
            if (size >= 3) {
                url = detail.getSign_list().get(2).getAvatar();
                if (!StringUtil.isNull(url)) {
                    ImageLoaderUtil.getImageWithHttp(getActivity(), url, img3, R.drawable.def_bg);
                }
            } else img3.setVisibility(View.GONE);

            if (size >= 4) {
                url = detail.getSign_list().get(3).getAvatar();
                if (!StringUtil.isNull(url)) {
                    ImageLoaderUtil.getImageWithHttp(getActivity(), url, img4, R.drawable.def_bg);
                }
            } else img4.setVisibility(View.GONE);

            if (size >= 5) {
                url = detail.getSign_list().get(4).getAvatar();
                if (!StringUtil.isNull(url)) {
                    ImageLoaderUtil.getImageWithHttp(getActivity(), url, img5, R.drawable.def_bg);
                }
            } else img5.setVisibility(View.GONE);

            if (size >= 6) {
                url = detail.getSign_list().get(5).getAvatar();
                if (!StringUtil.isNull(url)) {
                    ImageLoaderUtil.getImageWithHttp(getActivity(), url, img6, R.drawable.def_bg);
                }
            } else img6.setVisibility(View.GONE);
        } else {
            llayout_inner.setVisibility(View.INVISIBLE);
        }

        // The club is fetched only for a real club id. Only success is handled, and it reveals the
        // club row and stores clubName for lookClub.
        if (!StringUtil.isNull(cId) && !"-1".equals(cId)) {
            HttpUtil.getInstance().loadData(HttpConstants.getClubDetail(myUserInfo.getUid(), cId), new TypeReference<ClubDetail>() {
            }, new HttpResultImp<ClubDetail>() {
                @Override
                public void result(ClubDetail clubDetail) {
                    rlayout_club.setVisibility(View.VISIBLE);
                    clubName = clubDetail.getName();
                    ImageLoaderUtil.getImageWithHttp(getActivity(), clubDetail.getLogo(), img_club, R.drawable.def_bg);
                    text_clubname.setText(clubDetail.getName());
                }
            });
        }

        // Renders the event's HTML content in the WebView as UTF-8, with a fixed base URL so
        // relative links in the content resolve.
        text_discrp.loadDataWithBaseURL("http://203.0.113.13:8090/interface/", detail.getContent(), "text/html;charset=UTF-8", null, "");
    }

    /**
     * 查看俱乐部
     */
    public void lookClub() {
        // Opens the club screen with the name cached by the club request; if that request has not
        // succeeded, the name extra is null.
        startActivity(new Intent(getActivity(), ClubDetailActivity20160809.class).putExtra("c_name", clubName).putExtra("cid", cId));
    }

    /**
     * is_collect "1" means the event is already favorited, so the tap removes it, and otherwise it
     * adds it, both with type "2". The local flag and icon change only after the server succeeds.
     * On error only the loading window is dismissed, so the icon keeps its old state.
     */
    @Override
    public void onFavClick() {
        super.onFavClick();
        loadingWindow.show();
        if ("1".equals(detail.getIs_collect())) {//已收藏
            HttpUtil.getInstance().loadData(HttpConstants.deleteCollection(myUserInfo.getUid(), detail.getAid(), "2"), new HttpResultImp<String>() {
                @Override
                public void result(String s) {
                    loadingWindow.dismiss();
                    detail.setIs_collect("0");
                    showToast("取消收藏");
                    style_normal_text_r2.setBackgroundResource("1".equals(detail.getIs_collect()) ? R.drawable.list_space_fav_on : R.drawable.list_space_fav_off);
                }

                @Override
                public void error(int errorCode) {
                    loadingWindow.dismiss();
                }
            });
        } else {
            HttpUtil.getInstance().loadData(HttpConstants.collect(detail.getAid(), myUserInfo.getUid(), "2"), new HttpResultImp<String>() {
                @Override
                public void result(String s) {
                    loadingWindow.dismiss();
                    detail.setIs_collect("1");
                    showToast("收藏成功");
                    style_normal_text_r2.setBackgroundResource("1".equals(detail.getIs_collect()) ? R.drawable.list_space_fav_on : R.drawable.list_space_fav_off);
                }

                @Override
                public void error(int errorCode) {
                    loadingWindow.dismiss();
                }
            });
        }
    }

    @Override
    public void onShareClick() {
        super.onShareClick();
    }

    /**
     * Switches to the description tab: shows its indicator and the WebView, hides the comment list
     * and the other indicator.
     */
    public void intorduction() {
        text_indicator1.setVisibility(View.VISIBLE);
        text_indicator2.setVisibility(View.GONE);
        text_discrp.setVisibility(View.VISIBLE);
        list.setVisibility(View.GONE);
    }

    /**
     * Switches to the comment tab, the exact mirror of intorduction.
     */
    public void comments() {
        text_indicator1.setVisibility(View.GONE);
        text_indicator2.setVisibility(View.VISIBLE);
        text_discrp.setVisibility(View.GONE);
        list.setVisibility(View.VISIBLE);
    }

    /**
     * Toggles sign-up by the local is_sign flag: "0" sends a quit request and flips the flag to
     * "1", anything else sends a join request and flips it to "0". The label follows only on
     * success. The participant avatars and counts are not refreshed.
     */
    public void in() {
        loadingWindow.show();
        if ("0".equals(detail.getIs_sign())) {//取消报名
            HttpUtil.getInstance().loadData(HttpConstants.quitEvent(myUserInfo.getUid(), detail.getAid()), new HttpResultImp<String>() {
                @Override
                public void result(String s) {
                    loadingWindow.dismiss();
                    showToast("已取消报名");
                    detail.setIs_sign("1");
                    text_add.setText("我要报名");
                }

                @Override
                public void error(int errorCode) {
                    loadingWindow.dismiss();
                }
            });
        } else {
            HttpUtil.getInstance().loadData(HttpConstants.getInEvent(myUserInfo.getUid(), detail.getAid()), new HttpResultImp<String>() {
                @Override
                public void result(String s) {
                    loadingWindow.dismiss();
                    showToast("报名成功");
                    detail.setIs_sign("0");
                    text_add.setText("取消报名");
                }

                @Override
                public void error(int errorCode) {
                    loadingWindow.dismiss();
                }
            });
        }
    }

    /**
     * Opens the participant list for this event and passes the creator's uid as well; it relies on
     * detail being loaded.
     */
    public void inner() {
        startActivity(new Intent(this, EventParticipantActivity.class).putExtra("eid", eId).putExtra("uid", detail.getUser().getUid()));
    }

    /**
     * Handles text returned by the comment editor. Empty text is ignored. Otherwise the comment is
     * posted against eId with type "2", and on success the comment list is reloaded so the new
     * entry shows.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == (COMMENT) && resultCode == RESULT_OK) {
            String s = data.getExtras().getString("text");
            if (!StringUtil.isNull(s)) {
                loadingWindow.show();
                HttpUtil.getInstance().loadData(HttpConstants.comment(s, myUserInfo.getUid(), "2", eId, ""), new HttpResultImp<String>() {
                    @Override
                    public void result(String s) {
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
    }

    /**
     * View references filled in initViews; they are only valid after that call.
     */
    RelativeLayout rlayout_title;
    RelativeLayout rlayout_in;
    TextView text_add;
    TextView text_line;
    RelativeLayout rlayout;
    RoundedImageView img;
    TextView text_creater;
    TextView text_eventname;
    TextView text_eventlocation;
    TextView text_eventtime;
    TextView text_space_;
    TextView text_space;
    TextView text_map;
    TextView text_limit_;
    TextView text_limit;
    TextView text_already;
    RelativeLayout rlayout_arrow;
    TextView text_arrow;
    LinearLayout llayout_inner;
    RoundedImageView img1;
    RoundedImageView img2;
    RoundedImageView img3;
    RoundedImageView img4;
    RoundedImageView img5;
    RoundedImageView img6;
    RelativeLayout rlayout_club;
    RoundedImageView img_club;
    TextView text_clubname;
    TextView text_arrow_club;
    TextView text_detail;
    TextView text_comments;
    TextView text_indicator1;
    TextView text_indicator2;
    WebView text_discrp;
    ListView list;

    /**
     * Set only by a successful detail request. The click handlers and the comment reload read it,
     * so they assume the detail has already loaded.
     */
    private EventDetail detail;
    String clubName;

    /**
     * Builds the comment rows. Position 0 also carries the write-comment header, which shows the
     * current user's avatar and opens the text editor for COMMENT. A placeholder row with cid -1
     * hides its info block, so an empty list shows only that header.
     */
    private QuickAdapter<CommentList.Comment> getCommentsAdapter(ArrayList<CommentList.Comment> data) {
        return new QuickAdapter<CommentList.Comment>(getContext(), data, R.layout.item_comment) {

            @Override
            public void convert(ViewHolder viewHolder, CommentList.Comment item, int position, int selector) {
                viewHolder.setVisibility(R.id.rlayout_comment, position == 0 ? View.VISIBLE : View.GONE);
                if (StringUtil.isNull(myUserInfo.getAvatar())) {
                    viewHolder.setImageViewWtihResId(R.id.img_user, R.drawable.def_bg);
                } else {
                    viewHolder.setImageViewWtihHttp(R.id.img_user, myUserInfo.getAvatar(), R.drawable.def_bg);
                }
                viewHolder.setOnClickListener(R.id.rlayout_comment, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The editor is started empty with its hint and title; its result comes
                        // back to onActivityResult under the COMMENT code.
                        startActivityForResult(new Intent(getActivity(), TextEditActivity.class).putExtra("text", "").putExtra("hint", "请输入评论内容").putExtra("title", "评论"), COMMENT);
                    }
                });

                if (item.getCid() == -1) {//添加评论
                    viewHolder.setVisibility(R.id.rlayout_info, View.GONE);
                } else {
                    viewHolder.setVisibility(R.id.rlayout_info, View.VISIBLE);
                    if (StringUtil.isNull(item.getUser().getAvatar())) {
                        viewHolder.setImageViewWtihResId(R.id.img, R.drawable.def_bg);
                    } else {
                        viewHolder.setImageViewWtihHttp(R.id.img, item.getUser().getAvatar(), R.drawable.def_bg);
                    }
                    viewHolder.setText(R.id.text_nick, item.getUser().getNickname());
                    viewHolder.setText(R.id.text_content, item.getContent());
                    viewHolder.setText(R.id.text_time1, item.getAdd_time());
                    // Real comments show only the first time field, and the point block and second
                    // time field are hidden.
                    viewHolder.setVisibility(R.id.llayout_point, View.GONE);
                    viewHolder.setVisibility(R.id.text_time2, View.GONE);
                    viewHolder.setVisibility(R.id.text_time1, View.VISIBLE);
                }
            }
        };
    }
}
