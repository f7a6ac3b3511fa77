/*
 * Shows a pull-to-refresh list of venues fetched over HTTP for the "did" passed in the intent, and
 * opens a venue's detail screen when a row is tapped. initViews reads the extras, wires the list
 * header, footer and listeners, binds the adapter to the shared data list and calls refresh().
 * callBack then writes each response into data, page and totalPage and pushes data back into the
 * adapter. Each row also offers a confirm-then-dial phone action and a favourite toggle that
 * updates the row after the server answers. A RESULT_OK coming back from the detail screen is
 * passed on to this screen's caller before it closes.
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
 * 场馆列表
 */
public class SpaceListActivity extends LNHActivity{

    @Override
    protected int getLayoutRes() {
        return R.layout.view_ptr_lv_layout_old;
    }

    ZrcListView list;
    LinearLayout llayout_root;

    /**
     * Backing list shared by callBack, the item click handler and the adapter; a page-1 response
     * replaces its contents and later pages append to it.
     */
    private ArrayList<SpaceList.Space> data = new ArrayList<>();
    private QuickAdapter<SpaceList.Space> adapter;

    private String title = "";
    private String did = "";

    /**
     * Current and last page numbers as reported by the server in callBack; loadMore() compares
     * them.
     */
    private int page = 1;
    private int totalPage = 1;

    private HttpResultImp<SpaceList> callBack = new HttpResultImp<SpaceList>() {
        @Override
        public void result(SpaceList spaceList) {
            // Page bookkeeping is taken from the response rather than from what was requested, so
            // the fields match the last data shown.
            page = spaceList.getPage();
            totalPage = spaceList.getTotal_page();

            // Page 1 means a fresh load: old rows are dropped, the refresh header is closed and
            // the footer's load-more state is started. Example: a refresh returning page 1 of 3
            // with 10 venues leaves data holding exactly those 10.
            if (spaceList.getPage() == 1){
                data.clear();
                list.setRefreshSuccess();
                list.startLoadMore();
            }else{
                list.setLoadMoreSuccess();
            }

            // Appends in both branches, so a page-2 answer adds its rows after page 1's.
            data.addAll(spaceList.getList());
            adapter.setData(data);
        }
    };

    @Override
    protected void initViews() {
        list = (ZrcListView) findViewById(R.id.list);
        llayout_root = (LinearLayout) findViewById(R.id.llayout_root);

        // getExtras() must be non-null here; d_name becomes the title and did is sent with every
        // list request in refresh().
        title = getIntent().getExtras().getString("d_name");
        did = getIntent().getExtras().getString("did");

        initMenu();
        // Base-class title bar with its two right-hand text views hidden; only the title is used.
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

        // Pulling down goes through refresh(); reaching the footer calls loadMore().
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

        list.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
            @Override
            public void onItemClick(ZrcListView parent, View view, int position, long id) {
                // When the extras lack the "com.aidong.book.finish" key, the detail screen is
                // opened for result with request code 1 and carries that key itself, so
                // onActivityResult can react to its RESULT_OK; when the key is present it is
                // opened plainly.
                if (needFinish()){
                    startActivityForResult(new Intent(getActivity(),SpaceDetailActivity20160803.class).putExtra("vid",data.get(position).getVid()).putExtra("com.aidong.book.finish","1"),1);
                }else {
                    startActivity(new Intent(getActivity(),SpaceDetailActivity20160803.class).putExtra("vid",data.get(position).getVid()));
                }
            }
        });

        llayout_root.setBackgroundColor(Color.parseColor("#F0EFF5"));

        // The adapter must exist before refresh(), because callBack calls adapter.setData on the
        // response.
        adapter = getSpaceAdapter(data);
        list.setAdapter(adapter);

        refresh();
    }

    @Override
    protected void initDatas(@Nullable Bundle savedInstanceState) {

    }

    /**
     * True when extras exist and do not contain "com.aidong.book.finish"; the item click handler
     * uses it to choose between the for-result and the plain launch.
     */
    private boolean needFinish(){
        return getIntent().getExtras() != null && ! getIntent().getExtras().containsKey("com.aidong.book.finish");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 is the detail screen started for result; its RESULT_OK and data are
        // handed to this screen's own caller and the screen then closes through onBackPressed, so
        // a completed flow unwinds through the list as well.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK){
            setResult(Activity.RESULT_OK,data);
            onBackPressed();
        }
    }

    /**
     * The request carries only the user id and did, no page number; the JSON answer is parsed into
     * SpaceList through the TypeReference and handled by callBack.
     */
    private void refresh(){
        HttpUtil.getInstance().loadData(HttpConstants.getSpaceList(myUserInfo.getUid(),did), new TypeReference<SpaceList>() {
        },callBack);
    }

    /**
     * Closes the footer's loading state; no request is sent from here, so rows come only from
     * refresh().
     */
    private void loadMore(){
        if (page >= totalPage){
            list.setLoadMoreSuccess();
        }else{
            list.setLoadMoreSuccess();
        }
    }

    /**
     * Builds the row adapter over data with R.layout.space_item; convert rebinds every view from
     * the item's current fields, which is what lets notifyDataSetChanged show a changed favourite
     * state.
     */
    private QuickAdapter<SpaceList.Space> getSpaceAdapter(final ArrayList<SpaceList.Space> data){
        return new QuickAdapter<SpaceList.Space>(getContext(),data,R.layout.space_item) {
            @Override
            public void convert(ViewHolder viewHolder, final SpaceList.Space item, int position, int selector) {
                viewHolder.setImageViewWtihHttp(R.id.img,item.getPic());
                viewHolder.setText(R.id.text_spacename,item.getName());
                viewHolder.setText(R.id.text_spacelocation,item.getAddress());
                viewHolder.setText(R.id.text_price,"￥" + item.getPrice());
                // is_collect is compared to the string "1"; any other value, including null, shows
                // the off icon.
                viewHolder.setBackgroundResource(R.id.img_fav,"1".equals(item.getIs_collect()) ? R.drawable.list_space_fav_on2 : R.drawable.list_space_fav_off2);

                viewHolder.setOnClickListener(R.id.rlayout_call, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Confirmation dialog anchored on the tapped view; its left button,
                        // labelled 拨打 in setText below, is the one that dials.
                        WindowMessage message = new WindowMessage(v);
                        message.setLeftClickLinstener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // ACTION_CALL dials without the dialer's confirmation, which is
                                // why the dialog asks first. It needs the CALL_PHONE permission,
                                // asked for at run time.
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
                        // Both callbacks of either request dismiss this window, so each answer
                        // closes it.
                        loadingWindow.show();

                        // The current flag picks the request: "1" removes the favourite, anything
                        // else adds it. The flag flips only after the server succeeds, so a failed
                        // request leaves the icon unchanged.
                        if ("1".equals(item.getIs_collect())){
                            HttpUtil.getInstance().loadData(HttpConstants.deleteCollection(myUserInfo.getUid(),item.getVid(),"1"), new HttpResultImp<String>() {
                                @Override
                                public void result(String s) {
                                    loadingWindow.dismiss();
                                    item.setIs_collect("0");
                                    // Re-runs convert for the shown rows so the favourite icon
                                    // follows the new flag.
                                    notifyDataSetChanged();
                                    showToast("取消收藏");
                                }

                                @Override
                                public void error(int errorCode) {
                                    // Keeps HttpResultImp's own error handling before closing the
                                    // loading window.
                                    super.error(errorCode);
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
                                    super.error(errorCode);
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
