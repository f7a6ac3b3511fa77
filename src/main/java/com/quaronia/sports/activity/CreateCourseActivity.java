/*
 * Collects the details of a new course, has the server host its cover image, and then sends a
 * create request. The start time comes from a TimeDialog. The address and venue id come back from
 * CourseAddressActivity under request code 0. The cover is taken by camera (1001) or picked from
 * the gallery (1000), cropped (1002), sent as Base64, and replaced by the server's reply in image.
 * The submit button checks the fields in a fixed order, and createCourse sends them together with
 * tid and type from the launching intent.
 */
package com.quaronia.sports.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaronia.sports.Constants.HttpConstants;
import com.quaronia.sports.R;
import com.quaronia.sports.Tools.CameraTool;
import com.quaronia.sports.Tools.Http.HttpResultImp;
import com.quaronia.sports.Tools.Http.HttpUtil;
import com.quaronia.sports.Tools.ImageLoaderUtil;
import com.quaronia.sports.Views.CustomImagview;
import com.quaronia.sports.Views.Dialog.TimeDialog;
import com.quaronia.sports.Views.ImageUtil;
import com.quaronia.sports.Views.widget.WindowChoosePhoto;
import com.quaronia.sports.activity.manager.ManPersonActivity;
import com.quaronia.sports.base.LNHActivity;

import java.io.File;

/**
 * 创建课程
 */

public class CreateCourseActivity extends LNHActivity {
	private EditText et_create_course_name, et_create_course_price, et_create_course_number, et_create_course_time
			, et_create_course_introduction;
	private TextView tv_create_course_start, tv_create_course_address;
	private CustomImagview civ_create_course_cover;
	private LinearLayout rl_create_course_contact;
	private Button btn_create_course_jump;
	private TimeDialog timeDialog;
	private CheckBox cb_man_coach_read_notice;

	/**
	 * Most of these are read from the views only when submit is tapped. address and image stay
	 * null until the address picker returns or the cover upload succeeds, which is why validation
	 * null-checks them.
	 */
	private String name, price, count, startTime, period, description, image, address;
	private WindowChoosePhoto choosePhoto;
	/**
	 * url holds the local image path: CameraTool's return value when a capture or pick starts,
	 * then the gallery file path on result 1000. It is read again when the crop result arrives.
	 * tid comes from the intent and vid from the address picker.
	 */
	private String url = "", tid = "", vid = "", type;
	private Bundle bundle = new Bundle();

	@Override
	protected int getLayoutRes() {
		return R.layout.activity_create_course;
	}

	@Override
	protected void handleIntent(Intent intent) {
		super.handleIntent(intent);
		// The launching intent must carry extras, because getString is called on them directly;
		// tid and type go unchanged into createCourse.
		bundle = intent.getExtras();
		tid = bundle.getString("tid");
		type = bundle.getString("type");
	}

	@Override
	protected void initViews() {
		initTitleWithBack("添加课程");
		et_create_course_name = (EditText) findViewById(R.id.et_create_course_name);
		et_create_course_price = (EditText) findViewById(R.id.et_create_course_price);
		et_create_course_number = (EditText) findViewById(R.id.et_create_course_number);
		et_create_course_time = (EditText) findViewById(R.id.et_create_course_time);
		tv_create_course_start = (TextView) findViewById(R.id.tv_create_course_start);
		tv_create_course_address = (TextView) findViewById(R.id.tv_create_course_address);
		et_create_course_introduction = (EditText) findViewById(R.id.et_create_course_introduction);
		civ_create_course_cover = (CustomImagview) findViewById(R.id.civ_create_course_cover);
		rl_create_course_contact = (LinearLayout) findViewById(R.id.rl_create_course_contact);
		btn_create_course_jump = (Button) findViewById(R.id.btn_create_course_jump);
		cb_man_coach_read_notice = (CheckBox) findViewById(R.id.cb_man_coach_read_notice);

		civ_create_course_cover.setType(1);
		civ_create_course_cover.setRoundRadius(12);

		// All six views share the onClick switch below through this listener.
		tv_create_course_start.setOnClickListener(this);
		tv_create_course_address.setOnClickListener(this);
		civ_create_course_cover.setOnClickListener(this);
		rl_create_course_contact.setOnClickListener(this);
		btn_create_course_jump.setOnClickListener(this);
		cb_man_coach_read_notice.setOnClickListener(this);
	}

	@Override
	protected void initDatas(@Nullable Bundle savedInstanceState) {

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.tv_create_course_start:
				// A new dialog is built on each tap, and its callback writes the chosen time into
				// both startTime and the label.
				timeDialog = new TimeDialog(this, new ManPersonActivity.getTime() {
					@Override
					public void time(String time) {
						startTime = time;
						tv_create_course_start.setText(time);
					}
				});
				timeDialog.show();
				break;
			case R.id.tv_create_course_address:
				// Request code 0 is matched by the last branch of onActivityResult.
				startActivityForResult(new Intent(getActivity(), CourseAddressActivity.class), 0);
				break;
			case R.id.civ_create_course_cover:
				showPhotoDialog(v);
				break;
			case R.id.btn_create_course_jump:
				name = et_create_course_name.getText().toString();
				description = et_create_course_introduction.getText().toString();
				price = et_create_course_price.getText().toString();
				count = et_create_course_number.getText().toString();
				period = et_create_course_time.getText().toString();
				// startTime is re-read from the label, so it matches what is shown; the label
				// stays empty until a time is picked.
				startTime = tv_create_course_start.getText().toString();
				// Only the first failing check shows a toast. For example, with a name but no
				// price and no address, only the price prompt appears. Length checks reject only
				// empty strings, so whitespace passes.
				if (name.length() <= 0) {
					showToast("请输入课程名称");
				} else if (price.length() <= 0) {
					showToast("请输入课程价格");
				} else if (count.length() <= 0) {
					showToast("请输入课时数量");
				} else if (period.length() <= 0) {
					showToast("请输入课程时间");
				} else if (startTime.length() <= 0) {
					showToast("请选择开课时间");
				} else if (address == null || address.length() <= 0) {
					showToast("请选择上课地点");
				} else if (description.length() <= 0) {
					showToast("请输入课程介绍");
				} else if (image == null || image.length() <= 0) {
					showToast("请上传课程封面");
				} else if (!cb_man_coach_read_notice.isChecked()) {
					showToast("请阅读并同意教练须知");
				} else {
					createCourse();
				}
				break;
			case R.id.rl_create_course_contact:
				startActivity(new Intent(this, NoticeActivity.class).putExtra("type", 1));
				break;
			case R.id.cb_man_coach_read_notice:
				// Tapping the checkbox always leaves it checked, so a tap never clears it.
				cb_man_coach_read_notice.setChecked(true);
				break;
			default:
				break;
		}
	}

	/**
	 * The popup is built once, anchored to the view from the first click, and reused. Its first
	 * listener starts a camera capture (1001) and its second a gallery pick (1000).
	 */
	private void showPhotoDialog(View v) {
		if (null == choosePhoto) {
			choosePhoto = new WindowChoosePhoto(v);
			choosePhoto.setClicker(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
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
		super.onActivityResult(requestCode, resultCode, data);
		// Image request codes are handled only on RESULT_OK. The address branch below is reached
		// for request 0 with non-null data when the result code is anything else.
		if (resultCode == RESULT_OK) {    //获取图片成功
			switch (requestCode) {
				case 1000:
					//外界的程序访问ContentProvider所提供数据 可以通过ContentResolver接口
					if (data != null) {
						Uri uri = data.getData();
						String[] proj = {MediaStore.Images.Media.DATA};
						//好像是android多媒体数据库的封装接口，具体的看Android文档
						Cursor cursor = getActivity().managedQuery(uri, proj, null, null, null);
						if (cursor == null) {
							showToast("图片获取失败,请选择本地相册");
							// This break leaves the switch, so no crop is started when the query
							// yields no cursor.
							break;
						} else {    //按我个人理解 这个是获得用户选择的图片的索引值
							int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);    //将光标移至开头 ，这个很重要，不小心很容易引起越界
							cursor.moveToFirst();    //最后根据索引值获取图片路径
							url = cursor.getString(column_index);
						}
						// The crop runs on the original content URI at size 200 and reports back
						// as 1002.
						CameraTool.getInstance().startPhotoZoom(data.getData(), 200, 1002, getActivity());
					}
					break;
				case 1001:
					// The file path saved in url when the capture started is wrapped as a
					// shareable URI for the cropper.
					CameraTool.getInstance().startPhotoZoom(CameraTool.getShareUri(getActivity(), new File(url)), 200, 1002, getActivity());
					break;
				case 1002:
					// addImage gets url, which is the path recorded by the gallery or camera step.
					addImage(url);
				default:
					break;
			}
		} else if (requestCode == 0 && data != null) {
			vid = data.getStringExtra("vid");
			address = data.getStringExtra("address");
			tv_create_course_address.setText(address);
		}
	}

	/**
	 * 添加图片
	 */
	private void addImage(final String url) {
		// The file is decoded, encoded to Base64 at 200x200, and uploaded. The server's reply
		// becomes image, and the preview is loaded from the local path only after a successful
		// reply.
		HttpUtil.getInstance().loadData(HttpConstants.addImage(ImageUtil.getEncodeBase64File(BitmapFactory.decodeFile(url), 200, 200)), new HttpResultImp<String>() {
			@Override
			public void result(String s) {
				image = s;
				ImageLoaderUtil.getImageWithHttp(getActivity(), url, civ_create_course_cover, R.drawable.def_bg);
			}
		});
	}

	/**
	 * 创建课程
	 */
	private void createCourse() {
		// On a reply, the returned string is shown as a toast and the screen closes.
		HttpUtil.getInstance().loadData(HttpConstants.createCourse(tid, vid, name, description, price, count, period, image, type, startTime), new HttpResultImp<String>() {
			@Override
			public void result(String s) {
				showToast(s);
				finish();
			}
		});
	}
}
