// Stand-in for the PictureSelector library's PictureFileUtils, written for this project: deletes
// the compressed copies PictureSelector left in the app's cache folder.
package com.luck.picture.lib.tools;

import android.content.Context;

import java.io.File;

public final class PictureFileUtils {
    public static void deleteCacheDirFile(Context context) {
        File[] files = new File(context.getCacheDir(), "picture_selector").listFiles();
        if (files != null) for (File f : files) f.delete();
    }
}
