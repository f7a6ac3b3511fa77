/*
 * Opens the picture selector for one image from the album or the camera and starts it for a
 * result. The two album overloads and the two camera overloads differ only in cropping. The short
 * forms pass crop false with a 0:0 ratio, and all four build their request through single, which
 * sets the shared options.
 */
package com.quaronia.sports.tan.common.utils;

import android.app.Activity;

import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;

/**
 * Fun: 选择一张图片（相册或拍照）。The picture comes back compressed to the activity's
 * onActivityResult under requestCode; read it with PictureSelector.obtainMultipleResult(data) and
 * LocalMedia.getCompressPath().
 */
public class PictureManager {

    /**
     * Album pick without cropping.
     */
    public static void getSingleImageForAlbum(Activity activity, int requestCode) {
        // The 0, 0 ratio is never applied, because single only sets a ratio when crop is true.
        getSingleImageForAlbum(activity, false, 0, 0, requestCode);
    }

    /**
     * With crop, the picture is cropped to aspectX:aspectY before it is returned.
     */
    public static void getSingleImageForAlbum(Activity activity, boolean crop, int aspectX, int aspectY, int requestCode) {
        // The gallery is limited to images before single adds the one-picture and compress
        // settings.
        single(PictureSelector.create(activity).openGallery(PictureMimeType.ofImage()), crop, aspectX, aspectY)
                .forResult(requestCode);
    }

    /**
     * Camera shot without cropping; like the album form, the zeros are ignored because crop is
     * false.
     */
    public static void getSingleImageForCamera(Activity activity, int requestCode) {
        getSingleImageForCamera(activity, false, 0, 0, requestCode);
    }

    /**
     * Same as the album form, but takes a new photo instead of picking one; crop and the ratio
     * behave identically.
     */
    public static void getSingleImageForCamera(Activity activity, boolean crop, int aspectX, int aspectY, int requestCode) {
        single(PictureSelector.create(activity).openCamera(PictureMimeType.ofImage()), crop, aspectX, aspectY)
                .forResult(requestCode);
    }

    /**
     * Applies the options shared by all four entry points and returns the same model, so the
     * caller can chain forResult.
     */
    private static PictureSelectionModel single(PictureSelectionModel model, boolean crop, int aspectX, int aspectY) {
        // One picture at most, in single mode, with compression always on, so getCompressPath has
        // a value when the result comes back.
        model.maxSelectNum(1)
                .selectionMode(PictureConfig.SINGLE)
                .compress(true)
                .enableCrop(crop);
        // The ratio is set only when cropping, so the 0, 0 from the short overloads never reaches
        // withAspectRatio.
        if (crop) {
            model.withAspectRatio(aspectX, aspectY);
        }
        return model;
    }
}
