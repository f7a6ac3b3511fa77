/*
 * Shows the same pull-to-refresh venue list for the did passed in the intent, but a tapped row is
 * returned to the caller instead of opening a detail screen. handleIntent reads the extras,
 * initViews only looks up the two views, and initDatas builds the title, header, footer, listeners
 * and adapter before calling refresh(), so it relies on both having run first. callBack writes
 * each response into data, page and totalPage and hands data to the adapter. Rows also carry a
 * confirm-then-dial action and a favourite toggle that flips the row's flag after the server
 * answers.
 */
package com.quaronia.sports.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.TypeReference;
import com.quaronia.sports.Beans.SpaceList;
import com.quaronia.sports.Constants.HttpConstants;
import com.quaronia.sports.R;
import com.quaronia.sports.Tools.Http.HttpResultImp;
import com.quaronia.sports.Tools.Http.HttpUtil;
import com.quaronia.sports.Views.widget.WindowMessage;
import com.quaronia.sports.base.LNHActivity;
import com.quaronia.sports.base.QuickAdapter;
import com.quaronia.sports.base.ViewHolder;
import com.quaronia.sports.tan.common.utils.PermissionUtils;

import java.util.ArrayList;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;

/**
 * 场馆列表，选中后返回所选场馆
 */
public class SpaceListForResultActivity extends LNHActivity{

    @Override
    protected int getLayoutRes() {
        return R.layout.view_ptr_lv_layout_old;
    }

    ZrcListView list;
    LinearLayout llayout_root;

    /**
     * Shared by callBack, the click handler and the adapter; page-1 responses replace it, later
     * pages append.
     */
    private ArrayList<SpaceList.Space> data = new ArrayList<>();
    private QuickAdapter<SpaceList.Space> adapter;

    private String title = "";
    private String did = "";

    /**
     * Page numbers reported by the server in callBack and read by loadMore().
     */
    private int page = 1;
    private int totalPage = 1;

    private HttpResultImp<SpaceList> callBack = new HttpResultImp<SpaceList>() {
        @Override
        public void result(SpaceList spaceList) {
            page = spaceList.getPage();
            totalPage = spaceList.getTotal_page();

            // A page-1 answer is a fresh load: earlier rows are cleared, the refresh header is
            // closed and load-more is started; any other page only closes the footer. Example:
            // page 2 of 2 with 5 venues appends them after page 1's rows.
            if (spaceList.getPage() == 1){
                data.clear();
                list.setRefreshSuccess();
                list.startLoadMore();
            }else{
                list.setLoadMoreSuccess();
            }

            data.addAll(spaceList.getList());
            adapter.setData(data);
        }
    };

    @Override
    protected void handleIntent(Intent intent) {
        // Reads from getIntent() rather than the intent parameter, and its extras must be
        // non-null; d_name becomes the title and did goes into every list request.
        title = getIntent().getExtras().getString("d_name");
        did = getIntent().getExtras().getString("did");
    }

    @Override
    protected void initViews() {
        llayout_root = (LinearLayout) findViewById(R.id.llayout_root);
        list = (ZrcListView) findViewById(R.id.list);
    }

    @Override
    protected void initDatas(@Nullable Bundle savedInstanceState) {
        // Base-class title bar with both right-hand text views hidden and d_name as the title.
        initMenu();
        initOldTitle(2);
        style_normal_text_r1.setVisibility(View.GONE);
        style_normal_text_r2.setVisibility(View.GONE);
        style_normal_text_title.setText(title);

        SimpleHeader header = new SimpleHeader(getActivity());
        header.setTextColor(getResources().getColor(R.color.red_0));
        header.setCircleColor(getResources().getColor(R.color.red_0));
        list.setHeadable(header);

        SimpleFooter footer = new SimpleFooter(getActivity());
        footer.setCircleColor(getResources().getColor(R.color.red_0));
        list.setFootable(footer);

        list.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                refresh();
            }
        });

        list.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                loadMore();
            }
        });

        // Returns the row's vid and name as the extras "vid" and "text" with RESULT_OK and closes,
        // so only a caller that started this screen for result receives them.
        list.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
            @Override
            public void onItemClick(ZrcListView parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("vid",data.get(position).getVid());
                intent.putExtra("text",data.get(position).getName());
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });

        llayout_root.setBackgroundColor(Color.parseColor("#F0EFF5"));

        // The adapter is set before refresh() because callBack calls adapter.setData.
        adapter = getSpaceAdapter(data);
        list.setAdapter(adapter);

        refresh();
    }

    /**
     * The request carries only the user id and did; the answer is parsed into SpaceList through
     * the TypeReference and passed to callBack.
     */
    private void refresh(){
        HttpUtil.getInstance().loadData(HttpConstants.getSpaceList(myUserInfo.getUid(),did), new TypeReference<SpaceList>() {
        },callBack);
    }

    /**
     * Closes the footer's loading state without sending a request, so rows come only from
     * refresh().
     */
    private void loadMore(){
        if (page >= totalPage){
            list.setLoadMoreSuccess();
        }else{
            list.setLoadMoreSuccess();
        }
    }

    private QuickAdapter<SpaceList.Space> getSpaceAdapter(final ArrayList<SpaceList.Space> data){
        // Rows use R.layout.item_space; convert rebinds every view from the item's fields each
        // time, which is how notifyDataSetChanged shows a changed favourite.
        return new QuickAdapter<SpaceList.Space>(getContext(),data,R.layout.item_space) {
            @Override
            public void convert(ViewHolder viewHolder, final SpaceList.Space item, int position, int selector) {
                viewHolder.setImageViewWtihHttp(R.id.img,item.getPic(),R.drawable.def_bg);
                viewHolder.setText(R.id.text_spacename,item.getName());
                viewHolder.setText(R.id.text_spacelocation,item.getAddress());
                viewHolder.setText(R.id.text_price,"￥" + item.getPrice());
                // Only the string "1" counts as collected; null or any other value shows the off
                // icon.
                viewHolder.setBackgroundResource(R.id.img_fav,"1".equals(item.getIs_collect()) ? R.drawable.list_space_fav_on2 : R.drawable.list_space_fav_off2);

                viewHolder.setOnClickListener(R.id.rlayout_call, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WindowMessage message = new WindowMessage(v);
                        message.setLeftClickLinstener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // ACTION_CALL dials directly, hence the confirm dialog. It needs
                                // the CALL_PHONE permission, asked for at run time.
                                PermissionUtils.callPhone(getActivity(), item.getTel());
                            }
                        });

                        message.setText("是否拨打该场馆电话？\n" + item.getTel(), "提示", "拨打", "取消");
                        message.show();
                    }
                });

                viewHolder.setOnClickListener(R.id.text_spacelocation, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });

                viewHolder.setOnClickListener(R.id.img_fav, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadingWindow.show();

                        // "1" sends the remove request, anything else the add request; the flag
                        // flips only on success, so after a failure the icon stays as it was.
                        if ("1".equals(item.getIs_collect())){
                            HttpUtil.getInstance().loadData(HttpConstants.deleteCollection(myUserInfo.getUid(),item.getVid(),"1"), new HttpResultImp<String>() {
                                @Override
                                public void result(String s) {
                                    loadingWindow.dismiss();
                                    // Changes the bound item, so the next convert pass draws the
                                    // new icon.
                                    item.setIs_collect("0");
                                    notifyDataSetChanged();
                                    showToast("取消收藏");
                                }

                                @Override
                                public void error(int errorCode) {
                                    // Only closes the loading window; no base error handling is
                                    // called here.
                                    loadingWindow.dismiss();
                                }
                            });
                        }else {
                            HttpUtil.getInstance().loadData(HttpConstants.collect(item.getVid(), myUserInfo.getUid(), "1"), new HttpResultImp<String>() {
                                @Override
                                public void result(String s) {
                                    loadingWindow.dismiss();
                                    item.setIs_collect("1");
                                    notifyDataSetChanged();
                                    showToast("收藏成功");
                                }

                                @Override
                                public void error(int errorCode) {
                                    loadingWindow.dismiss();
                                }
                            });
                        }
                    }
                });
            }
        };
    }
}
