/*
 * Coach profile page. The CoachBean passed in the "bean" extra fills the header fields directly,
 * while separate requests load the intro text, the album images and the comment list. A radio
 * group switches among three panels (intro, album strip and comments) by hiding all of them and
 * showing one. Scrolling fades the title bar in over the first 100 pixels. The book button,
 * favourite, share and comment actions all read the stored user id first and open the login screen
 * when it is empty.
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

public class TrainerDetailActivity extends LNHActivity implements TouchScrollView.TouchListener, RadioGroup.OnCheckedChangeListener {

    private TouchScrollView sv_content;
    private ImageView iv_trainer_detail_top_bg;
    private ImageView iv_trainer_detail_user_img;
    private TextView tv_trainer_detail_user_name;
    private TextView tv_trainer_detail_user_gender;
    private TextView tv_trainer_detail_user_age;
    private ImageView iv_trainer_detail_user_vip;
    private TextView tv_trainer_detail_type;
    private TextView tv_trainer_detail_exp;
    private TextView tv_trainer_detail_price;
    private TextView tv_trainer_detail_space;
    private TextView tv_trainer_detail_date;
    private Button btn_trainer_detail_jump;
    private RadioGroup rg_trainer_detail;
    private CustomRadioButtonWithTopBottomLine rb_trainer_detail_0;
    private CustomRadioButtonWithTopBottomLine rb_trainer_detail_1;
    private CustomRadioButtonWithTopBottomLine rb_trainer_detail_2;
    private ListViewWithScrollView lv_trainer_detail_list;
    private TextView tv_trainer_detail_info;
    /**
     * Replaced by a new ImageDialog on every album tap, showing the tapped image.
     */
    private ImageDialog qrCodeDialog;

    InviteEarnShareDialog inviteEarnShareDialog;//分享对话框

    /**
     * commentAdapter, albumAdapter and commentListBean are not assigned here; the comment list
     * gets a fresh adapter from getCommentAdapter instead.
     */
    private QuickAdapter<BaseBean> commentAdapter;
    private QuickAdapter<BaseBean> albumAdapter;
    private List<BaseBean> commentListBean;
    private TextView tv_active_item_jump;
    private EditText et_comment;
    private LinearLayout trainer_detail_album_ll;
    /**
     * Dereferenced throughout initDatas and by every request, so the "bean" extra has to be a
     * non-null CoachBean.
     */
    CoachBean bean;
    private HorizontalScrollView trainer_detail_album_hs;
    private Gallery gallery_trainer_detail_album;
    /**
     * Set in loadInfoData; the intro panel shows the coach's own content instead.
     */
    private String info;
    private View listHeadView;
    /**
     * Holds the comment text captured at tap time, so setComment can send it after the tap handler
     * returns.
     */
    private String content;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_trainer_detail;
    }

    @Override
    protected void handleIntent(Intent intent) {
        bean = (CoachBean) intent.getSerializableExtra("bean");
    }

    @Override
    protected void initViews() {
        // The first icon is the share button (rightview_0) and the second is the favourite button
        // (rightview_1), as onClick treats them.
        initTitleBackTwoIB("TA的主页", R.drawable.icon_share, R.drawable.list_space_fav_off);

        rightview_0.setOnClickListener(this);
        rightview_1.setOnClickListener(this);


        ViewUtil.setTextDrawable(getContext(), leftview, R.drawable.back_white, 0, 0, 0);
        btn_trainer_detail_jump = (Button) findViewById(R.id.btn_trainer_detail_jump);
        sv_content = (TouchScrollView) findViewById(R.id.sv_content);
        iv_trainer_detail_top_bg = (ImageView) findViewById(R.id.iv_trainer_detail_top_bg);
        iv_trainer_detail_user_img = (ImageView) findViewById(R.id.iv_trainer_detail_user_img);
        tv_trainer_detail_user_name = (TextView) findViewById(R.id.tv_trainer_detail_user_name);
        tv_trainer_detail_user_gender = (TextView) findViewById(R.id.tv_trainer_detail_user_gender);
        tv_trainer_detail_user_age = (TextView) findViewById(R.id.tv_trainer_detail_user_age);
        iv_trainer_detail_user_vip = (ImageView) findViewById(R.id.iv_trainer_detail_user_vip);
        tv_trainer_detail_type = (TextView) findViewById(R.id.tv_trainer_detail_type);
        tv_trainer_detail_exp = (TextView) findViewById(R.id.tv_trainer_detail_exp);
        tv_trainer_detail_price = (TextView) findViewById(R.id.tv_trainer_detail_price);
        tv_trainer_detail_space = (TextView) findViewById(R.id.tv_trainer_detail_space);
        tv_trainer_detail_date = (TextView) findViewById(R.id.tv_trainer_detail_date);
        rg_trainer_detail = (RadioGroup) findViewById(R.id.rg_trainer_detail);
        rb_trainer_detail_0 = (CustomRadioButtonWithTopBottomLine) findViewById(R.id.rb_trainer_detail_0);
        rb_trainer_detail_1 = (CustomRadioButtonWithTopBottomLine) findViewById(R.id.rb_trainer_detail_1);
        rb_trainer_detail_2 = (CustomRadioButtonWithTopBottomLine) findViewById(R.id.rb_trainer_detail_2);
        lv_trainer_detail_list = (ListViewWithScrollView) findViewById(R.id.lv_trainer_detail_list);
        tv_trainer_detail_info = (TextView) findViewById(R.id.tv_trainer_detail_info);
        trainer_detail_album_hs = (HorizontalScrollView) findViewById(R.id.trainer_detail_album_hs);

        sv_content.setTouchListener(this);
        // The title bar starts fully transparent; onTouch raises its alpha as the page scrolls.
        titlebar_rootview_bg.setAlpha(0);
        rg_trainer_detail.setOnCheckedChangeListener(this);
        btn_trainer_detail_jump.setOnClickListener(this);
        ViewUtil.requestFocus(centerview);


        // The comment input row becomes a list header, so it scrolls with the comments and sits
        // above them. It is added here, before loadCommentData sets any adapter, which older
        // ListView versions require.
        listHeadView = LayoutInflater.from(getContext()).inflate(R.layout.view_comment, null);
        et_comment = (EditText) listHeadView.findViewById(R.id.et_comment);
        tv_active_item_jump = (TextView) listHeadView.findViewById(R.id.tv_active_item_jump);
        tv_active_item_jump.setOnClickListener(this);
        ImageView iv_comment_user = (ImageView) listHeadView.findViewById(R.id.iv_comment_user);
        ImageLoaderUtil.getCircleImageWithHttp(getActivity(), "http://203.0.113.13:8030/assist/教练预约-教练详情-评论1.png", iv_comment_user, R.drawable.def_bg);
        lv_trainer_detail_list.addHeaderView(listHeadView);
    }

    @Override
    protected void initDatas(@Nullable Bundle savedInstanceState) {
        ImageLoaderUtil.getCircleImageWithHttp(getActivity(), bean.getAvatar(), iv_trainer_detail_user_img, R.drawable.def_bg);
        tv_trainer_detail_user_name.setText(bean.getTruename());
        // Only "0" shows 女; any other value shows 男, and a null gender would throw here.
        if(bean.getGender().equals("0")){
            tv_trainer_detail_user_gender.setText("女");
        }else {
            tv_trainer_detail_user_gender.setText("男");
        }
        tv_trainer_detail_user_age.setText(bean.getAge()+"岁");
        iv_trainer_detail_user_vip.setVisibility(View.VISIBLE);
        tv_trainer_detail_type.setText(String.format("执教类型:%s", bean.getSkill()));
        tv_trainer_detail_exp.setText(String.format("执教经验:%s", bean.getExperience()));
        tv_trainer_detail_price.setText(String.format("课程单价:%s", bean.getPrice() + "元/课时"));
        tv_trainer_detail_space.setText(String.format("执教场地:%s", bean.getVenueName()));
        tv_trainer_detail_date.setText(String.format("执教时间:%s", bean.getCoachTime()));
        // Checking the first tab makes the group call onCheckedChanged, so only the intro panel
        // starts visible.
        rb_trainer_detail_0.setChecked(true);
        // These three loads are independent, and their replies may arrive in any order.
        loadInfoData();
        getImage();
        loadCommentData();
    }

    /**
     * 设置元素点击监听事件
     *
     * @param v 元素
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_trainer_detail_jump:
                // When a user id exists, the button does nothing more in this handler.
                if (StringUtil.isNull(UserConstant.getUserid(getActivity()))) {
                    showToast("请先登录!");
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            // These ids belong to the share dialog's rows. The dialog was built with this activity
            // as its click listener, so those taps arrive here with 0 or 1 passed to wechatShare.
            case R.id.home_invite_earn_weixing_friend_relation_layout:
                wechatShare(0);
                break;
            case R.id.home_invite_earn_weixing_friends_relation_layout:
                wechatShare(1);
                break;
            case R.id.rightview_1:
                if (!StringUtil.isNull(UserConstant.getUserid(getActivity()))) {
                    // The icon switches when the server answers, and every tap sends the request
                    // again.
                    setcollect();
                } else {
                    showToast("请先登录!");
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.rightview_0:
                if (!StringUtil.isNull(UserConstant.getUserid(getActivity()))) {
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
                if(!StringUtil.isNull(UserConstant.getUserid(getActivity()))) {
                    // Whitespace-only text counts as non-empty and is sent, while truly empty text
                    // only shows a prompt.
                    content = et_comment.getText().toString();
                    if (content.length() <= 0) {
                        showToast("请输入评论类容");
                    } else {
                        setComment();
                    }
                }else {
                    showToast("请先登录!");
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
        }
    }

    /**
     * 监听当前ScrollView滚动状态,正比改变标题栏的透明度
     */
    @Override
    public void onTouch(int l, int t, int oldl, int oldt) {
        // Maps scroll offset to alpha, capped at 1: t=50 gives 0.5, and t=250 gives 1.
        float f = t / 100.0F > 1 ? 1 : t / 100.0F;
        titlebar_rootview_bg.setAlpha(f);
        // The title colour and back icon are set again on every scroll event, whatever the offset.
        centerview.setTextColor(Color.WHITE);
        ViewUtil.setTextDrawable(getContext(), leftview, R.drawable.back_white, 0, 0, 0);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_trainer_detail_0:
                resetListData(0);
                break;
            case R.id.rb_trainer_detail_1:
                resetListData(1);
                break;
            case R.id.rb_trainer_detail_2:
                resetListData(2);
                break;
        }
    }

    private void loadCommentData() {
        // Requests page 1 of the comments for this coach (aid) with type "3", passing the base
        // class's pull-to-refresh layout. Each reply replaces the adapter, which is how a new
        // comment shows after setComment.
        HttpUtil.getInstance().loadData(new RequestBean().url(HttpConstants.ACTION_COMMENT_LIST).page(1).param("aid", bean.getId() + "").param("type", "3"), new TypeReference<List<Comment>>() {}, ptrFrameLayout, new HttpResultImp<List<Comment>>() {
            @Override
            public void result(List<Comment> commentList) {
                lv_trainer_detail_list.setAdapter(getCommentAdapter(commentList));
            }
        });

    }

    private QuickAdapter<Comment> getCommentAdapter(List<Comment> commentList) {
        return new QuickAdapter<Comment>(getContext(), commentList, R.layout.active_detail_comment_item) {
            @Override
            public void convert(ViewHolder viewHolder, Comment item, int position, int selector) {
                viewHolder.setCircleImageViewWtihHttp(R.id.iv_active_detail_user_img, item.getAvatar());
                viewHolder.setText(R.id.tv_active_detail_user_name, item.getNickName());
                viewHolder.setText(R.id.tv_active_detail_user_content, item.getContent());
                viewHolder.setText(R.id.tv_active_detail_user_time, RelativeDateFormat.format(TrainerDetailActivity.this.getContext(), item.getAddTime()));
                // The floor label counts from 1: position 0 shows "1楼".
                viewHolder.setText(R.id.tv_active_detail_user_pisition, position + 1 + "楼");
                viewHolder.setVisibility(R.id.tv_active_detail_user_click_a_like, View.GONE);
            }
        };
    }

    /**
     * Inflates one gallery_item per image into the album row. Its copy j of the loop index lets
     * each click open its own URL. Views are only appended, never cleared, so calling this again
     * would add the images a second time.
     */
    private void initView(final List<ImageBean> imageBeens) {
        trainer_detail_album_ll = (LinearLayout) findViewById(R.id.trainer_detail_album_ll);
        for (int i = 0; i < imageBeens.size(); i++) {
            final int j = i;
            View view = LayoutInflater.from(this).inflate(R.layout.gallery_item, trainer_detail_album_ll, false);
            ImageView iv_gallery_item = (ImageView) view.findViewById(R.id.iv_gallery_item);
            ImageView ivGalleryItemIsVideo = (ImageView) view.findViewById(R.id.iv_gallery_item_is_video);
            ImageLoaderUtil.getImageWithHttp(this, imageBeens.get(i).getUrl(), iv_gallery_item);
            iv_gallery_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    qrCodeDialog = new ImageDialog(getContext());
                    qrCodeDialog.setImage(imageBeens.get(j).getUrl());
                    qrCodeDialog.show();
                }
            });
            trainer_detail_album_ll.addView(view);
        }
    }

    private void loadInfoData() {
        info = "张三，国家一级运动员\n省运会男单第一名、省运会混双第一名、省运会团体第一名\n\n课程安排： 周五、周六、周日晚上7：00-9：00";
        // The intro tab shows the coach's content field from the passed bean.
        tv_trainer_detail_info.setText(bean.getContent());
    }

    /**
     * All three panels are hidden first, so exactly one ends up visible for 0 to 2, and none for
     * any other index.
     */
    private void resetListData(int i) {
        tv_trainer_detail_info.setVisibility(View.GONE);
        trainer_detail_album_hs.setVisibility(View.GONE);
        lv_trainer_detail_list.setVisibility(View.GONE);
        switch (i) {
            case 0:
                tv_trainer_detail_info.setVisibility(View.VISIBLE);
                break;
            case 1:
                trainer_detail_album_hs.setVisibility(View.VISIBLE);
                break;
            case 2:
                lv_trainer_detail_list.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 收藏
     */
    private void setcollect() {
        // Sends the user id, the coach id and "0". A reply of "1" sets the filled icon, and any
        // other reply sets the empty icon; the reply text is also shown as a toast.
        HttpUtil.getInstance().loadData(HttpConstants.setCollect(UserConstant.getUserid(getActivity()), bean.getId() + "", "0"), new HttpResultImp<String>() {
            @Override
            public void result(String s) {
                showToast(s);
                if ("1".equals(s)) {
                    rightview_1.setImageResource(R.drawable.list_space_fav_on);
                } else {
                    rightview_1.setImageResource(R.drawable.list_space_fav_off);
                }
            }
        });
    }

    /**
     * 添加评论
     */
    private void setComment() {
        // The reply clears the input box and reloads the whole comment list, so the new comment
        // appears.
        HttpUtil.getInstance().loadData(HttpConstants.addComment(UserConstant.getUserid(getActivity()), bean.getId() + "", "0", content), new HttpResultImp<String>() {
            @Override
            public void result(String s) {
                showToast(s);
                et_comment.setText("");
                loadCommentData();
            }
        });
    }

    /**
     * 获取相册
     */
    private void getImage() {
        // Requests images by the coach's mid with "2". An empty reply skips initView and leaves
        // the album strip empty.
        HttpUtil.getInstance().loadData(HttpConstants.getImage(bean.getMid() + "", "2"), new TypeReference<List<ImageBean>>() {}, new HttpResultImp<List<ImageBean>>() {
            @Override
            public void result(List<ImageBean> imageBeens) {
                if(imageBeens.size()>0){
                    initView(imageBeens);
                }
            }
        });
    }
}
