/*
 * Data holder extending VenueBean with three more values: a favourite flag kept as a String, a
 * single CommonData record and a list of AlbumListBean entries. Each has a plain getter and setter
 * with no checks or copying.
 */
package com.quaronia.sports.Beans;

import com.quaronia.sports.tan.common.data.AlbumListBean;
import com.quaronia.sports.tan.common.data.CommonData;
import java.util.List;

public class VenueDetailBean extends VenueBean {
    private String isFavorite;
    private CommonData commentOne;
    private List<AlbumListBean> albumList;

    public String getIsFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(String isFavorite) {
        this.isFavorite = isFavorite;
    }

    public CommonData getCommentOne() {
        return commentOne;
    }

    public void setCommentOne(CommonData commentOne) {
        this.commentOne = commentOne;
    }

    public List<AlbumListBean> getAlbumList() {
        return albumList;
    }

    public void setAlbumList(List<AlbumListBean> albumList) {
        this.albumList = albumList;
    }
}
