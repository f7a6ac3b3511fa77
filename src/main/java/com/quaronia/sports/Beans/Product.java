/*
 * Models one product record with catalogue, pricing, sales, stock, delivery and ownership fields,
 * two shelf and deletion flags, and creation and modification times. Every field uses a wrapper or
 * reference type, so a missing value reads as null rather than zero. The class does no validation
 * and derives no value; each getter returns exactly what was last stored.
 */
package com.quaronia.sports.Beans;

import java.io.Serializable;
import java.util.Date;

public class Product implements Serializable {
	
	/**
	 * Fixed serialization version; keeping it unchanged lets previously serialized products still
	 * be read after recompiling, while incompatible field changes call for a new value.
	 */
	private static final long serialVersionUID = 1L;
	private Integer id; // 商品ID
	private Integer categoryId; // 分类ID
	private String name; // 商品名称
	private String image; // 商品图片
	private String description; // 商品描述
	private String productNumber; // 商品编号
	/**
	 * price and deliverPrice are Double, so unboxing an unset null in arithmetic throws
	 * NullPointerException.
	 */
	private Double price; // 商品价格
	private Integer visitCounts; // 浏览次数
	private Integer saledCounts; // 销量
	private Integer monthSaledCounts; // 月销量
	private Integer sequence; // 排序
	private Integer stock; // 库存
	private String deliver; // 配送方式
	private Double deliverPrice; // 配送费用
	private String service; // 服务承诺
	private Integer promoteId; // 推广
	private Integer venueId; // 场馆ID
	private Integer shopId; // 店铺id
	private Date gmtCreate; // 创建时间
	private Date gmtModify; // 修改时间
	// 商品是否下架
	private String isDownShelves;
	// 商品是否被删除
	private String isDeleted;
	// 该商品除去关键属性后的其他属性
	private String notKeyAttribute;

	/**
	 * Fills only id, categoryId and isDownShelves; every other field, including name, price and
	 * stock, stays null until a setter runs.
	 */
	public Product(Integer id, Integer categoryId, String isDownShelves) {
		this.id = id;
		this.categoryId = categoryId;
		this.isDownShelves = isDownShelves;
	}

	/**
	 * Leaves every field null so the object can be built empty and filled through setters.
	 */
	public Product() {

	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(Integer categoryId) {
		this.categoryId = categoryId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getProductNumber() {
		return productNumber;
	}

	public void setProductNumber(String productNumber) {
		this.productNumber = productNumber;
	}

	public Double getPrice() {
		return price;
	}

	public void setPrice(Double price) {
		this.price = price;
	}

	public Integer getVisitCounts() {
		return visitCounts;
	}

	public void setVisitCounts(Integer visitCounts) {
		this.visitCounts = visitCounts;
	}

	public Integer getSaledCounts() {
		return saledCounts;
	}

	public void setSaledCounts(Integer saledCounts) {
		this.saledCounts = saledCounts;
	}

	public Integer getMonthSaledCounts() {
		return monthSaledCounts;
	}

	public void setMonthSaledCounts(Integer monthSaledCounts) {
		this.monthSaledCounts = monthSaledCounts;
	}

	public Integer getSequence() {
		return sequence;
	}

	public void setSequence(Integer sequence) {
		this.sequence = sequence;
	}

	public Integer getStock() {
		return stock;
	}

	public void setStock(Integer stock) {
		this.stock = stock;
	}

	public String getDeliver() {
		return deliver;
	}

	public void setDeliver(String deliver) {
		this.deliver = deliver;
	}

	public Double getDeliverPrice() {
		return deliverPrice;
	}

	public void setDeliverPrice(Double deliverPrice) {
		this.deliverPrice = deliverPrice;
	}

	public String getService() {
		return service;
	}

	public void setService(String service) {
		this.service = service;
	}

	public Integer getPromoteId() {
		return promoteId;
	}

	public void setPromoteId(Integer promoteId) {
		this.promoteId = promoteId;
	}

	public Integer getVenueId() {
		return venueId;
	}

	public void setVenueId(Integer venueId) {
		this.venueId = venueId;
	}

	public Integer getShopId() {
		return shopId;
	}

	public void setShopId(Integer shopId) {
		this.shopId = shopId;
	}

	/**
	 * Returns the stored Date object itself, so changing it through this reference also changes
	 * this product's creation time; the same holds for gmtModify and for the Date passed to each
	 * setter.
	 */
	public Date getGmtCreate() {
		return gmtCreate;
	}

	public void setGmtCreate(Date gmtCreate) {
		this.gmtCreate = gmtCreate;
	}

	public Date getGmtModify() {
		return gmtModify;
	}

	public void setGmtModify(Date gmtModify) {
		this.gmtModify = gmtModify;
	}

	/**
	 * The shelf and deletion flags are Strings rather than booleans, and this class defines no
	 * accepted values, so compare them against the convention the callers use.
	 */
	public String getIsDownShelves() {
		return isDownShelves;
	}

	public void setIsDownShelves(String isDownShelves) {
		this.isDownShelves = isDownShelves;
	}

	public String getIsDeleted() {
		return isDeleted;
	}

	public void setIsDeleted(String isDeleted) {
		this.isDeleted = isDeleted;
	}

	public String getNotKeyAttribute() {
		return notKeyAttribute;
	}

	public void setNotKeyAttribute(String notKeyAttribute) {
		this.notKeyAttribute = notKeyAttribute;
	}

}
