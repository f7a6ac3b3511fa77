/*
 * Holds app-wide string constants: app IDs and keys for three third-party services, and the
 * package names of two map apps. All are public static final, so they are inlined at compile time.
 */
package com.quaronia.sports.tan.common.api;

/**
 * 
 * 类说明：变量控制
 * 
 */

public class Constant {

    /** 微信 */
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";

    /** 魅族 */
    public static final String MZ_APP_ID = "YOUR_MZ_APP_ID";
    public static final String MZ_APP_KEY = "YOUR_MZ_APP_KEY";

    /** 小米 */
    public static final String MI_APP_ID = "YOUR_MI_APP_ID";
    public static final String MI_APP_KEY = "YOUR_MI_APP_KEY";

    /** 包名 */
    public static final String PACK_BAIDU = "com.baidu.BaiduMap";
    public static final String PACK_GAODE = "com.autonavi.minimap";
}
