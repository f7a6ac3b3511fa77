/*
 * Serves both creating a club and editing one, with edit mode chosen when the intent carries
 * "cid". In edit mode the current logo URL is downloaded into the cache as last_logo.png, pic
 * points there, and the name and description are filled in. A tap picks an image from the gallery
 * and a long press takes a photo; both go to the system cropper at 200x200. The cropped bitmap is
 * saved as logo.png and becomes pic. Submit validates, shows a loading window, and uploads via
 * changeClubInfo or createClub; on success it broadcasts and goes back.
 */
package com.quaronia.sports.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaronia.sports.Constants.HttpConstants;
import com.quaronia.sports.R;
import com.quaronia.sports.Tools.CameraTool;
import com.quaronia.sports.Tools.FileTool;
import com.quaronia.sports.Tools.Http.HttpResultImp;
import com.quaronia.sports.Tools.Http.HttpUtil;
import com.quaronia.sports.Tools.ImageLoaderUtil;
import com.quaronia.sports.Tools.StringUtil;
import com.quaronia.sports.Views.RoundedImageView.RoundedImageView;
import com.quaronia.sports.base.LNHActivity;

import java.io.File;

public class CreateOrModifyClubActivity extends LNHActivity implements View.OnLongClickListener {

	/**
	 * These request codes are matched in onActivityResult.
	 */
	public static final int PICK_PHOTO = 0;
	public static final int TAKE_PHOTO = 1;
	public static final int CROP_PHOTO = 3;

	RoundedImageView img;
	ImageView img_change;
	EditText edit_name;
	EditText edit_intorduction;
	TextView text_submit;
	RelativeLayout rlayout_title;
	/**
	 * Kept between takePhoto and its result, because the capture is written to this URI and the
	 * crop reads from it.
	 */
	private Uri takePhotoUri;

	/**
	 * pic is the local logo file uploaded on submit, and submit refuses to proceed while it is
	 * unset.
	 */
	private String pic = "";
	private String picUrl = "";
	private String clubName = "";
	private String clubContent = "";
	private String clubId = "";

	/**
	 * Set only in edit mode. It switches the title, the button text, and which upload call submit
	 * makes.
	 */
	private boolean change = false;

	@Override
	protected int getLayoutRes() {
		return R.layout.activity_createclub;
	}

	@Override
	protected void handleIntent(Intent intent) {
		if (getIntent().getExtras() != null) {
			if (getIntent().getExtras().containsKey("cid")) {
				picUrl = getIntent().getExtras().getString("pic");
				// pic is set right away to the path downloadPicture is asked to write, so an edit
				// can be saved without choosing a new logo.
				pic = getCacheDir() + File.separator + "last_logo.png";
				HttpUtil.getInstance().downloadPicture(picUrl, getCacheDir() + File.separator, "last_logo.png");
				clubName = getIntent().getExtras().getString("c_name");
				clubContent = getIntent().getExtras().getString("c_content");
				clubId = getIntent().getExtras().getString("cid");
				change = true;
			}
		}
	}

	@Override
	protected void initViews() {
		rlayout_title = (RelativeLayout) findViewById(R.id.rlayout_title);
		img = (RoundedImageView) findViewById(R.id.img);
		img_change = (ImageView) findViewById(R.id.img_change);
		edit_name = (EditText) findViewById(R.id.edit_name);
		edit_intorduction = (EditText) findViewById(R.id.edit_intorduction);
		text_submit = (TextView) findViewById(R.id.text_submit);
		findViewById(R.id.text_submit).setOnClickListener(this);
		findViewById(R.id.img).setOnClickListener(this);
		findViewById(R.id.img).setOnLongClickListener(this);
	}

	@Override
	protected void initDatas(@Nullable Bundle savedInstanceState) {
		initMenu();
		initOldTitle(2);
		style_normal_text_r1.setVisibility(View.GONE);
		style_normal_text_r2.setVisibility(View.GONE);
		style_normal_text_title.setText("创建俱乐部");
		if (change) {
			img_change.setVisibility(View.VISIBLE);
			style_normal_text_title.setText("俱乐部资料");
			text_submit.setText("保存");
		}
		// In create mode picUrl keeps its empty initial value.
		if (!StringUtil.isNull(picUrl)) {
			ImageLoaderUtil.getImageWithHttp(getActivity(), picUrl, img, R.drawable.def_bg);
		}
		edit_name.setText(clubName);
		edit_intorduction.setText(clubContent);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.img:
				img();
				break;
			case R.id.text_submit:
				submit();
				break;
			default:
				break;
		}
	}

	@Override
	public boolean onLongClick(View v) {
		onHeadLongClick();
		// Returning true consumes the long press, so the tap handler does not also open the
		// gallery.
		return true;
	}

	/**
	 * 提交
	 */
	public void submit() {
		// The checks run in order (logo, name, description), and each return stops at the first
		// one missing.
		if (StringUtil.isNull(pic)) {
			showToast("请选择俱乐部LOGO");
			return;
		} else if (StringUtil.isNull(edit_name)) {
			showToast("请输入俱乐部名称");
			return;
		} else if (StringUtil.isNull(edit_intorduction)) {
			showToast("请输入俱乐部介绍");
			return;
		}

		// The loading window is dismissed in both the result and error callbacks.
		loadingWindow.show();
		if (change) {
			HttpUtil.getInstance().uploadFile(HttpConstants.changeClubInfo(myUserInfo.getUid(), clubId, edit_name.getText().toString(), pic
					, edit_intorduction.getText().toString()), new HttpResultImp<String>() {
				@Override
				public void result(String s) {
					loadingWindow.dismiss();
					showToast("保存成功");
					// The same broadcast action is sent after both a save and a create.
					sendBroadcast(new Intent("com.aidong,sports.pushclub"));
					onBackPressed();
				}

				@Override
				public void error(int errorCode) {
					loadingWindow.dismiss();
				}
			});
		} else {
			HttpUtil.getInstance().uploadFile(HttpConstants.createClub(myUserInfo.getUid(), edit_name.getText().toString(), pic
					, edit_intorduction.getText().toString()), new HttpResultImp<String>() {
				@Override
				public void result(String s) {
					loadingWindow.dismiss();
					showToast("俱乐部创建成功");
					sendBroadcast(new Intent("com.aidong,sports.pushclub"));
					onBackPressed();
				}

				@Override
				public void error(int errorCode) {
					loadingWindow.dismiss();
				}
			});
		}
	}

	/**
	 * 选择图片
	 */
	public void img() {
		selectImage();
	}

	/**
	 * 长按头像
	 */
	public boolean onHeadLongClick() {
		takePhoto();
		return true;
	}

	/**
	 * 选择图片
	 */
	private void selectImage() {
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		startActivityForResult(intent, PICK_PHOTO);
	}

	/**
	 * 打开照相机
	 */
	private void takePhoto() {
		if (FileTool.hasSDcard()) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// A new timestamped file is used for each capture, so earlier captures are not
			// overwritten.
			takePhotoUri = getImageUri();
			intent.putExtra(MediaStore.EXTRA_OUTPUT, takePhotoUri);
			this.startActivityForResult(intent, TAKE_PHOTO);
		} else {
			showToast("未检测到SD卡,无法拍照");
		}
	}

	/**
	 * 调用系统剪裁功能
	 */
	private void startPhotoZoom(Uri uri, int outputX) {
		// The crop is 1:1 at outputX square, with return-data so the bitmap comes back under
		// "data", which the CROP_PHOTO branch reads. The read grant lets the cropper open a shared
		// file URI.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputX);
		intent.putExtra("return-data", true);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
		intent.putExtra("noFaceDetection", true); //no face detection
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		startActivityForResult(intent, CROP_PHOTO);
	}

	/**
	 * 获取图片路径Uri
	 */
	private Uri getImageUri() {
		File out = new File(getExternalCacheDir(), "temp" + System.currentTimeMillis() + ".png");
		return CameraTool.getShareUri(this, out);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 处理结果
		if (requestCode == PICK_PHOTO && resultCode == RESULT_OK) {
			// The gallery and camera results both go through the same 200-pixel crop.
			startPhotoZoom(data.getData(), 200);
		}
		if (requestCode == TAKE_PHOTO && resultCode == RESULT_OK) {
			startPhotoZoom(takePhotoUri, 200);
		}
		if (requestCode == CROP_PHOTO && resultCode == RESULT_OK) {
			// data.getExtras()：返回一个包含已映射键值对的Bundle。类似于map，返回的数据为data.putExtra("data", photo);
			try {
				// If any step here throws, a toast tells the user. pic is updated only after
				// the save returns.
				Bitmap photo = (Bitmap) data.getExtras().getParcelable("data");
				// 给头像控件设置上剪裁得到的图片
				img.setImageBitmap(photo);
				// 将剪裁得到的图片保存起来
				FileTool.savePicture(photo, getCacheDir() + File.separator + "logo.png");
				// Each crop overwrites the same logo.png. In edit mode, pic moves from
				// last_logo.png to this file.
				pic = getCacheDir() + File.separator + "logo.png";
			} catch (Exception e) {
				e.printStackTrace();
				showToast("图片处理失败,请重新选择");
			}
		}
	}
}
