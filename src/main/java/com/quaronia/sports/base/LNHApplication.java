/*
 * A Tinker application delegate whose onCreate stores the Application in a static and hands it to
 * the HTTP helper and several SDKs. It then asks Baidu location for a single fix and keeps the
 * latitude and longitude in public statics. Until that fix arrives, lat and lng read 0.
 */
package com.quaronia.sports.base;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.blankj.utilcode.util.Utils;
import com.quaronia.sports.Tools.Http.HttpUtil;
import com.quaronia.sports.tan.common.api.Constant;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tinker.entry.DefaultApplicationLike;
import com.xiaomi.mipush.sdk.MiPushClient;

/**
 * MyApp creates this class by its name, so it stays here under this name.
 */
public class LNHApplication extends DefaultApplicationLike {

    /**
     * Set only in onCreate, so getInstance returns null before then.
     */
    @SuppressLint("StaticFieldLeak")
    private static Application instance;
    /** 当前位置，定位成功后写入 */
    public static double lat, lng;

    public LNHApplication(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
                          long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime,
                applicationStartMillisTime, tinkerResultIntent);
    }

    public static Context getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // This must come before the calls below, which all take instance.
        instance = getApplication();
        HttpUtil.getInstance().initConfig(instance);
        Utils.init(instance);
        SDKInitializer.initialize(instance);
        MiPushClient.registerPush(instance, Constant.MI_APP_ID, Constant.MI_APP_KEY);
        WXAPIFactory.createWXAPI(instance, Constant.WX_APP_ID).registerApp(Constant.WX_APP_ID);
        startLocation();
    }

    private void startLocation() {
        final LocationClient client = new LocationClient(instance);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // Results use Baidu's bd09ll latitude and longitude, so lat and lng are in that coordinate
        // system.
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        client.setLocOption(option);
        client.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                lat = location.getLatitude();
                lng = location.getLongitude();
                // Stopping after the first fix means one position is recorded per app start, and
                // later movement is not tracked.
                client.stop();
            }
        });
        client.start();
    }
}
