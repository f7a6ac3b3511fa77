// Stand-in for the PictureSelector library's PictureMimeType, written for this project: the media
// kind a picker is opened for (images only here).
package com.luck.picture.lib.config;

public final class PictureMimeType {
    public static int ofImage() {
        return 1;
    }
}
