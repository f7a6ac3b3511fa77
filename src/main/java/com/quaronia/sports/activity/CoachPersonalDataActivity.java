/*
 * Shows a coach's profile, identified by the "id" intent extra. loadData fetches the coach detail,
 * stores it in coachDataDetailBean and fills the views. It runs from initDatas and again on every
 * onResume, so the page reloads when the user returns from the edit screen. Click handlers that
 * need the detail stop early until it has arrived. When the current user id matches the coach's
 * mid, edit controls appear and the course button reads "我的课程". The share dialog is created on
 * first use with this activity as its listener; two WeChat layout ids handled in onClick call
 * wechatCoachShare with 0 or 1.
 */
package com.quaronia.sports.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.quaronia.sports.Beans.CoachDataDetailBean;
import com.quaronia.sports.Constants.HttpConstants;
import com.quaronia.sports.Constants.UserConstant;
import com.quaronia.sports.R;
import com.quaronia.sports.Tools.Http.HttpResultImp;
import com.quaronia.sports.Tools.Http.HttpUtil;
import com.quaronia.sports.Tools.ImageLoaderUtil;
import com.quaronia.sports.Tools.StringUtil;
import com.quaronia.sports.Tools.ViewUtil;
import com.quaronia.sports.Views.CustomImagview;
import com.quaronia.sports.Views.Dialog.InviteEarnShareDialog;
import com.quaronia.sports.activity.account.LoginActivity;
import com.quaronia.sports.base.LNHActivity;
import com.quaronia.sports.tan.modules.trainer.activity.UpdateTrainerActivity;

import java.util.ArrayList;

/**
 * <p>
 * 教练详情页面
 */
public class CoachPersonalDataActivity extends LNHActivity {

    private CustomImagview coach_personal_data_img;
    private TextView coach_personal_data_name, coach_personal_data_edit, coach_personal_data_work_name, coach_personal_data_work_height, coach_personal_data_work_weight, coach_personal_data_summary_content, coach_personal_data_award_list;
    private TextView tv_coach_personal_data_no;
    private ImageView iv_coach_personal_data_edit;
    private RatingBar ratingbar_coach_personal_data_star;
    private LinearLayout coach_personal_data_gallery;
    private RelativeLayout rl_coach_data_comment;
    private HorizontalScrollView coach_personal_data_hs;
    private Button btn_coach_data_jump;

    private CoachDataDetailBean coachDataDetailBean;
    private String id;
    InviteEarnShareDialog inviteEarnShareDialog;
    /**
     * Buffer that getAlbumList clears and refills with the current album URLs on each thumbnail
     * tap.
     */
    ArrayList<String> albumList = new ArrayList<>();

    @Override
    protected void handleIntent(Intent intent) {
        // The coach id used by the detail and favourite requests; it is null if the extra is
        // absent.
        id = intent.getStringExtra("id");

    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_coach_data;
    }

    @Override
    protected void initViews() {
        initMenu();
        // rightview_0 opens sharing and rightview_1 toggles the favourite; the favourite icon
        // starts as "off" until the detail loads.
        initTitleBackTwoIB("教练资料", R.drawable.icon_share_gray, R.drawable.list_space_fav_off);
        rightview_0.setOnClickListener(this);
        rightview_1.setOnClickListener(this);
        ViewUtil.setTextDrawable(getContext(), leftview, R.drawable.back, 0, 0, 0);

        coach_personal_data_img = (CustomImagview) findViewById(R.id.coach_personal_data_img);
        coach_personal_data_name = (TextView) findViewById(R.id.coach_personal_data_name);
        coach_personal_data_edit = (TextView) findViewById(R.id.coach_personal_data_edit);
        iv_coach_personal_data_edit = (ImageView) findViewById(R.id.iv_coach_personal_data_edit);
        ratingbar_coach_personal_data_star = (RatingBar) findViewById(R.id.ratingbar_coach_personal_data_star);
        coach_personal_data_work_name = (TextView) findViewById(R.id.coach_personal_data_work_name);
        coach_personal_data_work_height = (TextView) findViewById(R.id.coach_personal_data_work_height);
        coach_personal_data_work_weight = (TextView) findViewById(R.id.coach_personal_data_work_weight);
        coach_personal_data_summary_content = (TextView) findViewById(R.id.coach_personal_data_summary_content);
        coach_personal_data_award_list = (TextView) findViewById(R.id.coach_personal_data_award_list);
        tv_coach_personal_data_no = (TextView) findViewById(R.id.tv_coach_personal_data_no);
        coach_personal_data_hs = (HorizontalScrollView) findViewById(R.id.coach_personal_data_hs);
        coach_personal_data_gallery = (LinearLayout) findViewById(R.id.coach_personal_data_gallery);
        rl_coach_data_comment = (RelativeLayout) findViewById(R.id.rl_coach_data_comment);
        btn_coach_data_jump = (Button) findViewById(R.id.btn_coach_data_jump);

        coach_personal_data_img.setOnClickListener(this);
        rl_coach_data_comment.setOnClickListener(this);
        coach_personal_data_edit.setOnClickListener(this);
        btn_coach_data_jump.setOnClickListener(this);
    }

    @Override
    protected void initDatas(@Nullable Bundle savedInstanceState) {
        loadData();
    }


    private void loadData() {
        // No error handler is overridden, so a failed request leaves whatever the views already
        // show.
        HttpUtil.getInstance().loadData(HttpConstants.getCoachDataDetail(UserConstant.getUserid(getContext()), id), new TypeReference<CoachDataDetailBean>() {
        }, new HttpResultImp<CoachDataDetailBean>() {

            @Override
            public void result(CoachDataDetailBean bean) {
                coachDataDetailBean = bean;
                ImageLoaderUtil.getImageWithHttp(getActivity(), coachDataDetailBean.getImage(), coach_personal_data_img, R.drawable.img_def__avtar);
                coach_personal_data_name.setText(coachDataDetailBean.getName());
                coach_personal_data_work_name.setText("职称: " + coachDataDetailBean.getJobTitle());
                coach_personal_data_work_height.setText("身高: " + coachDataDetailBean.getHeight() + "cm");
                coach_personal_data_work_weight.setText("体重: " + coachDataDetailBean.getWeight() + "kg");
                // The cast truncates the star value, e.g. 4.7 shows as 4 stars.
                ratingbar_coach_personal_data_star.setRating((int) coachDataDetailBean.getStar());
                coach_personal_data_summary_content.setText(coachDataDetailBean.getDescription());
                coach_personal_data_award_list.setText(coachDataDetailBean.getPrize());
                // The isFavorite string is parsed as an integer: 0 shows the "off" icon and any
                // other number shows the "on" icon.
                rightview_1.setImageResource(Integer.valueOf(coachDataDetailBean.getIsFavorite()) == 0 ? R.drawable.list_space_fav_off : R.drawable.list_space_fav_on);
                // Ownership is a string comparison, so a numeric mid such as 25 becomes "25"
                // before it is compared with the stored user id.
                if (UserConstant.getUserid(getContext()).equals("" + coachDataDetailBean.getMid())) {
                    coach_personal_data_edit.setVisibility(View.VISIBLE);
                    iv_coach_personal_data_edit.setVisibility(View.VISIBLE);
                    btn_coach_data_jump.setText("我的课程");
                } else {
                    coach_personal_data_edit.setVisibility(View.GONE);
                    iv_coach_personal_data_edit.setVisibility(View.GONE);
                    btn_coach_data_jump.setText("课程安排");
                }

                // A null or empty album shows the "no photos" text and hides the scrolling strip;
                // initAlbum runs only when there is at least one item.
                if (coachDataDetailBean.getAlbumList() == null || coachDataDetailBean.getAlbumList().size() <= 0) {
                    tv_coach_personal_data_no.setVisibility(View.VISIBLE);
                    coach_personal_data_hs.setVisibility(View.GONE);
                } else {
                    tv_coach_personal_data_no.setVisibility(View.GONE);
                    coach_personal_data_hs.setVisibility(View.VISIBLE);
                    initAlbum(coachDataDetailBean);
                }

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadData();
    }

    private ArrayList<String> getAlbumList(CoachDataDetailBean coachDataDetailBean) {
        // Cleared first so the list holds only the current album's URLs, in album order.
        albumList.clear();
        for (int i = 0; i < coachDataDetailBean.getAlbumList().size(); i++) {
            albumList.add(coachDataDetailBean.getAlbumList().get(i).getUrl());
        }
        return albumList;
    }

    private void initAlbum(final CoachDataDetailBean coachDataDetailBean) {
        // Old thumbnails are removed because onResume reloads the page; without this, every return
        // to the screen would append a duplicate set.
        coach_personal_data_gallery.removeAllViews();
        // One bundle is shared by all thumbnails; each tap overwrites "pos" and "imgs" before
        // starting the viewer.
        final Bundle bundle = new Bundle();
        for (int i = 0; i < coachDataDetailBean.getAlbumList().size(); i++) {

            View view = LayoutInflater.from(this).inflate(R.layout.gallery_item, coach_personal_data_gallery, false);
            ImageView iv_gallery_item = view.findViewById(R.id.iv_gallery_item);
            ImageLoaderUtil.getImageWithHttp(this, coachDataDetailBean.getAlbumList().get(i).getUrl(), iv_gallery_item);
            ImageView iv_gallery_item_is_video = view.findViewById(R.id.iv_gallery_item_is_video);
            // Stores the album item's id as the tag of the video marker; nothing in this class
            // reads it back.
            iv_gallery_item_is_video.setTag(coachDataDetailBean.getAlbumList().get(i).getId());
            // Copies the loop index for the listener, so tapping the third thumbnail sends pos 2.
            final int finalI = i;
            iv_gallery_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bundle.putInt("pos", finalI);
                    bundle.putStringArrayList("imgs", getAlbumList(coachDataDetailBean));
                    startActivity(new Intent(getActivity(), BigPhotoActivity.class).putExtras(bundle));
                }
            });
            coach_personal_data_gallery.addView(view);
        }
    }

    /**
     * Opens the photo viewer on a one-image list at position 0; the avatar click uses it.
     */
    private void toBigPhoto(String s) {
        ArrayList<String> list = new ArrayList<>();
        list.add(s);
        Bundle bundle = new Bundle();
        bundle.putInt("pos", 0);
        bundle.putStringArrayList("imgs", list);
        startActivity(new Intent(getActivity(), BigPhotoActivity.class).putExtras(bundle));
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        switch (id) {
            case R.id.rightview_0:
                if (inviteEarnShareDialog == null) {
                    inviteEarnShareDialog = new InviteEarnShareDialog(mContext, this);
                }
                inviteEarnShareDialog.show();
                break;
            case R.id.rightview_1:
                // Favouriting needs a logged-in user; with no stored user id it shows a toast and
                // opens the login screen.
                if (!StringUtil.isNull(UserConstant.getUserid(getActivity()))) {
                    setCollect("1");
                } else {
                    showToast("请先登录!");
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.coach_personal_data_img:
                // Each detail-dependent case breaks out until loadData has stored the bean.
                if (coachDataDetailBean == null) break;
                if (coachDataDetailBean.getImage() != null && !coachDataDetailBean.getImage().equals("")) {
                    toBigPhoto(coachDataDetailBean.getImage());
                } else {
                    showToast("无图片信息");
                }
                break;
            case R.id.coach_personal_data_edit:
                if (coachDataDetailBean == null) break;
                // The coach's own id is passed as a string to the trainer edit screen.
                UpdateTrainerActivity.startActivity(getContext(),""+coachDataDetailBean.getId());
                break;
            case R.id.btn_coach_data_jump:
                if (coachDataDetailBean == null) break;
                Bundle bundle = new Bundle();
                // The course screen gets the coach id as "tid" and the owning member id as "mid",
                // both as strings.
                bundle.putString("tid", coachDataDetailBean.getId() + "");
                bundle.putString("mid", coachDataDetailBean.getMid() + "");
                startActivity(new Intent(getActivity(), CourseArrangeActivity.class).putExtras(bundle));
                break;
            case R.id.home_invite_earn_weixing_friend_relation_layout:
                wechatCoachShare(0);
                break;
            case R.id.home_invite_earn_weixing_friends_relation_layout:
                wechatCoachShare(1);
                break;
            default:
                break;
        }
    }

    private void setCollect(final String isDelete) {
        // The request sends the user id, the coach id and type "7"; the response picks the icon,
        // with "1" meaning the coach is now a favourite and anything else meaning it is not.
        HttpUtil.getInstance().loadData(HttpConstants.setCollect(UserConstant.getUserid(getActivity()), id, "7"), new HttpResultImp<String>() {

            @Override
            public void result(String s) {
                if ("1".equals(s)) {
                    CoachPersonalDataActivity.this.rightview_1.setImageResource(R.drawable.list_space_fav_on);
                    showToast("收藏成功");
                } else {
                    CoachPersonalDataActivity.this.rightview_1.setImageResource(R.drawable.list_space_fav_off);
                    showToast("取消收藏");
                }
            }
        });
    }

    private void messageDelete(final String isDelete) {
        // Requires coachDataDetailBean to be loaded, because it reads the coach id from it. It
        // sends the user id, type "7" and that id, and shows the cancel toast only when isDelete
        // is "0".
        HttpUtil.getInstance().loadData(HttpConstants.messageDelete(UserConstant.getUserid(getActivity()), "7", coachDataDetailBean.getId() + ""), new HttpResultImp<String>() {

            @Override
            public void result(String s) {
                if ("0".equals(isDelete)) {
                    showToast("取消收藏");
                }
            }
        });
    }


}
