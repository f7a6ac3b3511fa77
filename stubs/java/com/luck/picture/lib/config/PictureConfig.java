// Stand-in for the PictureSelector library's PictureConfig, written for this project: selection
// modes.
package com.luck.picture.lib.config;

public final class PictureConfig {
    public static final int SINGLE = 1;
}
