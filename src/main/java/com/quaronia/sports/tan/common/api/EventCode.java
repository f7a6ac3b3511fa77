/*
 * Holds distinct integer codes, 0 to 3, that tag app events such as a collection refresh, a
 * payment callback and a share result.
 */
package com.quaronia.sports.tan.common.api;

/**
 * 
 * 类说明：事件码
 * 
 */

public class EventCode {

    public static final int MY_COLLECTION_FLAG = 0x0; // 刷新我的收藏
    
    public static final int PAY_CODE = 0x1; // 微信支付回调
    
    public static final int PAY_SUCESS = 0x2; // 支付成功
    
    public static final int SHARE_SUCESS = 0x3; // 分享判断
}
