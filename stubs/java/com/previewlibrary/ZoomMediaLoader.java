// Stand-in for the ImagePreview library's ZoomMediaLoader, written for this project: holds the
// image loader the preview uses; without one, the preview loads with Glide.
package com.previewlibrary;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.previewlibrary.loader.IZoomMediaLoader;

public final class ZoomMediaLoader {
    private static final ZoomMediaLoader INSTANCE = new ZoomMediaLoader();
    private IZoomMediaLoader loader;

    public static ZoomMediaLoader getInstance() {
        return INSTANCE;
    }

    public void init(IZoomMediaLoader loader) {
        this.loader = loader;
    }

    void display(Context context, String path, ImageView view) {
        if (loader != null) loader.displayImage(context, path, view);
        else Glide.with(context).load(path).into(view);
    }
}
