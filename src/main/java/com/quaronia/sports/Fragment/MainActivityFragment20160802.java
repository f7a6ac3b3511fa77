/*
 * Shows an events tab and a clubs tab in one pull-to-refresh ZrcListView, and `flag` picks which
 * adapter, endpoint and click target is active. `refresh` and `loadMore` send requests through
 * HttpUtil. Their results land in `callBackEvent` or `callBackClub`, which either replace the
 * backing list (page 1) or append to it, then hand it back to its adapter. Two broadcast
 * receivers, registered in `initViews` and unregistered in `onDestroy`, refetch page 1 when a push
 * arrives. Tab taps call `event()`/`club()`, which swap adapters and refresh, while the edit
 * button and item taps open screens according to the same `flag`.
 */
package com.quaronia.sports.Fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.TypeReference;
import com.quaronia.sports.Beans.ClubList;
import com.quaronia.sports.Beans.EventList;
import com.quaronia.sports.Constants.HttpConstants;
import com.quaronia.sports.R;
import com.quaronia.sports.Tools.Http.HttpResultImp;
import com.quaronia.sports.Tools.Http.HttpUtil;
import com.quaronia.sports.Tools.StringUtil;
import com.quaronia.sports.Views.widget.WindowMessage;
import com.quaronia.sports.activity.ClubDetailActivity20160809;
import com.quaronia.sports.activity.CreateOrModifyClubActivity;
import com.quaronia.sports.activity.EventDetailActivity;
import com.quaronia.sports.activity.ReleaseEventActivity;
import com.quaronia.sports.base.LNHApplication;
import com.quaronia.sports.base.LNHFragment;
import com.quaronia.sports.base.QuickAdapter;
import com.quaronia.sports.base.ViewHolder;

import java.util.ArrayList;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;

public class MainActivityFragment20160802 extends LNHFragment {
    @Override
    protected int getLayoutRes() {
        return R.layout.view_ptr_lv_layout_old;
    }

    LinearLayout llayout_root;
    ZrcListView list;

    /**
     * Each adapter is built over the list field below it, and the callbacks mutate that same list
     * before passing it to `setData` again.
     */
    private QuickAdapter<EventList.ListBean> adapterEvent;
    private ArrayList<EventList.ListBean> dataEvent = new ArrayList<>();

    private QuickAdapter<ClubList.Club> adapterClub;
    private ArrayList<ClubList.Club> dataClub = new ArrayList<>();

    // 0: events tab, 1: clubs tab
    private int flag = 0;

    @Override
    protected void initViews(View view) {
        list = (ZrcListView) view.findViewById(R.id.list);
        llayout_root = (LinearLayout) view.findViewById(R.id.llayout_root);
        // Both receivers are registered on the hosting activity here and must be unregistered from
        // it in `onDestroy`, so the two methods stay paired.
        getActivity().registerReceiver(broadcastReceiver, new IntentFilter("com.aidong,sports.pushevent"));
        getActivity().registerReceiver(broadcastReceiverClub, new IntentFilter("com.aidong,sports.pushclub"));
        SimpleHeader header = new SimpleHeader(getActivity());
        header.setTextColor(getResources().getColor(R.color.red_0));
        header.setCircleColor(getResources().getColor(R.color.red_0));
        // The header's pull triggers `refresh()` and the footer triggers `loadMore()` through the
        // listeners set just below.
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
                // `position` indexes whichever list backs the active tab, so `flag` must match the
                // adapter currently set. An event without a club sends cid "-1".
                if (flag == 0)
                    startActivity(new Intent(getActivity(), EventDetailActivity.class)
                            .putExtra("eid", dataEvent.get(position).getAid())
                            .putExtra("cid", dataEvent.get(position).getClub() == null ? "-1" : dataEvent.get(position).getClub().getCid()));
                else
                    startActivity(new Intent(getActivity(), ClubDetailActivity20160809.class)
                            .putExtra("c_name", dataClub.get(position).getName()).putExtra("cid", dataClub.get(position).getCid()));
            }
        });
        // Both adapters are created once and kept, so switching tabs swaps adapters rather than
        // rebuilding them.
        adapterEvent = getEventAdapter(dataEvent);
        adapterClub = getCludAdapter(dataClub);

        list.setAdapter(adapterEvent);

        // `flag` starts at 0, so this first load fetches page 1 of events.
        refresh();

        // `initOldTitle` from the base class supplies the `style_tab_text_tab1`/`tab2` views, so
        // it must run before they are labelled here and styled in `event()`/`club()`.
        initOldTitle(1, view);
        style_tab_text_tab1.setText("活动");
        style_tab_text_tab2.setText("俱乐部");
        llayout_root.setBackgroundColor(Color.parseColor("#F0EFF5"));
        view.findViewById(R.id.text_tab1).setOnClickListener(this);
        view.findViewById(R.id.text_tab2).setOnClickListener(this);
        view.findViewById(R.id.img_edit).setOnClickListener(this);

    }

    @Override
    protected void initDatas(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.img_edit:
                onEditClick();
                break;
            case R.id.text_tab1:
                event();
                break;
            case R.id.text_tab2:
                club();
                break;
            default:
                break;
        }
    }


    @Override
    public void onDestroy() {
        getActivity().unregisterReceiver(broadcastReceiver);
        getActivity().unregisterReceiver(broadcastReceiverClub);
        super.onDestroy();
    }


    /**
     * Does nothing when the events tab is already active. `flag` is set before `refresh()`, so the
     * events endpoint is used.
     */
    public void event() {
        if (flag != 0) {
            flag = 0;
            list.setRefreshSuccess("");
            list.setAdapter(adapterEvent);
            refresh();
            style_tab_text_tab1.setTextColor(getResources().getColor(R.color.white));
            style_tab_text_tab2.setTextColor(getResources().getColor(R.color.red_0));
            style_tab_text_tab1.setBackgroundResource(R.drawable.bg_tab_left_selected);
            style_tab_text_tab2.setBackgroundResource(R.drawable.bg_tab_right);
        }

    }

    /**
     * Mirror of `event()` for the clubs tab: `flag` becomes 1 before the adapter swap and
     * `refresh()`.
     */
    public void club() {
        if (flag != 1) {
            flag = 1;
            list.setRefreshSuccess("");
            list.setAdapter(adapterClub);
            refresh();
            style_tab_text_tab1.setTextColor(Color.parseColor("#f15a7a"));
            style_tab_text_tab2.setTextColor(getResources().getColor(R.color.white));
            style_tab_text_tab1.setBackgroundResource(R.drawable.bg_tab_left);
            style_tab_text_tab2.setBackgroundResource(R.drawable.bg_tab_right_selected);
        }

    }

    @Override
    public void onEditClick() {
        super.onEditClick();
        // On the events tab the release screen opens with an empty club name and cid "-1", the
        // same no-club value used for item clicks.
        if (flag == 0) {
            startActivity(new Intent(getActivity(), ReleaseEventActivity.class)
                    .putExtra("c_name", "")
                    .putExtra("cid", "-1"));
        } else {
            startActivity(new Intent(getActivity(), CreateOrModifyClubActivity.class));
        }
    }

    /**
     * Always asks for page "1". The callback sees page 1 and clears the old rows before adding the
     * new ones.
     */
    private void refresh() {
        if (flag == 0)
            HttpUtil.getInstance().loadData(HttpConstants.getEventsList(myUserInfo.getUid(),
                    "" + LNHApplication.lng, "" + LNHApplication.lat, null, null, "1"), new TypeReference<EventList>() {
            }, callBackEvent);
        else
            HttpUtil.getInstance().loadData(HttpConstants.getClubList(myUserInfo.getUid()), new TypeReference<ClubList>() {
            }, callBackClub);
    }

    private void loadMore() {
        if (flag == 0) {
            // Example: after page 2 of 3, this requests "3". Once page 3 of 3 arrives, `pageEvent`
            // equals `totalPageEvent` and the footer is simply closed.
            if (pageEvent >= totalPageEvent) {
                list.setLoadMoreSuccess();
            } else
                HttpUtil.getInstance().loadData(HttpConstants.getEventsList(myUserInfo.getUid(),
                        "" + LNHApplication.lng, "" + LNHApplication.lat, null, null, "" + (pageEvent + 1)), new TypeReference<EventList>() {
                }, callBackEvent);
        } else {
            // The clubs tab has no paging here, so the footer is closed straight away.
            list.setLoadMoreSuccess();
        }
    }

    /**
     * Both start at 1, so a load-more before any response arrives closes the footer without a
     * request.
     */
    private int pageEvent = 1, totalPageEvent = 1;
    private HttpResultImp<EventList> callBackEvent = new HttpResultImp<EventList>() {
        @Override
        public void error(int errorCode) {
            super.error(errorCode);
            // The callback is shared by refresh and load-more, so both indicators are ended
            // whichever request failed.
            list.setRefreshFail();
            list.setLoadMoreSuccess();
        }

        @Override
        public void result(EventList eventBeen) {
            // The page counters come from the response itself, not from what was requested.
            pageEvent = eventBeen.getPage();
            totalPageEvent = eventBeen.getTotal_page();
            // Page 1 means a fresh load: old rows are dropped and the header finishes. Any other
            // page is appended and only the footer finishes.
            if (eventBeen.getPage() == 1) {
                dataEvent.clear();
                list.setRefreshSuccess();
                list.startLoadMore();
            } else
                list.setLoadMoreSuccess();
            dataEvent.addAll(eventBeen.getList());
            adapterEvent.setData(dataEvent);
        }
    };

    private int pageClub = 1, totalPageClub = 1;
    /**
     * Works the same way as `callBackEvent`, but for the club list and `dataClub`.
     */
    private HttpResultImp<ClubList> callBackClub = new HttpResultImp<ClubList>() {
        @Override
        public void error(int errorCode) {
            super.error(errorCode);
            list.setRefreshFail();
            list.setLoadMoreSuccess();
        }

        @Override
        public void result(ClubList clubBeen) {
            pageClub = clubBeen.getPage();
            totalPageClub = clubBeen.getTotal_page();
            if (clubBeen.getPage() == 1) {
                dataClub.clear();
                list.setRefreshSuccess();
                list.startLoadMore();
            } else
                list.setLoadMoreSuccess();
            dataClub.addAll(clubBeen.getList());
            adapterClub.setData(dataClub);
        }
    };

    public QuickAdapter<EventList.ListBean> getEventAdapter(final ArrayList<EventList.ListBean> data) {
        return new QuickAdapter<EventList.ListBean>(getContext(), data, R.layout.main_event_item) {
            @Override
            public void convert(ViewHolder viewHolder, EventList.ListBean item, int position, int selector) {
                // When `StringUtil.isNull` reports no avatar, the default image is shown instead
                // of loading from the network.
                if (StringUtil.isNull(item.getUser().getAvatar()))
                    viewHolder.setImageViewWtihResId(R.id.img, R.drawable.def_bg);
                else viewHolder.setCircleImageViewWtihHttp(R.id.img, item.getUser().getAvatar(), R.drawable.def_bg);
                // INVISIBLE hides the delete control while keeping its space in the row layout.
                viewHolder.setVisibility(R.id.text_delete, View.INVISIBLE);
                viewHolder.setText(R.id.text_creater, item.getUser().getNickname());
                viewHolder.setText(R.id.text_eventname, item.getTitle());
                viewHolder.setText(R.id.text_eventlocation, item.getVenue().getAddress());
                viewHolder.setText(R.id.text_eventdistance, item.getDistance());
                // Shows the first slot's day and start time, and as end time the last slot's hour
                // plus one. For example, slots starting "09:00" and "10:00" give "… 09:00-11:00".
                // An unparsable hour falls to the default 0, giving "1:00".
                if (item.getTime() != null && item.getTime().size() > 0)
                    viewHolder.setText(R.id.text_eventtime, String.format("%s %s-%s:00", item.getTime().get(0).getToday(),
                            item.getTime().get(0).getTime(), (StringUtil.str2int(item.getTime().get(item.getTime().size() - 1).getTime().split(":")[0], 0) + 1)));
                viewHolder.setText(R.id.text_vist, item.getView_num());
                viewHolder.setText(R.id.text_inner, item.getTotal_sign_num());
                viewHolder.setText(R.id.text_eventdistance, item.getDistance());
                viewHolder.setText(R.id.text_spacename, item.getClub() == null ? "" : item.getClub().getName());
            }
        };
    }

    public QuickAdapter<ClubList.Club> getCludAdapter(final ArrayList<ClubList.Club> data) {
        return new QuickAdapter<ClubList.Club>(getContext(), data, R.layout.main_club_item) {
            @Override
            public void convert(ViewHolder viewHolder, final ClubList.Club item, final int position, int selector) {

                // The divider line is shown only above the first row.
                viewHolder.setVisibility(R.id.text_line, position == 0 ? View.VISIBLE : View.GONE);

                viewHolder.setCircleImageViewWtihHttp(R.id.img, item.getLogo(), R.drawable.def_bg);
                viewHolder.setText(R.id.text_clubname, item.getName());
                viewHolder.setText(R.id.text_club_intorduction, item.getContent() + "\n");
                // The follower count is parsed with default 0 and printed back as a number.
                viewHolder.setText(R.id.text_club_people, "" + StringUtil.str2int(item.getFollower_num(), 0));
                // Label by role: "1" gives dissolve, "0" with is_join "1" gives quit, "0"
                // otherwise gives pending, and any other role gives join.
                String action;
                if ("1".equals(item.getRole()))
                    action = "解散";
                else if ("0".equals(item.getRole())) {
                    if ("1".equals(item.getIs_join()))
                        action = "退出";
                    else
                        action = "申请中";
                } else action = "加入";
                viewHolder.setText(R.id.text_club_in_out, action);
                viewHolder.setOnClickListener(R.id.text_club_in_out, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The click branches on the same role values as the label. For role "0"
                        // the leave request is sent only when is_join is "1", and nothing is
                        // sent while the join is pending (any other value).
                        if ("1".equals(item.getRole())) {
                            // Dissolving asks first: the delete request is sent only from the
                            // dialog's right button.
                            WindowMessage message = new WindowMessage(v);
                            message.setText("你将退出并解散该俱乐部，此操作不可撤销，确定解散吗？", "解散该俱乐部", "取消", "解散");
                            message.setRightClickLinstener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    HttpUtil.getInstance().loadData(HttpConstants.deleteClub(myUserInfo.getUid(), item.getCid()), new HttpResultImp<String>() {
                                        @Override
                                        public void result(String s) {
                                            showToast("俱乐部已解散");
                                            // `data` is the list the adapter was built over
                                            // (`dataClub`), so removing the item also drops it
                                            // from the fragment's list.
                                            data.remove(item);
                                            setData(data);
                                        }
                                    });
                                }
                            });
                            message.show();
                        } else if ("0".equals(item.getRole())) {
                            if ("1".equals(item.getIs_join())) {
                                HttpUtil.getInstance().loadData(HttpConstants.getOutClub(myUserInfo.getUid(), item.getCid()), new HttpResultImp<String>() {
                                    @Override
                                    public void result(String s) {
                                        showToast("已退出俱乐部");
                                        // Role "-1" makes the redrawn row show the join label
                                        // again.
                                        item.setRole("-1");
                                        item.setIs_join("0");
                                        notifyDataSetChanged();
                                    }
                                });
                            }
                        } else {
                            HttpUtil.getInstance().loadData(HttpConstants.getInClub(myUserInfo.getUid(), item.getCid()), new HttpResultImp<String>() {
                                @Override
                                public void result(String s) {
                                    showToast("已申请加入俱乐部，请等待审核");
                                    // Role "0" with is_join "0" makes the row show the pending
                                    // label, and further taps on it send nothing.
                                    item.setRole("0");
                                    item.setIs_join("0");
                                    notifyDataSetChanged();
                                }
                            });
                        }
                    }
                });
            }
        };
    }

    /**
     * Refetches events page 1 whatever tab is shown, through `callBackEvent`, so `dataEvent` is
     * replaced with the fresh first page.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            HttpUtil.getInstance().loadData(HttpConstants.getEventsList(myUserInfo.getUid(),
                    "" + LNHApplication.lng, "" + LNHApplication.lat, null, null, "1"), new TypeReference<EventList>() {
            }, callBackEvent);
        }
    };
    /**
     * Same as the events receiver, but for the club list through `callBackClub`.
     */
    private BroadcastReceiver broadcastReceiverClub = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            HttpUtil.getInstance().loadData(HttpConstants.getClubList(myUserInfo.getUid()), new TypeReference<ClubList>() {
            }, callBackClub);
        }
    };

}
