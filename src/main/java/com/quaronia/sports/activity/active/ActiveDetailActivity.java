/*
 * Shows one activity's details and its comment list, fetched by the id passed in the launching
 * intent, and lets a logged-in user sign up or cancel, comment, favourite and share. handleIntent
 * stores the id and a mode in beanId and type, and initViews already reads type to label the
 * bottom button. initDatas then sends two independent requests: one for the activity, whose answer
 * resetData writes into the views, and one for the comments. Posting a comment reloads the comment
 * list, and every action except the share rows checks for a stored user id first, sending the user
 * to the login screen otherwise.
 */
package com.quaronia.sports.activity.active;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.quaronia.sports.Beans.ActivityBean;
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
import com.quaronia.sports.Views.CustomImagview;
import com.quaronia.sports.Views.CustomRadioButtonWithTopBottomLine;
import com.quaronia.sports.Views.Dialog.BottomCancleEditDialog;
import com.quaronia.sports.Views.Dialog.InviteEarnShareDialog;
import com.quaronia.sports.Views.GridViewWithScrollView;
import com.quaronia.sports.Views.TouchScrollView;
import com.quaronia.sports.activity.account.LoginActivity;
import com.quaronia.sports.base.BaseBean;
import com.quaronia.sports.base.LNHActivity;
import com.quaronia.sports.base.QuickAdapter;
import com.quaronia.sports.base.ViewHolder;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

public class ActiveDetailActivity extends LNHActivity implements RadioGroup.OnCheckedChangeListener, TouchScrollView.TouchListener, AdapterView.OnItemClickListener {
    /**
     * Screen modes read from the "type" extra; each one sets both the bottom button's label and
     * what processJump does.
     */
    public static final int TYPE_DETAIL = 0;
    public static final int TYPE_CANCLE_ENTER = 1;
    public static final int TYPE_CANCLE_ACTIVE = 2;
    private ActivityBean bean;
    private TouchScrollView sv_active_detail;
    private CustomImagview iv_active_detail_user_img;
    private TextView tv_active_detail_user_name;
    private ImageView iv_active_detail_user_sex;
    private TextView tv_active_detail_user_enternum;
    private TextView tv_active_detail_space_money;
    private TextView tv_active_detail_date;
    private TextView tv_active_detail_space_time;
    private TextView tv_active_detail_itemName;
    private TextView tv_active_detail_spaceName;
    private TextView tv_active_detail_location;
    private RelativeLayout rl_active_detail_comment;
    private TextView tv_active_detail_num;
    private GridViewWithScrollView gv_active_detail_member;
    private Button btn_active_detail_jump;
    private RadioGroup rg_active_detail;
    private CustomRadioButtonWithTopBottomLine rb_active_detail_0;
    private CustomRadioButtonWithTopBottomLine rb_active_detail_1;
    private WebView wv_active_detail_detail;
    private View headview_comment;
    private EditText et_comment;
    private QuickAdapter<Comment> adapter;
    private TextView tv_active_detail_detail;
    private int type = TYPE_DETAIL;
    /**
     * Activity id from the intent, sent with the detail, comment, favourite and sign-up requests.
     */
    private String beanId;

    private QuickAdapter<String> gvAdapter;
    /**
     * Avatar list from the loaded activity; it feeds both the member grid and the sign-up count
     * text.
     */
    private List<String> avatarUrls;
    /**
     * Comment text read from the input box at the moment of sending; setComment posts this value.
     */
    private String content;
    private List<BaseBean> commentListBean;
    private QuickAdapter<BaseBean> adapterComment;
    private TagFlowLayout flowlay_active_detail;
    private ListView lv_active_detail_comment;
    /**
     * Built on the first share tap and reused afterwards; it gets this activity as its click
     * listener, so its WeChat rows arrive in onClick.
     */
    InviteEarnShareDialog inviteEarnShareDialog;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_active_detail;
    }

    @Override
    protected void handleIntent(Intent intent) {
        beanId = intent.getStringExtra("id");
        // A missing extra leaves the screen in detail mode, which shows the sign-up button.
        type = intent.getIntExtra("type", TYPE_DETAIL);
    }

    private RelativeLayout rellay_active_detail_detail_rootview;
    private TextView tv_active_item_jump;

    @Override
    protected void initViews() {
        // Two title-bar icons: rightview_0 opens sharing and rightview_1 toggles the favourite,
        // which starts with the "off" icon until the server answers.
        initTitleBackTwoIB("", R.drawable.icon_share_gray, R.drawable.list_space_fav_off);
        this.rightview_0.setOnClickListener(this);
        this.rightview_1.setOnClickListener(this);
        ViewUtil.setTextDrawable(getContext(), leftview, R.drawable.back, 0, 0, 0);
        initMenu();
        sv_active_detail = (TouchScrollView) findViewById(R.id.sv_active_detail);
        iv_active_detail_user_img = (CustomImagview) findViewById(R.id.iv_active_detail_user_img);
        tv_active_detail_user_name = (TextView) findViewById(R.id.tv_active_detail_user_name);
        iv_active_detail_user_sex = (ImageView) findViewById(R.id.iv_active_detail_user_sex);
        tv_active_detail_user_enternum = (TextView) findViewById(R.id.tv_active_detail_user_enternum);
        tv_active_detail_space_money = (TextView) findViewById(R.id.tv_active_detail_space_money);
        tv_active_detail_date = (TextView) findViewById(R.id.tv_active_detail_date);
        tv_active_detail_space_time = (TextView) findViewById(R.id.tv_active_detail_space_time);
        tv_active_detail_itemName = (TextView) findViewById(R.id.tv_active_detail_itemName);
        tv_active_detail_spaceName = (TextView) findViewById(R.id.tv_active_detail_spaceName);
        tv_active_detail_location = (TextView) findViewById(R.id.tv_active_detail_location);
        rl_active_detail_comment = (RelativeLayout) findViewById(R.id.rl_active_detail_comment);
        tv_active_detail_num = (TextView) findViewById(R.id.tv_active_detail_num);
        gv_active_detail_member = (GridViewWithScrollView) findViewById(R.id.gv_active_detail_member);
        btn_active_detail_jump = (Button) findViewById(R.id.btn_active_detail_jump);
        // The mode is fixed once handleIntent has run, so the label set here matches the branch
        // processJump will take.
        if (type == TYPE_CANCLE_ENTER) {
            btn_active_detail_jump.setText("取消报名");
        } else if (type == TYPE_CANCLE_ACTIVE) {
            btn_active_detail_jump.setText("取消活动");
        } else {
            btn_active_detail_jump.setText("我要报名");
        }
        sv_active_detail.setTouchListener(this);
        // The title-bar background starts fully transparent over the scroll view.
        titlebar_rootview_bg.setAlpha(0);
        btn_active_detail_jump.setOnClickListener(this);
        gv_active_detail_member.setOnItemClickListener(this);
        // The comment box heads the comment list, as on the club page.
        lv_active_detail_comment = (ListView) findViewById(R.id.lv_active_detail_comment);
        headview_comment = LayoutInflater.from(getContext()).inflate(R.layout.view_comment, null);
        et_comment = (EditText) headview_comment.findViewById(R.id.et_comment);
        tv_active_item_jump = (TextView) headview_comment.findViewById(R.id.tv_active_item_jump);
        tv_active_item_jump.setOnClickListener(this);
        // The header is added here, before loadCommentData sets an adapter in its callback; older
        // ListView versions reject headers added after setAdapter.
        lv_active_detail_comment.addHeaderView(headview_comment);
    }

    @Override
    protected void initDatas(@Nullable Bundle savedInstanceState) {
        // The activity stays null until this answer arrives; the callback stores it and fills the
        // views from it.
        HttpUtil.getInstance().loadData(new RequestBean().url(HttpConstants.ACTION_ACTIVITY_DETAIL)
                .param("id", beanId), new TypeReference<ActivityBean>() {
        }, new HttpResultImp<ActivityBean>() {
            @Override
            public void result(ActivityBean activityBean) {
                bean = activityBean;
                resetData(bean);
            }
        });
        // The comment request goes out at once and does not wait for the detail answer.
        loadCommentData();
    }

    /**
     * Fills the header, schedule, place and member grid from a loaded activity. It expects a
     * non-null avatar list and a limit that parses as an integer.
     */
    private void resetData(final ActivityBean activityBean) {
        centerview.setText(activityBean.getTitle());
        centerview.setTextColor(getResources().getColor(R.color.gray28));
        iv_active_detail_user_img.setType(1);
        iv_active_detail_user_img.setRoundRadius(12);
        // The picture loads over HTTP, with def_bg shown until it arrives or if it fails.
        ImageLoaderUtil.getImageWithHttp(getActivity(), activityBean.getPic(), iv_active_detail_user_img, R.drawable.def_bg);
        Log.e("IMG", String.valueOf(activityBean.getPic()));
        tv_active_detail_user_name.setText(activityBean.getTitle());
        tv_active_detail_date.setText("日期：" + activityBean.getDateString());
        tv_active_detail_space_time.setText("时间：" + activityBean.getDateString());
        tv_active_detail_spaceName.setText("场地：" + activityBean.getArea());
        tv_active_detail_location.setText(activityBean.getAddress());
        avatarUrls = activityBean.getAvatarList();
        // Example: 3 avatars and a limit of "10" give "已有3人报名，还可加入7人", meaning 3 signed up and 7
        // places left.
        tv_active_detail_num.setText(String.format("已有%s人报名，还可加入%s人", avatarUrls.size(), Integer.valueOf(activityBean.getLimitNum()) - avatarUrls.size()));
        // With no sign-ups, no grid adapter is set and the grid stays empty.
        if (avatarUrls.size() > 0) {
            gvAdapter = new QuickAdapter<String>(getContext(), avatarUrls, R.layout.view_user_img) {
                @Override
                public void convert(ViewHolder helper, String item, int position, int selector) {
                    if (position == 0) {
                        helper.setCircleImageViewWtihHttp(R.id.iv_view_user_img, activityBean.getPic());
                    }
                    helper.setCircleImageViewWtihHttp(R.id.iv_view_user_img, item);
                }
            };
            gv_active_detail_member.setAdapter(gvAdapter);
        }
    }


    /**
     * The base class handles its own clicks first. Each branch then matches one view id, and every
     * branch except the two share rows checks the login first.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_active_detail_num:
                if (!StringUtil.isNull(UserConstant.getUserid(getActivity()))) {
                    UiUtil.startUi(getActivity(), ActiveMemberActivity.class);
                } else {
                    showToast("请先登录!");
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.btn_active_detail_jump:
                if (!StringUtil.isNull(UserConstant.getUserid(getActivity()))) {
                    processJump();
                } else {
                    showToast("请先登录!");
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            // These two rows belong to the share dialog; the index passed tells wechatShare which
            // row was tapped.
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
                    // Only an empty box is refused, so text made only of spaces is still sent.
                    if (content.length() > 0) {
                        setComment();
                    } else {
                        showToast("请输入评论类容");
                    }
                } else {
                    showToast("请先登录!");
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

    }

    /**
     * Any member avatar opens the same member list, whatever its position.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        UiUtil.startUi(getActivity(), ActiveMemberActivity.class);
    }

    @Override
    public void onTouch(int l, int t, int oldl, int oldt) {


    }

    /**
     * One dialog field serves both cancel branches. Because the mode never changes after launch,
     * only one set of texts is ever used.
     */
    private BottomCancleEditDialog dialogCancleEdit;

    /**
     * Handles the bottom button for a logged-in user: the two cancel modes show a confirmation
     * dialog, and detail mode opens the sign-up form.
     */
    private void processJump() {
        if (type == TYPE_CANCLE_ENTER) {
            if (dialogCancleEdit == null) {
                dialogCancleEdit = new BottomCancleEditDialog(getContext(), "您真的不和小伙伴一起参加这次活动么！", "您可以写下无法参与活动的原因哟！告知伤心中的小伙伴们！", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog's button listener only closes the dialog.
                        dialogCancleEdit.cancel();
                    }
                });
            }
            dialogCancleEdit.show();
        } else if (type == TYPE_CANCLE_ACTIVE) {
            if (dialogCancleEdit == null) {
                dialogCancleEdit = new BottomCancleEditDialog(getContext(), "您真的要取消活动么！", "您可以写下取消活动的原因哟！告知伤心中的小伙伴们！", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogCancleEdit.cancel();
                    }
                });
            }
            dialogCancleEdit.show();
        } else {
            // Passes "2" with the activity id; ActiveEntryActivity sends an activity sign-up when
            // its type is "2".
            UiUtil.startAdd(getActivity(), ActiveEntryActivity.class, "2", beanId);
        }
    }

    /**
     * Requests only page 1 of the comments for this activity, with comment type "2", and passes
     * the base class's pull-to-refresh layout along with the request. Each answer builds a new
     * adapter that replaces the old one, so a reload after posting rebuilds the whole list.
     */
    private void loadCommentData() {
        HttpUtil.getInstance().loadData(new RequestBean().url(HttpConstants.ACTION_COMMENT_LIST)
                .page(1).param("aid", beanId).param("type", "2"), new TypeReference<List<Comment>>() {
        }, ptrFrameLayout, new HttpResultImp<List<Comment>>() {
            @Override
            public void result(List<Comment> comments) {
                adapter = getAdapter(comments);
                lv_active_detail_comment.setAdapter(adapter);
            }
        });
    }


    /**
     * Only the comment list passed in is used.
     */
    private QuickAdapter<Comment> getAdapter(List<Comment> comments) {
        QuickAdapter<Comment> adapter = new QuickAdapter<Comment>(getContext(), comments, R.layout.active_detail_comment_item) {
            @Override
            public void convert(ViewHolder helper, Comment item, int position, int selector) {

                helper.setCircleImageViewWtihHttp(R.id.iv_active_detail_user_img, item.getAvatar());
                helper.setText(R.id.tv_active_detail_user_name, item.getNickName());
                helper.setText(R.id.tv_active_detail_user_content, item.getContent());
                helper.setText(R.id.tv_active_detail_user_time, RelativeDateFormat.format(ActiveDetailActivity.this.getContext(), item.getAddTime()));
                // Adapter positions start at 0 and do not count the list header, so the first
                // comment is shown as floor 1.
                helper.setText(R.id.tv_active_detail_user_pisition, position + 1 + "楼");
                // A comment carries no like count, so the like field is hidden.
                helper.setVisibility(R.id.tv_active_detail_user_click_a_like, View.GONE);

            }
        };
        return adapter;

    }

    private void initWebView() {
        tv_active_detail_detail = new TextView(getApplicationContext());
        tv_active_detail_detail.setTextColor(Color.BLACK);
        tv_active_detail_detail.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        tv_active_detail_detail.setText("     " + bean.getContent());
        rellay_active_detail_detail_rootview.addView(tv_active_detail_detail);

    }

    /**
     * Makes the web view load clicked links itself rather than handing them to another app. When a
     * page finishes, it turns on image loading, so images that were held back can load after the
     * text.
     */
    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (!view.getSettings().getLoadsImagesAutomatically()) {
                view.getSettings().setLoadsImagesAutomatically(true);
            }
            view.getSettings().setBlockNetworkImage(false);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Any load error shows a network-failure toast.
            showToast("网络异常，请稍候再试");
        }
    };

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void onDestroy() {
        // All teardown sits in one try block, so any exception is printed and super.onDestroy
        // still runs.
        try {
            wv_active_detail_detail.removeAllViews();
            wv_active_detail_detail.destroy();
            if (wv_active_detail_detail != null) {
                webViewClient = null;
                wv_active_detail_detail.setWebViewClient(null);
                // The pause call runs only on API 14 and above.
                if (android.os.Build.VERSION.SDK_INT >= 14) {
                    wv_active_detail_detail.onPause();
                }
                rellay_active_detail_detail_rootview.removeAllViews();
                wv_active_detail_detail.removeAllViews();
                wv_active_detail_detail.destroy();
                wv_active_detail_detail = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Sends a favourite request for this activity with type "2". The server's answer is shown as a
     * toast, and the icon becomes "on" only when the answer is exactly "1"; any other answer sets
     * it to "off".
     */
    private void setcollect() {
        HttpUtil.getInstance().loadData(HttpConstants.setCollect(UserConstant.getUserid(getActivity()), beanId, "2"), new HttpResultImp<String>() {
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
     * Posts the comment text. On success it clears the input box and reloads the comments from
     * page 1, so the new comment appears.
     */
    private void setComment() {
        HttpUtil.getInstance().loadData(HttpConstants.addComment(UserConstant.getUserid(getActivity()), beanId, "2", content), new HttpResultImp<String>() {
            @Override
            public void result(String s) {
                showToast(s);
                et_comment.setText("");
                loadCommentData();
            }
        });
    }

}
