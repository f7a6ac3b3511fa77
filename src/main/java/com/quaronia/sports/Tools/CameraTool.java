/*
 * Runs the pick-or-shoot, crop and save flow for images. selectImage or takePhoto starts the
 * gallery or the camera with a request code, and onActivityResult turns that result into a square
 * crop request and then saves the cropped bitmap into the app cache. The singleton keeps the photo
 * path and the camera's FileProvider Uri between the launch and the result, so takePhoto must run
 * before a TAKE_PHOTO or TAKE_PHOTO_ALUB result is handled.
 */
package com.quaronia.sports.Tools;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CameraTool {
    private static CameraTool ourInstance = new CameraTool();
    private String phonePath;
    /**
     * Set only by takePhoto and read by onActivityResult to crop the captured file.
     */
    private Uri takePhotoUri;
    /**
     * 相册选择
     */
    public final static int PICK_PHOTO = 1000;
    /**
     * 拍照选择
     */
    public final static int TAKE_PHOTO = 1001;
    /**
     * 精修保存结果
     */
    public final static int CROP_PHOTO = 1002;
    /**
     * 精修选择
     */
    public final static int PICK_PHOTO_ALUB = 1003;
    /**
     * 精修拍摄
     */
    public final static int TAKE_PHOTO_ALUB = 1004;
    /**
     * 精修结果提交
     */
    public final static int CROP_PHOTO_ALUB = 1005;

    public static CameraTool getInstance() {
        return ourInstance;
    }

    private CameraTool() {
    }

    /**
     * 拍照后照片的位置(返回Uri)
     */
    public Uri getImageUri(Activity activity) {
        File savePath = activity.getExternalCacheDir();
        // The file name carries the current milliseconds, so each call gets a new temp file in the
        // external cache directory.
        File file = new File(savePath, "temp" + System.currentTimeMillis()
                + ".png");
        return getShareUri(activity, file);
    }

    /**
     * 分享给相机和裁剪的Uri（res/xml/file_paths.xml）
     */
    public static Uri getShareUri(Activity activity, File file) {
        // The authority is the package name plus ".fileprovider"; it must match the provider
        // declared in the manifest, or getUriForFile throws.
        return FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
    }

    /**
     * 打开相册
     */
    public String selectImage(int req, Activity activity) {
        File dir1 = new File(Environment.getExternalStorageDirectory()
                + "/lnh_phone");

        if (!dir1.exists()) {
            // Makes the lnh_phone folder on external storage if it is missing.
            dir1.mkdirs();
        }
        // The name is the fourteen-digit timestamp from getDateToStr, so two calls in the same
        // second produce the same path.
        phonePath = dir1.getAbsoluteFile() + "/"
                + getDateToStr(new Date()) + ".jpg";
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, req);
        return phonePath;
    }

    /**
     * 拍照
     */
    public String takePhoto(int req, Activity activity) {
        if (!FileTool.hasSDcard()) {
            ToastUtil.showToast("未检测到SD卡,无法拍照");
            return null;
        } else {
            File dir = new File(Environment.getExternalStorageDirectory() + "/lnh_phone");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            phonePath = dir.getAbsoluteFile() + "/" + getDateToStr(new Date()) + ".jpg";
            // The camera writes its output into this FileProvider Uri, and the Uri is kept for the
            // crop step.
            takePhotoUri = getShareUri(activity, new File(phonePath));
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, takePhotoUri);
            activity.startActivityForResult(intent, req);

        }
        return phonePath;
    }

    /**
     * 裁剪
     */
    public void startPhotoZoom(Uri uri, int imgSize, int req, Activity activity) {
        // Uses the Android crop action with a 1:1 aspect and an imgSize-square output.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", imgSize);
        intent.putExtra("outputY", imgSize);
        // return-data makes the cropper put the bitmap in the result extras under "data", which is
        // where onActivityResult reads it.
        intent.putExtra("return-data", true);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
        intent.putExtra("noFaceDetection", true);
        // Grants the cropper read access, which a FileProvider Uri requires.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, req);
    }

    /**
     * @return 调用拍照或者图片选择后的操作
     */
    public String onActivityResult(int requestCode, int resultCode, Intent data, Activity activity) {
        // A cancelled or failed result returns null before any request code is checked.
        if (resultCode != Activity.RESULT_OK) {
            return null;
        }
        // Gallery results crop the picked Uri, and camera results crop the stored takePhotoUri,
        // all at 200 px. Each pair leads to its own crop code: the ALUB codes lead to
        // CROP_PHOTO_ALUB and the plain codes lead to CROP_PHOTO.
        if (requestCode == PICK_PHOTO_ALUB) {
            startPhotoZoom(data.getData(), 200, CROP_PHOTO_ALUB, activity);
        }
        if (requestCode == TAKE_PHOTO_ALUB) {
            startPhotoZoom(takePhotoUri, 200, CROP_PHOTO_ALUB, activity);
        }
        if (requestCode == PICK_PHOTO) {
            startPhotoZoom(data.getData(), 200, CROP_PHOTO, activity);
        }
        if (requestCode == TAKE_PHOTO) {
            startPhotoZoom(takePhotoUri, 200, CROP_PHOTO, activity);
        }
        // The cropped bitmap is saved as avatar.png in the cache directory, and that path is
        // returned. Missing extras throw, are caught, and lead to the final null.
        if (requestCode == CROP_PHOTO) {
            try {
                Bundle extras = data.getExtras();
                Bitmap photo = extras.getParcelable("data");
                FileTool.savePicture(photo, activity.getCacheDir() + File.separator + "avatar.png");
                //需要展示在头像和上传的图片
                return activity.getCacheDir() + File.separator + "avatar.png";
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The ALUB crop is saved as photo.png, but the method still returns null.
        if (requestCode == CROP_PHOTO_ALUB) {
            try {
                Bundle extras = data.getExtras();
                Bitmap photo = extras.getParcelable("data");
                String pic = activity.getCacheDir() + File.separator + "photo.png";
                FileTool.savePicture(photo, pic);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static String getDateToStr(Date date) {
        // A new formatter on each call, with the pattern yyyyMMddHHmmss in the default time zone,
        // which gives fourteen digits.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        String dateStr = format.format(date);
        return dateStr;
    }
}
