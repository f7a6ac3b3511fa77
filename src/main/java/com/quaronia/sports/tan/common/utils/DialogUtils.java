/*
 * Builds the app's QMUI dialogs. The bottom sheets for picking an image source, deleting an image,
 * choosing an athlete level or coach type, sharing, and listing amenities are returned unshown for
 * the caller to show. The settings prompt, the navigation chooser and the phone-call prompt are
 * built and shown at once. A choice reaches a sheet listener as a position or as the tag given to
 * addItem. The navigation chooser passes the venue's coordinates to Baidu Maps or Amap through
 * intents, or opens an app market when the chosen map app is missing.
 */
package com.quaronia.sports.tan.common.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.quaronia.sports.R;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.yanzhenjie.permission.AndPermission;

import java.net.URISyntaxException;

/**
 * Fun: 对话框 dialog 各种弹出、选择操作
 */

public class DialogUtils {
    /**
     * 选择图片来源 底部对话框
     */
    public static QMUIBottomSheet getImgDialog(Context context,QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener listener) {
        // The listener gets position 0 for taking a photo and 1 for the album; no tags are set
        // here, so callers branch on position.
        QMUIBottomSheet.BottomListSheetBuilder builder = new QMUIBottomSheet.BottomListSheetBuilder(context);
        builder.setTitle("选择图片")
                .addItem("拍照")
                .addItem("从相册选择")
                .setOnSheetItemClickListener(listener);
        return builder.build();
    }

    /**
     * 删除图片的对话框
     */
    public static QMUIBottomSheet deleteImgDialog(Context context,QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener listener){
        // Position 0 is delete and 1 is cancel; the caller's listener decides what each does,
        // since this sheet installs no dismiss of its own.
        QMUIBottomSheet.BottomListSheetBuilder builder = new QMUIBottomSheet.BottomListSheetBuilder(context);
        builder.setTitle("删除图片")
                .addItem("删除")
                .addItem("取消")
                .setOnSheetItemClickListener(listener);
        return builder.build();
    }

    /**
     * 选择运动员级别
     */
    public static QMUIBottomSheet getAuthLevelDialog(Context context,QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener listener) {
        // Levels run from highest to lowest, so position 0 is the international master of sport
        // and position 4 is the third-class athlete.
        QMUIBottomSheet.BottomListSheetBuilder builder = new QMUIBottomSheet.BottomListSheetBuilder(context);
        builder.setTitle("请选择运动员级别")
                .addItem("国际级运动健将")
                .addItem("运动健将")
                .addItem("一级运动员")
                .addItem("二级运动员")
                .addItem("三级运动员")
                .setOnSheetItemClickListener(listener);
        return builder.build();
    }

    /**
     * 选择教练的类型(只提供专长的选择)
     */
    public static QMUIBottomSheet getAuthTypeDialog(Context context,QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener listener) {
        // Only one coach type is offered, tagged "1", so the listener can read the type code from
        // the tag rather than from the position.
        QMUIBottomSheet.BottomListSheetBuilder builder = new QMUIBottomSheet.BottomListSheetBuilder(context);
        builder.setTitle("请选择教练类型")
                .addItem("羽毛球","1")
                .setOnSheetItemClickListener(listener);
        return builder.build();
    }

    /**
     * 去设置权限的 dialog
     * @param activity
     * @param isClose 是否关闭页面
     */
    public static void openSetting(Activity activity, boolean isClose) {
        // Shown immediately. Cancel dismisses the dialog and, only when isClose is true, also
        // finishes the activity.
        new QMUIDialog.MessageDialogBuilder(activity)
                .setTitle("提示")
                .setMessage("检测到您未开启相关权限，是否现在开启")
                .addAction("取消", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                        if (isClose) {
                            activity.finish();
                        }
                    }})
                .addAction("确定", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        // After dismissing, opens the system permission settings through
                        // AndPermission; the activity stays open whatever isClose says.
                        dialog.dismiss();
                        //到设置界面设置权限
                        AndPermission.permissionSetting(activity)
                                .execute();
                    }})
                .create().show();
    }

    /**
     * 分享内容底部对话框
     */
    public static QMUIBottomSheet shareDialog(Context context, QMUIBottomSheet.BottomGridSheetBuilder.OnSheetItemClickListener listener){
        QMUIBottomSheet.BottomGridSheetBuilder gridBuilder = new QMUIBottomSheet.BottomGridSheetBuilder(context);
        // The third argument is the tag the listener receives: 0 for sharing to WeChat friends and
        // 1 for Moments.
        gridBuilder.addItem(R.drawable.home_inivate_earn_weixing_friend_icon,"分享到微信",0, 0)
                .addItem(R.drawable.home_inivate_earn_weixing_friends_icon,"分享到朋友圈",1, 0)
                .setOnSheetItemClickListener(listener);
        return gridBuilder.build();
    }

    /**
     * 搜索便利设施 的底部对话框
     */
    public static QMUIBottomSheet mapDialog(Context context){
        // This sheet installs its own listener, which only dismisses it, so tapping any amenity
        // (tags "0" to "4" in list order) just closes the sheet.
        QMUIBottomSheet.BottomListSheetBuilder builder = new QMUIBottomSheet.BottomListSheetBuilder(context);
        builder.setTitle("便利设施")
                .addItem(R.drawable.icon_stop,"停车泊位","0")
                .addItem(R.drawable.icon_shop,"便捷商店","1")
                .addItem(R.drawable.icon_wifi,"无线网络","2")
                .addItem(R.drawable.icon_shower,"淋浴房","3")
                .addItem(R.drawable.icon_medkit,"医疗急救包","4")
                .setOnSheetItemClickListener(new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
                    @Override
                    public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {
                        dialog.dismiss();
                    }
                });
        return builder.build();
    }
    /*
    进行导航到场馆的对话框
     */
    public static void navVenueDialog(Context context, LatLng latLng, String name){
        // Shown at once. The listener switches on the tag, not the position: "0" is Baidu Maps,
        // "1" is Amap, and anything else, such as the "99" cancel row, only dismisses.
        QMUIBottomSheet.BottomListSheetBuilder builder = new QMUIBottomSheet.BottomListSheetBuilder(context);
        builder.setTitle("选择导航应用")
                .addItem("百度地图","0")
                .addItem("高德地图","1")
                .addItem("取消","99")
                .setOnSheetItemClickListener(new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
                    @Override
                    public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {
                        switch (tag){
                            case "0":
                                //百度地图
                                dialog.dismiss();
                                try {
                                    if (Utils.isAppInstalled(context,"com.baidu.BaiduMap")){
                                        Intent intent = Intent.getIntent("intent://map/direction?" +
                                                "destination=latlng:"+latLng.latitude+","+latLng.longitude+"|name="+Uri.encode(name)+         //终点
                                                "&mode=driving" +          //导航路线方式
                                                "&#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
                                        context.startActivity(intent); //启动调用
                                    }else {//未安装
                                        //market为路径，id为包名
                                        //显示手机上所有的market商店
                                        Toast.makeText(context, "您尚未安装百度地图", Toast.LENGTH_LONG).show();
                                        Uri uri = Uri.parse("market://details?id=com.baidu.BaiduMap");
                                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                        context.startActivity(intent);
                                    }
                                } catch (URISyntaxException | ActivityNotFoundException e) {
                                    e.printStackTrace();
                                }
                                break;
                            case "1":
                                //高德地图
                                dialog.dismiss();
                                try {
                                    if (Utils.isAppInstalled(context,"com.autonavi.minimap")) {
                                        //将百度坐标系转换为高德坐标系
                                        CoordinateConverter converter  = new CoordinateConverter().from(CoordinateConverter.CoordType.BD09LL);
                                        LatLng convertForAmap = converter.coord(latLng).convert();
                                        // setPackage restricts the intent to Amap, so no other app
                                        // that handles this URI can receive it.
                                        Intent intentOther = new Intent(Intent.ACTION_VIEW, Uri.parse("androidamap://route?sourceApplication=amap&dname="+Uri.encode(name)+"&dlat="+convertForAmap.latitude+"&dlon="+convertForAmap.longitude+"&dev=0&t=0"));
                                        intentOther.setPackage("com.autonavi.minimap");
                                        context.startActivity(intentOther);  //启动调用
                                    }else {//未安装
                                        //market为路径，id为包名
                                        //显示手机上所有的market商店
                                        Toast.makeText(context, "您尚未安装高德地图", Toast.LENGTH_LONG).show();
                                        Uri uri = Uri.parse("market://details?id=com.autonavi.minimap");
                                        Intent intentAm = new Intent(Intent.ACTION_VIEW, uri);
                                        context.startActivity(intentAm);
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                                break;
                            default:dialog.dismiss();break;
                        }
                    }
                }).build().show();
    }

    /**
     * 拨打电话
     * @param context
     * @param phone
     */
    public static void callPhone(final Activity context, final String phone) {
        // Cancel only dismisses. Confirm hands the number to PermissionUtils.callPhone and does
        // not dismiss the dialog itself.
        QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(context)
                .setTitle("温馨提示")
                .setMessage("是否立即拨打客服电话:" + phone + "\t?")
                .addAction("取消", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                });
        builder.addAction("确定", new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                PermissionUtils.callPhone(context,phone);
            }
        });
        builder.create().show();
    }
}
