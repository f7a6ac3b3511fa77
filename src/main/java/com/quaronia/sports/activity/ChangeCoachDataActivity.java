/*
 * Loads one coach's detail by the id passed in the Intent, fills the edit form and the album
 * strip, and submits the edited values. Photos share one flow: a click sets type (1 for the head
 * image, 2 for an album entry), showPhotoDialog starts the camera (request 1001) or the gallery
 * (1000), onActivityResult turns either into a crop request (1002), and addImage uploads the
 * cropped file and routes the returned address by type. The url field carries the local file path
 * between these steps. Adding or deleting an album entry reloads the detail and rebuilds only the
 * album strip.
 */
package com.quaronia.sports.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.quaronia.sports.Beans.CoachDataDetailBean;
import com.quaronia.sports.Constants.HttpConstants;
import com.quaronia.sports.Constants.UserConstant;
import com.quaronia.sports.R;
import com.quaronia.sports.Tools.CameraTool;
import com.quaronia.sports.Tools.Http.HttpResultImp;
import com.quaronia.sports.Tools.Http.HttpUtil;
import com.quaronia.sports.Tools.ImageLoaderUtil;
import com.quaronia.sports.Views.CustomImagview;
import com.quaronia.sports.Views.ImageUtil;
import com.quaronia.sports.Views.widget.WindowChoosePhoto;
import com.quaronia.sports.Views.widget.WindowDelete;
import com.quaronia.sports.base.LNHActivity;

import java.io.File;

/**
 * 修改教练资料界面
 */
public class ChangeCoachDataActivity extends LNHActivity {

    /**
     * Coach id from the Intent's "id" extra; used to load the detail, to add album entries and to
     * save the form.
     */
    private String id;
    private CustomImagview civ_change_coach_data_head_iv;
    private EditText et_change_coach_data_name;
    private EditText et_change_coach_data_phone;
    private EditText et_change_coach_data_height;
    private EditText et_change_coach_data_weight;
    private TextView tv_change_coach_data_sports_level;
    private EditText et_change_coach_data_teach_time;
    private EditText et_change_coach_data_detail_data;
    private EditText et_change_coach_data_award;
    private TextView tv_change_coach_data_teach_type;

    private ImageView iv_change_coach_data_album;
    private LinearLayout change_coach_data_gallery_album;

    private Button btn_change_coach_data_jump;

    /**
     * These fields hold a snapshot of the form text taken when the save button is tapped, and
     * updateCoachData sends them.
     */
    private String name;
    private String phoneNum;
    private String height;
    private String weight;
    private String sportLevel;
    private String teachTime;
    private String dataDetail;
    private String award;
    private String sportType;


    /**
     * Holds the most recently built picker dialog so its buttons can dismiss it; each picker call
     * overwrites it.
     */
    private AlertDialog alertDialog;
    private int index = 0;

    /**
     * Target of the next upload: 1 means the head image and 2 means a new album entry. It is read
     * only when the upload reply arrives, so it reflects the latest click.
     */
    private int type = 0;

    /**
     * Last loaded coach detail; null until the first request in initDatas returns, then replaced
     * by each album reload.
     */
    private CoachDataDetailBean bean;

    private WindowDelete windowDelete;

    private WindowChoosePhoto choosePhoto;

    /**
     * Head image address sent on save. It starts as the loaded image and is replaced by the
     * address returned for an uploaded head photo.
     */
    private String headUrl = "";

    /**
     * Local path of the image being handled: the camera's output path after takePhoto, or the
     * picked file's path after a gallery pick. It is read again when the crop finishes.
     */
    private String url = "";


    @Override
    protected int getLayoutRes() {
        return R.layout.activity_change_coach_data;
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        id = intent.getStringExtra("id");
    }

    @Override
    protected void initViews() {
        initMenu();
        initTitleWithBack("修改教练资料");
        civ_change_coach_data_head_iv = (CustomImagview) findViewById(R.id.civ_change_coach_data_head_iv);
        et_change_coach_data_name = (EditText) findViewById(R.id.et_change_coach_data_name);
        et_change_coach_data_phone = (EditText) findViewById(R.id.et_change_coach_data_phone);
        et_change_coach_data_height = (EditText) findViewById(R.id.et_change_coach_data_height);
        et_change_coach_data_weight = (EditText) findViewById(R.id.et_change_coach_data_weight);
        et_change_coach_data_teach_time = (EditText) findViewById(R.id.et_change_coach_data_teach_time);
        et_change_coach_data_detail_data = (EditText) findViewById(R.id.et_change_coach_data_detail_data);
        et_change_coach_data_award = (EditText) findViewById(R.id.et_change_coach_data_award);
        tv_change_coach_data_sports_level = (TextView) findViewById(R.id.tv_change_coach_data_sports_level);
        tv_change_coach_data_teach_type = (TextView) findViewById(R.id.tv_change_coach_data_teach_type);
        iv_change_coach_data_album = (ImageView) findViewById(R.id.iv_change_coach_data_album);
        change_coach_data_gallery_album = (LinearLayout) findViewById(R.id.change_coach_data_gallery_album);
        btn_change_coach_data_jump = (Button) findViewById(R.id.btn_change_coach_data_jump);


        // Each of these clicks reaches onClick, which branches on the view id.
        civ_change_coach_data_head_iv.setOnClickListener(this);
        tv_change_coach_data_sports_level.setOnClickListener(this);
        tv_change_coach_data_teach_type.setOnClickListener(this);
        iv_change_coach_data_album.setOnClickListener(this);
        btn_change_coach_data_jump.setOnClickListener(this);

    }

    @Override
    protected void initDatas(@Nullable Bundle savedInstanceState) {
        // The detail is requested with the logged-in user's id and this coach id. The reply is
        // stored, and headUrl is seeded from it so a save with no new head photo keeps the old
        // image.
        HttpUtil.getInstance().loadData(HttpConstants.getCoachDataDetail(UserConstant.getUserid(getContext()), id), new TypeReference<CoachDataDetailBean>() {
        }, new HttpResultImp<CoachDataDetailBean>() {
            @Override
            public void result(CoachDataDetailBean coachDataDetailBean) {
                bean = coachDataDetailBean;
                headUrl = bean.getImage();
                setData();
            }
        });
    }


    /***
     * 设置数据
     */
    private void setData() {
        // Views are filled from the loaded bean. Number fields are joined with "" so the String
        // overload of setText is used and the value shows as text.
        ImageLoaderUtil.getImageWithHttp(getActivity(), bean.getImage(), civ_change_coach_data_head_iv, R.drawable.def_bg);
        et_change_coach_data_name.setText(bean.getName());
        et_change_coach_data_phone.setText(bean.getMobile());
        et_change_coach_data_height.setText(bean.getHeight() + "");
        et_change_coach_data_weight.setText(bean.getWeight() + "");
        et_change_coach_data_teach_time.setText(bean.getPeriod() + "");
        et_change_coach_data_detail_data.setText(bean.getDescription());
        et_change_coach_data_award.setText(bean.getPrize());
        tv_change_coach_data_sports_level.setText(bean.getJobTitle());
        // The teaching type is shown as the single entry that showCoachTypeAlertDialog offers.
        tv_change_coach_data_teach_type.setText("羽毛球");
        refreshAlbum();

    }

    private void refreshAlbum() {
        // Thumbnails are built only when the album has at least one entry; otherwise old ones are cleared.
        if (bean.getAlbumList() != null && bean.getAlbumList().size() > 0) {
            initAlbum();
        } else {
            change_coach_data_gallery_album.removeAllViews();
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.civ_change_coach_data_head_iv:
                // Marks the next uploaded image as the head image, then opens the same photo
                // chooser that the album button uses.
                type = 1;
                showPhotoDialog(v);
                break;
            case R.id.tv_change_coach_data_sports_level:
                showsportsLevelAlertDialog(tv_change_coach_data_sports_level);
                break;
            case R.id.tv_change_coach_data_teach_type:
                showCoachTypeAlertDialog(tv_change_coach_data_teach_type);
                break;
            case R.id.iv_change_coach_data_album:
                type = 2;
                showPhotoDialog(v);
                break;
            case R.id.btn_change_coach_data_jump:
                // Values are read fresh from the views at tap time, so edits made after loading
                // are what get sent.
                name = et_change_coach_data_name.getText().toString();
                phoneNum = et_change_coach_data_phone.getText().toString();
                height = et_change_coach_data_height.getText().toString();
                weight = et_change_coach_data_weight.getText().toString();
                sportLevel = tv_change_coach_data_sports_level.getText().toString();
                sportType = tv_change_coach_data_teach_type.getText().toString();
                teachTime = et_change_coach_data_teach_time.getText().toString();
                dataDetail = et_change_coach_data_detail_data.getText().toString();
                award = et_change_coach_data_award.getText().toString();

                // Checks run in order and stop at the first failure with a toast. For example,
                // name "Li" with phone "1234" shows the wrong-number message, and height is never
                // checked.
                if (name.length() <= 0) {
                    showToast("请输入姓名");
                } else if (phoneNum.length() <= 0) {
                    showToast("请输入电话号码");
                } else if (!isMobileNO(phoneNum)) {
                    showToast("请输入正确的电话号码");
                } else if (height.length() <= 0) {
                    showToast("请输入身高");
                } else if (weight.length() <= 0) {
                    showToast("请输入体重");
                } else if (sportLevel.length() <= 0) {
                    showToast("请输入运动员级别");
                } else if (sportType.length() <= 0) {
                    showToast("请输入教练类型");
                } else {
                    // The shown type text is replaced by the code "1" before it is sent. This is
                    // reached only when the text is non-empty.
                    if (sportType.length() > 0) {
                        sportType = "1";
                    }
                    // The second group of checks covers teaching time, details and award;
                    // updateCoachData runs only when all of them are non-empty.
                    if (teachTime.length() <= 0) {
                        showToast("请输入教学经验");
                    } else if (dataDetail.length() <= 0) {
                        showToast("请输入详细资料");
                    } else if (award.length() <= 0) {
                        showToast("请输入获得奖项");
                    } else {
                        updateCoachData();
                    }
                }

                break;
        }
    }

    /***
     * 初始化相册
     */
    private void initAlbum() {
        // Old thumbnails are removed first, so a reload after an add or delete does not show
        // entries twice.
        change_coach_data_gallery_album.removeAllViews();
        for (int i = 0; i < bean.getAlbumList().size(); i++) {
            // The item is inflated against the strip without being attached, then added at the end
            // of each pass. The strip therefore keeps the album list's order.
            View view = LayoutInflater.from(this).inflate(R.layout.gallery_item, change_coach_data_gallery_album, false);
            final ImageView iv_gallery_item = (ImageView) view.findViewById(R.id.iv_gallery_item);
            final ImageView iv_gallery_item_is_video = (ImageView) view.findViewById(R.id.iv_gallery_item_is_video);
            ImageLoaderUtil.getImageWithHttp(this, bean.getAlbumList().get(i).getUrl(), iv_gallery_item);
            // The entry's id is kept as the tag of the video-marker view and read back as text
            // when the delete window is confirmed.
            iv_gallery_item_is_video.setTag(Integer.valueOf(bean.getAlbumList().get(i).getId()));//保存id
            iv_gallery_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // recreated per click so the delete targets the tapped image
                    windowDelete = new WindowDelete(v);
                    windowDelete.setClicker(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            deleteAblum(iv_gallery_item_is_video.getTag().toString());
                        }
                    });
                    windowDelete.show();
                }
            });
            change_coach_data_gallery_album.addView(view);
        }


    }

    /**
     * 顯示相冊對話框
     */
    private void showPhotoDialog(View v) {
        // The chooser is built once and reused; only the view from the first call is passed to it.
        if (choosePhoto == null) {
            choosePhoto = new WindowChoosePhoto(v);
            choosePhoto.setClicker(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // takePhoto returns a path that is kept in url, so the 1001 result can find
                    // the captured file.
                    url = CameraTool.getInstance().takePhoto(1001, getActivity());
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The gallery result later overwrites url with the picked file's path.
                    url = CameraTool.getInstance().selectImage(1000, getActivity());
                }
            });
        }
        choosePhoto.show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that are not RESULT_OK are ignored entirely, including the call to super.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1000:
                    if (data != null) {
                        Uri uri = data.getData();
                        String[] proj = {MediaStore.Images.Media.DATA};
                        // The picked URI is queried for its file path column, because the upload
                        // step decodes a file from a path.
                        Cursor cursor = getActivity().managedQuery(uri, proj, null, null, null);
                        if (cursor == null) {
                            showToast("图片获取失败,请选择本地相册");
                            break;
                        } else {
                            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                            // Only the first row is read; the path comes from its data column.
                            cursor.moveToFirst();
                            url = cursor.getString(column_index);
                        }
                        // The crop works on the picked URI itself, and is skipped when no path
                        // could be found.
                        CameraTool.getInstance().startPhotoZoom(data.getData(), 200, 1002, getActivity());
                    }
                    break;
                case 1001:
                    // The captured file at url is wrapped in a shareable URI and cropped, and the
                    // crop reports back as request 1002.
                    CameraTool.getInstance().startPhotoZoom(CameraTool.getShareUri(getActivity(), new File(url)), 200, 1002, getActivity());
                    break;
                case 1002:
                    // The file at url is uploaded after the crop. The path comes from either the
                    // camera branch or the gallery branch.
                    addImage(url);
                    break;
                default:
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /***
     * 上传图片
     */
    private void addImage(final String url) {
        // The file is decoded, encoded as Base64 at 200 by 200 and uploaded. The reply string is
        // the image address that is used next.
        HttpUtil.getInstance().loadData(HttpConstants.addImage(ImageUtil.getEncodeBase64File(BitmapFactory.decodeFile(url), 200, 200)), new HttpResultImp<String>() {
            @Override
            public void result(String s) {
                // The reply is routed by type: a head image replaces headUrl and the avatar, and
                // an album image is registered through addAblum.
                if (type == 1) {
                    headUrl = s;
                    ImageLoaderUtil.getImageWithHttp(getActivity(), s, civ_change_coach_data_head_iv, R.drawable.img_man_coach_apply_head_iv);
                } else if (type == 2) {
                    addAblum(s);
                }
            }
        });
    }

    private void addAblum(String url) {
        // Uses the id from the Intent, which the detail is loaded by, so a photo picked before that
        // load has finished is added too.
        HttpUtil.getInstance().loadData(HttpConstants.addCourseTrainerAlbum(id, "7", url), new HttpResultImp<String>() {
            @Override
            public void result(String s) {
                // After the entry is added, the detail is reloaded so the strip shows the new
                // image.
                getdateCoachData();

            }
        });
    }

    private void deleteAblum(String albumId) {
        // Deleting uses the loaded bean's id together with the album id read from the thumbnail's
        // tag, and then reloads the album.
        HttpUtil.getInstance().loadData(HttpConstants.deleteCourseTrainerAlbum(bean.getId() + "", albumId), new HttpResultImp<String>() {
            @Override
            public void result(String s) {
                getdateCoachData();
            }
        });
    }

    /**
     * Reloads the detail but refreshes only the album, so unsaved edits in the form fields are not
     * overwritten.
     */
    private void getdateCoachData() {
        HttpUtil.getInstance().loadData(HttpConstants.getCoachDataDetail(UserConstant.getUserid(getContext()), id), new TypeReference<CoachDataDetailBean>() {
        }, new HttpResultImp<CoachDataDetailBean>() {
            @Override
            public void result(CoachDataDetailBean coachDataDetailBean) {
                bean = null;
                bean = coachDataDetailBean;
                refreshAlbum();
            }
        });
    }


    private void updateCoachData() {
        // Sends the values captured at tap time plus headUrl. The server's reply string is shown
        // as a toast.
        HttpUtil.getInstance().loadData(HttpConstants.updateCoachData(id, headUrl, phoneNum, name, sportLevel, height, weight, teachTime, sportType, dataDetail, award), new HttpResultImp<String>() {
            @Override
            public void result(String s) {
                showToast(s);
            }
        });
    }


    /***
     * 方法名：只能为手机号码不能为固定电话号码
     * 方法功能：验证手机号码
     * 验证前提： 1. 13,15,18开头 2.长度为11位
     */

    public static boolean isMobileNO(String mobiles) {
        // The number must match as a whole: a 1, then 3, 5 or 8, then nine digits, 11 in all.
        // "13812345678" passes, "14812345678" fails on the second digit and a 12-digit string
        // fails.
        String telRegex = "[1][358]\\d{9}";//"[1]"代表第1位为数字1，"[358]"代表第二位可以为3、5、8中的一个，"\\d{9}"代表后面是可以是0～9的数字，有9位。
        // Null or empty input returns false before the pattern is tried.
        if (TextUtils.isEmpty(mobiles)) return false;
        else return mobiles.matches(telRegex);
    }


    /***
     * 选择器
     */
    public void showsportsLevelAlertDialog(final TextView view) {
        // Tapping a level writes it into the TextView at once, so Cancel only closes the dialog
        // and keeps the tapped choice. The text changes only when an item is tapped.
        final String[] sportLevel = {"国际级运动健将", "运动健将", "一级运动员", "二级运动员", "三级运动员"};
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
        alertBuilder.setTitle("请选择运动员级别");
        alertBuilder.setSingleChoiceItems(sportLevel, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                view.setText(sportLevel[which]);
            }
        });
        alertBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (view.getText().toString() == null) {
                    view.setText(sportLevel[0]);
                }
                alertDialog.dismiss();
            }
        });
        alertBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
            }
        });

        // Stored in the field so the button handlers above can dismiss this dialog.
        alertDialog = alertBuilder.create();
        alertDialog.show();
    }

    public void showCoachTypeAlertDialog(final TextView view) {
        // The type picker offers a single entry and otherwise works like the level picker.
        final String[] teachType = {"羽毛球"};
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
        alertBuilder.setTitle("请选择教练类型");
        alertBuilder.setSingleChoiceItems(teachType, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                view.setText(teachType[which]);
            }
        });
        alertBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (view.getText().toString() == null) {
                    view.setText(teachType[0]);
                }
                alertDialog.dismiss();
            }
        });
        alertBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
            }
        });
        alertDialog = alertBuilder.create();
        alertDialog.show();
    }
}
