/*
 * Shows one club's detail screen. handleIntent reads the club id and a mode, initViews binds the
 * views and picks the bottom button's label from that mode, and initDatas starts three separate
 * requests for the club, its activity list and its comment list. Each callback stores its result
 * in a field; the list callbacks swap the shared list view's adapter only when their tab is
 * checked, so the visible tab fills in as soon as its data arrives. Button, member-row, share,
 * favourite and comment-post clicks first check for a stored user id and otherwise open the login
 * screen.
 */
package com.quaronia.sports.activity.active;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.quaronia.sports.Beans.ActivityBean;
import com.quaronia.sports.Beans.ClubBean;
import com.quaronia.sports.Beans.Comment;
import com.quaronia.sports.Constants.HttpConstants;
import com.quaronia.sports.Constants.UserConstant;
import com.quaronia.sports.R;
import com.quaronia.sports.Tools.Http.HttpResultImp;
import com.quaronia.sports.Tools.Http.HttpUtil;
import com.quaronia.sports.Tools.Http.RequestBean;
import com.quaronia.sports.Tools.ImageLoaderUtil;
import com.quaronia.sports.Tools.RelativeDateFormat;
import com.quaronia.sports.Tools.StringUtil;
import com.quaronia.sports.Tools.UiUtil;
import com.quaronia.sports.Tools.ViewUtil;
import com.quaronia.sports.Views.CustomRadioButtonWithTopBottomLine;
import com.quaronia.sports.Views.Dialog.BottomCancleEditDialog;
import com.quaronia.sports.Views.Dialog.InviteEarnShareDialog;
import com.quaronia.sports.Views.ListViewWithScrollView;
import com.quaronia.sports.Views.TouchScrollView;
import com.quaronia.sports.activity.account.LoginActivity;
import com.quaronia.sports.base.BaseBean;
import com.quaronia.sports.base.LNHActivity;
import com.quaronia.sports.base.QuickAdapter;
import com.quaronia.sports.base.ViewHolder;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

/**
 * Serves as its own scroll-touch listener, tab listener and click listener, so one onClick switch
 * handles the title icons, the bottom button, the member row and the comment header.
 */
public class ClubDetailActivity extends LNHActivity implements TouchScrollView.TouchListener, RadioGroup.OnCheckedChangeListener {
    /**
     * Modes read from the "type" extra. Any value other than 1 or 2, including a missing extra
     * that defaults to 0, gets the default label, and processJump then opens the entry screen.
     */
    public static final int TYPE_DETAIL       = 0;
    public static final int TYPE_CANCLE_ENTER = 1;
    public static final int TYPE_CANCLE_CLUB  = 2;
    private TouchScrollView sv_club_detail;
    private ImageView       iv_club_detail_user_img;
    private TextView        tv_club_detail_user_name;
    private ImageView       iv_club_detail_creater_img;
    private TextView        iv_club_detail_creater_name;
    private LinearLayout    linlay_club_detail_member;
    private ImageView       iv_club_detail_member_0;
    private ImageView       iv_club_detail_member_1;
    private ImageView       iv_club_detail_member_2;
    private ImageView       iv_club_detail_member_3;
    private ImageView       iv_club_detail_member_4;
    private TextView        tv_club_detail_member_num;
    private TextView        tv_club_detail_info;
    private TagFlowLayout   flowlay_club_detail;
    private RadioGroup      rg_club_detail;
    private CustomRadioButtonWithTopBottomLine rb_club_detail_0;
    private CustomRadioButtonWithTopBottomLine rb_club_detail_1;
    private ListViewWithScrollView lv_club_detail_list;
    private Button     btn_club_detail_jump;
    /**
     * Assigned by the club-detail callback just before resetData runs. It stays null until that
     * response arrives.
     */
    private ClubBean   bean;
    private List<BaseBean> commentListBean;
    /**
     * Club id from the "id" extra. It is sent as "id" or "aid" in every request and handed to the
     * member and entry screens; it is null if the extra is absent.
     */
    private String beanId;

    /**
     * Built lazily by processJump with the texts for the current mode. Since type does not change
     * after handleIntent, one instance serves the whole screen.
     */
    private BottomCancleEditDialog dialogCancleEdit;
    private int type = 0;
    private EditText  et_comment;
    private TextView  tv_active_item_jump;
    /**
     * Comment text captured at click time. setComment reads this field rather than the EditText,
     * so it must be set before that call.
     */
    private String    content;
    /**
     * Comment adapter, replaced on every comment load and null until the first response.
     */
    private QuickAdapter<Comment>     adapter;
    private QuickAdapter<BaseBean> adapterComment;
    /**
     * Activity adapter, rebuilt on each activity load and null until the first response.
     */
    private QuickAdapter<ActivityBean> activityAdapter;
    private List<ActivityBean>         activities;
    /**
     * Comment input header, inflated once and shared. It is attached to the list only while the
     * comments tab is on.
     */
    private View                       headview_comment;
    InviteEarnShareDialog inviteEarnShareDialog;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_club_detail;
    }

    @Override
    protected void handleIntent(Intent intent) {
        // A missing extra leaves beanId null and type 0.
        beanId = intent.getStringExtra("id");
        type = intent.getIntExtra("type", 0);
    }

    @Override
    protected void initViews() {
        // rightview_0 is the share icon and rightview_1 the favourite icon, as the onClick cases
        // show. The favourite icon always starts in its off state and is not set from the club
        // data.
        initTitleBackTwoIB("示例球会", R.drawable.icon_share, R.drawable.list_space_fav_off);
        rightview_0.setOnClickListener(this);
        rightview_1.setOnClickListener(this);
        ViewUtil.setTextDrawable(getContext(), leftview, R.drawable.back_white, 0, 0, 0);
        initMenu();
        sv_club_detail = (TouchScrollView) findViewById(R.id.sv_club_detail);
        iv_club_detail_user_img = (ImageView) findViewById(R.id.iv_club_detail_user_img);
        tv_club_detail_user_name = (TextView) findViewById(R.id.tv_club_detail_user_name);
        iv_club_detail_creater_img = (ImageView) findViewById(R.id.iv_club_detail_creater_img);
        iv_club_detail_creater_name = (TextView) findViewById(R.id.iv_club_detail_creater_name);
        linlay_club_detail_member = (LinearLayout) findViewById(R.id.linlay_club_detail_member);
        iv_club_detail_member_0 = (ImageView) findViewById(R.id.iv_club_detail_member_0);
        iv_club_detail_member_1 = (ImageView) findViewById(R.id.iv_club_detail_member_1);
        iv_club_detail_member_2 = (ImageView) findViewById(R.id.iv_club_detail_member_2);
        iv_club_detail_member_3 = (ImageView) findViewById(R.id.iv_club_detail_member_3);
        iv_club_detail_member_4 = (ImageView) findViewById(R.id.iv_club_detail_member_4);
        tv_club_detail_member_num = (TextView) findViewById(R.id.tv_club_detail_member_num);

        tv_club_detail_info = (TextView) findViewById(R.id.tv_club_detail_info);
        flowlay_club_detail = (TagFlowLayout) findViewById(R.id.flowlay_club_detail);
        rg_club_detail = (RadioGroup) findViewById(R.id.rg_club_detail);
        rb_club_detail_0 = (CustomRadioButtonWithTopBottomLine) findViewById(R.id.rb_club_detail_0);
        rb_club_detail_1 = (CustomRadioButtonWithTopBottomLine) findViewById(R.id.rb_club_detail_1);
        lv_club_detail_list = (ListViewWithScrollView) findViewById(R.id.lv_club_detail_list);
        btn_club_detail_jump = (Button) findViewById(R.id.btn_club_detail_jump);
        // processJump branches on the same mode values, so the label and the action stay matched.
        if (type == TYPE_CANCLE_ENTER) {
            btn_club_detail_jump.setText("退出俱乐部");
        } else if (type == TYPE_CANCLE_CLUB) {
            btn_club_detail_jump.setText("解散俱乐部");
        } else {
            btn_club_detail_jump.setText("申请加入");
        }

        // The title bar background starts fully transparent; onTouch fades it in from the values
        // the scroll view reports.
        sv_club_detail.setTouchListener(this);
        titlebar_rootview_bg.setAlpha(0f);
        linlay_club_detail_member.setOnClickListener(this);
        rg_club_detail.setOnCheckedChangeListener(this);
        btn_club_detail_jump.setOnClickListener(this);

        // Inflated without a parent so it can be added as a list header later by resetListData.
        headview_comment = LayoutInflater.from(getContext()).inflate(R.layout.view_comment, null);
        et_comment = (EditText) headview_comment.findViewById(R.id.et_comment);
        tv_active_item_jump = (TextView) headview_comment.findViewById(R.id.tv_active_item_jump);
        tv_active_item_jump.setOnClickListener(this);

    }

    @Override
    protected void initDatas(@Nullable Bundle savedInstanceState) {
        // The callback assigns bean before calling resetData, which reads bean as well as its
        // argument.
        HttpUtil.getInstance().loadData(new RequestBean().url(HttpConstants.ACTION_CLUB_DETAIL)
                .param("id", beanId), new TypeReference<ClubBean>() {
        }, new HttpResultImp<ClubBean>() {
            @Override
            public void result(ClubBean clubBean) {
                bean = clubBean;
                resetData(clubBean);
            }
        });
        // Both list requests start before a tab is selected. Their answers come back later, so the
        // callbacks themselves check which tab is on.
        loadActiveData();
        loadCommentData();
        // Called directly so the activities adapter is set at once. If the button was not already
        // checked, setChecked then fires the group listener again with the same id, which repeats
        // resetListData(0).
        onCheckedChanged(rg_club_detail, R.id.rb_club_detail_0);
        rb_club_detail_0.setChecked(true);
        ViewUtil.requestFocus(centerview);
    }

    private void resetData(ClubBean clubBean) {
        // Fills the header from the response. Logo and avatars load as circles, with def_bg as the
        // placeholder.
        ImageLoaderUtil.getCircleImageWithHttp(getActivity(), clubBean.getLogo(), iv_club_detail_user_img, R.drawable.def_bg);
        centerview.setText(clubBean.getName());
        tv_club_detail_user_name.setText(clubBean.getContent());
        ImageLoaderUtil.getCircleImageWithHttp(getActivity(),clubBean.getAvatar(),iv_club_detail_creater_img, R.drawable.def_bg);
        iv_club_detail_creater_name.setText(clubBean.getNickName());
        // Member count plus a unit suffix; the count comes from the server, not from the avatar
        // list.
        tv_club_detail_member_num.setText(clubBean.getMemberNum() + "人");
        // Shows up to five avatars. With n from 1 to 4, the first n slots load and the rest are
        // hidden; five or more fill all five slots and ignore the extras. For example, 3 avatars
        // fill slots 0 to 2 and hide 3 and 4. The list is read without a null check, so the
        // response must carry it.
        if (clubBean.getAvatarList().size()>0){
            if (clubBean.getAvatarList().size() == 1) {
                ImageLoaderUtil.getCircleImageWithHttp(getActivity(), clubBean.getAvatarList().get(0),iv_club_detail_member_0, R.drawable.def_bg);
                iv_club_detail_member_1.setVisibility(View.GONE);
                iv_club_detail_member_2.setVisibility(View.GONE);
                iv_club_detail_member_3.setVisibility(View.GONE);
                iv_club_detail_member_4.setVisibility(View.GONE);
            }else if (clubBean.getAvatarList().size() == 2){
                ImageLoaderUtil.getCircleImageWithHttp(getActivity(), clubBean.getAvatarList().get(0),iv_club_detail_member_0, R.drawable.def_bg);
                ImageLoaderUtil.getCircleImageWithHttp(getActivity(), clubBean.getAvatarList().get(1),iv_club_detail_member_1, R.drawable.def_bg);
                iv_club_detail_member_2.setVisibility(View.GONE);
                iv_club_detail_member_3.setVisibility(View.GONE);
                iv_club_detail_member_4.setVisibility(View.GONE);
            }else if (clubBean.getAvatarList().size() == 3){
                ImageLoaderUtil.getCircleImageWithHttp(getActivity(), clubBean.getAvatarList().get(0),iv_club_detail_member_0, R.drawable.def_bg);
                ImageLoaderUtil.getCircleImageWithHttp(getActivity(), clubBean.getAvatarList().get(1),iv_club_detail_member_1, R.drawable.def_bg);
                ImageLoaderUtil.getCircleImageWithHttp(getActivity(), clubBean.getAvatarList().get(2),iv_club_detail_member_2, R.drawable.def_bg);
                iv_club_detail_member_3.setVisibility(View.GONE);
                iv_club_detail_member_4.setVisibility(View.GONE);
            }else if (clubBean.getAvatarList().size() == 4){
                ImageLoaderUtil.getCircleImageWithHttp(getActivity(), clubBean.getAvatarList().get(0),iv_club_detail_member_0, R.drawable.def_bg);
                ImageLoaderUtil.getCircleImageWithHttp(getActivity(), clubBean.getAvatarList().get(1),iv_club_detail_member_1, R.drawable.def_bg);
                ImageLoaderUtil.getCircleImageWithHttp(getActivity(), clubBean.getAvatarList().get(2),iv_club_detail_member_2, R.drawable.def_bg);
                ImageLoaderUtil.getCircleImageWithHttp(getActivity(), clubBean.getAvatarList().get(3),iv_club_detail_member_3, R.drawable.def_bg);
                iv_club_detail_member_4.setVisibility(View.GONE);
            }else{
                ImageLoaderUtil.getCircleImageWithHttp(getActivity(), clubBean.getAvatarList().get(0),iv_club_detail_member_0, R.drawable.def_bg);
                ImageLoaderUtil.getCircleImageWithHttp(getActivity(), clubBean.getAvatarList().get(1),iv_club_detail_member_1, R.drawable.def_bg);
                ImageLoaderUtil.getCircleImageWithHttp(getActivity(), clubBean.getAvatarList().get(2),iv_club_detail_member_2, R.drawable.def_bg);
                ImageLoaderUtil.getCircleImageWithHttp(getActivity(), clubBean.getAvatarList().get(3),iv_club_detail_member_3, R.drawable.def_bg);
                ImageLoaderUtil.getCircleImageWithHttp(getActivity(), clubBean.getAvatarList().get(4),iv_club_detail_member_4, R.drawable.def_bg);
            }
        }else{
            // An empty avatar list hides all five slots.
            iv_club_detail_member_0.setVisibility(View.GONE);
            iv_club_detail_member_1.setVisibility(View.GONE);
            iv_club_detail_member_2.setVisibility(View.GONE);
            iv_club_detail_member_3.setVisibility(View.GONE);
            iv_club_detail_member_4.setVisibility(View.GONE);
        }
        // Reads bean instead of clubBean; both refer to the same object because the callback
        // assigned bean first.
        tv_club_detail_info.setText(bean.getBrief());
        List<String> tags = clubBean.getTagList();
        // With no tags the flow layout gets no adapter, so nothing is rendered there.
        if (tags.size() > 0) {
            final String[] strings = tags.toArray(new String[tags.size()]);
            flowlay_club_detail.setAdapter(new TagAdapter<String>(strings) {

                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    TextView tv = (TextView) LayoutInflater.from(getContext())
                            .inflate(R.layout.view_label_item_tv, null);
                    tv.setText(s);
                    return tv;
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // The base class's handler runs first for every click; the switch below acts only on the
        // ids it lists.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_club_detail_jump:
                // Every protected action follows this pattern: a user id that StringUtil.isNull
                // rejects shows a toast and opens LoginActivity instead.
                if (!StringUtil.isNull(UserConstant.getUserid(getActivity()))) {
                    processJump();
                }else{
                    showToast("请先登录!");
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.linlay_club_detail_member:
                if (!StringUtil.isNull(UserConstant.getUserid(getActivity()))) {
                    UiUtil.startUi(getActivity(), ClubMenberActivity.class, new Intent().putExtra("id", beanId));
                }else{
                    showToast("请先登录!");
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }

                break;
            // These two ids are not bound in initViews. They belong to the share dialog, which is
            // created with this activity as its second argument.
            case R.id.home_invite_earn_weixing_friend_relation_layout:
                wechatShare(0);
                break;
            case R.id.home_invite_earn_weixing_friends_relation_layout:
                wechatShare(1);
                break;
            case R.id.rightview_1:

                if (!StringUtil.isNull(UserConstant.getUserid(getActivity()))) {
                    // The icon switches when the server answers, not when the request is sent.
                    setcollect();
                }else{
                    showToast("请先登录!");
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.rightview_0:
                // The dialog is created on first use and reused afterwards.
                if (!StringUtil.isNull(UserConstant.getUserid(getActivity()))) {
                    if (null == inviteEarnShareDialog) {
                        // mContext is passed to the dialog here, while the other dialogs use
                        // getContext().
                        inviteEarnShareDialog = new InviteEarnShareDialog(mContext, this);
                    }
                    inviteEarnShareDialog.show();
                }else{
                    showToast("请先登录!");
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.tv_active_item_jump:
                if (!StringUtil.isNull(UserConstant.getUserid(getActivity()))) {
                    // Emptiness is checked on the raw text, so whitespace-only input passes and is
                    // posted.
                    content = et_comment.getText().toString();
                    if (content.length() > 0) {
                        setComment();
                    } else {
                        showToast("请输入评论类容");
                    }
                }else{
                    showToast("请先登录!");
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }

                break;
        }
    }

    @Override
    public void onTouch(int l, int t, int oldl, int oldt) {
        // Alpha follows the t value linearly over the first 100 units and is capped at 1. For
        // example, t = 40 gives 0.4 and t = 250 gives 1.
        float f = t / 100f > 1 ? 1 : t / 100f;
        titlebar_rootview_bg.setAlpha(f);
        // Title color and back icon are set again on every callback.
        centerview.setTextColor(Color.WHITE);
        ViewUtil.setTextDrawable(getContext(), leftview, com.quaronia.sports.R.drawable.back_white, 0, 0, 0);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any other checked id is ignored.
        switch (checkedId) {
            case R.id.rb_club_detail_0:
                resetListData(0);
                break;
            case R.id.rb_club_detail_1:
                resetListData(1);
                break;
        }
    }

    /**
     * One list view serves both tabs, and only the adapter and header change. Either adapter may
     * still be null if its request has not answered yet; the load callbacks set it later while its
     * tab is on.
     */
    private void resetListData(int i) {
        switch (i) {
            case 0:
                lv_club_detail_list.setAdapter(activityAdapter);
                // Removing a header that was never added has no effect, so switching to activities
                // first is harmless.
                lv_club_detail_list.removeHeaderView(headview_comment);
                break;
            case 1:
                lv_club_detail_list.setAdapter(adapter);
                // The header is added after the adapter is set.
                lv_club_detail_list.addHeaderView(headview_comment);
                break;
        }
    }

    private void processJump() {
        // In both cancel modes the dialog's listener only cancels it. No request is sent from this
        // method.
        if (type == TYPE_CANCLE_ENTER) {
            if (dialogCancleEdit == null) {
                dialogCancleEdit = new BottomCancleEditDialog(getContext(),
                        "您真的要退出该俱乐部么！", "您可以写下退出俱乐部的原因哟！告知伤心中的小伙伴们！", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialogCancleEdit.cancel();
                    }
                });
            }
            dialogCancleEdit.show();
        } else if (type == TYPE_CANCLE_CLUB) {
            if (dialogCancleEdit == null) {
                dialogCancleEdit = new BottomCancleEditDialog(getContext(),
                        "您真的要解散俱乐部么！", "您可以写下解散俱乐部的原因哟！告知伤心中的小伙伴们！", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialogCancleEdit.cancel();
                    }
                });
            }
            dialogCancleEdit.show();
        } else {
            // Opens the entry screen with "1" and the club id that this screen was opened with.
            UiUtil.startAdd(getActivity(), ActiveEntryActivity.class, "1", beanId);
        }
    }

    /**
     * Rebuilds the activity adapter over activities. It must run after activities is assigned,
     * because the adapter is built over that list.
     */
    private void buildActivityAdapter() {
        // Each row shows title, date, address, tags, view and sign-up counts, and a distance
        // derived from the item's latitude and longitude. The row's jump view opens
        // ActiveDetailActivity with that item's id.
        activityAdapter = new QuickAdapter<ActivityBean>(getContext(), activities, R.layout.club_detail_list_item) {
            @Override
            public void convert(ViewHolder viewHolder, final ActivityBean item, int position, int selector) {
                viewHolder.setText(R.id.tv_club_detail_list_item_title, item.getTitle());
                viewHolder.setText(R.id.tv_club_detail_list_item_info, item.getDateString());
                viewHolder.setText(R.id.tv_club_detail_list_item_location, item.getAddress());
                // Both branches below set a new tag adapter, so a recycled row never keeps the
                // previous item's tags.
                final TagFlowLayout flow_club_detail_list_item_jump = (TagFlowLayout) viewHolder.getView(R.id.flow_club_detail_list_item_jump);
                List<String> tags = item.getTagList();
                if (tags.size() > 0) {
                    final String[] laber = tags.toArray(new String[tags.size()]);
                    // The tags go through StringUtil.sortList before they are shown.
                    StringUtil.sortList(laber, true);
                    flow_club_detail_list_item_jump.setAdapter(new TagAdapter<String>(laber) {
                        @Override
                        public View getView(FlowLayout parent, int position, String s) {
                            TextView tv = (TextView) LayoutInflater.from(ClubDetailActivity.this.getContext())
                                    .inflate(R.layout.view_label_item_tv, null);
                            tv.setText(s);
                            return tv;
                        }
                    });
                }else{
                    // An activity with no tags still shows one fixed tag rather than an empty row.
                    final String[] laber = {"1"};
                    flow_club_detail_list_item_jump.setAdapter(new TagAdapter<String>(laber) {
                        @Override
                        public View getView(FlowLayout parent, int position, String s) {
                            TextView tv = (TextView) LayoutInflater.from(ClubDetailActivity.this.getContext())
                                    .inflate(R.layout.view_label_item_tv, null);
                            tv.setText(s);
                            return tv;
                        }
                    });
                }
                viewHolder.setText(R.id.tv_club_detail_list_item_nums, item.getViewNum());
                viewHolder.setText(R.id.tv_club_detail_list_item_person_num, item.getSignNum());
                viewHolder.setText(R.id.tv_club_detail_list_item_apart, StringUtil.getLocationWithLatLng(item.getLat(),item.getLng()));
                // item is final, so the listener keeps the row's item from bind time.
                viewHolder.setOnClickListener(R.id.tv_club_detail_list_item_jump, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                         UiUtil.startUi(ClubDetailActivity.this.getActivity(), ActiveDetailActivity.class, new Intent().putExtra("id",item.getId()));
                    }
                });
            }
        };
    }

    /**
     * Always fetches page 1 and replaces the comment adapter, shown at once while the comments tab
     * is on. setComment calls this again after a successful post.
     */
    private void loadCommentData() {
        // Passes ptrFrameLayout from the base class into the request, whereas loadActiveData
        // passes null in that slot.
        HttpUtil.getInstance().loadData(new RequestBean().url(HttpConstants.ACTION_COMMENT_LIST).page(1).param("aid", beanId).param("type", "4"), new TypeReference<List<Comment>>() {
        }, ptrFrameLayout, new HttpResultImp<List<Comment>>() {
            @Override
            public void result(List<Comment> commentList) {
                // The adapter is rebuilt rather than updated, so each reload discards the earlier
                // list.
                adapter = getAdapter(commentList);
                // When the activities tab is on, the new adapter is only stored; resetListData
                // uses it when the user switches tabs.
                if (rb_club_detail_1.isChecked()) {
                    lv_club_detail_list.setAdapter(adapter);
                }
            }
        });

        // The header avatar is a fixed remote image, not the signed-in user's picture, and it
        // reloads on every call.
        ImageLoaderUtil.getCircleImageWithHttp(getActivity(), "http://203.0.113.13:8030/active/活动-活动详情-发表回复8.png"
                , (ImageView) headview_comment.findViewById(R.id.iv_comment_user), R.drawable.def_bg);
    }

    /**
     * Builds a comment adapter over the given list. Each row shows avatar, nickname, content and a
     * relative time, plus a floor number from the row position.
     */
    private QuickAdapter<Comment> getAdapter(List<Comment> commentList) {
        return new QuickAdapter<Comment>(getContext(), commentList, R.layout.active_detail_comment_item) {
            @Override
            public void convert(ViewHolder viewHolder, Comment item, int position, int selector) {
                viewHolder.setCircleImageViewWtihHttp(R.id.iv_active_detail_user_img, item.getAvatar());
                viewHolder.setText(R.id.tv_active_detail_user_name, item.getNickName());
                viewHolder.setText(R.id.tv_active_detail_user_content, item.getContent());
                viewHolder.setText(R.id.tv_active_detail_user_time, RelativeDateFormat.format(ClubDetailActivity.this.getContext(), item.getAddTime()));
                // Position 0 shows 1 followed by the floor suffix, position 4 shows 5, and so on.
                // The number counts rows in this adapter, not the header.
                viewHolder.setText(R.id.tv_active_detail_user_pisition, (position + 1) + "楼");
                // A comment carries no like count, so the like field is hidden.
                viewHolder.setVisibility(R.id.tv_active_detail_user_click_a_like, View.GONE);
            }
        };
    }

    /**
     * Fetches page 1 of the club's activities with the same "aid" and "type" values the comment
     * request uses.
     */
    private void loadActiveData() {
        HttpUtil.getInstance().loadData(new RequestBean().url(HttpConstants.ACTION_ACTIVITY_LIST).page(1).param
                ("aid", beanId).param("type", "4"), new TypeReference<List<ActivityBean>>() {
        }, null, new HttpResultImp<List<ActivityBean>>() {
            @Override
            public void result(List<ActivityBean> activityBeanList) {
                // The adapter is built from the new list and set on the list view while the
                // activities tab is on.
                activities = activityBeanList;
                buildActivityAdapter();
                if (rb_club_detail_0.isChecked()) {
                    lv_club_detail_list.setAdapter(activityAdapter);
                }
            }
        });
    }

    /**
     * Sends user id, club id and "4" to the favourite endpoint and reacts only to the answer.
     */
    private void setcollect() {
        HttpUtil.getInstance().loadData(HttpConstants.setCollect(UserConstant.getUserid(getActivity()), beanId, "4"), new HttpResultImp<String>() {
            @Override
            public void result(String s) {
                // The raw server string is shown as a toast.
                showToast(s);
                // Only the exact answer "1" shows the on icon; any other string shows the off
                // icon.
                if ("1".equals(s)) {
                    rightview_1.setImageResource(R.drawable.list_space_fav_on);
                } else {
                    rightview_1.setImageResource(R.drawable.list_space_fav_off);
                }
            }
        });
    }

    /**
     * Posts the text held in content, not the current EditText text.
     */
    private void setComment() {
        HttpUtil.getInstance().loadData(HttpConstants.addComment(UserConstant.getUserid(getActivity()), beanId, "4", content), new HttpResultImp<String>() {
            @Override
            public void result(String s) {
                showToast(s);
                // The input is cleared only inside the result callback, and the comment list is
                // then reloaded from page 1.
                et_comment.setText("");
                loadCommentData();
            }
        });
    }
}
