/*
 * Lists comments in a bottom-anchored, full-screen-width panel with a title showing how many there
 * are. The two main constructors store the comment list and the Activity. onCreate turns off
 * dimming, inflates the layout, and in initView sets the count title and a QuickAdapter whose
 * convert fills each row. Tapping a row opens PersonDataActivity for the comment's author, started
 * from the stored Activity. The close icon is the one click this class handles itself, and it
 * dismisses the dialog.
 */
package com.quaronia.sports.Views.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quaronia.sports.Beans.Comment;
import com.quaronia.sports.R;
import com.quaronia.sports.Tools.ScreenUtil;
import com.quaronia.sports.activity.PersonDataActivity;
import com.quaronia.sports.base.QuickAdapter;
import com.quaronia.sports.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class CommentListDialog extends Dialog implements View.OnClickListener {

    private TextView tv_title;
    private ImageView img_close;
    private ListView lv_comment;

    /**
     * Starts as an empty list but is replaced by the caller's list in the first two constructors.
     * The adapter reads from the same list object.
     */
    List<Comment> commentList = new ArrayList<>();
    /**
     * The adapter is built on this Activity and it starts the profile screen, so it is needed
     * rather than the dialog's own Context.
     */
    Activity act;


    public CommentListDialog(@NonNull Context context, @StyleRes int themeResId, List<Comment> commentList, Activity ac) {
        super(context, themeResId);
        this.commentList = commentList;
        act = ac;
    }

    public CommentListDialog(@NonNull Context context, List<Comment> commentList, Activity ac) {
        super(context);
        this.commentList = commentList;
        act = ac;
    }

    /**
     * This constructor sets neither field, leaving commentList as the empty initial list and act
     * null.
     */
    protected CommentListDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去除背景变暗
        Window window = getWindow();
        // Clearing FLAG_DIM_BEHIND leaves the content behind the dialog at full brightness instead
        // of the usual dimmed backdrop.
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        setContentView(R.layout.comment_list_dialog_layout);
        initView();
        // 设置dialog宽度为屏幕宽度
        Window dialogWindow = getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(getContext().getResources().getColor(R.color.white)));

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ScreenUtil.getScreenWidth(getContext());
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.window_b2t);
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        img_close = (ImageView) findViewById(R.id.img_close);
        lv_comment = (ListView) findViewById(R.id.lv_comment);

        // The title is the list size followed by a fixed suffix, e.g. 3 comments give "3条评论". It
        // is computed once, so it does not update if the list later changes.
        tv_title.setText(commentList.size() + "条评论");
        lv_comment.setAdapter(getAdapter());

        img_close.setOnClickListener(this);
    }

    private QuickAdapter<Comment> getAdapter() {
        return new QuickAdapter<Comment>(act, commentList, R.layout.space_detail_comment_item) {
            @Override
            public void convert(ViewHolder viewHolder, final Comment item, int position, int selector) {
                // The avatar value is appended to a fixed image-server base path to form the full
                // image URL.
                viewHolder.setCircleImageViewWtihHttp(R.id.iv_space_detail_2_item_img, "http://images.example:8890/" + item.getAvatar());
                viewHolder.setText(R.id.tv_space_detail_2_item_name, item.getNickName());
                viewHolder.setText(R.id.tv_space_detail_2_item_content, CommentListDialog.this.getContent(item.getContent()));
                // The star value must be a whole-number string. For example "4" sets a rating of
                // 4, while a value such as "4.5" or null makes parseInt throw
                // NumberFormatException while the row is being drawn.
                viewHolder.setRating(R.id.ratingbar_space_detail_comment, Integer.parseInt(item.getStar()));
                viewHolder.setText(R.id.tv_space_detail_2_item_time, item.getAddTime());
                viewHolder.setVisibility(R.id.view_line, View.VISIBLE);
                viewHolder.setVisibility(R.id.tv_space_detail_2_item_position, View.VISIBLE);
                // The label counts from 1, so the row at position 0 shows "1楼" and position 4
                // shows "5楼".
                viewHolder.setText(R.id.tv_space_detail_2_item_position, (position + 1) + "楼");
                viewHolder.setOnClickListener(R.id.ll_comment, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The author id is turned into a String extra under "id" by concatenation,
                        // so a numeric mid of 12 is sent as "12".
                        act.startActivity(new Intent(act, PersonDataActivity.class).putExtra("id", item.getMid() + ""));
                    }
                });
            }
        };
    }

    /**
     * Removes every "\n", so multi-line comments become one line, while "\r" characters stay.
     * Passing null throws NullPointerException.
     */
    private String getContent(String content) {
        return content.replace("\n", "");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_close:
                dismiss();
                break;
        }
    }
}
