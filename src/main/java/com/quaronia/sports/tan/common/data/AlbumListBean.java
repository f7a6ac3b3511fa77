package com.quaronia.sports.tan.common.data;

import android.graphics.Rect;

import com.previewlibrary.enitity.IThumbViewInfo;

import java.io.Serializable;

/**
 * One album image. itemId marks a local tile (a drawable id, e.g. the add tile); bounds is the
 * on-screen rectangle the preview opens from.
 */
public class AlbumListBean implements IThumbViewInfo, Serializable {
    private String id;
    private String url;
    private int itemId;
    private transient Rect bounds;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public Rect getBounds() {
        return bounds;
    }

    public void setBounds(Rect bounds) {
        this.bounds = bounds;
    }
}
