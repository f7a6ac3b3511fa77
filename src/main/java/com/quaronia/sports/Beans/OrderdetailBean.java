/*
 * Holds the display fields of one order (buyer, venue, coach, prices, status and two end times),
 * all as Strings passed through unchanged by plain getters and setters. Nothing is parsed,
 * formatted or validated here, so callers must supply text already in the form they want shown,
 * and every field stays null until its setter runs.
 */
package com.quaronia.sports.Beans;

public class OrderdetailBean {

	private String slipNumber;
	private String buyerName;
	private String buyerMobile;
	private String orderTime;
	/**
	 * price and perPrice are text, so any arithmetic needs parsing first, and an unset value is
	 * null rather than zero.
	 */
	private String price;
	/**
	 * Status arrives as ready-made text; this class does no mapping from codes to labels.
	 */
	private String statusString;
	private String venueName;
	private String coachName;
	private String perPrice;
	private String payEndTime;
	private String replyEndTime;
	public String getVenueName(){
		return venueName;
	}
	public void setVenueName(String venueName){
		this.venueName=venueName;
	}
	public String getCoachName(){
		return coachName;
	}
	public void setCoachName(String coachName){
		this.coachName=coachName;
	}
	public String getPerPrice(){
		return perPrice;
	}
	public void setPerPrice(String perPrice){
		this.perPrice=perPrice;
	}
	public String getOrderTime(){
		return orderTime;
	}
	public void setOrderTime(String orderTime){
		this.orderTime=orderTime;
	}
	public String getPrice(){
		return price;
	}
	public String getSlipNumber() {
		return slipNumber;
	}
	public void setSlipNumber(String slipNumber) {
		this.slipNumber = slipNumber;
	}
	public String getBuyerMobile() {
		return buyerMobile;
	}
	public void setBuyerMobile(String buyerMobile) {
		this.buyerMobile = buyerMobile;
	}
	public void setPrice(String price){
		this.price=price;
	}
	public String getStatusString() {
		return statusString;
	}
	public void setStatusString(String statusString) {
		this.statusString = statusString;
	}
	public String getPayEndTime() {
		return payEndTime;
	}
	public void setPayEndTime(String payEndTime) {
		this.payEndTime = payEndTime;
	}
	public String getBuyerName() {
		return buyerName;
	}
	public void setBuyerName(String buyerName) {
		this.buyerName = buyerName;
	}
	public String getReplyEndTime() {
		return replyEndTime;
	}
	public void setReplyEndTime(String replyEndTime) {
		this.replyEndTime = replyEndTime;
	}
	
}
