// Stand-in for the ImagePreview library's loader interface, written for this project: loads one
// image path into a preview ImageView.
package com.previewlibrary.loader;

import android.content.Context;
import android.widget.ImageView;

public interface IZoomMediaLoader {
    void displayImage(Context context, String path, ImageView imageView);
}
