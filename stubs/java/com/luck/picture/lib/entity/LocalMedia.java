// Stand-in for the PictureSelector library's LocalMedia, written for this project: one picked
// image, as the path of its copy in the cache folder.
package com.luck.picture.lib.entity;

public class LocalMedia {
    private final String compressPath;

    public LocalMedia(String compressPath) {
        this.compressPath = compressPath;
    }

    public String getCompressPath() {
        return compressPath;
    }
}
