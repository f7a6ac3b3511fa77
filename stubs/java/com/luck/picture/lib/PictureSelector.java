// Stand-in for the PictureSelector library, written for this project: opens the device's own
// picker (ACTION_GET_CONTENT) or camera (ACTION_IMAGE_CAPTURE, whose thumbnail comes back), and
// turns the result intent into LocalMedia whose path is a copy in the app's cache folder
// (re-encoded as JPEG when compressing, centre-cropped to the asked ratio when cropping).
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {
    private static Context appContext;
    private static int maxCount = 1, cropX, cropY;
    private static boolean compress = true;
    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(activity, new Intent(Intent.ACTION_GET_CONTENT)
                .setType(mimeType == PictureMimeType.ofImage() ? "image/*" : "*/*").addCategory(Intent.CATEGORY_OPENABLE));
    }

    /**
     * mimeType is ignored and the camera always takes a still photo, whereas the library records
     * video when opened with ofVideo.
     */
    public PictureSelectionModel openCamera(int mimeType) {
        return new PictureSelectionModel(activity, new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
    }

    /**
     * The settings of the last forResult sit in static fields, and obtainMultipleResult reads them
     * back, so results are handled with whatever was requested last; the library instead carries
     * the picked media in the result intent's extras.
     */
    static void pending(Activity activity, int count, boolean compressed, int x, int y) {
        appContext = activity.getApplicationContext();
        maxCount = count;
        compress = compressed;
        cropX = x;
        cropY = y;
    }

    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<Object> sources = new ArrayList<>();
        ClipData clip = data == null ? null : data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount() && i < maxCount; i++) sources.add(clip.getItemAt(i).getUri());
        } else if (data != null && data.getData() != null) {
            sources.add(data.getData());
        } else if (data != null && data.getParcelableExtra("data") instanceof Bitmap) {
            sources.add(data.getParcelableExtra("data"));
        }
        List<LocalMedia> result = new ArrayList<>();
        for (int i = 0; i < sources.size(); i++) {
            Object src = sources.get(i);
            String path = src instanceof Uri ? ((Uri) src).getPath() : null;
            try {
                File dir = new File(appContext.getCacheDir(), "picture_selector");
                dir.mkdirs();
                File out = new File(dir, System.currentTimeMillis() + "_" + i + ".jpg");
                Bitmap bmp = src instanceof Bitmap ? (Bitmap) src : null;
                byte[] raw = null;
                if (bmp == null) {
                    try (InputStream in = appContext.getContentResolver().openInputStream((Uri) src)) {
                        raw = in.readAllBytes();
                    }
                    if (compress || cropX > 0) bmp = BitmapFactory.decodeByteArray(raw, 0, raw.length);
                }
                try (OutputStream os = new FileOutputStream(out)) {
                    if (bmp == null) {
                        os.write(raw);
                    } else {
                        if (cropX > 0 && cropY > 0) {
                            int w = bmp.getWidth(), h = bmp.getHeight();
                            int cw = Math.max(1, Math.min(w, h * cropX / cropY)), ch = Math.max(1, Math.min(h, w * cropY / cropX));
                            bmp = Bitmap.createBitmap(bmp, (w - cw) / 2, (h - ch) / 2, cw, ch);
                        }
                        bmp.compress(Bitmap.CompressFormat.JPEG, compress ? 80 : 100, os);
                    }
                }
                // getCompressPath is filled here even when compress is off, whereas the library
                // leaves it null and gives the file through getPath. When the copy fails, it keeps
                // the Uri's path, or null for a camera bitmap.
                path = out.getAbsolutePath();
            } catch (Exception e) {
                // the original path stays when no copy can be made
            }
            result.add(new LocalMedia(path));
        }
        return result;
    }
}
