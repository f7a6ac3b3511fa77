/*
 * Shows a trainer-helper profile that arrives as a serialized CoachBean. It has three tabs
 * (profile text, photo strip and comments) that are switched by visibility, under a title bar that
 * fades in as the page scrolls. handleIntent must store the bean before initDatas runs, because
 * every header field and every request reads it. initDatas fills the header, checks the first tab,
 * and then starts the photo and comment requests, whose callbacks build the strip and replace the
 * comment adapter. Booking, sharing, favouriting and posting a comment all need a logged-in user
 * id; without one they send the user to LoginActivity.
 */
package com.quaronia.sports.activity.trainer;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.quaronia.sports.Beans.CoachBean;
import com.quaronia.sports.Beans.Comment;
import com.quaronia.sports.Beans.ImageBean;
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
import com.quaronia.sports.Views.Dialog.ImageDialog;
import com.quaronia.sports.Views.Dialog.InviteEarnShareDialog;
import com.quaronia.sports.Views.ListViewWithScrollView;
import com.quaronia.sports.Views.TouchScrollView;
import com.quaronia.sports.activity.account.LoginActivity;
import com.quaronia.sports.base.BaseBean;
import com.quaronia.sports.base.LNHActivity;
import com.quaronia.sports.base.QuickAdapter;
import com.quaronia.sports.base.ViewHolder;

import java.util.List;

/**
 * Receives scroll offsets from the content view through onTouch and tab changes from the radio
 * group through onCheckedChanged. Clicks come through the onClick it overrides from the base
 * class.
 */
public class TrainerHelperDetailActivity extends LNHActivity implements TouchScrollView.TouchListener,
        RadioGroup.OnCheckedChangeListener {
    /**
     * Coach shown on this page, taken from the "bean" extra and passed on unchanged as the "bean"
     * extra of TrainerHelperPrepareActivity. initDatas needs it non-null, since its first line
     * already calls a getter on it.
     */
    private CoachBean bean;

    private Button btn_trainer_helper_jump;
    private TouchScrollView sv_content;
    private ImageView iv_trainer_helper_top_bg;
    private ImageView iv_trainer_helper_user_img;
    private TextView text_t;
    private TextView tv_trainer_helper_user_num;
    private TextView tv_trainer_helper_user_name;
    private TextView tv_trainer_helper_user_gender;
    private TextView tv_trainer_helper_user_age;
    private ImageView iv_trainer_helper_user_vip;
    private TextView tv_trainer_helper_type;
    private TextView tv_trainer_helper_exp;
    private TextView tv_trainer_helper_price;
    private TextView tv_trainer_helper_space;
    private TextView tv_trainer_helper_date;
    private RadioGroup rg_trainer_helper;
    private CustomRadioButtonWithTopBottomLine rb_trainer_helper_0;
    private CustomRadioButtonWithTopBottomLine rb_trainer_helper_1;
    private CustomRadioButtonWithTopBottomLine rb_trainer_helper_2;
    private ListViewWithScrollView lv_trainer_helper_list;
    private TextView tv_trainer_helper_info;
    private HorizontalScrollView tv_trainer_helper_hs;
    private Gallery gallery_trainer_helper_album;

    private List<BaseBean> commentListBean;
    private QuickAdapter<BaseBean> commentAdapter;
    private QuickAdapter<BaseBean> albumAdapter;
    private LinearLayout id_trainer_gallery;

    private View headview_comment;
    private EditText et_comment;

    private String content;
    private String info;
    private TextView tv_active_item_jump;

    /**
     * A new dialog is built on every photo tap, so this only ever holds the dialog for the most
     * recent tap.
     */
    private ImageDialog qrCodeDialog;

    /**
     * Created on the first share tap and reused after that. It gets this activity as its click
     * handler, which is why its option rows reach the wechatShare cases in onClick.
     */
    InviteEarnShareDialog inviteEarnShareDialog;


    @Override
    protected int getLayoutRes() {
        return R.layout.activity_trainer_helper_detail;
    }

    @Override
    protected void handleIntent(Intent intent) {
        bean = (CoachBean) intent.getSerializableExtra("bean");
    }

    @Override
    protected void initViews() {
        // rightview_0 is the share icon and rightview_1 the favourite icon, matching the onClick
        // cases. The favourite icon starts in the off state here and only changes when a toggle
        // reply arrives.
        initTitleBackTwoIB("TA的主页", R.drawable.icon_share, R.drawable.list_space_fav_off);
        rightview_0.setOnClickListener(this);
        rightview_1.setOnClickListener(this);
        ViewUtil.setTextDrawable(getContext(), leftview, R.drawable.back_white, 0, 0, 0);
        btn_trainer_helper_jump = (Button) findViewById(R.id.btn_trainer_helper_jump);
        sv_content = (TouchScrollView) findViewById(R.id.sv_content);
        iv_trainer_helper_top_bg = (ImageView) findViewById(R.id.iv_trainer_helper_top_bg);
        iv_trainer_helper_user_img = (ImageView) findViewById(R.id.iv_trainer_helper_user_img);
        text_t = (TextView) findViewById(R.id.text_t);
        tv_trainer_helper_user_num = (TextView) findViewById(R.id.tv_trainer_helper_user_num);
        tv_trainer_helper_user_name = (TextView) findViewById(R.id.tv_trainer_helper_user_name);
        tv_trainer_helper_user_gender = (TextView) findViewById(R.id.tv_trainer_helper_user_gender);
        tv_trainer_helper_user_age = (TextView) findViewById(R.id.tv_trainer_helper_user_age);
        iv_trainer_helper_user_vip = (ImageView) findViewById(R.id.iv_trainer_helper_user_vip);
        tv_trainer_helper_type = (TextView) findViewById(R.id.tv_trainer_helper_type);
        tv_trainer_helper_exp = (TextView) findViewById(R.id.tv_trainer_helper_exp);
        tv_trainer_helper_price = (TextView) findViewById(R.id.tv_trainer_helper_price);
        tv_trainer_helper_space = (TextView) findViewById(R.id.tv_trainer_helper_space);
        tv_trainer_helper_date = (TextView) findViewById(R.id.tv_trainer_helper_date);
        rg_trainer_helper = (RadioGroup) findViewById(R.id.rg_trainer_helper);
        rb_trainer_helper_0 = (CustomRadioButtonWithTopBottomLine) findViewById(R.id.rb_trainer_helper_0);
        rb_trainer_helper_1 = (CustomRadioButtonWithTopBottomLine) findViewById(R.id.rb_trainer_helper_1);
        rb_trainer_helper_2 = (CustomRadioButtonWithTopBottomLine) findViewById(R.id.rb_trainer_helper_2);
        lv_trainer_helper_list = (ListViewWithScrollView) findViewById(R.id.lv_trainer_helper_list);
        tv_trainer_helper_info = (TextView) findViewById(R.id.tv_trainer_helper_info);
        tv_trainer_helper_hs = (HorizontalScrollView) findViewById(R.id.tv_trainer_helper_hs);
        sv_content.setTouchListener(this);
        // The title bar background starts fully transparent; onTouch raises its alpha as the
        // content scrolls.
        titlebar_rootview_bg.setAlpha(0.0f);
        rg_trainer_helper.setOnCheckedChangeListener(this);
        btn_trainer_helper_jump.setOnClickListener(this);
        // The comment input row is inflated without a parent and added as the list header, so it
        // scrolls with the comments and shows only on the comments tab. It is added here, before
        // loadCommentData sets any adapter, which keeps to ListView's rule on older platforms that
        // headers must come before the adapter.
        headview_comment = LayoutInflater.from(getContext()).inflate(R.layout.view_comment, null);
        et_comment = (EditText) headview_comment.findViewById(R.id.et_comment);
        tv_active_item_jump = (TextView) headview_comment.findViewById(R.id.tv_active_item_jump);
        tv_active_item_jump.setOnClickListener(this);
        lv_trainer_helper_list.addHeaderView(headview_comment);

        ViewUtil.requestFocus(centerview);
    }

    @Override
    protected void initDatas(@Nullable Bundle savedInstanceState) {
        // The avatar is loaded as a circle, with def_bg as the placeholder.
        ImageLoaderUtil.getCircleImageWithHttp(getActivity(), bean.getAvatar(), iv_trainer_helper_user_img, R.drawable.def_bg);
        tv_trainer_helper_user_name.setText(bean.getTruename());
        // Gender "0" shows the female label, and any other value, including an empty string, shows
        // the male label. A null gender throws here.
        if (bean.getGender().equals("0")) {
            tv_trainer_helper_user_gender.setText("女");
        } else {
            tv_trainer_helper_user_gender.setText("男");
        }
        tv_trainer_helper_user_age.setText(bean.getAge() + "岁");
        // Appending an empty string makes the argument a String whatever type the getter returns,
        // so setText never treats it as a resource id.
        tv_trainer_helper_user_num.setText(bean.getTrainTimes() + "");
        iv_trainer_helper_user_vip.setVisibility(View.VISIBLE);
        tv_trainer_helper_type.setText(String.format("辅练类型: %s", bean.getSkill()));
        tv_trainer_helper_exp.setText(String.format("健身经验:%s", bean.getExperience()));
        // The per-hour suffix is added before formatting. For example, a price of 80 shows as
        // 预约单价:80元/小时.
        tv_trainer_helper_price.setText(String.format("预约单价:%s", bean.getPrice() + "元/小时"));
        tv_trainer_helper_space.setText(String.format("辅练场地:%s", bean.getVenueName()));
        tv_trainer_helper_date.setText(String.format("辅练时间:%s", bean.getCoachTime()));
        // The group listener was set in initViews, so checking this button fires onCheckedChanged,
        // which runs resetListData(0) and leaves only the profile text visible.
        rb_trainer_helper_0.setChecked(true);

        // The profile text is set at once, while the photo and comment requests fill their panels
        // later, in whatever order their replies arrive.
        loadInfoData();
        getImage();
        loadCommentData();
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_trainer_helper_jump:
                // Whatever StringUtil.isNull treats as empty counts as logged out. The same guard
                // protects each action below.
                if (!StringUtil.isNull(UserConstant.getUserid(getActivity()))) {
                    UiUtil.startUi(getActivity(), TrainerHelperPrepareActivity.class, new Intent().putExtra("bean", bean));
                } else {
                    showToast("请先登录!");
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            // These two ids belong to rows inside the share dialog, which forwards its clicks to
            // this method; 0 and 1 choose between the two share targets of wechatShare.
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
                } else {
                    showToast("请先登录!");
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.rightview_0:
                if (!StringUtil.isNull(UserConstant.getUserid(getActivity()))) {
                    // The dialog is only built once the user is logged in, and it is reused on
                    // later taps.
                    if (inviteEarnShareDialog == null) {
                        inviteEarnShareDialog = new InviteEarnShareDialog(mContext, this);
                    }
                    inviteEarnShareDialog.show();
                } else {
                    showToast("请先登录!");
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.tv_active_item_jump:
                if (!StringUtil.isNull(UserConstant.getUserid(getActivity()))) {
                    content = et_comment.getText().toString();
                    // Only an empty string is rejected, so text made only of spaces is still
                    // posted.
                    if (content.length() <= 0) {
                        showToast("请输入评论类容");
                    } else {
                        setComment();
                    }
                } else {
                    showToast("请先登录!");
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
        }
    }

    @Override
    public void onTouch(int l, int t, int oldl, int oldt) {
        // fade the title bar in over the first 100px of scrolling
        float f = t / 100.0f > 1 ? 1 : t / 100.0f;
        // For example, t = 40 gives alpha 0.4, and t = 250 is clamped to 1.
        titlebar_rootview_bg.setAlpha(f);
        centerview.setTextColor(Color.WHITE);
        ViewUtil.setTextDrawable(getContext(), leftview, R.drawable.back_white, 0, 0, 0);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Tab 0 is the profile text, 1 the photo strip and 2 the comment list; any other id
        // changes nothing.
        switch (checkedId) {
            case R.id.rb_trainer_helper_0:
                resetListData(0);
                break;
            case R.id.rb_trainer_helper_1:
                resetListData(1);
                break;
            case R.id.rb_trainer_helper_2:
                resetListData(2);
                break;
        }
    }

    /**
     * Fetches only page 1 of the comments for this coach, with type "3", the same kind value that
     * setcollect and setComment send. Each reply builds a new adapter, so a reload after posting
     * replaces the list rather than appending to it.
     */
    private void loadCommentData() {
        HttpUtil.getInstance().loadData(new RequestBean()
                .url(HttpConstants.ACTION_COMMENT_LIST)
                .page(1)
                .param("aid", bean.getId() + "")
                .param("type", "3"), new TypeReference<List<Comment>>() {
        }, ptrFrameLayout, new HttpResultImp<List<Comment>>() {
            @Override
            public void result(List<Comment> commentList) {
                lv_trainer_helper_list.setAdapter(getCommentAdapter(commentList));
            }
        });
    }

    /**
     * Builds an adapter over the reply list. Each row gets an avatar, name, text, relative time
     * and a floor label, and the like control is hidden on every row.
     */
    private QuickAdapter<Comment> getCommentAdapter(List<Comment> commentList) {
        return new QuickAdapter<Comment>(getContext(), commentList, R.layout.active_detail_comment_item) {
            @Override
            public void convert(ViewHolder viewHolder, Comment item, int position, int selector) {
                viewHolder.setCircleImageViewWtihHttp(R.id.iv_active_detail_user_img, item.getAvatar());
                viewHolder.setText(R.id.tv_active_detail_user_name, item.getNickName());
                viewHolder.setText(R.id.tv_active_detail_user_content, item.getContent());
                viewHolder.setText(R.id.tv_active_detail_user_time, RelativeDateFormat.format(getContext(), item.getAddTime()));
                // The floor label counts from one, so position 0 shows as 1楼.
                viewHolder.setText(R.id.tv_active_detail_user_pisition, (position + 1) + "楼");
                viewHolder.setVisibility(R.id.tv_active_detail_user_click_a_like, View.GONE);
            }
        };
    }

    /**
     * Fills the horizontal strip with one inflated item per image and appends it to whatever the
     * strip already holds. inflate is given the strip with attach set to false, so each item gets
     * the strip's layout params without being attached, and addView does the attaching.
     */
    private void initView(final List<ImageBean> imageBeens) {
        id_trainer_gallery=(LinearLayout)findViewById(R.id.id_trainer_gallery);
        for (int i = 0; i < imageBeens.size(); i++) {
            // j is a final copy of the loop index, so each click listener opens the full image at
            // its own index.
            final int j=i;
            View view = LayoutInflater.from(this).inflate(R.layout.gallery_item,id_trainer_gallery, false);
            ImageView iv_gallery_item = (ImageView) view.findViewById(R.id.iv_gallery_item);
            ImageView iv_gallery_item_is_video = (ImageView) view.findViewById(R.id.iv_gallery_item_is_video);
             ImageLoaderUtil.getImageWithHttp(this,imageBeens.get(i).getUrl(),iv_gallery_item);
            iv_gallery_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    qrCodeDialog = new ImageDialog(getContext());
                    qrCodeDialog.setImage(imageBeens.get(j).getUrl());
                    qrCodeDialog.show();
                }
            });

            id_trainer_gallery.addView(view);
        }
    }

    private void loadInfoData() {
        info = "热爱运动的我,期待与您结伴.";
        tv_trainer_helper_info.setText(bean.getContent());
    }

    /**
     * Hides all three panels and then shows only the one for i, so exactly one is visible for 0 to
     * 2 and none for any other value.
     */
    private void resetListData(int i) {
        tv_trainer_helper_info.setVisibility(View.GONE);
        tv_trainer_helper_hs.setVisibility(View.GONE);
        lv_trainer_helper_list.setVisibility(View.GONE);
        switch (i) {
            case 0:
                tv_trainer_helper_info.setVisibility(View.VISIBLE);
                break;
            case 1:
                tv_trainer_helper_hs.setVisibility(View.VISIBLE);
                break;
            case 2:
                lv_trainer_helper_list.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Sends a favourite toggle for this user and coach with type "3". A reply of "1" means the
     * coach is now favourited; anything else, including null, is treated as removed and resets the
     * icon to off.
     */
    private void setcollect() {
        HttpUtil.getInstance().loadData(HttpConstants.setCollect(UserConstant.getUserid(getActivity()),
                bean.getId() + "", "3"), new HttpResultImp<String>() {
            @Override
            public void result(String s) {
                if ("1".equals(s)) {
                    showToast("收藏成功");
                    rightview_1.setImageResource(R.drawable.list_space_fav_on);
                } else {
                    showToast("取消收藏");
                    rightview_1.setImageResource(R.drawable.list_space_fav_off);
                }

            }
        });
    }

    /**
     * Posts the text that was captured in content when the button was tapped. On reply it shows
     * the server's string as the toast, clears the input and reloads the comments from page 1.
     */
    private void setComment() {
        HttpUtil.getInstance().loadData(HttpConstants.addComment(UserConstant.getUserid(getActivity()), bean.getId() + "", "3", content), new HttpResultImp<String>() {
            @Override
            public void result(String s) {
                showToast(s);
                et_comment.setText("");
                loadCommentData();
            }
        });
    }
    /**
     * Asks for images by getMid(), not getId() as the other requests use, with "0" as the second
     * argument. An empty reply leaves the strip untouched, and a null reply throws at size().
     */
    private void getImage() {
        HttpUtil.getInstance().loadData(HttpConstants.getImage(bean.getMid() + "","0"), new TypeReference<List<ImageBean>>() {
        }, new HttpResultImp<List<ImageBean>>() {
            @Override
            public void result(List<ImageBean> imageBeens) {
                if (imageBeens.size()>0){
                    initView(imageBeens);
                }

            }
        });

    }
}
