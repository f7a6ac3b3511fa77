/*
 * Starts other screens by building an explicit Intent from the calling Activity to the target
 * class, optionally adding extras and finishing the caller. Overloads that take an Intent call
 * setClass on it, which replaces any component it names but keeps its extras and flags. The extra
 * keys used here (int, type, head, orderFormId, orderDetailBean, id, userInfoBean) must match the
 * keys the target activities read.
 */
package com.quaronia.sports.Tools;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.quaronia.sports.activity.MainActivity;
import com.quaronia.sports.base.OrderDetailBean;
import com.quaronia.sports.base.UserInfoBean;

/**
 * Activity跳转
 *
 */
public class UiUtil {

    public static void startUi(Activity mActivity,
                               Class<?> cls) {
        Intent intent = new Intent(mActivity, cls);
        mActivity.startActivity(intent);
    }

    public static void startUiForResult(Activity mActivity,
                                        Class<?> cls, int requestCode) {
        Intent intent = new Intent(mActivity, cls);
        // The result comes back to mActivity.onActivityResult with this requestCode.
        mActivity.startActivityForResult(intent, requestCode);
    }

    public static void startUiWithClearTop(Activity mActivity,
                                           Class<?> cls) {
        Intent intent = new Intent(mActivity, cls);
        // If an instance of the target is already in the task, every activity above it is closed.
        // The caller is then finished as well.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mActivity.startActivity(intent);
        mActivity.finish();
    }

    public static void startUiWithClearTop(Activity mActivity,
                                           Class<?> cls, Intent intent) {
        intent.setClass(mActivity, cls);
        // Extras and flags already on the passed intent are kept; only the component changes and
        // CLEAR_TOP is added.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mActivity.startActivity(intent);
        mActivity.finish();
    }

    public static void startUiWithFinish(Activity mActivity, Class<?> cls) {
        Intent intent = new Intent(mActivity, cls);
        mActivity.startActivity(intent);
        mActivity.finish();
    }

    public static void startUiWithFinish(Activity mActivity) {
        // Only finishes the caller; no Activity is started.
        mActivity.finish();
    }

    public static void startUi2Main(Activity mActivity, int integer) {
        // MainActivity receives integer under the key int. It is reached through the clear-top
        // path, so the caller is also finished.
        UiUtil.startUiWithClearTop(mActivity, MainActivity.class, new Intent().putExtra("int", integer));
    }

    public static void startUi(Activity mActivity,
                               Class<?> cls, Intent intent) {
        intent.setClass(mActivity, cls);
        // Works like the two-argument startUi, but the caller's intent brings its own extras and
        // flags.
        mActivity.startActivity(intent);
    }

    public static void startUiWithFinish(Activity mActivity, Class<?> cls,
                                         Intent intent) {
        intent.setClass(mActivity, cls);
        mActivity.startActivity(intent);
        mActivity.finish();
    }

    /**
     * 启动webview界面
     *
     * @param mActivity
     * @param cls
     * @param intent
     * @param type      需要加载html文件名
     */
    public static void startUiWeb(Activity mActivity, Class<?> cls,
                                  Intent intent, String type, String head) {
        intent.setClass(mActivity, cls);
        intent.putExtra("type",
                type);
        // type and head are put after any extras the caller set, so they overwrite existing values
        // under those keys.
        intent.putExtra("head", head);
        mActivity.startActivity(intent);
    }

    /**
     * 启动订单详情界面
     *
     * @param mActivity
     * @param cls
     * @param orderFormId
     */
    public static void startOrderForm(Activity mActivity, Class<?> cls,
                                      String orderFormId) {
        Intent intent = new Intent(mActivity, cls);
        // The order id is passed as a String under orderFormId.
        intent.putExtra("orderFormId", orderFormId);
        mActivity.startActivity(intent);

    }

    /**
     * 跳转到下单成功
     *
     * @param mActivity
     * @param cls
     * @param orderDetailBean
     */
    public static void startOrderResult(Activity mActivity, Class<?> cls,
                                        OrderDetailBean orderDetailBean) {
        Intent intent = new Intent(mActivity, cls);
        Bundle bundle = new Bundle();
        // putSerializable needs a Serializable bean. The target Activity receives a deserialized
        // copy, not the same object, so changes it makes are not visible here.
        bundle.putSerializable("orderDetailBean",
                orderDetailBean);
        intent.putExtras(bundle);
        mActivity.startActivity(intent);

    }

    /**
     * 跳转到 联系人 和 添加人
     *
     * @param mActivity
     * @param cls
     * @param type
     * @param id
     */
    public static void startAdd(Activity mActivity, Class<?> cls,
                                final String type, final String id) {
        Intent intent = new Intent(mActivity, cls);
        intent.setClass(mActivity, cls);
        // type and id are both Strings. A null argument is stored as is, and the target reads null
        // for that key.
        intent.putExtra("type", type);
        intent.putExtra("id", id);
        mActivity.startActivity(intent);

    }


    /**
     * 跳转到userInfo
     *
     * @param mActivity
     * @param cls
     * @param bean
     */
    public static void startUserInfo(Activity mActivity, Class<?> cls,
                                     UserInfoBean bean) {
        Intent intent = new Intent(mActivity, cls);
        Bundle bundle = new Bundle();
        // Follows the same Serializable rule as startOrderResult, under the key userInfoBean.
        bundle.putSerializable("userInfoBean", bean);
        intent.putExtras(bundle);
        mActivity.startActivity(intent);

    }

}
