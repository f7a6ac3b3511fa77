/*
 * Extends Product with a list of AlbumList picture holders and a list of sku strings. Both lists
 * start null and are kept by reference.
 */
package com.quaronia.sports.Beans;

import java.util.List;

public class CommodityDetails extends Product {
    private List<AlbumList> albumList;
    private List<String> skuList;

    public List<AlbumList> getAlbumList() {
        return albumList;
    }

    public void setAlbumList(List<AlbumList> albumList) {
        this.albumList = albumList;
    }

    public List<String> getSkuList() {
        return skuList;
    }

    public void setSkuList(List<String> skuList) {
        this.skuList = skuList;
    }
}
