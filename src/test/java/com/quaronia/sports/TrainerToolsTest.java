package com.quaronia.sports;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quaronia.sports.Constants.UserConstant;
import com.quaronia.sports.Fragment.MainMeFragment;
import com.quaronia.sports.activity.MainActivity;
import com.quaronia.sports.tan.modules.trainer.activity.AuthTrainerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Coach certification and a coach's own profile, courses, course album and students (issue 9). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TrainerToolsTest {
    private final StubServer server = TestServer.get();
    private final Context app = RuntimeEnvironment.getApplication();

    @After
    public void member140StaysUncertified() {
        server.data().getJSONArray("trainers").removeIf(t -> "140".equals(((JSONObject) t).getString("mid")));
        member("140").put("trainerStatus", 3);
    }

    private JSONObject member(String id) {
        return row("members", "id", id);
    }

    private JSONObject row(String table, String key, String value) {
        JSONArray rows = server.data().getJSONArray(table);
        for (int i = 0; i < rows.size(); i++) {
            if (value.equals(rows.getJSONObject(i).getString(key))) {
                return rows.getJSONObject(i);
            }
        }
        return null;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Clicks as a user does: the app ignores a second tap within 600 ms (AppTool.isFastClick). */
    private static void tap(View view) {
        try {
            Thread.sleep(610);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        view.performClick();
        TestServer.waitUntil(() -> true);
    }

    private static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    private static void toast(String text) {
        try {
            TestServer.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        } catch (AssertionError e) {
            throw new AssertionError("toast " + ShadowToast.getTextOfLatestToast() + ", not " + text, e);
        }
    }

    /** Taps the entry of the open bottom sheet (or picker) whose text is the given one. */
    private static void choose(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View entry = find(dialog.getWindow().getDecorView(), text);
        if (entry == null) {
            throw new AssertionError("no " + text + " in the dialog");
        }
        tap(entry);
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A picture as the phone's album hands it over. */
    private File picture(int color) {
        File file = new File(app.getCacheDir(), "album" + color + ".png");
        Bitmap bitmap = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return file;
    }

    /** The album picker that the screen opened returns a picture; waits for its upload to end. */
    private void pickFromAlbum(Activity activity) {
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture(Color.rgb(40, 120, 200)))));
        Dialog loading = ShadowDialog.getLatestDialog();
        TestServer.waitUntil(() -> !loading.isShowing());
    }

    private void uploadFromAlbum(Activity activity, int id) {
        tap(activity, id);
        choose("从相册选择");
        pickFromAlbum(activity);
    }

    /** Fills AuthTrainerActivity up to the ID number: fields, head image, level and type. */
    private void fillCertification(AuthTrainerActivity form, String idNumber) {
        type(form, R.id.ed_name, "测试教练");
        type(form, R.id.ed_phone, "13800000000");
        type(form, R.id.ed_height, "175");
        type(form, R.id.ed_weight, "68");
        uploadFromAlbum(form, R.id.img_head);
        tap(form, R.id.tv_level);
        choose("二级运动员");
        tap(form, R.id.tv_type);
        choose("羽毛球");
        type(form, R.id.ed_experience, "3");
        type(form, R.id.ed_idcard, idNumber);
        type(form, R.id.ed_detail_info, "周末少儿羽毛球教学");
        type(form, R.id.ed_win_experience, "区业余赛冠军");
    }

    @Test
    public void aMemberAppliesForCoachCertificationFromTheMeTab() {
        UserConstant.setFirstIn(app);
        UserConstant.setUserid(app, "{\"id\":\"140\"}");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.rb_main_me).performClick();
        TestServer.waitUntil(() -> TestServer.screenText(main).contains("教练认证"));
        ListView rows = TestServer.fragment(main, MainMeFragment.class).getView().findViewById(R.id.lv_man);
        rows.performItemClick(null, 2, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(AuthTrainerActivity.class.getName(), intent.getComponent().getClassName());

        AuthTrainerActivity form = Robolectric.buildActivity(AuthTrainerActivity.class, intent).setup().get();
        fillCertification(form, "11010119900307123X");
        uploadFromAlbum(form, R.id.img_id_positive);
        uploadFromAlbum(form, R.id.img_id_opposite);
        uploadFromAlbum(form, R.id.img_id_font);
        RecyclerView certificates = form.findViewById(R.id.recycle_win_cert);
        TestServer.waitUntil(() -> certificates.getChildCount() == 1);
        tap(certificates.getChildAt(0));
        choose("从相册选择");
        pickFromAlbum(form);
        tap(form, R.id.cb_notice);
        tap(form, R.id.btn_submit);
        toast("认证申请已提交，请等待审核");
        assertTrue(form.isFinishing());

        JSONObject application = row("trainers", "mid", "140");
        assertEquals("0", application.getString("status"));
        assertEquals("测试教练", application.getString("name"));
        assertEquals("二级运动员", application.getString("jobTitle"));
        assertEquals("11010119900307123X", application.getString("idCard"));
        assertTrue(application.getString("idHandImage").startsWith(server.root() + "img/"));
        assertEquals(1, application.getJSONArray("prizeList").size());
        assertEquals(0, member("140").getIntValue("trainerStatus"));

        controller.pause().resume();
        TestServer.waitUntil(() -> !TestServer.screenText(main).contains("教练认证"));
        assertTrue(TestServer.screenText(main).contains("我的钱包"));
    }

    @Test
    public void theCertificationFormChecksFieldsIdNumberImagesAndTheNotice() {
        UserConstant.setUserid(app, "{\"id\":\"140\"}");
        AuthTrainerActivity form = Robolectric.buildActivity(AuthTrainerActivity.class).setup().get();
        tap(form, R.id.btn_submit);
        toast("请输入姓名");

        fillCertification(form, "1101011990030712");
        tap(form, R.id.btn_submit);
        toast("请输入正确的身份证号");

        type(form, R.id.ed_idcard, "110101199003071234");
        tap(form, R.id.btn_submit);
        toast("请上传身份证正面图片");

        uploadFromAlbum(form, R.id.img_id_positive);
        uploadFromAlbum(form, R.id.img_id_opposite);
        uploadFromAlbum(form, R.id.img_id_font);
        tap(form, R.id.btn_submit);
        toast("请阅读并同意教练须知");
        assertFalse(form.isFinishing());
        assertEquals(null, row("trainers", "mid", "140"));
    }
}
