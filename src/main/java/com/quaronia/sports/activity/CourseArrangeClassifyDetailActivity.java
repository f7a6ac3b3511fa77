/*
 * Shows one course's details, fetched with the "id" intent extra, and then fetches that course's
 * venue so the address can open a map dialog. setData picks one of three action panels: the owner
 * panel when the stored user id equals the course's mid, otherwise a panel chosen by isApply "0"
 * or "1". The owner can add album photos through a chain of camera or gallery, then crop, then
 * base64 upload, then album insert, then a full reload. The owner can also delete a photo by
 * tapping it, while other users open a full-size viewer instead. The url field carries the image
 * path across these asynchronous steps.
 */
package com.quaronia.sports.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.quaronia.sports.Beans.CourseDetailBean;
import com.quaronia.sports.Beans.SpaceDataBean;
import com.quaronia.sports.Constants.HttpConstants;
import com.quaronia.sports.Constants.UserConstant;
import com.quaronia.sports.R;
import com.quaronia.sports.Tools.CameraTool;
import com.quaronia.sports.Tools.Http.HttpResultImp;
import com.quaronia.sports.Tools.Http.HttpUtil;
import com.quaronia.sports.Tools.ImageLoaderUtil;
import com.quaronia.sports.Tools.StringUtil;
import com.quaronia.sports.Views.Dialog.InviteEarnShareDialog;
import com.quaronia.sports.Views.Dialog.SpaceDetailMapDialog;
import com.quaronia.sports.Views.ImageUtil;
import com.quaronia.sports.Views.widget.WindowChoosePhoto;
import com.quaronia.sports.Views.widget.WindowDelete;
import com.quaronia.sports.activity.account.LoginActivity;
import com.quaronia.sports.base.LNHActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Every view click, including clicks inside the share dialog (which receives this activity as its
 * listener), is routed through the single onClick switch below.
 */
public class CourseArrangeClassifyDetailActivity extends LNHActivity {
    /**
     * Path of the image being added; takePhoto, selectImage or the gallery cursor set it, and the
     * crop result (request 1002) uploads the file at this path.
     */
    private String url="";
    private ImageView iv_course_detail_img, iv_course_detail_back,
            iv_course_detail_share, iv_course_detail_add;
    private TextView tv_course_detail_name, tv_course_detail_price, tv_course_detail_period, tv_course_detail_time,
    tv_course_detail_address, tv_course_detail_introduce_content,tv_course_detail_no,tv_course_detail_startTime;

    private Button btn_course_detail_jump,btn_contact_coach_jump,btn_my_student_jump;
    private WindowChoosePhoto choosePhoto;
    private WindowDelete windowDelete;
    /**
     * Course id taken from the launching intent; it is used for the detail request, so it must be
     * set before initDatas runs.
     */
    private String id;
    /**
     * Assigned only when the detail request succeeds; the pay, call, student and album handlers
     * read its id and mobile afterwards.
     */
    private CourseDetailBean bean;
    private LinearLayout course_detail_gallery;
    private HorizontalScrollView course_detail_hs;
    private RelativeLayout rl_course_detail_0, rl_course_detail_1,rl_course_detail_2, rl_course_detail_contact, rl_course_detail_notice,
            rl_course_detail_student;
    private List<CourseDetailBean.AlbumListBean> albumListBeen;
    private CourseDetailBean.AlbumListBean albumBean;
    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        id=intent.getStringExtra("id");
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_course_detail;
    }

    @Override
    protected void initViews() {
        iv_course_detail_img = (ImageView)findViewById(R.id.iv_course_detail_img);
        iv_course_detail_back = (ImageView)findViewById(R.id.iv_course_detail_back);
        iv_course_detail_share = (ImageView)findViewById(R.id.iv_course_detail_share);

        tv_course_detail_name = (TextView)findViewById(R.id.tv_course_detail_name);
        tv_course_detail_price = (TextView)findViewById(R.id.tv_course_detail_price);
        tv_course_detail_period = (TextView)findViewById(R.id.tv_course_detail_period);
        tv_course_detail_time = (TextView)findViewById(R.id.tv_course_detail_time);
        tv_course_detail_startTime=(TextView)findViewById(R.id.tv_course_detail_startTime);
        tv_course_detail_address = (TextView)findViewById(R.id.tv_course_detail_address);
        tv_course_detail_introduce_content = (TextView)findViewById(R.id.tv_course_detail_introduce_content);
        iv_course_detail_add = (ImageView)findViewById(R.id.iv_course_detail_add);
        tv_course_detail_no=(TextView)findViewById(R.id.tv_course_detail_no);

        course_detail_hs = (HorizontalScrollView)findViewById(R.id.course_detail_hs);
        course_detail_gallery = (LinearLayout)findViewById(R.id.course_detail_gallery);
        btn_course_detail_jump = (Button)findViewById(R.id.btn_course_detail_jump);
        btn_contact_coach_jump=(Button)findViewById(R.id.btn_contact_coach_jump);
        btn_my_student_jump=(Button)findViewById(R.id.btn_my_student_jump);

        rl_course_detail_0 = (RelativeLayout)findViewById(R.id.rl_course_detail_0);
        rl_course_detail_1 = (RelativeLayout)findViewById(R.id.rl_course_detail_1);
        rl_course_detail_2=(RelativeLayout)findViewById(R.id.rl_course_detail_2);
        rl_course_detail_contact=(RelativeLayout)findViewById(R.id.rl_course_detail_contact);
        rl_course_detail_notice=(RelativeLayout)findViewById(R.id.rl_course_detail_notice);
        rl_course_detail_student=(RelativeLayout)findViewById(R.id.rl_course_detail_student);

        // The activity itself is the listener, so each view wired here needs a matching case in
        // onClick.
        iv_course_detail_back.setOnClickListener(this);
        iv_course_detail_share.setOnClickListener(this);

        iv_course_detail_add.setOnClickListener(this);
        btn_course_detail_jump.setOnClickListener(this);
        btn_contact_coach_jump.setOnClickListener(this);
        btn_my_student_jump.setOnClickListener(this);

        btn_my_student_jump.setOnClickListener(this);

        rl_course_detail_contact.setOnClickListener(this);
        rl_course_detail_notice.setOnClickListener(this);
        rl_course_detail_student.setOnClickListener(this);
        tv_course_detail_address.setOnClickListener(this);
    }

    @Override
    protected void initDatas(@Nullable Bundle savedInstanceState) {
        loadData();
    }

    private void loadData() {
        // Requests the course with the current user id too; the server's mid and isApply fields
        // drive which panel setData shows.
        HttpUtil.getInstance().loadData(HttpConstants.getCourseDetail(id, UserConstant.getUserid(getContext())),
                new TypeReference<CourseDetailBean>() {
                },
                new HttpResultImp<CourseDetailBean>() {
                    @Override
                    public void result(CourseDetailBean courseDetailBean) {
                        bean = courseDetailBean;
                        setData(bean);
                        // The venue lookup is chained after the course arrives because it needs
                        // the course's vid; until it returns, venueBean stays null and the address
                        // tap does nothing.
                        getVenueDetail(""+bean.getVid());
                    }
                });
    }
    /**
     * Created lazily on the first share tap and reused afterwards, so later taps show the same
     * dialog instance.
     */
    InviteEarnShareDialog inviteEarnShareDialog;
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_course_detail_back:
                onBackPressed();
                break;
            case R.id.iv_course_detail_share:
                // The dialog is given this activity, and its WeChat rows come back to the two
                // share cases further down this switch.
                if (inviteEarnShareDialog==null) {
                    inviteEarnShareDialog = new InviteEarnShareDialog(mContext,this);
                }
                inviteEarnShareDialog.show();
                break;
            case R.id.tv_course_detail_address:
                showMapDialog();
                break;
            case R.id.iv_course_detail_add:
                showPhotoDialog(v);
                break;
            case R.id.btn_course_detail_jump:
                // An empty or null stored user id counts as logged out; a logged-in user goes to
                // payment with the course id as "cid", and anyone else gets a toast and the login
                // screen.
                if (!StringUtil.isNull(UserConstant.getUserid(getActivity()))) {
                    startActivity(new Intent(getActivity(), CourseOnlinePayActivity.class).putExtra("cid",""+bean.getId()));
                } else {
                    showToast("请先登录!");
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.rl_course_detail_contact://联系教练 先打电话
                call(bean.getMobile());
                break;
            case R.id.btn_contact_coach_jump:
                call(bean.getMobile());
                break;
            case R.id.rl_course_detail_notice://课程通知
                // Both rows open the same notice screen, told apart by "type": 0 here and 1 for
                // the student row below.
                startActivity(new Intent(getActivity(),NoticeActivity.class).putExtra("type",0));
                break;
            case R.id.btn_my_student_jump:
                startActivity(new Intent(getActivity(),MyStudentActivity.class).putExtra("cid",""+bean.getId()));
                break;
            case R.id.rl_course_detail_student://授课学员
                startActivity(new Intent(getActivity(),NoticeActivity.class).putExtra("type",1));
                break;
            // These ids belong to views in the share dialog; 0 and 1 select the two WeChat share
            // targets.
            case R.id.home_invite_earn_weixing_friend_relation_layout:
                wechatSpaceShare(0);
                break;
            case R.id.home_invite_earn_weixing_friends_relation_layout:
                wechatSpaceShare(1);
                break;
            default:
                break;
        }
    }

    /**
     * Holds the venue of this screen's course. It is assigned only in getVenueDetail's result.
     */
    private SpaceDataBean venueBean=null;
    private SpaceDetailMapDialog mapDialog;

    private void showMapDialog() {
        // Ignores taps until getVenueDetail has stored a venue.
        if (venueBean==null) {
            return;
        }
        // Built only once from the first venue seen, so a later reload of the course does not
        // change the coordinates or name shown.
        if (mapDialog==null) {
            mapDialog = new SpaceDetailMapDialog(getContext(), String.valueOf(venueBean.getLat()),
                    String.valueOf(venueBean.getLng()), venueBean.getName(), venueBean.getAddress());
        }
        mapDialog.show();
        // Window attributes are adjusted after show() so the dialog fills the screen with no decor
        // padding.
        Window mapwindow = mapDialog.getWindow();
        mapwindow.getDecorView().setPadding(0, 0, 0, 0);
        mapwindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams maplp = mapwindow.getAttributes();
        maplp.width = WindowManager.LayoutParams.MATCH_PARENT;
        maplp.height = WindowManager.LayoutParams.MATCH_PARENT;
        mapwindow.setAttributes(maplp);
    }

    protected void setData(CourseDetailBean courseDetailBean) {
        ImageLoaderUtil.getImageWithHttp(getActivity(),courseDetailBean.getImage(),iv_course_detail_img,R.drawable.def_bg);
        tv_course_detail_name.setText( courseDetailBean.getName());
        tv_course_detail_price.setText("价格: " + courseDetailBean.getPrice() + "元");
        tv_course_detail_period.setText("课时: " + courseDetailBean.getCount() + "课时");
        tv_course_detail_time.setText("时间: " + courseDetailBean.getDuration() + "周");
        tv_course_detail_startTime.setText("开课时间: " + courseDetailBean.getStartTime());
        tv_course_detail_address.setText("上课地点: " + courseDetailBean.getVenueName());
        tv_course_detail_introduce_content.setText( courseDetailBean.getDescription());

        // An empty or missing album shows the placeholder text and hides the scroller; otherwise
        // the gallery is rebuilt from scratch.
        if (courseDetailBean.getAlbumList() != null && courseDetailBean.getAlbumList().size() > 0) {
            tv_course_detail_no.setVisibility(View.GONE);
            course_detail_hs.setVisibility(View.VISIBLE);
            initAlbum(courseDetailBean);
        }else {
            tv_course_detail_no.setVisibility(View.VISIBLE);
            course_detail_hs.setVisibility(View.GONE);
        }
        // The owner check comes first, so an owner sees the owner panel and the add button
        // whatever isApply says. For example, user id "15" and mid 15 compare equal because mid is
        // turned into the string "15".
        if (UserConstant.getUserid(getContext()).equals("" + courseDetailBean.getMid())) {
            rl_course_detail_0.setVisibility(View.GONE);
            rl_course_detail_1.setVisibility(View.GONE);
            rl_course_detail_2.setVisibility(View.VISIBLE);
            iv_course_detail_add.setVisibility(View.VISIBLE);
        } else if (courseDetailBean.getIsApply().equals("0")) {
            rl_course_detail_0.setVisibility(View.VISIBLE);
            rl_course_detail_1.setVisibility(View.GONE);
            rl_course_detail_2.setVisibility(View.GONE);
            iv_course_detail_add.setVisibility(View.GONE);
        } else if (courseDetailBean.getIsApply().equals("1")) {//买了课
            rl_course_detail_0.setVisibility(View.GONE);
            rl_course_detail_1.setVisibility(View.VISIBLE);
            rl_course_detail_2.setVisibility(View.GONE);
            iv_course_detail_add.setVisibility(View.GONE);
        }
    }

    private void showPhotoDialog(View v) {
        // The popup is built once; its two listeners start the camera with request 1001 or the
        // gallery with request 1000.
        if (choosePhoto == null) {
            choosePhoto = new WindowChoosePhoto(v);
            choosePhoto.setClicker(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The path returned here is read back in the 1001 result to locate the
                    // captured file.
                    url = CameraTool.getInstance().takePhoto(1001, getActivity());
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    url = CameraTool.getInstance().selectImage(1000, getActivity());
                }
            });
        }
        choosePhoto.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored completely, including the call to super.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 如果是直接从相册获取
                case 1000:
                    if (data != null) {
                        // 得到图片的全路径
                        Uri uri = data.getData();
                        // The gallery returns a content Uri, and the file path is looked up from
                        // the media store's DATA column so it can be decoded as a file later.
                        String[] proj = {MediaStore.Images.Media.DATA};
                        // When the cursor is null, no crop is started.
                        Cursor cursor = getActivity().managedQuery(uri, proj, null, null, null);
                        if (cursor == null) {
                            showToast("图片获取失败,请选择本地相册");
                            break;
                        } else {
                            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                            // Only the first row is read; a Uri maps to a single image.
                            cursor.moveToFirst();
                            url = cursor.getString(column_index);
                        }
                        // Crop starts from the gallery Uri with 200 as the size argument; its
                        // result comes back as request 1002.
                        CameraTool.getInstance().startPhotoZoom(data.getData(), 200, 1002, getActivity());
                    }
                    break;
                case 1001:
                    // The camera path kept in url is wrapped as a shareable Uri so the crop
                    // activity can read the file.
                    CameraTool.getInstance().startPhotoZoom(CameraTool.getShareUri(getActivity(), new File(url)), 200, 1002, getActivity());
                    break;
                case 1002:

                    // Last step of both the camera and gallery paths: upload whatever file url
                    // names at this point.
                    addImage(url);

                    break;
            }

            super.onActivityResult(requestCode, resultCode, data);
        }
    }
    private void addImage(String url) {
        // Decodes the file at url, encodes it as base64 with 200 and 200 as the size arguments,
        // and passes the server's returned string on as the album image address.
        HttpUtil.getInstance().loadData(HttpConstants.addImage(
                ImageUtil.getEncodeBase64File(BitmapFactory.decodeFile(url), 200, 200)), new HttpResultImp<String>() {
            @Override
            public void result(String s) {
                addAblum(s);
            }
        });
    }
    private void addAblum(String url) {
        // Inserts the uploaded image into this course's album, and then reloads everything so the
        // gallery shows the new photo.
        HttpUtil.getInstance().loadData(HttpConstants.addCourseTrainerAlbum("" + bean.getId(), "8", url),
                new HttpResultImp<String>() {
                    @Override
                    public void result(String s) {
                        // A full reload redraws the gallery and panels, and it also refetches the
                        // venue.
                        loadData();
                    }
                }
        );
    }
    private void deleteAblum(String albumId) {
        HttpUtil.getInstance().loadData(HttpConstants.deleteCourseTrainerAlbum("" + bean.getId(), albumId),
                new HttpResultImp<String>() {
                    @Override
                    public void result(String s) {
                        loadData();
                    }
                });
    }
    ArrayList<String> albumList=new ArrayList<>();

    private ArrayList<String> getAlbumList(CourseDetailBean bean) {
        // The shared list is cleared before filling, so each call returns only the current
        // course's image urls, in album order.
        albumList.clear();
        for (int i=0;i<bean.getAlbumList().size();i++) {
            albumList.add(bean.getAlbumList().get(i).getUrl());
        }
        return albumList;
    }
    private void initAlbum(final CourseDetailBean courseDetailBean) {
        course_detail_gallery.removeAllViews();
        // One Bundle is shared by all viewer listeners in this gallery, and each tap overwrites
        // "pos" and "imgs" before launching.
        Bundle bundle=new Bundle();
        for (int i=0;i<courseDetailBean.getAlbumList().size();i++) {
            final View view = LayoutInflater.from(this).inflate(R.layout.gallery_item, course_detail_gallery, false);
            final ImageView iv_gallery_item = (ImageView) view.findViewById(R.id.iv_gallery_item);
            ImageLoaderUtil.getImageWithHttp(CourseArrangeClassifyDetailActivity.this,
                    courseDetailBean.getAlbumList().get(i).getUrl(), iv_gallery_item);
            final ImageView iv_gallery_item_is_video = (ImageView) view.findViewById(R.id.iv_gallery_item_is_video);
            // The album id is kept as a tag on the item's overlay icon, so the delete handler can
            // read the id of its own row later, for example id 42 is stored as 42 and sent as
            // "42".
            iv_gallery_item_is_video.setTag(Integer.valueOf(courseDetailBean.getAlbumList().get(i).getId()));
            if (UserConstant.getUserid(getContext()).equals("" + courseDetailBean.getMid())) {
                iv_gallery_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // recreated per click so the delete targets the tapped image
                        windowDelete = new WindowDelete(v);
                        windowDelete.setClicker(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // Sends the tagged album id; the success callback reloads the
                                // course, which rebuilds the gallery without the deleted image.
                                deleteAblum(iv_gallery_item_is_video.getTag().toString());

                            }
                        });
                        windowDelete.show();
                    }
                });
            }else {
                // The index is copied into a final local so each listener remembers its own
                // position.
                final int finalI = i;
                iv_gallery_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // "pos" is the index of the tapped image within "imgs"; for example,
                        // tapping the third photo sends pos 2 with every album url.
                        bundle.putInt("pos", finalI);
                        bundle.putStringArrayList("imgs", getAlbumList(courseDetailBean));
                        startActivity(new Intent(getActivity(), BigPhotoActivity.class)
                                .putExtras(bundle));
                    }
                });
            }
            course_detail_gallery.addView(view);
        }
    }
    private void call(String phone) {
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call
        // itself, so no call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
    //根据场馆id获取场馆
    private void getVenueDetail(String id) {
        // Fetched with the current user id as well; the result is kept only for the map dialog.
        HttpUtil.getInstance().loadData(HttpConstants.getVenueDetail(id, UserConstant.getUserid(getContext())),
                new TypeReference<SpaceDataBean>() {
                },
                new HttpResultImp<SpaceDataBean>() {
                    @Override
                    public void result(SpaceDataBean spaceDataBean) {
                        // Overwritten on every reload, but a map dialog that was already built
                        // keeps the values it was created with.
                        venueBean = spaceDataBean;
                    }
                });
    }
}
