/*
 * Plain data holder for one venue record, covering identity, descriptive texts, prices, contact,
 * location, opening hours and counts. All 35 fields are private with upper-case names, and each
 * has a getter and a setter whose suffix repeats the field name exactly, as in getPRICE or
 * isIS_DELETE. No method does more than read or write its field, and none validates input. Unset
 * strings are null, unset numbers are 0, and the unset boolean is false.
 */
package com.quaronia.sports.tan.common.data;

/**
 * 类说明 ：充值场地信息
 * 
 */
public class RechargeVenueData {

    private String INTRANET_IP; // 内网IP
    private String VENUE_CODE; // 场馆编码
    private String VENUE_MANAGE; // 场馆管理人员
    private String CONTENT; // 场馆介绍
    private String SQUARE; // 场地详细介绍
    private String MATERIAL; // 场馆设施
    private String SERVICE; // 服务设施
    private String ADDRESS; // 地址
    /**
     * Prices are held as text, not numbers, so any arithmetic on them needs parsing first. The
     * same holds for UNIT_PRICE and MARKET_PRICE.
     */
    private String PRICE; // 场馆价格
    private int COMMENT_NUM; // 评论数量
    /**
     * An integer code. Its values are not defined in this class.
     */
    private int CHARGE_TYPE; // 预定方式
    private String PROMPT; // 预定提示
    private String PIC; // 图片
    private String UNIT_PRICE; // 单位-人/场/段
    private String TEL; // 电话
    /**
     * Defaults to false when never set.
     */
    private boolean IS_DELETE; // 是否删除
    private String PARK;
    /**
     * Unset coordinates default to 0.0, so a record with no location reads as 0,0.
     */
    private double LAT;
    private double LNG;
    private String SEAT;
    private int FIELD_NUM;
    /**
     * The create, modify, add and last-update times are kept as raw strings and never parsed here.
     */
    private String GMT_CREATE;
    private String GMT_MODIFY;
    private int ID;
    private int DID;
    private String ADD_TIME;
    /**
     * The opening and closing times are ints. Their unit and encoding are not fixed by this class.
     */
    private int BUSINESS_BEGIN_TIME;
    private int BUSINESS_END_TIME;
    private String NAME;
    private String LAST_UPDATE_TIME;
    /**
     * An int, not a boolean, so callers compare it against a number.
     */
    private int IS_HALF;
    private String MARKET_PRICE;
    /**
     * An int, which matches the int that ViewHolder.setRating takes.
     */
    private int STAR;
    private String FIELD_IMAGE;
    private int ORDER_NUM;

    /**
     * As with every getter here, this returns the stored reference or value unchanged, with no
     * copy and no default.
     */
    public String getPRICE() {
        return PRICE;
    }

    public void setPRICE(String PRICE) {
        this.PRICE = PRICE;
    }

    public int getORDER_NUM() {
        return ORDER_NUM;
    }

    public void setORDER_NUM(int ORDER_NUM) {
        this.ORDER_NUM = ORDER_NUM;
    }

    public String getFIELD_IMAGE() {
        return FIELD_IMAGE;
    }

    public void setFIELD_IMAGE(String FIELD_IMAGE) {
        this.FIELD_IMAGE = FIELD_IMAGE;
    }

    public String getPIC() {
        return PIC;
    }

    public void setPIC(String PIC) {
        this.PIC = PIC;
    }

    public int getSTAR() {
        return STAR;
    }

    public void setSTAR(int STAR) {
        this.STAR = STAR;
    }

    public int getCHARGE_TYPE() {
        return CHARGE_TYPE;
    }

    public void setCHARGE_TYPE(int CHARGE_TYPE) {
        this.CHARGE_TYPE = CHARGE_TYPE;
    }

    public int getBUSINESS_BEGIN_TIME() {
        return BUSINESS_BEGIN_TIME;
    }

    public void setBUSINESS_BEGIN_TIME(int BUSINESS_BEGIN_TIME) {
        this.BUSINESS_BEGIN_TIME = BUSINESS_BEGIN_TIME;
    }

    public String getPARK() {
        return PARK;
    }

    public void setPARK(String PARK) {
        this.PARK = PARK;
    }

    public String getCONTENT() {
        return CONTENT;
    }

    public void setCONTENT(String CONTENT) {
        this.CONTENT = CONTENT;
    }

    public String getLAST_UPDATE_TIME() {
        return LAST_UPDATE_TIME;
    }

    public void setLAST_UPDATE_TIME(String LAST_UPDATE_TIME) {
        this.LAST_UPDATE_TIME = LAST_UPDATE_TIME;
    }

    public String getTEL() {
        return TEL;
    }

    public void setTEL(String TEL) {
        this.TEL = TEL;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getGMT_MODIFY() {
        return GMT_MODIFY;
    }

    public void setGMT_MODIFY(String GMT_MODIFY) {
        this.GMT_MODIFY = GMT_MODIFY;
    }

    public int getDID() {
        return DID;
    }

    public void setDID(int DID) {
        this.DID = DID;
    }

    public String getVENUE_CODE() {
        return VENUE_CODE;
    }

    public void setVENUE_CODE(String VENUE_CODE) {
        this.VENUE_CODE = VENUE_CODE;
    }

    public String getVENUE_MANAGE() {
        return VENUE_MANAGE;
    }

    public void setVENUE_MANAGE(String VENUE_MANAGE) {
        this.VENUE_MANAGE = VENUE_MANAGE;
    }

    public String getGMT_CREATE() {
        return GMT_CREATE;
    }

    public void setGMT_CREATE(String GMT_CREATE) {
        this.GMT_CREATE = GMT_CREATE;
    }

    public String getNAME() {
        return NAME;
    }

    public void setNAME(String NAME) {
        this.NAME = NAME;
    }

    public String getUNIT_PRICE() {
        return UNIT_PRICE;
    }

    public void setUNIT_PRICE(String UNIT_PRICE) {
        this.UNIT_PRICE = UNIT_PRICE;
    }

    public String getSEAT() {
        return SEAT;
    }

    public void setSEAT(String SEAT) {
        this.SEAT = SEAT;
    }

    public String getADDRESS() {
        return ADDRESS;
    }

    public void setADDRESS(String ADDRESS) {
        this.ADDRESS = ADDRESS;
    }

    public String getSERVICE() {
        return SERVICE;
    }

    public void setSERVICE(String SERVICE) {
        this.SERVICE = SERVICE;
    }

    public double getLNG() {
        return LNG;
    }

    public void setLNG(double LNG) {
        this.LNG = LNG;
    }

    public String getMARKET_PRICE() {
        return MARKET_PRICE;
    }

    public void setMARKET_PRICE(String MARKET_PRICE) {
        this.MARKET_PRICE = MARKET_PRICE;
    }

    /**
     * The boolean field uses an is prefix for its getter, unlike the other fields.
     */
    public boolean isIS_DELETE() {
        return IS_DELETE;
    }

    public void setIS_DELETE(boolean IS_DELETE) {
        this.IS_DELETE = IS_DELETE;
    }

    public String getPROMPT() {
        return PROMPT;
    }

    public void setPROMPT(String PROMPT) {
        this.PROMPT = PROMPT;
    }

    public String getADD_TIME() {
        return ADD_TIME;
    }

    public void setADD_TIME(String ADD_TIME) {
        this.ADD_TIME = ADD_TIME;
    }

    public String getINTRANET_IP() {
        return INTRANET_IP;
    }

    public void setINTRANET_IP(String INTRANET_IP) {
        this.INTRANET_IP = INTRANET_IP;
    }

    public int getIS_HALF() {
        return IS_HALF;
    }

    public void setIS_HALF(int IS_HALF) {
        this.IS_HALF = IS_HALF;
    }

    /**
     * Together with getLNG, this returns 0.0 when the coordinates were never set.
     */
    public double getLAT() {
        return LAT;
    }

    public void setLAT(double LAT) {
        this.LAT = LAT;
    }

    public String getMATERIAL() {
        return MATERIAL;
    }

    public void setMATERIAL(String MATERIAL) {
        this.MATERIAL = MATERIAL;
    }

    /**
     * Pairs with getBUSINESS_BEGIN_TIME. No check keeps the end after the begin.
     */
    public int getBUSINESS_END_TIME() {
        return BUSINESS_END_TIME;
    }

    public void setBUSINESS_END_TIME(int BUSINESS_END_TIME) {
        this.BUSINESS_END_TIME = BUSINESS_END_TIME;
    }

    public int getCOMMENT_NUM() {
        return COMMENT_NUM;
    }

    public void setCOMMENT_NUM(int COMMENT_NUM) {
        this.COMMENT_NUM = COMMENT_NUM;
    }

    public String getSQUARE() {
        return SQUARE;
    }

    public void setSQUARE(String SQUARE) {
        this.SQUARE = SQUARE;
    }

    /**
     * Defaults to 0 when never set.
     */
    public int getFIELD_NUM() {
        return FIELD_NUM;
    }

    public void setFIELD_NUM(int FIELD_NUM) {
        this.FIELD_NUM = FIELD_NUM;
    }

}
