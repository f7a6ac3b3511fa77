/*
 * Shows one venue's detail page for the venue id passed in the "vid" extra. initView sets up a
 * collapsing app bar, a map that cannot be moved by hand and a comment list, and then asks the
 * presenter for the venue with the current user id. The presenter answers through getVenueData,
 * getCollectionState or fail. mState and isFavorite are shared by the app-bar listener, the
 * presenter callbacks and setCollection, which picks the favorite icon from both values. The map
 * view follows the activity's resume, pause and destroy calls. onViewClicked routes taps to the
 * album preview, booking, sharing, favoriting, a map dialog and the comment list.
 */
package com.quaronia.sports.tan.modules.venue.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.allen.library.SuperTextView;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.blankj.utilcode.util.StringUtils;
import com.quaronia.sports.Beans.VenueDetailBean;
import com.quaronia.sports.Constants.UserConstant;
import com.quaronia.sports.R;
import com.quaronia.sports.activity.account.LoginActivity;
import com.quaronia.sports.tan.common.data.AlbumListBean;
import com.quaronia.sports.tan.common.data.CommonData;
import com.quaronia.sports.tan.common.utils.DialogUtils;
import com.quaronia.sports.tan.common.utils.GlideUtils;
import com.quaronia.sports.tan.common.weight.AppBarStateChangeListener;
import com.quaronia.sports.tan.modules.venue.adapter.VenueCommentAdapter;
import com.quaronia.sports.tan.modules.venue.contract.VenueDetailContract;
import com.quaronia.sports.tan.modules.venue.presenter.VenueDetailPresenter;
import com.quaronia.sports.tan.mvp.MVPBaseActivity;
import com.quaronia.sports.tan.mvp.base.BaseEvent;
import com.previewlibrary.GPreviewBuilder;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUIAppBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;

import java.util.ArrayList;
import java.util.List;

/**
 * 球馆页面
 */
public class VenueDetailActivity extends MVPBaseActivity<VenueDetailContract.View, VenueDetailPresenter> implements VenueDetailContract.View {
    @BindView(R.id.img_bg)
    ImageView imgBg;
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * 收藏标识
     */
    @BindView(R.id.img_collection)
    ImageView imgCollection;
    @BindView(R.id.img_share)
    ImageView imgShare;

    @BindView(R.id.tv_venue_name)
    TextView tvVenueName;
    @BindView(R.id.rat_bar)
    RatingBar ratBar;
    @BindView(R.id.tv_venue_material)
    SuperTextView tvVenueMaterial;
    @BindView(R.id.tv_venue_num)
    SuperTextView tvVenueNum;
    @BindView(R.id.tv_common_num)
    TextView tvCommonNum;

    @BindView(R.id.tv_venue_info)
    TextView tvVenueInfo;
    @BindView(R.id.tv_space_prompt)
    TextView tvSpacePrompt;
    @BindView(R.id.tv_book_price)
    TextView tvBookPrice;
    @BindView(R.id.btn_book)
    Button btnBook;
    @BindView(R.id.app_bar)
    QMUIAppBarLayout appBar;
    @BindView(R.id.recycle_common)
    RecyclerView recycleCommon;
    @BindView(R.id.map_view)
    MapView mapView;
    @BindView(R.id.lay_map_img)
    LinearLayout layMapImg;


    private VenueCommentAdapter commentAdapter;

    /**
     * Holds the field image from the venue data. It stays empty until getVenueData runs, and the
     * book button passes it on to BookVenueActivity.
     */
    private String filedImg = "";
    /**
     * 详情相册图片
     */
    private List<AlbumListBean> albumDataList = new ArrayList<>();
    private BaiduMap mBaiduMap;

    //state：状态
    private AppBarStateChangeListener.State mState = AppBarStateChangeListener.State.EXPANDED;

    /**
     * The venue id from the "vid" extra, used for the data request, favoriting, booking and the
     * comment list.
     */
    private String vid;
    /**
     * 是否收藏 0 未收藏 1 已收藏
     */
    private String isFavorite = "0";

    /**
     * Other screens should open this page through this method, or use the same "vid" key, because
     * getBundleExtras reads the id only from that key.
     */
    public static void startActivity(Context context, String vid) {
        Intent intent = new Intent(context, VenueDetailActivity.class);
        intent.putExtra("vid", vid);
        context.startActivity(intent);
    }

    @Override
    protected int bindLayout() {
        return R.layout.venue_detail_activity;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        vid = extras.getString("vid");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        QMUIStatusBarHelper.translucent(this);//沉浸式

        //判断AppBarLayout状态改变事件
        appBar.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                // Only the fully expanded and fully collapsed states change anything. In each
                // branch, mState is set before setCollection is called, because setCollection
                // picks the favorite drawable from mState and would otherwise draw the icon for
                // the old state.
                if (state == State.EXPANDED) {
                    mState = State.EXPANDED;
                    tvTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                    imgBack.setImageResource(R.mipmap.base_back_white_icon);
                    imgShare.setImageResource(R.drawable.icon_share_white);
                    setCollection(isFavorite);
                } else if (state == State.COLLAPSED) {
                    mState = State.COLLAPSED;
                    tvTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
                    imgBack.setImageResource(R.mipmap.base_back_black_icon);
                    imgShare.setImageResource(R.drawable.icon_share_gray);
                    setCollection(isFavorite);
                }
            }
        });

        //百度地图
        mBaiduMap = mapView.getMap();
        // The zoom buttons are hidden, gestures are turned off and the zoom is fixed at 15, so the
        // map moves only when getVenueData centers it on the venue.
        mapView.showZoomControls(false);
        mBaiduMap.getUiSettings().setAllGesturesEnabled(false); // 设置地图不可手动操作
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(15));                                              //设置缩放等级
        mBaiduMap.clear();        //防止地图重叠效果

        //RecycleView
        recycleCommon.setLayoutManager(new LinearLayoutManager(getContext()));
        // The comment adapter starts empty, so the view from getEmpty shows until getVenueData
        // supplies a comment.
        commentAdapter = new VenueCommentAdapter(null);
        recycleCommon.setAdapter(commentAdapter);
        commentAdapter.setEmptyView(getEmpty());

        // The request is sent last because getVenueData writes into the map and the comment
        // adapter created above. The user id is passed as stored, even when it is empty.
        mPresenter.getVenueData(vid, UserConstant.getUserid(getContext()));
    }

    @Override
    protected void onEventComing(BaseEvent event) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map view receives the activity's lifecycle calls. Resume is forwarded after the
        // superclass call, while pause and destroy below are forwarded before it.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void getVenueData(VenueDetailBean venueData) {
        // The field image is saved here for the book button.
        filedImg = venueData.getFieldImage();

        //地图
        final LatLng latLng = new LatLng(venueData.getLat(), venueData.getLng());
        //构建MarkerOption，用于在地图上添加Marker
        OverlayOptions options = new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_map_market));
        //在地图上添加Marker，并显示
        mBaiduMap.addOverlay(options);
        //更新地图位置
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(latLng));
        //添加地图点击事件
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // A tap anywhere on the map opens VenueMapActivity with this venue's coordinates,
                // name and address. The position that was tapped is ignored.
                VenueMapActivity.startActivity(getContext(), venueData.getLat(), venueData.getLng(),
                        venueData.getName(), venueData.getAddress());
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                return false;
            }
        });

        tvVenueName.setText(venueData.getName());
        GlideUtils.loadImage(getContext(), venueData.getPic(), imgBg);
        tvVenueMaterial.setCenterString(venueData.getMaterial());
        // For example, a field count of 4 shows "4片", and a price of 80 on the line below shows
        // "¥80".
        tvVenueNum.setCenterString(String.format("%s片", venueData.getFieldNum()));
        tvVenueInfo.setText(venueData.getContent());
        tvSpacePrompt.setText(venueData.getPrompt());
        tvBookPrice.setText(String.format("¥%s", venueData.getPrice()));
        ratBar.setRating(venueData.getStar());

        // isFavorite is stored before setCollection so that later app-bar changes redraw the icon
        // from the server's value.
        isFavorite = venueData.getIsFavorite();
        setCollection(isFavorite);

        // Only the single comment from getCommentOne is shown. When it is null, the adapter keeps
        // the empty view.
        if (venueData.getCommentOne() != null) {
            List<CommonData> comments = new ArrayList<>();
            comments.add(venueData.getCommentOne());
            commentAdapter.setNewData(comments);
        }

        // A null or empty album list leaves albumDataList unchanged, which is empty at the start,
        // so tapping the header image shows the no-album toast.
        if (venueData.getAlbumList() != null && venueData.getAlbumList().size() > 0) {
            albumDataList = venueData.getAlbumList();

            // Every album item gets the same bounds: the header image's visible rectangle on
            // screen at the moment the data arrives.
            Rect bounds = new Rect();
            imgBg.getGlobalVisibleRect(bounds);
            for (int i = 0; i < albumDataList.size(); i++) {
                albumDataList.get(i).setBounds(bounds);
            }
        }
        // For example, a comment count of 12 shows "阅读全部12条评论".
        tvCommonNum.setText(String.format("阅读全部%s条评论", venueData.getCommentNum()));
    }

    /**
     * A state of "0" shows the unfollow toast, and any other value shows the follow toast. The
     * state then becomes isFavorite, so setCollection shows the filled icon only for "1".
     */
    @Override
    public void getCollectionState(String state) {
        //state：0取消收藏，1收藏
        showToast(state.equals("0") ? "取消关注成功" : "关注成功");
        isFavorite = state;
        setCollection(isFavorite);
    }

    @Override
    public void fail(String error) {
        showToast(error);
    }

    /**
     * A single handler serves seven views, and the case is chosen by the tapped view's id.
     */
    @OnClick({R.id.img_bg, R.id.btn_book, R.id.img_back, R.id.img_share, R.id.img_collection, R.id.lay_map_img, R.id.tv_common_num})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_bg:
                //相册浏览
                if (albumDataList.size() > 0) {
                    // The preview opens at the first album image with dot indicators, so it
                    // depends on getVenueData having filled albumDataList.
                    GPreviewBuilder.from(this)
                            .setData(albumDataList)
                            .setCurrentIndex(0)
                            .setSingleFling(false)//是否在黑屏区域点击返回
                            .setDrag(false)//是否禁用图片拖拽返回
                            .setType(GPreviewBuilder.IndicatorType.Dot)
                            .start();//启动
                } else {
                    showToast("该球馆暂无相册");
                }
                break;
            case R.id.btn_book:
                // filedImg is still empty if the book button is pressed before getVenueData has
                // run.
                BookVenueActivity.startActivity(getContext(), filedImg, vid + "");
                break;
            case R.id.img_back:
                finish();
                break;
            case R.id.img_share:
                DialogUtils.shareDialog(getContext(), new QMUIBottomSheet.BottomGridSheetBuilder.OnSheetItemClickListener() {
                    @Override
                    public void onClick(QMUIBottomSheet dialog, View itemView) {
                        dialog.dismiss();
                        // The tag of the tapped share item picks the target. Tag 0 calls
                        // shareWechat(1, true), tag 1 calls shareWechat(1, false), and any other
                        // tag does nothing. The cast requires the tag to be an Integer.
                        int tag = (int) itemView.getTag();
                        switch (tag) {
                            case 0:
                                shareWechat(1, true);
                                break;
                            case 1:
                                shareWechat(1, false);
                                break;
                        }
                    }
                }).show();
                break;
            case R.id.img_collection:
                // When no user id is stored, the tap only opens LoginActivity, so the user has to
                // tap the icon again after logging in.
                if (StringUtils.isEmpty(UserConstant.getUserid(getContext()))) {
                    Intent intentLogin = new Intent(getContext(), LoginActivity.class);
                    startActivity(intentLogin);
                } else {
                    // The result comes back through getCollectionState, which updates isFavorite
                    // and redraws the icon.
                    mPresenter.collection(vid, "1", UserConstant.getUserid(getContext()));
                }
                break;
            case R.id.lay_map_img:
                DialogUtils.mapDialog(getContext()).show();
                break;
            case R.id.tv_common_num:
                //评论列表
                CommentListActivity.startActivity(getContext(), vid, "1");
                break;
        }
    }

    //设置收藏图标
    public void setCollection(String isFavorite) {
        // Only the expanded and collapsed states redraw the icon; any other mState leaves it as it
        // is. "1" shows the filled drawable in both states, while any other value shows
        // list_space_fav_off3 when expanded and list_space_fav_off when collapsed. For example,
        // "0" while collapsed gives list_space_fav_off.
        if (mState == AppBarStateChangeListener.State.EXPANDED) {
            //展开状态
            imgCollection.setImageResource(isFavorite.equals("1") ?
                    R.drawable.list_space_fav_on : R.drawable.list_space_fav_off3);
        } else if (mState == AppBarStateChangeListener.State.COLLAPSED) {
            //折叠状态
            imgCollection.setImageResource(isFavorite.equals("1") ?
                    R.drawable.list_space_fav_on : R.drawable.list_space_fav_off);
        }
    }

    /**
     * 评论空布局
     */
    public View getEmpty() {
        // Builds a plain orange text of size 14, which initView sets as the comment adapter's
        // empty view.
        TextView tv = new TextView(getContext());
        tv.setText("暂无评论");
        tv.setTextSize(14);
        tv.setTextColor(ContextCompat.getColor(getContext(), R.color.orange));
        return tv;
    }
}
