/*
 * Shows the signed-in user's clubs in two tabs on the layout shared with the activities screen,
 * with flag 0 as the first tab. refresh and loadMore fetch page 1 or the next page for the tab in
 * flag, without location parameters. The callback for that tab records the page and total page,
 * replaces or extends its list and redraws. Tapping a row opens ClubDetailActivity20160809 with
 * the club id and name. Rows have an exit button, shown only while flag is 0, that confirms, calls
 * the leave endpoint and removes the row locally.
 */
package com.quaronia.sports.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.quaronia.sports.Beans.ClubList;
import com.quaronia.sports.Constants.HttpConstants;
import com.quaronia.sports.R;
import com.quaronia.sports.Tools.Http.HttpResultImp;
import com.quaronia.sports.Tools.Http.HttpUtil;
import com.quaronia.sports.Tools.StringUtil;
import com.quaronia.sports.Views.widget.WindowMessage;
import com.quaronia.sports.base.LNHActivity;
import com.quaronia.sports.base.QuickAdapter;
import com.quaronia.sports.base.ViewHolder;

import java.util.ArrayList;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;

public class MyClubsActivity extends LNHActivity {

    RelativeLayout rlayout_title;
    TextView text_center, text_1, text_1_indic, text_2, text_2_indic;
    ZrcListView list_a, list_b;

    QuickAdapter<ClubList.Club> adapter_a, adapter_b;
    /**
     * Holds clubs. It is also the list the adapter renders, so removals and pages
     * share one list object.
     */
    ArrayList<ClubList.Club> clubs_a = new ArrayList<>();
    /**
     * The second tab's list, handled the same way as clubs_a and used when flag is 1.
     */
    ArrayList<ClubList.Club> clubs_b = new ArrayList<>();
    private int flag = 0;//0是我加入的
    /**
     * Page fields hold the last page received and its reported total. Starting both at 1 makes a
     * loadMore before any reply stop immediately.
     */
    private int pageA = 1;
    private int pageB = 1;
    private int totalPageA = 1;
    private int totalPageB = 1;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_event_club;
    }

    @Override
    protected void initViews() {
        rlayout_title = findViewById(R.id.rlayout_title);
        text_center = findViewById(R.id.text_center);
        text_1 = findViewById(R.id.text_1);
        text_1_indic = findViewById(R.id.text_1_indic);
        text_2 = findViewById(R.id.text_2);
        text_2_indic = findViewById(R.id.text_2_indic);
        list_a = findViewById(R.id.list_a);
        list_b = findViewById(R.id.list_b);
        findViewById(R.id.text_1).setOnClickListener(this);
        findViewById(R.id.text_2).setOnClickListener(this);
    }

    @Override
    protected void initDatas(@Nullable Bundle savedInstanceState) {
        initMenu();
        initOldTitle(2);
        style_normal_text_r1.setVisibility(View.GONE);
        style_normal_text_r2.setVisibility(View.GONE);
        style_normal_text_title.setText("俱乐部");
        // Both adapters wrap the lists their callbacks fill, so local removals and new pages show
        // up in the same list object.
        adapter_a = getClubAdapter(clubs_a);
        adapter_b = getClubAdapter(clubs_b);
        list_a.setAdapter(adapter_a);
        list_b.setAdapter(adapter_b);
        initList(list_a);
        initList(list_b);
        // Only the first tab's label is set in code, and the second keeps the text from the
        // layout.
        text_1.setText("我加入的");
        // Loads tab A only. Tab B waits until clickB selects it.
        refresh();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.text_1:
                clickA();
                break;
            case R.id.text_2:
                clickB();
                break;
            default:
                break;
        }
    }

    /**
     * The listeners read flag rather than the list they belong to. This is correct because only
     * the flagged list is visible.
     */
    private void initList(ZrcListView list) {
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

                // The position indexes clubs_a or clubs_b according to the current flag. That
                // matches the visible list, because only that list is shown.
                if (flag == 0)
                    startActivity(new Intent(getActivity(), ClubDetailActivity20160809.class)
                            .putExtra("cid", clubs_a.get(position).getCid())
                            .putExtra("c_name", clubs_a.get(position).getName()));
                else
                    startActivity(new Intent(getActivity(), ClubDetailActivity20160809.class)
                            .putExtra("cid", clubs_b.get(position).getCid())
                            .putExtra("c_name", clubs_b.get(position).getName()));
            }
        });
    }

    /**
     * Does nothing if tab A is already selected. Otherwise it restyles both labels, swaps
     * indicators and lists, and reloads page 1.
     */
    public void clickA() {
        if (flag != 0) {
            flag = 0;
            text_1.setTextColor(Color.parseColor("#FF5A60"));
            text_2.setTextColor(Color.parseColor("#666666"));
            text_1_indic.setVisibility(View.VISIBLE);
            text_2_indic.setVisibility(View.GONE);
            list_a.setVisibility(View.VISIBLE);
            list_b.setVisibility(View.GONE);
            refresh();
        }
    }

    /**
     * Mirror of clickA for the second tab.
     */
    public void clickB() {
        if (flag != 1) {
            flag = 1;
            text_1.setTextColor(Color.parseColor("#666666"));
            text_2.setTextColor(Color.parseColor("#FF5A60"));
            text_1_indic.setVisibility(View.GONE);
            text_2_indic.setVisibility(View.VISIBLE);
            list_a.setVisibility(View.GONE);
            list_b.setVisibility(View.VISIBLE);
            refresh();
        }
    }

    /**
     * Example: with pageB 1 and totalPageB 4 the request is for page 2. Once pageB reaches 4,
     * further pulls only stop the footer.
     */
    protected void loadMore() {
        if (flag == 0) {
            if (pageA == totalPageA) {
                list_a.stopLoadMore();
                return;
            }
        } else {
            if (pageB == totalPageB) {
                list_b.stopLoadMore();
                return;
            }
        }
        int page;
        if (flag == 0)  //0是我加入的
            page = pageA + 1;
        else
            page = pageB + 1;
        // The callback is fixed by flag at send time, so a late reply still lands in the tab that
        // asked for it.
        HttpUtil.getInstance().loadData(HttpConstants.getMyClubs(myUserInfo.getUid(), flag == 0 ? "0" : "1", page + ""), new TypeReference<ClubList>() {
        }, flag == 0 ? callBackA : callBackB);
    }

    /**
     * Always asks for page "1", which makes the callback clear the list before filling it.
     */
    protected void refresh() {
        HttpUtil.getInstance().loadData(HttpConstants.getMyClubs(myUserInfo.getUid(), flag == 0 ? "0" : "1", "1"), new TypeReference<ClubList>() {
        }, flag == 0 ? callBackA : callBackB);
    }

    HttpResultImp<ClubList> callBackA = new HttpResultImp<ClubList>() {
        @Override
        public void result(ClubList clubList) {
            // Counters take the page numbers reported in the reply, not the ones that were
            // requested.
            pageA = clubList.getPage();
            totalPageA = clubList.getTotal_page();
            // A first page clears clubs_a so a refresh replaces rows instead of duplicating them.
            // startLoadMore is then called, which can follow an earlier stopLoadMore.
            if (clubList.getPage() == 1) {
                clubs_a.clear();
                list_a.setRefreshSuccess();
                list_a.startLoadMore();
            } else {
                list_a.setLoadMoreSuccess();
            }
            clubs_a.addAll(clubList.getList());
            adapter_a.setData(clubs_a);
        }

        // The request that failed is unknown here, so both the header and footer states are ended.
        @Override
        public void error(int errorCode) {
            list_a.setRefreshFail();
            list_a.setLoadMoreSuccess();
        }
    };
    HttpResultImp<ClubList> callBackB = new HttpResultImp<ClubList>() {
        @Override
        public void result(ClubList clubList) {
            pageB = clubList.getPage();
            totalPageB = clubList.getTotal_page();
            if (clubList.getPage() == 1) {
                clubs_b.clear();
                list_b.setRefreshSuccess();
                list_b.startLoadMore();
            } else {
                list_b.setLoadMoreSuccess();
            }
            clubs_b.addAll(clubList.getList());
            adapter_b.setData(clubs_b);
        }

        @Override
        public void error(int errorCode) {
            list_b.setRefreshFail();
            list_b.setLoadMoreSuccess();
        }
    };

    /**
     * data is the activity's own list, so removing from it also updates clubs_a or clubs_b and
     * keeps click positions correct.
     */
    private QuickAdapter<ClubList.Club> getClubAdapter(final ArrayList<ClubList.Club> data) {
        return new QuickAdapter<ClubList.Club>(getContext(), data, R.layout.item_club) {
            @Override
            public void convert(ViewHolder viewHolder, final ClubList.Club item, int position, int selector) {
                // The divider line is shown only above the first row.
                viewHolder.setVisibility(R.id.text_line, position == 0 ? View.VISIBLE : View.GONE);
                viewHolder.setImageViewWtihHttp(R.id.img, item.getLogo(), R.drawable.def_bg);
                viewHolder.setText(R.id.text_clubname, item.getName());

                viewHolder.setText(R.id.text_club_intorduction, item.getContent() + "\n");

                // Shows follower_num parsed by StringUtil.str2int with 0 as its second argument,
                // plus one. Example: if str2int yields 12 the row shows 13.
                viewHolder.setText(R.id.text_club_people, (1 + StringUtil.str2int(item.getFollower_num(), 0)) + "");
                // Text, color and background are set on every bind so recycled rows all look the
                // same.
                viewHolder.setText(R.id.text_club_in_out, "退出");
                viewHolder.setTextColor(R.id.text_club_in_out, Color.parseColor("#D8D8D8"));
                viewHolder.setBackgroundResource(R.id.text_club_in_out, R.drawable.bg_gray_border_halfcircle);
                // Reads the activity's flag at bind time, so the exit button appears only while
                // the first tab is selected.
                viewHolder.setVisibility(R.id.text_club_in_out, flag == 0 ? View.VISIBLE : View.GONE);
                viewHolder.setOnClickListener(R.id.text_club_in_out, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final WindowMessage message = new WindowMessage(v);
                        message.setText("确认要退出俱乐部吗？", "提示", "确认", "取消");
                        message.setLeftClickLinstener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The reply is ignored because the callback is null, and the row
                                // disappears at once regardless of the server's answer.
                                HttpUtil.getInstance().loadData(HttpConstants.getOutClub(myUserInfo.getUid(), item.getCid()), null);
                                data.remove(item);
                                notifyDataSetChanged();
                            }
                        });
                        message.show();
                    }
                });
            }
        };
    }
}
