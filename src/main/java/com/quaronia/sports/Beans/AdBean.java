/*
 * Groups a set of entries under one type value plus a width and height. Each entry carries an id,
 * an image source, a kind and a link. All values are strings, and the entry list is held by
 * reference.
 */
package com.quaronia.sports.Beans;

import java.util.List;

public class AdBean {
    private String type;
    /**
     * Width and height are strings; a caller sizing a view must parse them first, for example
     * "750" to 750.
     */
    private String sizeW;
    private String sizeH;
    /**
     * Null until setAdList is called, so callers check for null before iterating.
     */
    private List<AdListBean> adList;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSizeW() {
        return sizeW;
    }

    public void setSizeW(String sizeW) {
        this.sizeW = sizeW;
    }

    public String getSizeH() {
        return sizeH;
    }

    public void setSizeH(String sizeH) {
        this.sizeH = sizeH;
    }

    public List<AdListBean> getAdList() {
        return adList;
    }

    public void setAdList(List<AdListBean> adList) {
        this.adList = adList;
    }

    /**
     * Static nested class, so entries can be created without an AdBean instance.
     */
    public static class AdListBean {
        private String id;
        private String src;
        private String advType;
        private String advUrl;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getSrc() {
            return src;
        }

        public void setSrc(String src) {
            this.src = src;
        }

        public String getAdvType() {
            return advType;
        }

        public void setAdvType(String advType) {
            this.advType = advType;
        }

        public String getAdvUrl() {
            return advUrl;
        }

        public void setAdvUrl(String advUrl) {
            this.advUrl = advUrl;
        }
    }
}
