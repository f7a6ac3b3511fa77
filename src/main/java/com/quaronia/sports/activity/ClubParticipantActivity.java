/*
 * Shows a club's members in a pull-to-refresh list, with the creator pinned to the top row and
 * ordinary members below it. The club id comes from the launching intent. initDatas wires the list
 * header, footer and listeners, binds the adapter to the shared data list, then calls refresh. The
 * refresh callback rebuilds that list, moves the role "1" entry to index 0 and records whether the
 * current user is that creator. The adapter reads that flag to offer delete buttons, and a
 * successful delete removes the member from the same list.
 */
package com.quaronia.sports.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.TypeReference;
import com.quaronia.sports.Beans.ClubMemberList;
import com.quaronia.sports.Constants.HttpConstants;
import com.quaronia.sports.R;
import com.quaronia.sports.Tools.Http.HttpResultImp;
import com.quaronia.sports.Tools.Http.HttpUtil;
import com.quaronia.sports.Tools.StringUtil;
import com.quaronia.sports.base.LNHActivity;
import com.quaronia.sports.base.QuickAdapter;
import com.quaronia.sports.base.ViewHolder;

import java.util.ArrayList;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;

/**
 * @function 俱乐部成员
 */

public class ClubParticipantActivity extends LNHActivity {

    ZrcListView list;
    LinearLayout llayout_root;

    private ArrayList<ClubMemberList.Member> data;
    private QuickAdapter<ClubMemberList.Member> adapter;
    private String cId;
    /**
     * True only when the uid of the role "1" member found in the last refresh equals the current
     * user's uid; it decides whether member rows show the delete button.
     */
    private boolean isCreater=false;
    private ClubMemberList.Member creater;

    public ClubParticipantActivity(){
        data=new ArrayList<>();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.view_ptr_lv_layout_old;
    }

    @Override
    protected void handleIntent(Intent intent) {
        // Reads the extras from getIntent() rather than the parameter; the "cid" value is used by
        // both the list request and the delete request.
        cId=getIntent().getExtras().getString("cid");
    }

    @Override
    protected void initViews() {
        list=findViewById(R.id.list);
        llayout_root=findViewById(R.id.llayout_root);
    }

    @Override
    protected void initDatas(@Nullable Bundle savedInstanceState) {
        initMenu();
        initOldTitle(2);
        style_normal_text_title.setText("俱乐部成员");
        style_normal_text_r1.setVisibility(View.GONE);
        style_normal_text_r2.setVisibility(View.GONE);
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
        list.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
            @Override
            public void onItemClick(ZrcListView parent, View view, int position, long id) {
                // The position indexes data directly, so the uid sent as "uid" is that of the
                // member shown in the tapped row after the creator-first reordering.
                startActivity(new Intent(getActivity(), UserInfoActivity.class).putExtra("uid",data.get(position).getUid()));
            }
        });
        llayout_root.setBackgroundColor(Color.parseColor("#F0EFF5"));
        // The adapter is built on the same data list instance that the callback and delete handler
        // mutate, which keeps rows and data aligned.
        adapter=getInnerAdapter(data);
        list.setAdapter(adapter);
        // Initial load without waiting for a pull gesture.
        refresh();
    }

    private HttpResultImp<ClubMemberList> callBack=new HttpResultImp<ClubMemberList>() {
        @Override
        public void result(ClubMemberList clubMemberList) {
            // Cleared before addAll so repeated refreshes replace the rows instead of appending
            // duplicates.
            data.clear();
            list.setRefreshSuccess();
            data.addAll(clubMemberList.getList());
            // Finds the first role "1" entry, removes it and reinserts it at index 0, e.g. [A(0),
            // B(1), C(0)] becomes [B, A, C]; the break means only one creator is moved.
            for (int i = 0; i < data.size(); i++) {
                if(data.get(i).getRole().equals("1")){
                    creater=data.get(i);
                    isCreater=creater.getUid().equals(myUserInfo.getUid());
                    data.remove(i);
                    break;
                }
            }
            data.add(0,creater);
            adapter.setData(data);
        }

        @Override
        public void error(int errorCode) {
            // Only stops the refresh indicator; rows from the previous load stay visible.
            list.setRefreshFail();
        }
    };

    private void refresh(){
        HttpUtil.getInstance().loadData(HttpConstants.getClubMembersList(myUserInfo.getUid(),cId),new TypeReference<ClubMemberList>(){},callBack);
    }

    private void loadMore(){
        // Every member arrives in one request, so load-more just closes the footer straight away.
        list.stopLoadMore();
    }

    private QuickAdapter<ClubMemberList.Member> getInnerAdapter(final ArrayList<ClubMemberList.Member> data){
        return new QuickAdapter<ClubMemberList.Member>(getContext(), data, R.layout.item_inner) {
            @Override
            public void convert(ViewHolder viewHolder, final ClubMemberList.Member item, final int position, int selector) {
                if(!StringUtil.isNull(item.getAvatar())){
                    viewHolder.setImageViewWtihHttp(R.id.img,item.getAvatar(), R.drawable.def_bg);
                }else{
                    viewHolder.setImageViewWtihResId(R.id.img, R.drawable.def_bg);
                }
                // A group header shows only on the first row of each group: the creator at
                // position 0 and the first member at position 1.
                if(item.getRole().equals("1")){//创建者
                    viewHolder.setText(R.id.text_role,"创建者");
                    viewHolder.setVisibility(R.id.rlayout_role,item.getRole().equals("1")&&position==0?View.VISIBLE:View.GONE);
                    viewHolder.setVisibility(R.id.text_space,item.getRole().equals("1")&&position==0?View.VISIBLE:View.GONE);
                    viewHolder.setVisibility(R.id.text_del,View.GONE);
                }else{//会员
                    // The member count excludes the creator row, e.g. 6 rows gives "会员(5人)";
                    // because it reads data.size() at bind time, it updates after a delete.
                    viewHolder.setText(R.id.text_role,"会员("+(data.size()-1)+"人)");
                    viewHolder.setVisibility(R.id.rlayout_role,item.getRole().equals("0")&&position==1?View.VISIBLE:View.GONE);
                    viewHolder.setVisibility(R.id.text_space,item.getRole().equals("0")&&position==1?View.VISIBLE:View.GONE);
                    // Only the club creator sees delete buttons on member rows.
                    viewHolder.setVisibility(R.id.text_del,isCreater?View.VISIBLE:View.GONE);
                    viewHolder.setOnClickListener(R.id.text_del, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadingWindow.show();
                            // item is the member this row was bound to, so the request and the
                            // removal refer to that member whatever its current position.
                            HttpUtil.getInstance().loadData(HttpConstants.delClubMember(myUserInfo.getUid(),cId,item.getUid()), new HttpResultImp<String>() {
                                @Override
                                public void result(String s) {
                                    loadingWindow.dismiss();
                                    data.remove(item);
                                    notifyDataSetChanged();
                                }
                                @Override
                                public void error(int errorCode) {
                                    // On failure only the loading window closes and the row stays.
                                    loadingWindow.dismiss();
                                }
                            });
                        }
                    });
                }
                viewHolder.setText(R.id.text_nick,item.getNickname());
                viewHolder.setText(R.id.text_tag,item.getSignature());
            }
        };
    }
}
