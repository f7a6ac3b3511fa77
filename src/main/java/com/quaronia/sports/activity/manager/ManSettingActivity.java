/*
 * Runs the settings screen: a list with a header view and three rows (change password, customer
 * service, clear cache), plus an exit button. initViews finds the ListView, attaches the header
 * and click listeners, and starts an asynchronous request that fills the phone field. initDatas
 * then builds the row beans and adapter on that ListView, so it depends on initViews having run
 * first. Row taps are dispatched by ListView position, where the header takes position 0.
 * Confirming exit unregisters push, calls UserConstant.setUserid and restarts MainActivity through
 * UiUtil.startUiWithClearTop.
 */
package com.quaronia.sports.activity.manager;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.alibaba.fastjson.TypeReference;
import com.quaronia.sports.Beans.PhoneBean;
import com.quaronia.sports.Constants.UserConstant;
import com.quaronia.sports.R;
import com.quaronia.sports.Tools.FileTool;
import com.quaronia.sports.Tools.Http.HttpResultImp;
import com.quaronia.sports.Tools.Http.HttpUtil;
import com.quaronia.sports.Tools.Http.RequestBean;
import com.quaronia.sports.Tools.UiUtil;
import com.quaronia.sports.activity.AboutUsActivity;
import com.quaronia.sports.activity.FeedBackActivity;
import com.quaronia.sports.activity.MainActivity;
import com.quaronia.sports.activity.account.LoginActivity;
import com.quaronia.sports.base.BaseBean;
import com.quaronia.sports.base.LNHActivity;
import com.quaronia.sports.base.QuickAdapter;
import com.quaronia.sports.base.ViewHolder;
import com.quaronia.sports.tan.modules.login.activity.FindPsdActivity;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.ArrayList;
import java.util.List;

public class ManSettingActivity extends LNHActivity implements AdapterView.OnItemClickListener {

    private ListView mLv_man_setting;
    private QuickAdapter<BaseBean> adapter;
    private List<BaseBean> beans;
    private View headview;
    private Button mBtn_man_setting_exit;
    /**
     * Customer service number; it stays "" until getPhoneNum's success callback overwrites it, and
     * that callback may store whatever the bean returns, including null.
     */
    private String phone = "";

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_man_setting;
    }

    @Override
    protected void initViews() {
        initTitleWithBack("设置");
        mLv_man_setting = (ListView) findViewById(R.id.lv_man_setting);
        // Inflated without a parent, because the ListView takes ownership of the header in
        // addHeaderView below.
        headview = LayoutInflater.from(getContext()).inflate(R.layout.setting_headview, null);
        //退出
        mBtn_man_setting_exit = (Button) findViewById(R.id.btn_man_setting_exit);
        mBtn_man_setting_exit.setOnClickListener(this);

        // The header must be added before setAdapter in initDatas. It also makes every row's
        // position one higher in onItemClick than its index in beans.
        mLv_man_setting.addHeaderView(headview);

        mLv_man_setting.setOnItemClickListener(this);

        // Asynchronous: phone is still empty when this returns, so an early tap on the service row
        // shows no dialog.
        getPhoneNum();
    }

    @Override
    protected void initDatas(@Nullable Bundle savedInstanceState) {
        // The bean order fixes the list layout: bean i appears at ListView position i + 1.
        // Example: "清除缓存" is beans index 2, which is position 3 in onItemClick and position 2 in
        // convert.
        beans = new ArrayList<>();
        beans.add(new BaseBean("修改密码", 1));
        beans.add(new BaseBean("咨询客服", 2));
        beans.add(new BaseBean("清除缓存", 3));
        adapter = getAdapter();
        mLv_man_setting.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_man_setting_exit:
                showNoticeDialog(v);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 列表带有头部视图，position 从 1 开始对应条目
        switch (position) {
            //修改密码
            case 1:
                FindPsdActivity.startActivity(getContext(), "1");
                break;
            //清除缓存
            case 3:
                clearcache();
                // Rebinding makes convert call getCacheSize again, so the cache row shows the size
                // after clearing.
                adapter.notifyDataSetChanged();
                break;
            //客服电话
            case 2:
                // The dialog only opens once getPhoneNum has stored a non-empty number; before
                // that, the tap is ignored.
                if (phone != null && !TextUtils.isEmpty(phone)) {
                    showCallDialog(phone);
                }
                break;
            //关于我们
            case 5:
                aboutus();
                break;
        }
    }

    /**
     * convert receives the adapter position, which does not count the header, so position 2 is the
     * clear-cache row. The size label is explicitly hidden on every other row because recycled row
     * views may still have it visible from that row.
     */
    public QuickAdapter<BaseBean> getAdapter() {
        return new QuickAdapter<BaseBean>(getContext(), beans, R.layout.view_cell_item) {
            @Override
            public void convert(ViewHolder viewHolder, BaseBean item, int position, int selector) {
                viewHolder.setText(R.id.tv_view_cell_leftview, item.getsArg0());
                if (position == 2) {
                    viewHolder.setVisibility(R.id.tv_show_cache, View.VISIBLE);
                    try {
                        viewHolder.setText(R.id.tv_show_cache, getCacheSize());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    viewHolder.setVisibility(R.id.tv_show_cache, View.GONE);
                }
            }
        };
    }


    /**
     *  对话框提示退出登录
     */
    public void showNoticeDialog(View view){
        // The ContextThemeWrapper applies R.style.dialog to the dialog without changing the
        // activity's own theme.
        AlertDialog.Builder dialog = new AlertDialog.Builder(new ContextThemeWrapper(ManSettingActivity.this, R.style.dialog));
        dialog.setTitle("提示");
        dialog.setMessage("是否要退出有氧公园?");
        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 退出登录
                MiPushClient.unregisterPush(getContext());
                // Runs after push unregistration and before navigation, so the user state is
                // updated before MainActivity starts.
                UserConstant.setUserid(getActivity());
                UiUtil.startUiWithClearTop(getActivity(), MainActivity.class);
            }
        });
        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.setCancelable(true);
        dialog.create();
        dialog.show();
    }

    /**
     * phone is final so the positive-button listener can capture it.
     */
    public void showCallDialog(final String phone) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(new ContextThemeWrapper(ManSettingActivity.this, R.style.dialog));
        dialog.setTitle("提示");
        dialog.setMessage("是否呼叫"+phone);
        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                call(phone);
            }
        });
        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.setCancelable(true);
        dialog.create();
        dialog.show();
    }

    private void call(String phone) {
        // ACTION_DIAL opens the dialer with the number filled in and places no call itself, so no
        // call permission is needed. The "tel:" prefix is what makes Uri.parse produce a telephone
        // URI.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    public void feedback() {
        startActivity(new Intent(ManSettingActivity.this, FeedBackActivity.class));
    }

    public void aboutus() {
        startActivity(new Intent(ManSettingActivity.this, AboutUsActivity.class));
    }

    public void clearcache() {
        // Deletes the files and then shows the toast. The label update comes from the
        // notifyDataSetChanged that onItemClick calls after this.
        FileTool.clearAllCache(ManSettingActivity.this);
        showToast("清理完毕");
    }

    /**
     * Clears the stored user, opens LoginActivity, and broadcasts the "com.aidong.logout" action
     * so registered receivers can react. super.onBackPressed then closes this screen.
     */
    public void logout() {
        UserConstant.clear(ManSettingActivity.this);
        startActivity(new Intent(ManSettingActivity.this, LoginActivity.class));
        showToast("已退出账号，请重新登录");
        sendBroadcast(new Intent("com.aidong.logout"));
        super.onBackPressed();
    }

    /**
     * The checked exception is passed to the caller; convert catches it per bind.
     */
    public String getCacheSize() throws Exception {
        return FileTool.getTotalCacheSize(getContext());
    }

    // 获取客服电话
    private void getPhoneNum() {
        // Only result is overridden. On a failed request phone keeps its previous value, and error
        // handling falls to HttpResultImp's default.
        HttpUtil.getInstance().loadData(new RequestBean("http://admin.example:8090/interface/upgrade/terminalInfo.htm"),
                new TypeReference<PhoneBean>() {
                }, new HttpResultImp<PhoneBean>() {
                    @Override
                    public void result(PhoneBean phoneBean) {
                        phone = phoneBean.getPhone();
                    }
                });
    }
}
