/*
 * Shows a venue's comments. It loads page one of comments for the venue id with type "1". If any
 * come back, it shows only the first one inline, plus a button whose label carries the total
 * count. Tapping that button opens a full-screen dialog with the complete list. With no comments,
 * the read-more text is shown and the read-all button is hidden. Tapping a commenter's avatar
 * opens it in a full-size photo screen, or shows a toast when the avatar is empty.
 */
package com.quaronia.sports.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.quaronia.sports.Beans.Comment;
import com.quaronia.sports.Beans.VenueBean;
import com.quaronia.sports.Constants.HttpConstants;
import com.quaronia.sports.R;
import com.quaronia.sports.Tools.Http.HttpResultImp;
import com.quaronia.sports.Tools.Http.HttpUtil;
import com.quaronia.sports.Tools.Http.RequestBean;
import com.quaronia.sports.Views.Dialog.CommentListDialog;
import com.quaronia.sports.activity.BigPhotoActivity;
import com.quaronia.sports.base.LNHFragment;
import com.quaronia.sports.base.QuickAdapter;
import com.quaronia.sports.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SpaceDetail2Fragment extends LNHFragment {

    public VenueBean bean;
    ListView listView;
    QuickAdapter<Comment> adapter;
    /**
     * Full list from the last non-empty load; it stays empty until comments arrive, so a dialog
     * opened before then gets an empty list.
     */
    List<Comment> commentList0 = new ArrayList<Comment>();
    /**
     * Backs the inline list and receives the first comment of each non-empty load.
     */
    List<Comment> commentList1 = new ArrayList<Comment>();
    private View headview_comment;
    private TextView tv_space_detail_2_read_more;
    private String aid;
    private TextView tv_space_detail_2_read_all;

    public SpaceDetail2Fragment() {
    }

    /**
     * Stores the venue under the "bean" key that initViews reads back.
     */
    public static SpaceDetail2Fragment newInstance(VenueBean bean) {
        SpaceDetail2Fragment fragment = new SpaceDetail2Fragment();
        Bundle args = new Bundle();
        args.putParcelable("bean", bean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.space_detail_2_layout;
    }

    @Override
    protected void initViews(View view) {
        if (getArguments() != null) {
            bean = getArguments().getParcelable("bean");
        }
        tv_space_detail_2_read_more = (TextView) view.findViewById(R.id.tv_space_detail_2_read_more);
        tv_space_detail_2_read_all = (TextView) view.findViewById(R.id.tv_space_detail_2_read_all);
        listView = (ListView) view.findViewById(R.id.lv_space_detail_2_comment);
        tv_space_detail_2_read_all.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_space_detail_2_read_all:
                // A new dialog is built on each tap from the current commentList0, then stretched
                // to full screen after show().
                CommentListDialog dialog = new CommentListDialog(getContext(), commentList0, getActivityWithAttach());
                dialog.show();
                Window window = dialog.getWindow();
                window.getDecorView().setPadding(0, 0, 0, 0);
                window.setGravity(Gravity.CENTER);
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                window.setAttributes(lp);
                break;
        }
    }

    @Override
    protected void initDatas(Bundle savedInstanceState) {
        // Needs bean from initViews: the venue id becomes the aid parameter, and type is fixed at
        // "1".
        HttpUtil.getInstance().loadData(new RequestBean().url(HttpConstants.ACTION_COMMENT_LIST).page(1).param("aid", bean.getId() + "").param("type", "1"), new TypeReference<List<Comment>>() {
        }, ptrFrameLayout, new HttpResultImp<List<Comment>>() {
            @Override
            public void result(List<Comment> commentList) {
                if (commentList.isEmpty()) {
                    tv_space_detail_2_read_more.setVisibility(View.VISIBLE);
                    tv_space_detail_2_read_all.setVisibility(View.GONE);
                } else {
                    tv_space_detail_2_read_more.setVisibility(View.GONE);
                    tv_space_detail_2_read_all.setVisibility(View.VISIBLE);
                    // Keeps the whole list for the dialog; the button label formats its size, so
                    // 12 comments put 12 into the label text.
                    commentList0 = commentList;
                    // only the first comment is shown inline; the rest open in a dialog
                    commentList1.add(commentList.get(0));
                    adapter = getAdapter(commentList1);
                    listView.setAdapter(adapter);
                    tv_space_detail_2_read_all.setText(String.format("阅读全部%s条评论", commentList.size()));
                }
            }
        });
    }


    private QuickAdapter<Comment> getAdapter(List<Comment> commentList) {
        return new QuickAdapter<Comment>(getContext(), commentList, R.layout.space_detail_2_item) {
            @Override
            public void convert(ViewHolder viewHolder, final Comment item, int position, int selector) {
                // The avatar path is appended to a fixed image host prefix, and the same prefix is
                // used when opening the full-size photo.
                viewHolder.setCircleImageViewWtihHttp(R.id.iv_space_detail_2_item_img, "http://images.example:8890/" + item.getAvatar());
                viewHolder.setText(R.id.tv_space_detail_2_item_name, item.getNickName());
                // Line breaks are stripped so the content shows as one run of text.
                viewHolder.setText(R.id.tv_space_detail_2_item_content, item.getContent().replace("\n", ""));
                viewHolder.setText(R.id.tv_space_detail_2_item_time, item.getAddTime());
                // star must hold an integer string, since Integer.parseInt throws
                // NumberFormatException otherwise.
                viewHolder.setRating(R.id.ratingbar_space_detail_2_item, Integer.parseInt(item.getStar()));
                viewHolder.setVisibility(R.id.tv_space_detail_2_item_position, View.GONE);
                viewHolder.setOnClickListener(R.id.iv_space_detail_2_item_img, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A null or empty avatar path shows a toast instead of opening the photo
                        // screen.
                        if (item.getAvatar() == null || item.getAvatar().equals("")) {
                            showToast("无图片信息");
                        } else {
                            SpaceDetail2Fragment.this.toBigPhoto("http://images.example:8890/" + item.getAvatar());
                        }
                    }
                });
            }
        };
    }


    private void toBigPhoto(String url) {
        // Passes a one-element image list with pos 0, so the photo screen opens on that single
        // image.
        ArrayList<String> albumList = new ArrayList<>();
        albumList.add(url);
        Bundle bundle = new Bundle();
        bundle.putInt("pos", 0);
        bundle.putStringArrayList("imgs", albumList);
        startActivity(new Intent(getActivity(), BigPhotoActivity.class).putExtras(bundle));
    }
}
