/*
 * Shows the current user's coach profile as a read-only screen and lets them either edit it or
 * cancel their coaching status. The Coach object comes in the starting intent and is kept in a
 * field. initDatas then fills the header, the five photos and the text rows from it. The edit
 * action passes the same Coach on to ApplayPeiLianActivity. The cancel action confirms in a
 * dialog, calls the server and returns to the previous screen when it succeeds.
 */
package com.quaronia.sports.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaronia.sports.Beans.MyUserInfo;
import com.quaronia.sports.Constants.HttpConstants;
import com.quaronia.sports.R;
import com.quaronia.sports.Tools.Http.HttpResultImp;
import com.quaronia.sports.Tools.Http.HttpUtil;
import com.quaronia.sports.Tools.ImageLoaderUtil;
import com.quaronia.sports.Views.RoundedImageView.RoundedImageView;
import com.quaronia.sports.Views.widget.WindowMessage;
import com.quaronia.sports.base.LNHActivity;

public class MyPeiLianInfoActivity extends LNHActivity{

    RelativeLayout rlayout_title;
    TextView text_arrow1;
    ImageView img_p1;
    ImageView img_p2;
    TextView text_arrow2;
    TextView text_p3;
    RoundedImageView img;
    TextView text_arrow3;
    TextView text_p4;
    RoundedImageView img_hand;
    TextView text_arrow4;
    TextView text_p5;
    RoundedImageView img_life;

    RelativeLayout rlayout_name;
    TextView text_name_title;
    TextView text_name_title_aaa;
    TextView text_name;
    RelativeLayout rlayout_ic;
    TextView text_ic_title;
    TextView text_ic_title_aaa;
    TextView text_ic;
    RelativeLayout rlayout_class;
    TextView text_class_title;
    TextView text_class_title_aaa;
    TextView text_class_price;
    TextView text_quyu_title;
    TextView text_quyu_title_aaa;
    TextView text_quyu;
    RelativeLayout rlayout_type;
    TextView text_type_title;
    TextView text_type;
    RelativeLayout rlayout_worktime;
    TextView text_worktime_title;
    TextView text_worktime_title_aaa;
    TextView text_worktime;
    TextView text_introduction_title;
    TextView edit_introduction;
    TextView text_submit_apply;

    /**
     * Set once in handleIntent and read by initDatas and onShareClick, so it must be non-null
     * before either runs.
     */
    private MyUserInfo.Coach coach;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_mypeilianinfo;
    }

    @Override
    protected void handleIntent(Intent intent) {
        // Reads the activity's own intent rather than the parameter. The extras must hold a
        // MyUserInfo.Coach under "data"; if the extras are missing this throws a
        // NullPointerException, and if the value has another type the cast fails.
        coach = (MyUserInfo.Coach) getIntent().getExtras().get("data");
    }

    @Override
    protected void initViews() {
        rlayout_title= (RelativeLayout) findViewById(R.id.rlayout_title);
        text_arrow1= (TextView) findViewById(R.id.text_arrow1);
        img_p1= (ImageView) findViewById(R.id.img_p1);
        img_p2= (ImageView) findViewById(R.id.img_p2);
        text_arrow2= (TextView) findViewById(R.id.text_arrow2);
        text_p3= (TextView) findViewById(R.id.text_p3);
        img= (RoundedImageView) findViewById(R.id.img);
        text_arrow3= (TextView) findViewById(R.id.text_arrow3);
        text_p4= (TextView) findViewById(R.id.text_p4);
        img_hand= (RoundedImageView) findViewById(R.id.img_hand);
        text_arrow4= (TextView) findViewById(R.id.text_arrow4);
        text_p5= (TextView) findViewById(R.id.text_p5);
        img_life= (RoundedImageView) findViewById(R.id.img_life);

        rlayout_name= (RelativeLayout) findViewById(R.id.rlayout_name);
        text_name_title= (TextView) findViewById(R.id.text_name_title);
        text_name_title_aaa= (TextView) findViewById(R.id.text_name_title_aaa);
        text_name= (TextView) findViewById(R.id.text_name);
        rlayout_ic= (RelativeLayout) findViewById(R.id.rlayout_ic);
        text_ic_title= (TextView) findViewById(R.id.text_ic_title);
        text_ic_title_aaa= (TextView) findViewById(R.id.text_ic_title_aaa);
        text_ic= (TextView) findViewById(R.id.text_ic);
        rlayout_class= (RelativeLayout) findViewById(R.id.rlayout_class);
        text_class_title= (TextView) findViewById(R.id.text_class_title);
        text_class_title_aaa= (TextView) findViewById(R.id.text_class_title_aaa);
        text_class_price= (TextView) findViewById(R.id.text_class_price);
        text_quyu_title= (TextView) findViewById(R.id.text_quyu_title);
        text_quyu_title_aaa= (TextView) findViewById(R.id.text_quyu_title_aaa);
        text_quyu= (TextView) findViewById(R.id.text_quyu);
        rlayout_type= (RelativeLayout) findViewById(R.id.rlayout_type);
        text_type_title= (TextView) findViewById(R.id.text_type_title);
        text_type= (TextView) findViewById(R.id.text_type);
        rlayout_worktime= (RelativeLayout) findViewById(R.id.rlayout_worktime);
        text_worktime_title= (TextView) findViewById(R.id.text_worktime_title);
        text_worktime_title_aaa= (TextView) findViewById(R.id.text_worktime_title_aaa);
        text_worktime= (TextView) findViewById(R.id.text_worktime);
        text_introduction_title= (TextView) findViewById(R.id.text_introduction_title);
        edit_introduction= (TextView) findViewById(R.id.edit_introduction);
        text_submit_apply= (TextView) findViewById(R.id.text_submit_apply);

        // Only text_r1 and text_submit_apply route clicks to onClick; the other looked-up views
        // are display-only.
        findViewById(R.id.text_r1).setOnClickListener(this);
        findViewById(R.id.text_submit_apply).setOnClickListener(this);
    }

    @Override
    protected void initDatas(@Nullable Bundle savedInstanceState) {
        // initMenu and initOldTitle(2) run before any inherited style_normal_* header view is
        // touched.
        initMenu();
        initOldTitle(2);
        style_normal_text_r1.setBackgroundDrawable(null);
        style_normal_text_r1.setText("编辑");
        style_normal_text_r2.setVisibility(View.GONE);
        style_normal_text_title.setText("辅练资料");

        // The image views are shown and the text_p3..p5 views are set INVISIBLE rather than GONE,
        // so they keep their layout space.
        img_p1.setVisibility(View.VISIBLE);
        img_p2.setVisibility(View.VISIBLE);
        img.setVisibility(View.VISIBLE);
        img_hand.setVisibility(View.VISIBLE);
        img_life.setVisibility(View.VISIBLE);
        text_p3.setVisibility(View.INVISIBLE);
        text_p4.setVisibility(View.INVISIBLE);
        text_p5.setVisibility(View.INVISIBLE);

        ImageLoaderUtil.getImageWithHttp(getActivity(), coach.getAvatar(), img,R.drawable.ic_launcher);
        // Precondition: getCard_pic() must hold at least two entries; with fewer, get(0) or get(1)
        // throws IndexOutOfBoundsException.
        ImageLoaderUtil.getImageWithHttp(getActivity(), coach.getCard_pic().get(0), img_p1,R.drawable.ic_launcher);
        ImageLoaderUtil.getImageWithHttp(getActivity(), coach.getCard_pic().get(1), img_p2,R.drawable.ic_launcher);
        ImageLoaderUtil.getImageWithHttp(getActivity(), coach.getHand_pic(), img_hand,R.drawable.ic_launcher);
        ImageLoaderUtil.getImageWithHttp(getActivity(), coach.getLife_pic(), img_life,R.drawable.ic_launcher);

        text_name.setText(coach.getTruename());
        text_ic.setText(coach.getCard_no());
        // Price is placed between a currency sign and a per-hour suffix, e.g. a price of 80 gives
        // "￥80元/小时".
        text_class_price.setText("￥"+coach.getPrice()+"元/小时");
        // Joins the district names, each followed by a space, so ["A","B"] becomes "A B " with a
        // trailing space; an empty list leaves the row blank.
        String area="";
        for (int i=0;i<coach.getDistrict_name().size();i++){
            area+=coach.getDistrict_name().get(i)+" ";
        }
        text_quyu.setText(area);
        // Experience is shown with a year suffix, e.g. 3 becomes "3年".
        text_worktime.setText(coach.getExperience()+"年");
        edit_introduction.setText(coach.getContent());

        // The submit button is hidden on this screen, so its onClick case fires only if the view
        // is made visible again.
        text_submit_apply.setVisibility(View.GONE);
    }


    @Override
    public void onClick(View v) {
        // The base class handles the click first, then the two ids used here are dispatched.
        super.onClick(v);
        switch (v.getId()){
            case R.id.text_submit_apply:
                subimt();
                break;
            case R.id.text_r1:
                // The text_r1 click goes through the onShareClick override, which opens the edit
                // screen instead of sharing.
                onShareClick();
                break;
        }
    }

    @Override
    public void onShareClick() {
        super.onShareClick();
        // Passes the same Coach under the "data" key, the key handleIntent reads on this screen.
        startActivity(new Intent(getActivity(), ApplayPeiLianActivity.class)
                .putExtra("data",coach));
    }

    public void subimt(){
        // The confirm dialog is anchored to the submit button view.
        WindowMessage message=new WindowMessage(text_submit_apply);
        // The request is sent only from the left-button listener; it is registered before show()
        // so it is in place when the dialog appears.
        message.setLeftClickLinstener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The loading window is dismissed in both result and error, so it never stays on
                // screen after the request ends.
                loadingWindow.show();
                // The cancel request is keyed by the current user's uid from the inherited
                // myUserInfo, not by any field of the Coach.
                HttpUtil.getInstance().loadData(HttpConstants.cancelPeiLian(myUserInfo.getUid()), new HttpResultImp<String>() {
                    @Override
                    public void result(String bean) {
                        loadingWindow.dismiss();
                        showToast("辅练资格已取消");
                        // After success, onBackPressed closes this screen, because the profile it
                        // shows no longer applies.
                        onBackPressed();
                    }

                    @Override
                    public void error(int reason) {
                        // A failed request only hides the loading indicator and shows no message,
                        // so the user stays on this screen.
                        loadingWindow.dismiss();
                    }
                });
            }
        });
        message.setText("确认要删除您的陪练认证吗？","提示","确认","取消");
        message.show();
    }
}
