// Stand-in for the PictureSelector library's PictureSelectionModel, written for this project: the
// settings of one pick (count, single mode, compression, crop ratio); forResult starts the
// device's picker or camera for a result.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.widget.Toast;

import com.luck.picture.lib.config.PictureConfig;

public final class PictureSelectionModel {
    private final Activity activity;
    private final Intent intent;
    private int max = 9, aspectX, aspectY;
    private boolean single, compress, crop;

    PictureSelectionModel(Activity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    public PictureSelectionModel maxSelectNum(int max) {
        this.max = max;
        return this;
    }

    public PictureSelectionModel selectionMode(int mode) {
        single = mode == PictureConfig.SINGLE;
        return this;
    }

    public PictureSelectionModel compress(boolean compress) {
        this.compress = compress;
        return this;
    }

    public PictureSelectionModel enableCrop(boolean crop) {
        this.crop = crop;
        return this;
    }

    public PictureSelectionModel withAspectRatio(int x, int y) {
        aspectX = x;
        aspectY = y;
        return this;
    }

    public void forResult(int requestCode) {
        int count = single ? 1 : max;
        // The picker is told only whether several items may be chosen, not how many; items past
        // maxSelectNum are dropped later in obtainMultipleResult, whereas the library's own picker
        // stops the user at that count.
        if (count > 1) intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        PictureSelector.pending(activity, count, compress, crop ? aspectX : 0, crop ? aspectY : 0);
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "没有可用的图片应用", Toast.LENGTH_SHORT).show();
        }
    }
}
