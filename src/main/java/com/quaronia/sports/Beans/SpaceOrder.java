/*
 * Describes one booking order with its venue, comment and booked time slots, and turns a two-digit
 * state code into the label, action text, button background and text colour used to show it. Each
 * static helper tests the code against a fixed set of literals and returns a default when none
 * match; the PeiLian variants differ from the base ones only for code "11". Venue, Comment and
 * SpaceTime are inner rather than static nested classes, so each instance needs an enclosing
 * SpaceOrder.
 */
package com.quaronia.sports.Beans;

import com.quaronia.sports.R;

import java.util.ArrayList;

public class SpaceOrder {
	private String id;
	private String uid;
	private String today;
	private String vid;
	private String tids;
	private String ip;
	private String add_time;
	private String pay_state;
	private String comment_state;
	private String order_state;
	private String is_del;
	private String refund_money;
	private String refund_time;
	/**
	 * bid, price and state start as empty strings so their getters return "" rather than null
	 * before a setter runs; the other String fields start null.
	 */
	private String bid = "";
	private String price = "";
	private String state = "";
	private Venue venue;
	private Comment comment;
	/**
	 * The getter and setter pass this list reference through unchanged, so edits to the returned
	 * list show up in the order.
	 */
	private ArrayList<SpaceTime> book_time_list;
	private String out_trade_no;
	private String money;
	
	public String getMoney() {
		return money;
	}
	public void setMoney(String money) {
		this.money = money;
	}
	public String getOut_trade_no() {
		return out_trade_no;
	}
	public void setOut_trade_no(String out_trade_no) {
		this.out_trade_no = out_trade_no;
	}
	public ArrayList<SpaceTime> getBook_time_list() {
		return book_time_list;
	}
	public void setBook_time_list(ArrayList<SpaceTime> book_time_list) {
		this.book_time_list = book_time_list;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getToday() {
		return today;
	}
	public void setToday(String today) {
		this.today = today;
	}
	public String getVid() {
		return vid;
	}
	public void setVid(String vid) {
		this.vid = vid;
	}
	public String getTids() {
		return tids;
	}
	public void setTids(String tids) {
		this.tids = tids;
	}
	public String getIp() {
		return ip;
	}
	public void setIp(String ip) {
		this.ip = ip;
	}
	public String getAdd_time() {
		return add_time;
	}
	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}
	public String getPay_state() {
		return pay_state;
	}
	public void setPay_state(String pay_state) {
		this.pay_state = pay_state;
	}
	public String getComment_state() {
		return comment_state;
	}
	public void setComment_state(String comment_state) {
		this.comment_state = comment_state;
	}
	public String getOrder_state() {
		return order_state;
	}
	public void setOrder_state(String order_state) {
		this.order_state = order_state;
	}
	public String getIs_del() {
		return is_del;
	}
	public void setIs_del(String is_del) {
		this.is_del = is_del;
	}
	public String getRefund_money() {
		return refund_money;
	}
	public void setRefund_money(String refund_money) {
		this.refund_money = refund_money;
	}
	public String getRefund_time() {
		return refund_time;
	}
	public void setRefund_time(String refund_time) {
		this.refund_time = refund_time;
	}
	public String getBid() {
		return bid;
	}
	public void setBid(String bid) {
		this.bid = bid;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public Venue getVenue() {
		return venue;
	}
	public void setVenue(Venue venue) {
		this.venue = venue;
	}
	public Comment getComment() {
		return comment;
	}
	public void setComment(Comment comment) {
		this.comment = comment;
	}
	/**
	 * Each if runs in turn instead of else-if, but a string equals at most one literal, so at most
	 * one branch assigns; "11" and "12" both give 未消费, and an unknown code returns "". A null
	 * state throws NullPointerException at the first equals, and the same holds for every static
	 * helper here.
	 */
	public static String getStateName(String state) {
		String name = "";

		if (state.equals("10")) {
			name = "未付款";
		}

		if (state.equals("11")) {
			name = "未消费";
		}

		if (state.equals("12")) {
			name = "未消费";
		}

		if (state.equals("30")) {
			name = "未评价";
		}

		if (state.equals("31")) {
			name = "已评价";
		}

		if (state.equals("21")) {
			name = "已取消";
		}

		if (state.equals("22")) {
			name = "退款中";
		}
		
		if (state.equals("23")) {
			name = "已退款";
		}

		return name;
	}
	/**
	 * Returns an Android drawable resource id from R; bg_action_1 is both the start value and the
	 * result for "10", so "10", "22" and any unknown code all get it. For example "30" yields
	 * bg_action_3 and "21" yields bg_action_2.
	 */
	public static int actionBackground(String state){
		int background = R.drawable.bg_action_1;

		if (state.equals("10")) {
			background = R.drawable.bg_action_1;
		}

		if (state.equals("11")) {
			background = R.drawable.bg_action_2;
		}

		if (state.equals("12")) {
			background = R.drawable.bg_action_2;
		}

		if (state.equals("30")) {
			background = R.drawable.bg_action_3;
		}

		if (state.equals("31")) {
			background = R.drawable.bg_action_2;
		}

		if (state.equals("21")) {
			background = R.drawable.bg_action_2;
		}

		if (state.equals("23")) {
			background = R.drawable.bg_action_2;
		}

		return background;
	}
	/**
	 * Returns a colour as a #RRGGBB hex string starting from #333333: "10" gets #EC584E, "30" gets
	 * #F48E2A, "11", "12", "21", "23" and "31" get #878787, and codes with no assigning branch
	 * keep #333333.
	 */
	public static String colorStringByStateAction(String state){
		String color = "#333333";

		if (state.equals("10")) {
			color = "#EC584E";
		}

		if (state.equals("11")) {
			color = "#878787";
		}

		if (state.equals("12")) {
			color = "#878787";
		}

		if (state.equals("30")) {
			color = "#F48E2A";
		}

		if (state.equals("31")) {
			color = "#878787";
		}

		if (state.equals("21")) {
			color = "#878787";
		}

		if (state.equals("22")) {
		}
		
		if (state.equals("23")) {
			color = "#878787";
		}
		return color;
	}
	/**
	 * Maps the code to the action text shown for the order: "10" gives 付款, "11" 申请退款, "12" 取消订单,
	 * "30" 评价, and "21", "23" and "31" 删除订单, while "22" and unknown codes give "".
	 */
	public static String getStateAction(String state) {
		String name = "";

		if (state.equals("10")) {
			name = "付款";
		}

		if (state.equals("11")) {
			name = "申请退款";
		}

		if (state.equals("12")) {
			name = "取消订单";
		}

		if (state.equals("30")) {
			name = "评价";
		}

		if (state.equals("31")) {
			name = "删除订单";
		}

		if (state.equals("21")) {
			name = "删除订单";
		}

		if (state.equals("22")) {
			name = "";
		}
		
		if (state.equals("23")) {
			name = "删除订单";
		}
 
		return name;
	}
	
	/**
	 * Same table as getStateAction except "11", which returns 确认订单 instead of 申请退款.
	 */
	public static String getStateActionPeiLian(String state) {
		String name = "";

		if (state.equals("10")) {
			name = "付款";
		}

		if (state.equals("11")) {
			name = "确认订单";
		}

		if (state.equals("12")) {
			name = "取消订单";
		}

		if (state.equals("30")) {
			name = "评价";
		}

		if (state.equals("31")) {
			name = "删除订单";
		}

		if (state.equals("21")) {
			name = "删除订单";
		}

		if (state.equals("22")) {
			name = "";
		}
		
		if (state.equals("23")) {
			name = "删除订单";
		}

		return name;
	}
	
	/**
	 * Matches actionBackground except "11", which here gets bg_action_1, the same background as
	 * "10", rather than bg_action_2.
	 */
	public static int actionBackgroundPeiLian(String state){
		int background = R.drawable.bg_action_1;

		if (state.equals("10")) {
			background = R.drawable.bg_action_1;
		}

		if (state.equals("11")) {
			background = R.drawable.bg_action_1;
		}

		if (state.equals("12")) {
			background = R.drawable.bg_action_2;
		}

		if (state.equals("30")) {
			background = R.drawable.bg_action_3;
		}

		if (state.equals("31")) {
			background = R.drawable.bg_action_2;
		}

		if (state.equals("21")) {
			background = R.drawable.bg_action_2;
		}

		if (state.equals("23")) {
			background = R.drawable.bg_action_2;
		}

		return background;
	}
	/**
	 * Matches colorStringByStateAction except "11", which takes #EC584E like "10"; for example
	 * "11" returns #EC584E here but #878787 from the base method.
	 */
	public static String colorStringByStateActionPeiLian(String state){
		String color = "#333333";

		if (state.equals("10")) {
			color = "#EC584E";
		}

		if (state.equals("11")) {
			color = "#EC584E";
		}

		if (state.equals("12")) {
			color = "#878787";
		}

		if (state.equals("30")) {
			color = "#F48E2A";
		}

		if (state.equals("31")) {
			color = "#878787";
		}

		if (state.equals("21")) {
			color = "#878787";
		}

		if (state.equals("22")) {
		}
		
		if (state.equals("23")) {
			color = "#878787";
		}
		return color;
	}
	
	
	/**
	 * As an inner class it is created through an order instance, e.g. order.new Venue(); vid,
	 * name, lat, lng and address start as "" while pic, tel and court_num start null. The
	 * coordinates are Strings, so parse them before any numeric use.
	 */
	public class Venue {
		private String vid = "";
		private String name = "";
		private String lat = "";
		private String lng = "";
		private String address = "";
		
		private String pic;
		private String tel;

		private String court_num;

		public String getPic() {
			return pic;
		}

		public void setPic(String pic) {
			this.pic = pic;
		}

		public String getTel() {
			return tel;
		}

		public void setTel(String tel) {
			this.tel = tel;
		}

		public String getCourt_num() {
			return court_num;
		}

		public void setCourt_num(String court_num) {
			this.court_num = court_num;
		}

		public String getVid() {
			return vid;
		}

		public void setVid(String vid) {
			this.vid = vid;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getLat() {
			return lat;
		}

		public void setLat(String lat) {
			this.lat = lat;
		}

		public String getLng() {
			return lng;
		}

		public void setLng(String lng) {
			this.lng = lng;
		}

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}
	}

	/**
	 * Review attached to an order; every field starts as "" so getters return null only if a
	 * setter was given null. Like Venue, it needs an enclosing SpaceOrder instance.
	 */
	public class Comment {
		private String cid = "";
		private String content = "";
		private String star = "";
		private String add_time = "";

		public String getCid() {
			return cid;
		}

		public void setCid(String cid) {
			this.cid = cid;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public String getStar() {
			return star;
		}

		public void setStar(String star) {
			this.star = star;
		}

		public String getAdd_time() {
			return add_time;
		}

		public void setAdd_time(String add_time) {
			this.add_time = add_time;
		}
	}

	/**
	 * One booked slot; all five fields start null and are kept as text, including price and num,
	 * with no check tying this today to the order's today.
	 */
	public class SpaceTime {
		private String today;
		private String tid;
		private String time;
		private String num;
		private String price;

		public String getTid() {
			return tid;
		}

		public void setTid(String tid) {
			this.tid = tid;
		}

		public String getToday() {
			return today;
		}

		public void setToday(String today) {
			this.today = today;
		}

		public String getTime() {
			return time;
		}

		public void setTime(String time) {
			this.time = time;
		}

		public String getNum() {
			return num;
		}

		public void setNum(String num) {
			this.num = num;
		}

		public String getPrice() {
			return price;
		}

		public void setPrice(String price) {
			this.price = price;
		}
	}
}
