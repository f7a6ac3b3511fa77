/*
 * Shows one club's detail screen. The club name and id come from the launching intent, and once
 * the window first gains focus the screen fetches the club detail and, only after that succeeds,
 * the club's event list. The fetched detail, held in `detail`, decides the join, leave or disband
 * button, the creator-only publish button and menu, the member avatars and the creator info. The
 * fetched events, held in `areaList`, back the list and its item clicks. `hasDone` decides which
 * load path runs: the first load starts on window focus, and after that every `onResume` reloads,
 * so changes made in screens launched from here show up on return.
 */
package com.quaronia.sports.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.quaronia.sports.Beans.ClubDetail;
import com.quaronia.sports.Beans.EventList;
import com.quaronia.sports.Constants.HttpConstants;
import com.quaronia.sports.R;
import com.quaronia.sports.Tools.Http.HttpResultImp;
import com.quaronia.sports.Tools.Http.HttpUtil;
import com.quaronia.sports.Tools.ImageLoaderUtil;
import com.quaronia.sports.Tools.StringUtil;
import com.quaronia.sports.Tools.ViewUtil;
import com.quaronia.sports.Views.RoundedImageView.RoundedImageView;
import com.quaronia.sports.Views.TouchScrollView;
import com.quaronia.sports.Views.widget.WindowClubMenu;
import com.quaronia.sports.Views.widget.WindowMessage;
import com.quaronia.sports.base.LNHActivity;
import com.quaronia.sports.base.LNHApplication;
import com.quaronia.sports.base.QuickAdapter;
import com.quaronia.sports.base.ViewHolder;

import java.util.List;

public class ClubDetailActivity20160809 extends LNHActivity implements AdapterView.OnItemClickListener {

    RelativeLayout rlayout_title, rlayout_book, rlayout_arrow, rlayout_clubmembers, rlayout_clubcreater, rlayout_arrow2, rlayout_clubcontent, rlayout_arrow3;
    TextView text_creatername, text_clubcreater_title, text_arrow2, text_clubcontent_title, text_clubcontent, text_item_title, text_clubmembers_title_, text_in_out, text_clubmembers_title, text_arrow;
    ImageView img_bg;
    RoundedImageView img, img1, img2, img3, img4, img_creater;
    LinearLayout llayout_inner;
    TouchScrollView sv_content;
    ListView list;
    TextView text_more, text_arrow3;

    /**
     * Set only by loadClubEvents; clickItem indexes its list by ListView position, which lines up
     * because the adapter is built from this same list.
     */
    private EventList areaList;
    /**
     * Starts as the intent's "c_name" so the title has text before loading, then showDetail
     * replaces it with the server's name; it is passed on to the event-detail and release screens.
     */
    private String clubname = "";
    private String clubId = "";
    private WindowClubMenu clubMenu;

    /**
     * Null until the first successful loadClubDetail; every click handler that reads the role
     * depends on it having loaded.
     */
    private ClubDetail detail;
    /**
     * Set true in both the result and error paths of loadClubDetail; while false,
     * onWindowFocusChanged starts the load and onResume skips it.
     */
    private boolean hasDone = false;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_clubdetail;
    }

    @Override
    protected void handleIntent(Intent intent) {
        // Both ids are read from the intent's extras before initDatas runs, which uses clubname
        // for the first title text.
        clubname = getIntent().getExtras().getString("c_name");
        clubId = getIntent().getExtras().getString("cid");
    }

    @Override
    protected void initViews() {
        rlayout_title = (RelativeLayout) findViewById(R.id.rlayout_title);
        rlayout_book = (RelativeLayout) findViewById(R.id.rlayout_book);
        img_bg = (ImageView) findViewById(R.id.img_bg);
        img = (RoundedImageView) findViewById(R.id.img);
        text_in_out = (TextView) findViewById(R.id.text_in_out);
        rlayout_clubmembers = (RelativeLayout) findViewById(R.id.rlayout_clubmembers);
        text_clubmembers_title = (TextView) findViewById(R.id.text_clubmembers_title);
        rlayout_arrow = (RelativeLayout) findViewById(R.id.rlayout_arrow);
        text_arrow = (TextView) findViewById(R.id.text_arrow);
        llayout_inner = (LinearLayout) findViewById(R.id.llayout_inner);
        img1 = (RoundedImageView) findViewById(R.id.img1);
        img2 = (RoundedImageView) findViewById(R.id.img2);
        img3 = (RoundedImageView) findViewById(R.id.img3);
        img4 = (RoundedImageView) findViewById(R.id.img4);
        rlayout_clubcreater = (RelativeLayout) findViewById(R.id.rlayout_clubcreater);
        text_clubcreater_title = (TextView) findViewById(R.id.text_clubcreater_title);
        rlayout_arrow2 = (RelativeLayout) findViewById(R.id.rlayout_arrow2);
        text_arrow2 = (TextView) findViewById(R.id.text_arrow2);
        text_clubmembers_title_ = (TextView) findViewById(R.id.text_clubmembers_title_);
        img_creater = (RoundedImageView) findViewById(R.id.img_creater);
        text_creatername = (TextView) findViewById(R.id.text_creatername);
        rlayout_clubcontent = (RelativeLayout) findViewById(R.id.rlayout_clubcontent);
        text_clubcontent_title = (TextView) findViewById(R.id.text_clubcontent_title);
        rlayout_arrow3 = (RelativeLayout) findViewById(R.id.rlayout_arrow3);
        text_arrow3 = (TextView) findViewById(R.id.text_arrow3);
        text_clubcontent = (TextView) findViewById(R.id.text_clubcontent);
        text_item_title = (TextView) findViewById(R.id.text_item_title);
        list = (ListView) findViewById(R.id.list);
        text_more = (TextView) findViewById(R.id.text_more);
        sv_content = (TouchScrollView) findViewById(R.id.sv_content);

        // All four ids go to onClick below, which first passes the view to the base class's
        // handler.
        findViewById(R.id.llayout_inner).setOnClickListener(this);
        findViewById(R.id.text_r1).setOnClickListener(this);
        findViewById(R.id.rlayout_book).setOnClickListener(this);
        findViewById(R.id.text_in_out).setOnClickListener(this);
        ((ListView) findViewById(R.id.list)).setOnItemClickListener(this);
    }

    @Override
    protected void initDatas(@Nullable Bundle savedInstanceState) {
        initMenu();
        initOldTitle(2);

        // The bar starts in its "over the header image" look: white back icon and title,
        // transparent bar, no border, and the menu button hidden until showDetail finds the
        // creator role.
        style_normal_text_back.setBackgroundResource(R.drawable.back_white);
        style_normal_text_r1.setVisibility(View.GONE);
        style_normal_text_r2.setVisibility(View.GONE);
        style_normal_text_title.setText(clubname);
        style_normal_text_title.setTextColor(Color.WHITE);
        style_normal.setBackgroundColor(Color.TRANSPARENT);
        text_border.setVisibility(View.GONE);
        text_more.setVisibility(View.INVISIBLE);

        // A white background at alpha 0 is invisible at scroll top; the scroll listener raises its
        // alpha.
        style_normal_bg.setBackgroundColor(Color.WHITE);
        style_normal_bg.setAlpha(0);
        // fade the title bar in over the first 100px of scrolling
        sv_content.setTouchListener(new TouchScrollView.TouchListener() {
            @Override
            public void onTouch(int l, int t, int oldl, int oldt) {
                // Alpha is the scroll offset divided by 100, capped at 1: t=40 gives 0.4, t=250
                // gives 1.
                float alpha = (float) t / 100F > 1F ? 1F : (float) t / 100F;
                style_normal_bg.setAlpha(alpha);
                // Only the two ends switch colours: at exactly 0 the title and back icon turn
                // white, at 100 or more they turn dark; offsets from 1 to 99 keep whichever set
                // was applied last.
                if (t == 0) {
                    style_normal_text_title.setTextColor(Color.WHITE);
                    style_normal_text_back.setBackgroundResource(R.drawable.back_white);
                }
                if (t >= 100) {
                    style_normal_text_title.setTextColor(Color.parseColor("#333333"));
                    style_normal_text_back.setBackgroundResource(R.drawable.back);
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rlayout_book:
                //release event
                releaseEvent();
                break;
            case R.id.text_in_out:
                //drop or apply
                inOrOut();
                break;
            case R.id.llayout_inner:
                //see inner
                lookInner();
                break;
            case R.id.text_r1:
                onShareClick();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        clickItem(position);
    }

    /**
     * 打开活动详情
     *
     * @param position
     */
    public void clickItem(int position) {
        // The position indexes areaList's list, and the event id passed on is that item's aid; the
        // club logo comes from detail, so both loads must have finished.
        startActivity(new Intent(getActivity(), EventDetailActivity.class)
                .putExtra("eid", ((EventList.ListBean) areaList.getList().get(position)).getAid())
                .putExtra("cid", clubId)
                .putExtra("pic", detail.getLogo())
                .putExtra("c_name", clubname));
    }


    public void inOrOut() {
        // Role "1" is the creator, and the creator's action disbands the club after a
        // confirmation. Role "0" with is_join "1" leaves the club. Role "0" with any other
        // is_join is a pending application, and a tap does nothing. Any other role applies to
        // join.
        if ("1".equals(detail.getRole())) {
            // The dialog is anchored to the button, and the delete request is only sent from its
            // right-hand button.
            WindowMessage message = new WindowMessage(text_in_out);
            message.setText("你将退出并解散该俱乐部，此操作不可撤销，确定解散吗？",
                    "解散该俱乐部", "取消", "解散");
            message.setRightClickLinstener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadingWindow.show();
                    HttpUtil.getInstance().loadData(HttpConstants.deleteClub(myUserInfo.getUid(), clubId), new HttpResultImp<String>() {
                        @Override
                        public void result(String response) {
                            loadingWindow.dismiss();
                            showToast("俱乐部已解散");
                            // After a successful disband a broadcast with this action goes out and
                            // onBackPressed leaves, since the screen's club no longer exists.
                            sendBroadcast(new Intent("com.aidong,sports.pushclub"));
                            onBackPressed();
                        }

                        @Override
                        public void error(int errorCode) {
                            loadingWindow.dismiss();
                        }
                    });
                }
            });
            message.show();
        } else {
            if ("0".equals(detail.getRole())) {
                if ("1".equals(detail.getIs_join())) {
                    loadingWindow.show();
                    HttpUtil.getInstance().loadData(HttpConstants.getOutClub(myUserInfo.getUid(), clubId), new HttpResultImp<String>() {
                        @Override
                        public void result(String response) {
                            loadingWindow.dismiss();
                            showToast("已退出俱乐部");
                            // The local detail is moved to role "-1", so the next tap takes the
                            // apply branch without reloading.
                            text_in_out.setText("申请加入");
                            detail.setRole("-1");
                            detail.setIs_join("0");
                        }

                        @Override
                        public void error(int errorCode) {
                            loadingWindow.dismiss();
                        }
                    });
                }
            } else {
                //in
                loadingWindow.show();
                HttpUtil.getInstance().loadData(HttpConstants.getInClub(myUserInfo.getUid(), clubId), new HttpResultImp<String>() {
                    @Override
                    public void result(String response) {
                        loadingWindow.dismiss();
                        showToast("已申请加入俱乐部，请等待审核");
                        // Role "0" with is_join "0" is the pending state, so later taps do nothing
                        // until a reload brings a new state.
                        text_in_out.setText("申请中");
                        detail.setRole("0");
                        detail.setIs_join("0");
                    }

                    @Override
                    public void error(int errorCode) {
                        loadingWindow.dismiss();
                    }
                });
            }
        }
    }

    public void releaseEvent() {
        // showDetail already hides this row for anyone but role "1"; the toast covers the case
        // where it is still reachable.
        if (!"1".equals(detail.getRole()))
        {
            showToast("俱乐部创建者才可发布活动");
        }else {
            startActivity(new Intent(getActivity(), ReleaseEventActivity.class)
                    .putExtra("c_name", clubname)
                    .putExtra("cid", clubId));
        }
    }

    @Override
    public void onShareClick() {
        super.onShareClick();
        // The menu is built once and reused on later taps; each listener dismisses it after
        // launching its screen.
        if (clubMenu == null) {
            // Anchored to the title bar's right button, which showDetail makes visible only for
            // role "1".
            clubMenu = new WindowClubMenu(style_normal_text_r1);
            clubMenu.setEditListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editInfo();
                    clubMenu.dismiss();
                }
            });
            clubMenu.setManagerListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    manageEvent();
                    clubMenu.dismiss();
                }
            });
        }
        clubMenu.show();
    }

    public void editInfo() {
        // Uses the values from the loaded detail rather than the intent, so the editor gets the
        // server's current name and content.
        startActivity(new Intent(getActivity(), CreateOrModifyClubActivity.class)
                .putExtra("cid", detail.getCid())
                .putExtra("pic", detail.getLogo())
                .putExtra("c_name", detail.getName())
                .putExtra("c_content", detail.getContent()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs before the first window focus; hasDone being false there leaves the
        // first load to onWindowFocusChanged, and later returns reload without showing the loading
        // window.
        if (hasDone)
        {
            loadClubDetail();
        }
    }

    public void manageEvent() {
        startActivity(new Intent(getActivity(), ManageClubEventsActivity.class).putExtra("cid", clubId));
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The focus event is used because the loading window is shown here, before the first
        // request starts.
        if (hasFocus && !hasDone) {
            loadingWindow.show();
            loadClubDetail();
        }
    }

    private void loadClubDetail()
    {
        // The anonymous TypeReference subclass keeps the generic type so fastjson can parse the
        // response into ClubDetail.
        HttpUtil.getInstance().loadData(HttpConstants.getClubDetail(myUserInfo.getUid(), clubId), new TypeReference<ClubDetail>() {
        }, new HttpResultImp<ClubDetail>() {
            @Override
            public void result(ClubDetail clubDetail) {
                // hasDone is set on both paths; on error the screen closes, since nothing on it
                // can work without a detail.
                hasDone = true;
                loadingWindow.dismiss();
                detail = clubDetail;
                showDetail();
                // Events are fetched only after the detail arrives, so clickItem never has events
                // without the detail it also reads.
                loadClubEvents();
            }

            @Override
            public void error(int errorCode) {
                hasDone = true;
                loadingWindow.dismiss();
                onBackPressed();
            }
        });
    }

    private void loadClubEvents() {
        // The app's stored longitude and latitude are joined with "" to become string parameters,
        // alongside the user id, "time", the club id and "1".
        HttpUtil.getInstance().loadData(HttpConstants.getEventsList(myUserInfo.getUid(), LNHApplication.lng + "", LNHApplication.lat + "", "time", clubId, "1"), new TypeReference<EventList>() {
                },
                new HttpResultImp<EventList>() {
                    @Override
                    public void result(EventList eventList) {
                        loadingWindow.dismiss();
                        areaList = eventList;

                        List<EventList.ListBean> dataEvent = (List<EventList.ListBean>) areaList.getList();
                        QuickAdapter<EventList.ListBean> adapterEvent = getEventAdapter(dataEvent);
                        // Each load builds a new adapter over the new list instead of updating the
                        // old one, and resizeListView runs after it is set, so it sees the new
                        // rows.
                        list.setAdapter(adapterEvent);
                        adapterEvent.notifyDataSetChanged();
                        ViewUtil.resizeListView(list);
                    }

                    @Override
                    public void error(int errorCode) {
                        onBackPressed();
                    }
                });
    }

    private void showDetail() {
        // The server's name replaces the intent's in both the field and the title.
        clubname = detail.getName();
        style_normal_text_title.setText(clubname);

        ImageLoaderUtil.getImageWithHttp(getActivity(), detail.getLogo(), img, R.drawable.def_bg);
        ImageLoaderUtil.getImageWithResid(getActivity(), R.drawable.bg_club, img_bg, R.drawable.def_bg);

        rlayout_book.setVisibility("1".equals(detail.getRole()) ? View.VISIBLE : View.GONE);

        String action;
        // Role "1" shows the disband label with its icon and reveals the menu button; role "0"
        // shows leave or pending depending on is_join; any other role, including null, shows
        // apply.
        if ("1".equals(detail.getRole())) {
            action = "解散";
            text_in_out.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.club_x), null, null, null);
            style_normal_text_r1.setBackgroundResource(R.drawable.club_menu);
            style_normal_text_r1.setVisibility(View.VISIBLE);
        } else if ("0".equals(detail.getRole())) {
            if (("1".equals(detail.getIs_join()))) {
                action = "退出";
            } else {
                action = "申请中";
            }
        } else {
            action = "申请加入";
        }
        text_in_out.setText(action);


        // Up to four member avatars are shown: with size 2, img1 and img2 show and img3 and img4
        // are hidden. A null list hides the row but keeps its space. A blank avatar URL leaves its
        // view visible without loading a new image.
        if (detail.getMember_list() != null) {
            llayout_inner.setVisibility(View.VISIBLE);
            int size = detail.getMember_list().size();
            if (size >= 1) {
                img1.setVisibility(View.VISIBLE);
                String url = detail.getMember_list().get(0).getAvatar();
                if (!StringUtil.isNull(url)) {
                    ImageLoaderUtil.getImageWithHttp(getActivity(), url, img1, R.drawable.def_bg);
                }
            } else {
                img1.setVisibility(View.GONE);
            }
            if (size >= 2) {
                img2.setVisibility(View.VISIBLE);
                String url = detail.getMember_list().get(1).getAvatar();
                if (!StringUtil.isNull(url)) {
                    ImageLoaderUtil.getImageWithHttp(getActivity(), url, img2, R.drawable.def_bg);
                }
            } else {
                img2.setVisibility(View.GONE);
            }
            if (size >= 3) {
                img3.setVisibility(View.VISIBLE);
                String url = detail.getMember_list().get(2).getAvatar();
                if (!StringUtil.isNull(url)) {
                    ImageLoaderUtil.getImageWithHttp(getActivity(), url, img3, R.drawable.def_bg);
                }
            } else {
                img3.setVisibility(View.GONE);
            }
            if (size >= 4) {
                img4.setVisibility(View.VISIBLE);
                String url = detail.getMember_list().get(3).getAvatar();
                if (!StringUtil.isNull(url)) {
                    ImageLoaderUtil.getImageWithHttp(getActivity(), url, img4, R.drawable.def_bg);
                }
            } else {
                img4.setVisibility(View.GONE);
            }

        } else {
            llayout_inner.setVisibility(View.INVISIBLE);
        }
        if (!StringUtil.isNull(detail.getUser().getAvatar())) {
            ImageLoaderUtil.getImageWithHttp(getActivity(), detail.getUser().getAvatar(), img_creater, R.drawable.def_bg);
        }
        text_creatername.setText(detail.getUser().getNickname());
        // The trailing newline adds an empty line below the club description.
        text_clubcontent.setText(detail.getContent() + "\n");
    }

    /**
     * 查看成员
     */
    public void lookInner()
    {
        startActivity(new Intent(getActivity(),ClubParticipantActivity.class).putExtra("cid", clubId));
    }

    private QuickAdapter<EventList.ListBean> getEventAdapter(List<EventList.ListBean> data) {
        return new QuickAdapter<EventList.ListBean>(getContext(), data, R.layout.item_event) {
            @Override
            public void convert(ViewHolder holder, EventList.ListBean item, int position, int selector) {
                // The padding row is hidden only on the first item.
                holder.setVisibility(R.id.text_padding, position == 0 ? View.GONE : View.VISIBLE);
                // The delete control stays invisible for every row on this screen.
                holder.setVisibility(R.id.text_delete, View.INVISIBLE);
                if (StringUtil.isNull(item.getUser().getAvatar())) {
                    holder.setImageViewWtihResId(R.id.img, R.drawable.def_bg);
                } else {
                    holder.setCircleImageViewWtihHttp(R.id.img, item.getUser().getAvatar(), R.drawable.def_bg);
                }
                holder.setText(R.id.text_creater, item.getUser().getNickname());
                holder.setText(R.id.text_eventname, item.getTitle());
                holder.setText(R.id.text_eventlocation, item.getVenue().getAddress());
                if (item.getTime() != null && item.getTime().size() > 0) {
                    // The range runs from the first slot's day and time to one hour past the last
                    // slot's hour: first slot "09:00", last slot "10:00" gives "… 09:00-11:00". An
                    // hour that cannot be parsed counts as 0 and gives "1:00".
                    holder.setText(R.id.text_eventtime, item.getTime().get(0).getToday() + " " + item.getTime().get(0).getTime() + "-" + (StringUtil.str2int(item.getTime().get(item.getTime().size() - 1).getTime().split(":")[0], 0) + 1) + ":00");
                }
                holder.setText(R.id.text_vist, item.getView_num());
                holder.setText(R.id.text_inner, item.getTotal_sign_num());
                holder.setText(R.id.text_eventdistance, item.getDistance());
                // The space name is cleared on every row.
                holder.setText(R.id.text_spacename, "");
            }
        };
    }
}
