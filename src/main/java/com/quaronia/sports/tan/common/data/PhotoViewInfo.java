package com.quaronia.sports.tan.common.data;

import com.previewlibrary.enitity.IThumbViewInfo;

/**
 * One image handed to the preview by its URL.
 */
public class PhotoViewInfo implements IThumbViewInfo {
    private String url;

    public PhotoViewInfo(String url) {
        this.url = url;
    }

    @Override
    public String getUrl() {
        return url;
    }
}
