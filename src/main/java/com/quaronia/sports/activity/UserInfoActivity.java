/*
 * Shows the profile of the user whose id arrives in the "uid" intent extra, filled in over the
 * hooks of the LNHActivity base class. The first time the window gains focus, it fetches that
 * user's details; on success it fills the header and then starts three independent requests for
 * the user's events, clubs and photos. Each result is stored in a field (eventList, clubList,
 * info), bound to its own list or grid, and read back when an item is tapped. Three tab labels
 * switch which one of those views is visible. Scrolling fades in the title bar.
 */
package com.quaronia.sports.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.quaronia.sports.Beans.ClubList;
import com.quaronia.sports.Beans.EventList;
import com.quaronia.sports.Beans.MyUserInfo;
import com.quaronia.sports.Constants.HttpConstants;
import com.quaronia.sports.R;
import com.quaronia.sports.Tools.Http.HttpResultImp;
import com.quaronia.sports.Tools.Http.HttpUtil;
import com.quaronia.sports.Tools.ImageLoaderUtil;
import com.quaronia.sports.Tools.ScreenUtil;
import com.quaronia.sports.Tools.StringUtil;
import com.quaronia.sports.Tools.ViewUtil;
import com.quaronia.sports.Views.RoundedImageView.RoundedImageView;
import com.quaronia.sports.Views.TouchScrollView;
import com.quaronia.sports.base.LNHActivity;
import com.quaronia.sports.base.LNHApplication;
import com.quaronia.sports.base.QuickAdapter;
import com.quaronia.sports.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class UserInfoActivity extends LNHActivity
{

    /**
     * Id of the profile being shown; it is replaced in handleIntent and sent with every request
     * below.
     */
    private String uid = "";

    ImageView     img_bg;
    RelativeLayout rlayout_1;

    RoundedImageView img;
    LinearLayout     llayout_info;
    TextView         text_sex;
    TextView         text_age;
    TextView         text_loc;
    TextView         text_singture;

    RelativeLayout rlayout_2;
    TextView       text_center;
    TextView       text_event;
    TextView       text_club;
    TextView       text_photo;
    TextView       text_indicator1;
    TextView       text_indicator2;
    TextView       text_indicator3;
    ListView       list_event;
    ListView       list_club;
    GridView       grid;

    RelativeLayout rlayout_title;
    TouchScrollView sv_content;

    @Override
    protected int getLayoutRes()
    {
        return R.layout.activity_userinfo;
    }

    @Override
    protected void handleIntent(Intent intent)
    {
        // Reads from getIntent() rather than the parameter, so the extras must contain "uid".
        uid = getIntent().getExtras().getString("uid");
    }

    @Override
    protected void initViews()
    {
        img_bg = (ImageView) findViewById(R.id.img_bg);
        rlayout_1 = (RelativeLayout) findViewById(R.id.rlayout_1);
        img = (RoundedImageView) findViewById(R.id.img);
        llayout_info = (LinearLayout) findViewById(R.id.llayout_info);
        text_sex = (TextView) findViewById(R.id.text_sex);
        text_age = (TextView) findViewById(R.id.text_age);
        text_loc = (TextView) findViewById(R.id.text_loc);
        text_singture = (TextView) findViewById(R.id.text_singture);

        rlayout_2 = (RelativeLayout) findViewById(R.id.rlayout_2);
        text_center = (TextView) findViewById(R.id.text_center);
        text_event = (TextView) findViewById(R.id.text_event);
        text_club = (TextView) findViewById(R.id.text_club);
        text_photo = (TextView) findViewById(R.id.text_photo);
        text_indicator1 = (TextView) findViewById(R.id.text_indicator1);
        text_indicator2 = (TextView) findViewById(R.id.text_indicator2);
        text_indicator3 = (TextView) findViewById(R.id.text_indicator3);
        list_event = (ListView) findViewById(R.id.list_event);
        list_club = (ListView) findViewById(R.id.list_club);
        grid = (GridView) findViewById(R.id.grid);
        rlayout_title = (RelativeLayout) findViewById(R.id.rlayout_title);
        sv_content = (TouchScrollView) findViewById(R.id.sv_content);

        // Only the three tab labels get the activity as click listener; onClick dispatches on
        // their ids.
        findViewById(R.id.text_event).setOnClickListener(this);
        findViewById(R.id.text_club).setOnClickListener(this);
        findViewById(R.id.text_photo).setOnClickListener(this);

        ((ListView) findViewById(R.id.list_event)).setOnItemClickListener(onEventItemClickListener);
        ((ListView) findViewById(R.id.list_club)).setOnItemClickListener(onClubItemClickListener);
    }

    @Override
    protected void initDatas(@Nullable Bundle savedInstanceState)
    {
        initMenu();

        // The title bar starts transparent with an invisible white backing, so the header image
        // shows through until the scroll listener fades the backing in.
        initOldTitle(2);
        style_normal.setBackgroundColor(Color.TRANSPARENT);
        text_border.setVisibility(View.GONE);
        style_normal_text_title.setText("");
        style_normal_text_r1.setVisibility(View.GONE);
        style_normal_text_r2.setVisibility(View.GONE);
        style_normal_text_back.setBackgroundResource(R.drawable.back_alph_round);
        style_normal_bg.setBackgroundColor(Color.WHITE);
        style_normal_bg.setAlpha(0f);

        sv_content.setTouchListener(new TouchScrollView.TouchListener()
        {
            @SuppressLint("NewApi")
            @Override
            public void onTouch(int l, int t, int oldl, int oldt)
            {
                //toolbar
                style_normal_bg.setAlpha((float) t/100>1?1:((float) t/100));
                // Only the two ends switch styles: white text and the round back icon at the very
                // top, dark text and the plain icon from 100 px down. Offsets from 1 to 99 leave
                // whichever style was last set.
                if( t == 0 )
                {
                    style_normal_text_title.setTextColor(Color.WHITE);
                    style_normal_text_back.setBackgroundResource(R.drawable.back_alph_round);
                }
                if( t >= 100 )
                {
                    style_normal_text_title.setTextColor(Color.parseColor("#333333"));
                    style_normal_text_back.setBackgroundResource(R.drawable.back);
                }
            }
        });



        // 点击图片，跳转到大图浏览
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // info is set by loadPhotos, and its photo list is the same list that backs the
                // grid adapter, so the tapped position indexes it directly.
                startActivity(new Intent(getActivity(), BigPhotoActivity.class).putExtra("data",
                        info.getPhoto_list().get(position).pic));
            }
        });
    }

    @Override
    public void onClick(View v)
    {
        // The base class handling runs first; the switch then only reacts to the three tab ids.
        super.onClick(v);
        switch (v.getId())
        {
            case R.id.text_event:
                event();
                break;
            case R.id.text_club:
                club();
                break;
            case R.id.text_photo:
                photo();
                break;
        }
    }

    /**
     * Each flag is true while its request is in flight, so a tab tap cannot start a second request
     * for the same data. The flag is cleared on both success and error.
     */
    private boolean loadingE = false;
    private boolean loadingC = false;
    private boolean loadingP = false;
    /**
     * 活动
     */
    public void event()
    {
        // A re-fetch happens only when an adapter was already bound and came back empty. While the
        // first load is still pending the adapter is null, so nothing extra is requested.
        if( !loadingE && list_event.getAdapter() != null && list_event.getAdapter()
                .getCount() == 0 )
        {
            loadEvent();
        }

        // The selected tab gets the accent colour and its indicator, and the other two are greyed
        // and hidden. Each of the three tab methods sets all nine views, so no state is left over
        // from the previous tab.
        text_event.setTextColor(Color.parseColor("#E95A4C"));
        text_indicator1.setVisibility(View.VISIBLE);
        list_event.setVisibility(View.VISIBLE);
        text_club.setTextColor(Color.parseColor("#333333"));
        text_indicator2.setVisibility(View.INVISIBLE);
        list_club.setVisibility(View.INVISIBLE);
        text_photo.setTextColor(Color.parseColor("#333333"));
        text_indicator3.setVisibility(View.INVISIBLE);
        grid.setVisibility(View.INVISIBLE);
    }

    /**
     * 俱乐部
     */
    public void club()
    {
        // Same reload rule as event(): only after an earlier load returned zero clubs.
        if( !loadingC && list_club.getAdapter() != null && list_club.getAdapter().getCount() == 0 )
        {
            loadClub();
        }
        text_event.setTextColor(Color.parseColor("#333333"));
        text_indicator1.setVisibility(View.INVISIBLE);
        list_event.setVisibility(View.INVISIBLE);
        text_club.setTextColor(Color.parseColor("#E95A4C"));
        text_indicator2.setVisibility(View.VISIBLE);
        list_club.setVisibility(View.VISIBLE);
        text_photo.setTextColor(Color.parseColor("#333333"));
        text_indicator3.setVisibility(View.INVISIBLE);
        grid.setVisibility(View.INVISIBLE);
    }

    /**
     * 相册
     */
    public void photo()
    {
        // Same reload rule for the photo grid.
        if( !loadingP && grid.getAdapter() != null && grid.getAdapter().getCount() == 0 )
        {
            loadPhotos();
        }
        text_event.setTextColor(Color.parseColor("#333333"));
        text_indicator1.setVisibility(View.INVISIBLE);
        list_event.setVisibility(View.INVISIBLE);
        text_club.setTextColor(Color.parseColor("#333333"));
        text_indicator2.setVisibility(View.INVISIBLE);
        list_club.setVisibility(View.INVISIBLE);
        text_photo.setTextColor(Color.parseColor("#E95A4C"));
        text_indicator3.setVisibility(View.VISIBLE);
        grid.setVisibility(View.VISIBLE);
    }


    public void eventItem(int position )
    {
        // The position indexes eventList, which loadEvent sets before it binds the adapter. The
        // event's aid is passed under the key "eid", along with its club id "cid".
        startActivity(new Intent(getActivity(), EventDetailActivity.class).putExtra("eid", eventList.getList().get(position).getAid()).putExtra("cid",eventList.getList().get(position).getCid()));
    }

    public void clubItem(int position)
    {
        // The position indexes clubList, which loadClub sets before binding; the club id and name
        // are passed on.
        startActivity(new Intent(getActivity(), ClubDetailActivity20160809.class).putExtra("cid", clubList.getList().get(position).getCid()).putExtra("c_name", clubList.getList().get(position).getName()));
    }

    AdapterView.OnItemClickListener onEventItemClickListener = new AdapterView.OnItemClickListener()
    {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            eventItem(position);
        }
    };
    AdapterView.OnItemClickListener onClubItemClickListener = new AdapterView.OnItemClickListener()
    {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            clubItem(position);
        }
    };

    /**
     * Becomes true once the detail request finishes, whether it succeeds or fails, so later focus
     * changes no longer trigger a load.
     */
    private boolean hasDone = false;
    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        // The load waits until the window has focus. The loading window is shown here and
        // dismissed in either callback of loadDetail.
        if( hasFocus && !hasDone )
        {
            loadingWindow.show();
            loadDetail();
        }
    }

    /**
     * 加载基本数据
     */
    private void loadDetail()
    {
        // The request carries both the logged-in user's uid and the viewed uid.
        HttpUtil.getInstance().loadData(HttpConstants.getUserInfo(myUserInfo.getUid(), uid),
                new TypeReference<MyUserInfo>() {}, new HttpResultImp<MyUserInfo>()
                {
                    @Override
                    public void result(MyUserInfo detail)
                    {
                        // Only a successful result leads on to the event, club and photo requests.
                        hasDone = true;
                        loadingWindow.dismiss();
                        showDetail(detail);
                        loadClubEvents();
                    }

                    @Override
                    public void error(int errorCode)
                    {
                        hasDone = true;
                        loadingWindow.dismiss();
                        // If the profile cannot be loaded, the screen closes itself.
                        onBackPressed();
                    }
                });
    }

    MyUserInfo info;

    private ArrayList<String> photoList;

    private EventList eventList;
    private void loadPhotos()
    {
        // Requests the same user-info endpoint as loadDetail, and keeps the fresh result in info
        // for the grid's click handler.
        loadingP = true;
        HttpUtil.getInstance().loadData(HttpConstants.getUserInfo(myUserInfo.getUid(),uid),
                new TypeReference<MyUserInfo>() {}, new HttpResultImp<MyUserInfo>() {
                    @Override
                    public void result(MyUserInfo userinfo)
                    {
                        loadingP = false;
                        UserInfoActivity.this.info = userinfo;
                        QuickAdapter<MyUserInfo.Photo> adapter = getPhotosAdapter(userinfo.getPhoto_list());
                        grid.setAdapter(adapter);

                        ViewUtil.resizeGridView(grid, 0, 2);
                        // The tab label shows the count above its caption, for example 5 photos
                        // gives "5" and then the caption on a new line.
                        text_photo.setText(userinfo.getPhoto_list().size() + "\n个人相册");
                    }

                    @Override
                    public void error(int errorCode)
                    {
                        loadingP = false;
                    }
                });
    }


    private void loadEvent()
    {
        loadingE = true;
        // The coordinates held by LNHApplication are turned into strings by concatenation, and the
        // last three arguments are passed as fixed strings.
        HttpUtil.getInstance().loadData(HttpConstants.getMyActivities(uid,(LNHApplication.lat + ""), (LNHApplication.lng + ""), "1", "1", "999"),
                new TypeReference<EventList>() {}, new HttpResultImp<EventList>() {
                    @Override
                    public void result(EventList list)
                    {
                        loadingE = false;
                        // Stored before the adapter is bound, so eventItem can index it as soon as
                        // rows appear.
                        eventList = list;

                        // The count on the tab equals the number of rows bound to list_event.
                        text_event.setText(list.getList().size() + "\n创建的活动");

                        QuickAdapter<EventList.ListBean> adapter = getEventAdapter(list.getList());
                        list_event.setAdapter(adapter);
                        // The list height is resized after binding, since the list sits inside the
                        // scrolling content.
                        ViewUtil.resizeListView(list_event);
                    }

                    @Override
                    public void error(int errorCode)
                    {
                        loadingE = false;
                    }
                });
    }

    private ClubList clubList;
    private void loadClub()
    {
        loadingC = true;
        HttpUtil.getInstance().loadData(HttpConstants.getMyClubs(uid, "1", "1", "999"),
                new TypeReference<ClubList>() {}, new HttpResultImp<ClubList>() {
                    @Override
                    public void result(ClubList list)
                    {
                        loadingC = false;
                        // Stored before binding, so clubItem can index the same list the adapter
                        // shows.
                        clubList = list;

                        QuickAdapter<ClubList.Club> adapter = getClubAdapter(list.getList());

                        text_club.setText(list.getList().size() + "\n申请的俱乐部");
                        list_club.setAdapter(adapter);
                        ViewUtil.resizeListView(list_club);
                    }

                    @Override
                    public void error(int errorCode) {
                        loadingC = false;
                    }
                });
    }

    /**
     * 加载活动、俱乐部和相册
     */
    protected void loadClubEvents()
    {
        // The three requests start together and do not wait for one another, so their results may
        // arrive in any order. Each sets its own loading flag first.
        loadEvent();
        loadClub();
        loadPhotos();
    }

    protected void showDetail(MyUserInfo userInfo)
    {
        // The header background always starts from the bundled image. When the avatar is empty,
        // both the avatar and the background fall back to def_bg.
        ImageLoaderUtil.getImageWithResid(getActivity(), R.drawable.bg_user, img_bg, R.drawable.def_bg);
        if( !StringUtil.isNull(userInfo.getAvatar()) )
            ImageLoaderUtil.getImageWithHttp(getActivity(), userInfo.getAvatar(), img, R.drawable.def_bg);
        else
        {
            img.setImageResource(R.drawable.def_bg);
            img_bg.setImageResource(R.drawable.def_bg);
        }
        style_normal_text_title.setText(userInfo.getNickname());
        style_normal_text_title.setTextColor(Color.WHITE);
        text_age.setText(userInfo.getBirthday());
        // A gender of "0" is shown as female; any other value is shown as male.
        text_sex.setText(userInfo.getGender().equals("0") ? "女" : "男");
        text_loc.setText(userInfo.getCity_name());
        text_singture.setText(userInfo.getSignature());
    }


    //****************************** 数据源 ****************************** 数据源 ******************************
    private QuickAdapter<EventList.ListBean> getEventAdapter(List<EventList.ListBean> data)
    {
        return new QuickAdapter<EventList.ListBean>(getContext(), data, R.layout.item_event)
        {
            @Override
            public void convert(ViewHolder viewHolder, EventList.ListBean item, int position,
                    int selector)
            {
                viewHolder.setImageViewWtihHttp(R.id.img, item.getPic(), R.drawable.def_bg);
                viewHolder.setVisibility(R.id.text_delete, View.GONE);
                viewHolder.setText(R.id.text_creater, item.getUser().getNickname());
                viewHolder.setText(R.id.text_eventname, item.getTitle());
                viewHolder.setText(R.id.text_eventlocation, item.getVenue().getAddress());
                // The time line is built only when at least one slot exists. It shows the first
                // slot's day and start time, and ends one hour after the hour of the last slot.
                // For example, slots "18:00" and "19:00" give "… 18:00-20:00"; the 0 passed to
                // str2int is the fallback for an hour it cannot read.
                if( item.getTime() != null && item.getTime().size() > 0 )
                    viewHolder.setText(R.id.text_eventtime, item.getTime().get(0)
                            .getToday() + " " + item.getTime().
                            get(0).getTime() + "-" + (StringUtil.str2int
                            (item.getTime().get(item.getTime().size() - 1).getTime().split(":")[0], 0) + 1)
                            + ":00");
                viewHolder.setText(R.id.text_vist, item.getView_num());
                viewHolder.setText(R.id.text_inner, item.getTotal_sign_num());
                viewHolder.setText(R.id.text_eventdistance, item.getDistance());
                // The venue-name field is always cleared for these rows.
                viewHolder.setText(R.id.text_spacename, "");
            }
        };
    }

    private QuickAdapter<ClubList.Club> getClubAdapter(ArrayList<ClubList.Club> data)
    {
        return new QuickAdapter<ClubList.Club>(getContext(),data, R.layout.item_club)
        {
            @Override
            public void convert(ViewHolder viewHolder, ClubList.Club item, int position,
                    int selector)
            {
                // The separator line is shown only above the first club row.
                viewHolder.setVisibility(R.id.text_line, position == 0 ? View.VISIBLE : View.GONE);
                viewHolder.setImageViewWtihHttp(R.id.img, item.getLogo(), R.drawable.def_bg);
                viewHolder.setText(R.id.text_clubname, item.getName());
                viewHolder.setText(R.id.text_club_intorduction, item.getContent() + "\n");
                // The member figure is follower_num plus one, for example "12" becomes "13", with
                // 0 passed to str2int as the fallback.
                viewHolder.setText(R.id.text_club_people,
                        (StringUtil.str2int(item.getFollower_num(), 0) + 1) + "");
                // The join/leave control is hidden for every row on this screen.
                viewHolder.setVisibility(R.id.text_club_in_out, View.GONE);
            }
        };
    }



    private QuickAdapter<MyUserInfo.Photo> getPhotosAdapter(ArrayList<MyUserInfo.Photo> data)
    {
        return new QuickAdapter<MyUserInfo.Photo>(getContext(), data, R.layout.item_image)
        {
            @Override
            public void convert(ViewHolder viewHolder, MyUserInfo.Photo item, int position,
                    int selector)
            {

                ImageView iv = (ImageView) viewHolder.getView(R.id.img);
                ViewGroup.LayoutParams layoutParams = iv.getLayoutParams();
                // Each cell is a square of half the screen width, for example 540×540 on a screen
                // 1080 px wide. The layout params are changed in place before the image is loaded.
                layoutParams.width = ScreenUtil.getScreenDisplayMetrics(UserInfoActivity.this.getActivity()).widthPixels / 2;
                layoutParams.height = ScreenUtil.getScreenDisplayMetrics(UserInfoActivity.this.getActivity()).widthPixels / 2;
                viewHolder.setImageViewWtihHttp(R.id.img, item.pic, R.drawable.def_bg);
            }
        };
    }

}
