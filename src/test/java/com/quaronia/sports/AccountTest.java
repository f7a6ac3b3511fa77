/*
 * Robolectric tests drive the account screens against the stub server from TestServer.get():
 * login, registration, SMS password reset, both settings screens, about and feedback. They work by
 * typing into fields and tapping views. Each test reads its outcome from toasts, from the next
 * started activity, from the user id saved by UserConstant, or from the server's data. The tap
 * helper spaces taps past the app's double-click guard. Each call to started consumes one queued
 * launch, so successive checks see the launches in order.
 */
package com.quaronia.sports;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.quaronia.sports.Constants.UserConstant;
import com.quaronia.sports.Fragment.MainActiveFragment;
import com.quaronia.sports.activity.AboutUsActivity;
import com.quaronia.sports.activity.FeedBackActivity;
import com.quaronia.sports.activity.MainActivity;
import com.quaronia.sports.activity.ModPwdActivity;
import com.quaronia.sports.activity.SettingsActivity;
import com.quaronia.sports.activity.account.LoginActivity;
import com.quaronia.sports.activity.account.RegisterActivity;
import com.quaronia.sports.activity.manager.ManSettingActivity;
import com.quaronia.sports.tan.modules.login.activity.FindPsdActivity;
import com.yanzhenjie.permission.PermissionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static com.quaronia.sports.TestServer.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private static final String PHONE = "13800000000";
    private final StubServer server = TestServer.get();
    /**
     * The first stored member is the account behind PHONE: its password logs in, and its id is
     * what a login saves.
     */
    private final JSONObject member = server.data().getJSONArray("members").getJSONObject(0);
    private final String password = member.getString("password");

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Clicks as a user does: the app ignores a second tap within 600 ms (AppTool.isFastClick). */
    private static void tap(Activity activity, int id) {
        try {
            // Waiting 610 ms clears the 600 ms window before every tap, whatever the previous tap
            // was, at the cost of over half a second per call.
            Thread.sleep(610);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        activity.findViewById(id).performClick();
    }

    private static String started(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so each call looks at the next
        // launch. Null means nothing more was started.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private String smsCode(String phone) {
        // The stub server keeps the code it sent for each phone under "sms", so tests read the
        // code instead of receiving an SMS.
        return server.data().getJSONObject("sms").getJSONObject(phone).getString("code");
    }

    private LoginActivity logIn(String phone, String password) {
        // Each attempt gets a fresh screen, so its fields start empty apart from any phone the app
        // prefills.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.edit_phone, phone);
        type(login, R.id.edit_npwd, password);
        tap(login, R.id.text_submit);
        return login;
    }

    @Test
    public void logInChecksThePhoneThePasswordAndTheServersAnswer() {
        // A 7-digit phone, an empty password and a wrong password are each rejected with their own
        // toast.
        logIn("1380000", "123456");
        toast("请输入正确的手机号");
        logIn(PHONE, "");
        toast("请输入密码");
        logIn(PHONE, "wrong1");
        toast("密码错误");

        LoginActivity login = logIn(PHONE, password);
        // Login finishes the screen asynchronously, so the test waits for isFinishing before
        // reading the started activity and the saved id.
        TestServer.waitUntil(login::isFinishing);
        assertEquals(MainActivity.class.getName(), started(login));
        assertEquals(String.valueOf(member.get("id")), UserConstant.getUserid(login));
        // A new login screen shows the last logged-in phone in its phone field.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(PHONE, ((EditText) again.findViewById(R.id.edit_phone)).getText().toString());
    }

    @Test
    public void registeringTakesTheSmsCodeAndLogsIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login, R.id.text_register);
        assertEquals(RegisterActivity.class.getName(), started(login));

        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.edit_phone, "13900001111");
        tap(register, R.id.text_sendcode);
        toast("发送成功");
        // Picks a code certain to differ from the one sent, so the first submit must fail: 111111
        // if the server sent 000000, otherwise 000000.
        type(register, R.id.edit_code, "000000".equals(smsCode("13900001111")) ? "111111" : "000000");
        type(register, R.id.edit_npwd, "pw1234");
        tap(register, R.id.text_submit);
        toast("注册失败!");
        // A failed registration saves no user, so the stored id stays the empty string.
        assertEquals("", UserConstant.getUserid(register));
        type(register, R.id.edit_code, smsCode("13900001111"));
        tap(register, R.id.text_submit);
        toast("登录成功!");
        assertEquals(MainActivity.class.getName(), started(register));
        assertFalse(UserConstant.getUserid(register).isEmpty());

        // Registering PHONE, which already belongs to a member, fails even with the right SMS
        // code. Afterwards the server still holds exactly one member with that mobile.
        RegisterActivity twice = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(twice, R.id.edit_phone, PHONE);
        tap(twice, R.id.text_sendcode);
        toast("发送成功");
        type(twice, R.id.edit_code, smsCode(PHONE));
        type(twice, R.id.edit_npwd, "pw1234");
        tap(twice, R.id.text_submit);
        toast("注册失败!");
        assertEquals(1, server.data().getJSONArray("members").stream()
                .filter(m -> PHONE.equals(((JSONObject) m).getString("mobile"))).count());
    }

    /**
     * Runs the whole reset flow on FindPsdActivity for PHONE. The type argument becomes the intent
     * extra: "0" from the login screen and "1" from the settings.
     */
    private FindPsdActivity resetPassword(String type, String newPassword) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FindPsdActivity.class).putExtra("type", type);
        FindPsdActivity find = Robolectric.buildActivity(FindPsdActivity.class, intent).setup().get();
        type(find, R.id.ed_phone, PHONE);
        tap(find, R.id.tv_send_code);
        toast("发送成功");
        type(find, R.id.ed_code, smsCode(PHONE));
        type(find, R.id.ed_psd, newPassword);
        tap(find, R.id.tv_submit);
        toast("重置成功，请登录");
        return find;
    }

    @Test
    public void aForgottenPasswordIsResetWithAnSmsCode() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login, R.id.text_forget);
        // The forgotten-password link opens the reset screen with type "0".
        assertEquals("0", shadowOf(login).getNextStartedActivity().getStringExtra("type"));

        // A type 0 reset finishes the screen. Afterwards the old password is refused and the new
        // one logs in.
        assertTrue(resetPassword("0", "newpw1").isFinishing());
        logIn(PHONE, password);
        toast("密码错误");
        LoginActivity withNew = logIn(PHONE, "newpw1");
        TestServer.waitUntil(withNew::isFinishing);
    }

    @Test
    public void changingThePasswordFromTheSettingsLogsOut() {
        // Stores a user record with id 140 so the screens start logged in.
        UserConstant.setUserid(RuntimeEnvironment.getApplication(), "{\"id\":\"140\"}");
        FindPsdActivity find = resetPassword("1", "newpw2");
        assertEquals("", UserConstant.getUserid(find));
        // A type 1 reset logs out: the id is cleared and two launches follow, LoginActivity first
        // and MainActivity second.
        assertEquals(LoginActivity.class.getName(), started(find));
        assertEquals(MainActivity.class.getName(), started(find));
    }

    @Test
    public void settingsOfferPasswordServiceCacheAndLogOut() {
        UserConstant.setUserid(RuntimeEnvironment.getApplication(), "{\"id\":\"140\"}");
        ManSettingActivity settings = Robolectric.buildActivity(ManSettingActivity.class).setup().get();
        ListView rows = settings.findViewById(R.id.lv_man_setting);
        // Row positions: 1 opens the reset screen with type "1", 3 clears the cache and 2 opens a
        // dialog.
        rows.performItemClick(null, 1, 0);
        assertEquals("1", shadowOf(settings).getNextStartedActivity().getStringExtra("type"));
        rows.performItemClick(null, 3, 0);
        toast("清理完毕");
        // Row 2 is clicked again on every check until a dialog is showing, and then that dialog is
        // dismissed.
        TestServer.waitUntil(() -> {
            rows.performItemClick(null, 2, 0);
            return ShadowDialog.getLatestDialog() != null;
        });
        ShadowDialog.getLatestDialog().dismiss();

        // Exiting asks for confirmation. The positive button logs out, clearing the id and
        // returning to MainActivity.
        tap(settings, R.id.btn_man_setting_exit);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.waitUntil(() -> true);
        assertEquals("", UserConstant.getUserid(settings));
        assertEquals(MainActivity.class.getName(), started(settings));
    }

    @Test
    public void loggedOutTheMeTabShowsNoMemberAndTheGatesLeadToLogIn() {
        UserConstant.setFirstIn(RuntimeEnvironment.getApplication());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With no user saved, the Me tab reports an unknown error and shows no member's nickname.
        main.findViewById(R.id.rb_main_me).performClick();
        toast("未知错误");
        assertFalse(TestServer.screenText(main).contains(member.getString("nickname")));

        main.findViewById(R.id.rb_main_active).performClick();
        // The tab's fragment is used only once it is visible. Its right view then asks the user to
        // log in and opens LoginActivity.
        TestServer.waitUntil(() -> TestServer.fragment(main, MainActiveFragment.class).isVisible());
        TestServer.fragment(main, MainActiveFragment.class).getView().findViewById(R.id.rightview).performClick();
        toast("请先登录!");
        assertEquals(LoginActivity.class.getName(), started(main));
    }

    @Test
    public void theOlderSettingsAboutAndPasswordScreensWork() {
        UserConstant.setUserid(RuntimeEnvironment.getApplication(), "{\"id\":\"140\"}");
        UserConstant.saveUserLoginAccount(RuntimeEnvironment.getApplication(), PHONE);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // One tap on the push row leaves the stored push state off.
        tap(settings, R.id.text_push);
        assertFalse(UserConstant.getPushState(settings));
        tap(settings, R.id.rlayout_1);
        assertEquals(FeedBackActivity.class.getName(), started(settings));
        tap(settings, R.id.rlayout_2);
        assertEquals(AboutUsActivity.class.getName(), started(settings));
        tap(settings, R.id.rlayout_modpwd);
        assertEquals(ModPwdActivity.class.getName(), started(settings));

        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        String phone = server.data().getJSONObject("settings").getString("servicePhone");
        // The service phone comes from the server's settings, so the test waits until it appears
        // on screen before tapping the call row.
        TestServer.waitUntil(() -> TestServer.screenText(about).contains(phone));
        tap(about, R.id.rlayout_call);
        TestServer.waitUntil(() -> true);
        PopupWindow call = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        call.getContentView().findViewById(R.id.text_left).performClick();
        // Without the phone permission the call asks for it first; once it is granted the call is placed.
        TestServer.waitUntil(() -> shadowOf(about).peekNextStartedActivity() != null);
        assertEquals(PermissionActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        call.getContentView().findViewById(R.id.text_left).performClick();
        TestServer.waitUntil(() -> shadowOf(about).peekNextStartedActivity() != null);
        assertEquals(Intent.ACTION_CALL, shadowOf(about).getNextStartedActivity().getAction());

        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        type(feedback, R.id.edit, "很好用");
        tap(feedback, R.id.text_submit);
        toast("感谢您提出的宝贵意见，我们将尽快处理");

        ModPwdActivity modPwd = Robolectric.buildActivity(ModPwdActivity.class).setup().get();
        // A wrong old password is refused with a toast. Retyping only the old field with the real
        // password then succeeds with the same new password, and the screen finishes.
        type(modPwd, R.id.edit_1, "wrong1");
        type(modPwd, R.id.edit_2, "abcdef");
        type(modPwd, R.id.edit_3, "abcdef");
        tap(modPwd, R.id.text_submit);
        toast("旧密码错误");
        type(modPwd, R.id.edit_1, password);
        tap(modPwd, R.id.text_submit);
        toast("修改成功");
        TestServer.waitUntil(modPwd::isFinishing);
    }
}
