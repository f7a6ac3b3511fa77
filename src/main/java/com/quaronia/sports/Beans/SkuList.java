/*
 * Describes one SKU through nine fields: id, skuId, productId, price, purchasePrice, stock,
 * gmtCreate, isDeleted and specArray. Every scalar value is a String and specArray is a List of
 * Strings; nothing here parses or checks them.
 */
package com.quaronia.sports.Beans;

import java.util.List;

public class SkuList {
    private String id;
    private String skuId;
    private String productId;
    private String price;
    private String purchasePrice;
    /**
     * stock is a String, so a comparison such as stock above zero needs parsing first; null means
     * the value was never set.
     */
    private String stock;
    private String gmtCreate;
    /**
     * isDeleted is text, not a boolean; no value is interpreted here.
     */
    private String isDeleted;
    /**
     * Specs are plain strings here, not SpecArray objects, so SpecArray's name-and-value equality
     * does not apply to them.
     */
    private List<String> specArray;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPurchasePrice() {
        return purchasePrice;
    }

    public void setPurchasePrice(String purchasePrice) {
        this.purchasePrice = purchasePrice;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(String gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public String getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(String isDeleted) {
        this.isDeleted = isDeleted;
    }

    public List<String> getSpecArray() {
        return specArray;
    }

    public void setSpecArray(List<String> specArray) {
        this.specArray = specArray;
    }
}
