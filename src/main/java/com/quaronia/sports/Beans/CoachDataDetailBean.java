/*
 * Extends TrainerDetailData with three more fields: a mid string, an isFavorite flag kept as a
 * string, and a float star that reads 0.0 until set.
 */
package com.quaronia.sports.Beans;

import com.quaronia.sports.tan.common.data.TrainerDetailData;

public class CoachDataDetailBean extends TrainerDetailData {
    private String mid;
    private String isFavorite;
    private float star;

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getIsFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(String isFavorite) {
        this.isFavorite = isFavorite;
    }

    public float getStar() {
        return star;
    }

    public void setStar(float star) {
        this.star = star;
    }
}
