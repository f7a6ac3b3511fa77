/*
 * Shows the product's comment list. initDatas adds a header view with an avatar, sets up
 * pull-to-refresh and load-more handlers, then requests the first page of comments through
 * HttpUtil. When the request returns, the result callback builds a QuickAdapter over the returned
 * list and sets it on the list view, so the adapter exists only after a response arrives. The
 * refresh layout stored in the inherited ptrFrameLayout field is also passed to that request. The
 * refresh and load-more callbacks only end their loading state and fetch nothing.
 */
package com.quaronia.sports.Fragment.Mall;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.TypeReference;
import com.quaronia.sports.Beans.Comment;
import com.quaronia.sports.Constants.HttpConstants;
import com.quaronia.sports.Imp.onRefresh;
import com.quaronia.sports.R;
import com.quaronia.sports.Tools.Http.HttpResultImp;
import com.quaronia.sports.Tools.Http.HttpUtil;
import com.quaronia.sports.Tools.Http.RequestBean;
import com.quaronia.sports.Tools.ImageLoaderUtil;
import com.quaronia.sports.Tools.RelativeDateFormat;
import com.quaronia.sports.Tools.ViewUtil;
import com.quaronia.sports.Views.AddMoreListView;
import com.quaronia.sports.base.BaseBean;
import com.quaronia.sports.base.LNHFragment;
import com.quaronia.sports.base.QuickAdapter;
import com.quaronia.sports.base.ViewHolder;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

/**
 * 描述: 评论
 */
public class MallCommodity2Fragment extends LNHFragment {

    private AddMoreListView        lv;
    //ListView头部
    private View                   headview_comment;
    /**
     * Assigned only inside the request callback, so it stays null until the first page of comments
     * has loaded.
     */
    private QuickAdapter<Comment>  adapterComment;
    private List<BaseBean> beanComment;


    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_mall_commodity2;
    }


    @Override
    protected void initViews(View view) {
        lv = (AddMoreListView) view.findViewById(R.id.lv);
    }


    @Override
    protected void initDatas(Bundle savedInstanceState) {
        // Inflated with no parent and added as the list header before any adapter is set; older
        // ListView versions require headers to be added before setAdapter.
        headview_comment = LayoutInflater.from(getContext()).inflate(R.layout.view_comment, null);
        lv.addHeaderView(headview_comment);

        // The header avatar is loaded as a circular image from a fixed remote image, with the
        // def_bg drawable also passed in.
        ImageLoaderUtil.getCircleImageWithHttp(
            getActivity(),
            "http://203.0.113.13:8030/active/活动-活动详情-发表回复8.png",
            (ImageView) headview_comment.findViewById(R.id.iv_comment_user),
            R.drawable.def_bg);


        // Assigns the ptrFrameLayout field inherited from the base fragment; the handler marks the
        // refresh complete at once, so pulling down does not reload comments.
        ptrFrameLayout = ViewUtil.refreshMaterialHeader(getActivity(),
                                                        new onRefresh() {
                                                            @Override
                                                            public void onRefreshBegin(PtrFrameLayout frame) {
                                                                ViewUtil.refreshComelete(MallCommodity2Fragment.this.ptrFrameLayout);
                                                            }
                                                        });

        // Reaching the last row only clears the list's loading state; no next page is requested.
        lv.setOnLastItemVisibleListener(new AddMoreListView.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                lv.refreshingComplete();
            }
        });

        // Requests page 1 of the comment list; the anonymous TypeReference keeps the generic type
        // so the JSON response can be parsed as a List of Comment.
        HttpUtil.getInstance().loadData(new RequestBean()
                                            .url(HttpConstants.ACTION_COMMENT_LIST)//路由
                                            .page(1),//刷新页面
                                        new TypeReference<List<Comment>>() {
                                        }, //泛型转行

                                        ptrFrameLayout,
                                        //加载数据
                                        new HttpResultImp<List<Comment>>() {
                                            @Override
                                            public void result(List<Comment> commentList) {
                                                // A new adapter is built over each response's list
                                                // and replaces whatever adapter the list view held
                                                // before.
                                                adapterComment = new QuickAdapter<Comment>(
                                                    getContext(), commentList, R.layout.space_detail_2_item) {
                                                    @Override
                                                    public void convert(ViewHolder viewHolder, Comment item, int position, int selector) {
                                                        viewHolder.setCircleImageViewWtihHttp(R.id.iv_space_detail_2_item_img,
                                                                                              item.getAvatar());
                                                        viewHolder.setText(R.id.tv_space_detail_2_item_name,
                                                                           item.getNickName());
                                                        viewHolder.setText(R.id.tv_space_detail_2_item_content,
                                                                           item.getContent());
                                                        viewHolder.setText(R.id.tv_space_detail_2_item_time,
                                                                           RelativeDateFormat.format(getContext(),
                                                                                                     item.getAddTime()));
                                                        // position + 1 is added as numbers before the floor
                                                        // suffix is appended, so position 0 shows 1楼 and
                                                        // position 4 shows 5楼.
                                                        viewHolder.setText(R.id.tv_space_detail_2_item_position,
                                                                           position + 1 + "楼");
                                                    }
                                                };
                                                lv.setAdapter(adapterComment);
                                            }
                                        });
    }


    @Override
    public void onClick(View v) {
        // Clicks are left to the base handler; the switch below has no cases of its own.
        super.onClick(v);
        switch (v.getId()) {
            default:
                break;
        }
    }

}
