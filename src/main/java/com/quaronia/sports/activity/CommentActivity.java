/*
 * Collects a three-row star rating and a text comment, then posts them to the server. handleIntent
 * reads type and aid from the launching intent, and initDatas picks the three row labels from
 * type. Each star tap stores a value from 1 to 5 in score1, score2 or score3 and redraws that row
 * through setScore. submit checks the input and sends the integer average of the three scores; the
 * toast names 场馆 for type 1 and 辅练 otherwise. Back presses and the title's left view both open
 * ManOrderActivity instead of returning to the previous screen.
 */
package com.quaronia.sports.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaronia.sports.Constants.HttpConstants;
import com.quaronia.sports.Constants.UserConstant;
import com.quaronia.sports.R;
import com.quaronia.sports.Tools.Http.HttpResultImp;
import com.quaronia.sports.Tools.Http.HttpUtil;
import com.quaronia.sports.Tools.StringUtil;
import com.quaronia.sports.activity.manager.ManOrderActivity;
import com.quaronia.sports.base.LNHActivity;

/**
 * 评论界面
 */
public class CommentActivity extends LNHActivity {

    RelativeLayout rlayout_title;
    TextView text_1;
    ImageView img1_1, img1_2, img1_3, img1_4, img1_5;
    TextView text_2;
    ImageView img2_1, img2_2, img2_3, img2_4, img2_5;
    TextView text_3;
    ImageView img3_1, img3_2, img3_3, img3_4, img3_5;
    EditText edit;
    TextView text_submit;

    /**
     * Replaced by the "type" extra in handleIntent; 1 selects the first label set and sends "1" as
     * the comment type, and any other value sends "3".
     */
    private int type = -1;
    /**
     * Id sent with the comment, taken from the "aid" extra.
     */
    private String aid = "";

    /**
     * Each row's rating, from 1 to 5; all start at 5, so submitting without tapping a star sends 5
     * for every row.
     */
    private int score1 = 5,score2 = 5,score3 = 5;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_comment;
    }

    @Override
    protected void handleIntent(Intent intent) {
        // getExtras() must return a bundle here, because an intent with no extras makes this line
        // throw; a missing "type" key reads as 0.
        type = intent.getExtras().getInt("type");
        aid = intent.getExtras().getString("aid");
    }

    @Override
    protected void initViews() {
        rlayout_title = (RelativeLayout) findViewById(R.id.rlayout_title);
        text_1 = (TextView) findViewById(R.id.text_1);
        img1_1 = (ImageView) findViewById(R.id.img1_1);
        img1_2 = (ImageView) findViewById(R.id.img1_2);
        img1_3 = (ImageView) findViewById(R.id.img1_3);
        img1_4 = (ImageView) findViewById(R.id.img1_4);
        img1_5 = (ImageView) findViewById(R.id.img1_5);
        text_2 = (TextView) findViewById(R.id.text_2);
        img2_1 = (ImageView) findViewById(R.id.img2_1);
        img2_2 = (ImageView) findViewById(R.id.img2_2);
        img2_3 = (ImageView) findViewById(R.id.img2_3);
        img2_4 = (ImageView) findViewById(R.id.img2_4);
        img2_5 = (ImageView) findViewById(R.id.img2_5);
        text_3 = (TextView) findViewById(R.id.text_3);
        img3_1 = (ImageView) findViewById(R.id.img3_1);
        img3_2 = (ImageView) findViewById(R.id.img3_2);
        img3_3 = (ImageView) findViewById(R.id.img3_3);
        img3_4 = (ImageView) findViewById(R.id.img3_4);
        img3_5 = (ImageView) findViewById(R.id.img3_5);
        edit = (EditText) findViewById(R.id.edit);
        text_submit = (TextView) findViewById(R.id.text_submit);
        // Every clickable star and the submit view report to this activity, and the switch in
        // onClick routes each id to its handler.
        findViewById(R.id.img1_1).setOnClickListener(this);
        findViewById(R.id.img1_2).setOnClickListener(this);
        findViewById(R.id.img1_3).setOnClickListener(this);
        findViewById(R.id.img1_4).setOnClickListener(this);
        findViewById(R.id.img1_5).setOnClickListener(this);
        findViewById(R.id.img2_1).setOnClickListener(this);
        findViewById(R.id.img2_2).setOnClickListener(this);
        findViewById(R.id.img2_3).setOnClickListener(this);
        findViewById(R.id.img2_4).setOnClickListener(this);
        findViewById(R.id.img2_5).setOnClickListener(this);
        findViewById(R.id.img3_1).setOnClickListener(this);
        findViewById(R.id.img3_2).setOnClickListener(this);
        findViewById(R.id.img3_3).setOnClickListener(this);
        findViewById(R.id.img3_4).setOnClickListener(this);
        findViewById(R.id.img3_5).setOnClickListener(this);
        findViewById(R.id.text_submit).setOnClickListener(this);
    }

    @Override
    protected void initDatas(@Nullable Bundle savedInstanceState) {
        // Type 1 gives the labels 服务/环境/描述 and any other type gives 服务/态度/技能; this relies on
        // handleIntent having already set type.
        initTitleWithBack("评论");
        text_1.setText(type == 1 ? "服务" : "服务");
        text_2.setText(type == 1 ? "环境" : "态度");
        text_3.setText(type == 1 ? "描述" : "技能");
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs before the id switch; the title's leftview is also routed here and
        // opens ManOrderActivity, then finishes this screen.
        super.onClick(v);
        switch (v.getId()){
            case R.id.img1_1:img11();break;
            case R.id.img1_2:img12();break;
            case R.id.img1_3:img13();break;
            case R.id.img1_4:img14();break;
            case R.id.img1_5:img15();break;
            case R.id.img2_1:img21();break;
            case R.id.img2_2:img22();break;
            case R.id.img2_3:img23();break;
            case R.id.img2_4:img24();break;
            case R.id.img2_5:img25();break;
            case R.id.img3_1:img31();break;
            case R.id.img3_2:img32();break;
            case R.id.img3_3:img33();break;
            case R.id.img3_4:img34();break;
            case R.id.img3_5:img35();break;
            case R.id.text_submit:submit();break;
            case R.id.leftview:startActivity(new Intent(this,ManOrderActivity.class));finish();break;
        }
    }

    /**
     * Each imgXY method sets row X's score to Y and redraws that row's five stars, e.g. img23 sets
     * score2 = 3 and lights the first three stars of row 2.
     */
    public void img11() {
        score1 = 1;
        setScore(score1 , new ImageView[]{img1_1,img1_2,img1_3,img1_4,img1_5});
    }
    public void img12() {
        score1 = 2;
        setScore(score1 , new ImageView[]{img1_1,img1_2,img1_3,img1_4,img1_5});
    }
    public void img13() {
        score1 = 3;
        setScore(score1 , new ImageView[]{img1_1,img1_2,img1_3,img1_4,img1_5});
    }
    public void img14() {
        score1 = 4;
        setScore(score1 , new ImageView[]{img1_1,img1_2,img1_3,img1_4,img1_5});
    }
    public void img15() {
        score1 = 5;
        setScore(score1 , new ImageView[]{img1_1,img1_2,img1_3,img1_4,img1_5});
    }
    public void img21() {
        score2 = 1;
        setScore(score2 , new ImageView[]{img2_1,img2_2,img2_3,img2_4,img2_5});
    }
    public void img22() {
        score2 = 2;
        setScore(score2 , new ImageView[]{img2_1,img2_2,img2_3,img2_4,img2_5});
    }
    public void img23() {
        score2 = 3;
        setScore(score2 , new ImageView[]{img2_1,img2_2,img2_3,img2_4,img2_5});
    }
    public void img24() {
        score2 = 4;
        setScore(score2 , new ImageView[]{img2_1,img2_2,img2_3,img2_4,img2_5});
    }
    public void img25() {
        score2 = 5;
        setScore(score2 , new ImageView[]{img2_1,img2_2,img2_3,img2_4,img2_5});
    }
    public void img31() {
        score3 = 1;
        setScore(score3 , new ImageView[]{img3_1,img3_2,img3_3,img3_4,img3_5});
    }
    public void img32() {
        score3 = 2;
        setScore(score3 , new ImageView[]{img3_1,img3_2,img3_3,img3_4,img3_5});
    }
    public void img33() {
        score3 = 3;
        setScore(score3 , new ImageView[]{img3_1,img3_2,img3_3,img3_4,img3_5});
    }
    public void img34() {
        score3 = 4;
        setScore(score3 , new ImageView[]{img3_1,img3_2,img3_3,img3_4,img3_5});
    }
    public void img35() {
        score3 = 5;
        setScore(score3 , new ImageView[]{img3_1,img3_2,img3_3,img3_4,img3_5});
    }

    public void submit() {
        // The checks run in order: a zero score first, then an empty comment box as reported by
        // StringUtil.isNull; a request is sent only when both pass.
        if (score1 == 0 || score2 == 0 || score3 == 0){
            showToast("请给"+(type == 1 ? "场馆" : "辅练")+"评分");
        }else if (StringUtil.isNull(edit)){
            showToast("亲，写点什么吧，你的意见很重要哦");
        }else{
            // The loading window shown here is dismissed in both result and error, so every
            // response path must close it.
            loadingWindow.show();
            // The score is the integer average as a string, truncated, e.g. scores 5, 4 and 4 give
            // 13 / 3 = 4, sent as "4"; type 1 sends "1" as the comment type and other types send
            // "3".
            HttpUtil.getInstance().loadData(HttpConstants.addComment(
                    UserConstant.getUserid(getActivity()),aid,type == 1 ? "1" : "3",edit.getText().toString(),(score1+score2+score3)/3+""
                    ), new HttpResultImp<String>() {
                @Override
                public void result(String resultBean) {
                    loadingWindow.dismiss();
                    showToast("评论成功");
                    // Only type 1 moves on to ManOrderActivity after success; other types show the
                    // toast and stay on this screen.
                    if (type == 1) {startActivity(new Intent(CommentActivity.this,ManOrderActivity.class));finish();}
                }

                @Override
                public void error(int errorCode) {
                    // The base error handling runs before the loading window is closed.
                    super.error(errorCode);
                    loadingWindow.dismiss();
                }
            });
        }
    }

    /**
     * Lights star i (counted from 0) when score is at least i + 1, e.g. score 3 turns on stars 0
     * to 2 and turns off stars 3 and 4; the last line's score < 5 test is the same rule written
     * the other way round. The array must hold five views in row order.
     */
    private void setScore(int score, ImageView[] imageViews) {
        imageViews[0].setBackgroundResource(score >= 1 ? R.drawable.star_big_on : R.drawable.star_big_off);
        imageViews[1].setBackgroundResource(score >= 2 ? R.drawable.star_big_on : R.drawable.star_big_off);
        imageViews[2].setBackgroundResource(score >= 3 ? R.drawable.star_big_on : R.drawable.star_big_off);
        imageViews[3].setBackgroundResource(score >= 4 ? R.drawable.star_big_on : R.drawable.star_big_off);
        imageViews[4].setBackgroundResource(score < 5 ? R.drawable.star_big_off : R.drawable.star_big_on);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back always opens ManOrderActivity and closes this
        // screen, the same as the title's leftview.
        startActivity(new Intent(this,ManOrderActivity.class));finish();
    }
}
