package com.quaronia.sports;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quaronia.sports.Beans.CoachBean;
import com.quaronia.sports.Constants.UserConstant;
import com.quaronia.sports.Fragment.MainCourseFragment;
import com.quaronia.sports.Fragment.MainTrainerFragment;
import com.quaronia.sports.activity.BigPhotoActivity;
import com.quaronia.sports.activity.CoachPersonalDataActivity;
import com.quaronia.sports.activity.CourseArrangeActivity;
import com.quaronia.sports.activity.CourseArrangeClassifyDetailActivity;
import com.quaronia.sports.activity.CourseOnlinePayActivity;
import com.quaronia.sports.activity.CourseOnlinePayResultActivity;
import com.quaronia.sports.activity.MainActivity;
import com.quaronia.sports.activity.MyEnrollCourseActivity;
import com.quaronia.sports.activity.MyStudentActivity;
import com.quaronia.sports.activity.trainer.TrainerDetailActivity;
import com.quaronia.sports.activity.trainer.TrainerHelperDetailActivity;
import com.quaronia.sports.activity.trainer.TrainerHelperPrepareActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HelperTest {
    private static final String[] ADDED_TO = {"orders", "coachOrders", "courseOrders", "comments", "favorites"};
    private final StubServer server = TestServer.get();
    private final JSONObject member = server.data().getJSONArray("members").getJSONObject(0);
    private final String money = member.getString("money");
    private final Map<String, Integer> sizes = new HashMap<>();

    @Before
    public void logIn() {
        UserConstant.setFirstIn(RuntimeEnvironment.getApplication());
        UserConstant.setUserid(RuntimeEnvironment.getApplication(), "{\"id\":\"140\"}");
        for (String table : ADDED_TO) {
            sizes.put(table, server.table(table).size());
        }
    }

    @After
    public void restore() {
        member.put("money", money);
        for (String table : ADDED_TO) {
            JSONArray rows = server.table(table);
            rows.subList(sizes.get(table), rows.size()).clear();
        }
        for (Object course : server.data().getJSONArray("courses")) {
            ((JSONObject) course).getJSONArray("students").removeIf(s -> "140".equals(((JSONObject) s).getString("mid")));
        }
    }

    private static void pause() {
        try {
            Thread.sleep(610);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Clicks as a user does: the app ignores a second tap within 600 ms (AppTool.isFastClick). */
    private static void tap(View view) {
        pause();
        view.performClick();
        TestServer.waitUntil(() -> true);
    }

    private static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void toast(String text) {
        try {
            TestServer.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        } catch (AssertionError e) {
            throw new AssertionError("toast " + ShadowToast.getTextOfLatestToast() + ", not " + text, e);
        }
    }

    private static void shows(Activity activity, String text) {
        try {
            TestServer.waitUntil(() -> TestServer.screenText(activity).contains(text));
        } catch (AssertionError e) {
            throw new AssertionError("no " + text + " on screen:\n" + TestServer.screenText(activity), e);
        }
    }

    /**
     * Builds a screen once the earlier ones are still: a pull-to-refresh header that is still moving
     * would repost itself forever in the idle that building runs.
     */
    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        int[] steps = {0};
        TestServer.waitUntil(() -> ++steps[0] > 40);
        return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    /** The screen the activity started, checked and built as Android would. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    private MainActivity mainTab(int tab) {
        MainActivity main = start(MainActivity.class, new Intent());
        main.findViewById(tab).performClick();
        TestServer.waitUntil(() -> true);
        return main;
    }

    /** The helper tab's list once its rows of the checked tab arrive (its three lists come back in any order). */
    private ListView trainerList(MainActivity main, int tab, int other, String name) {
        View view = TestServer.fragment(main, MainTrainerFragment.class).getView();
        TestServer.waitUntil(() -> {
            if (TestServer.screenText(main).contains(name)) {
                return true;
            }
            view.findViewById(other).performClick();
            view.findViewById(tab).performClick();
            return false;
        });
        return view.findViewById(R.id.lv);
    }

    private JSONObject row(String table, String key, String value) {
        for (Object row : server.data().getJSONArray(table)) {
            if (value.equals(((JSONObject) row).getString(key))) {
                return (JSONObject) row;
            }
        }
        throw new AssertionError("no " + table + " row with " + key + " " + value);
    }

    @Test
    public void coachesAreListedAndTheirPagesTakeFavouritesSharesAndComments() {
        MainActivity main = mainTab(R.id.rb_main_course);
        shows(main, "李教练");
        pause();
        ((ListView) TestServer.fragment(main, MainCourseFragment.class).getView().findViewById(R.id.lv)).performItemClick(null, 0, 0);
        CoachPersonalDataActivity coach = next(main, CoachPersonalDataActivity.class);
        shows(coach, "职称: 国家二级运动员");
        shows(coach, "课程安排");
        TestServer.waitUntil(() -> ((LinearLayout) coach.findViewById(R.id.coach_personal_data_gallery)).getChildCount() == 1);
        ((LinearLayout) coach.findViewById(R.id.coach_personal_data_gallery)).getChildAt(0).findViewById(R.id.iv_gallery_item).performClick();
        Intent photo = shadowOf(coach).getNextStartedActivity();
        assertEquals(BigPhotoActivity.class.getName(), photo.getComponent().getClassName());
        assertEquals(row("trainers", "id", "1").getJSONArray("albumList").getJSONObject(0).getString("url"),
                photo.getStringArrayListExtra("imgs").get(0));
        tap(coach, R.id.rightview_1);
        toast("收藏成功");
        tap(coach, R.id.rightview_1);
        toast("取消收藏");
        tap(coach, R.id.rightview_0);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.home_invite_earn_weixing_friend_relation_layout));
        toast("您还未安装微信客户端");

        MainActivity helpers = mainTab(R.id.rb_main_trainer);
        ListView list = trainerList(helpers, R.id.rb_titlebar_1, R.id.rb_titlebar_0, "李教练");
        pause();
        list.performItemClick(null, 1, 0);
        TrainerDetailActivity trainer = next(helpers, TrainerDetailActivity.class);
        shows(trainer, "男\n32岁");
        tap(trainer, R.id.rb_trainer_detail_2);
        tap(trainer, R.id.tv_active_item_jump);
        toast("请输入评论类容");
        type(trainer, R.id.et_comment, "动作讲解很细");
        tap(trainer, R.id.tv_active_item_jump);
        toast("评论成功");
        shows(trainer, "动作讲解很细");
    }

    @Test
    public void aCourseBoughtWithTheBalanceIsEnrolledAndShowsInMyCourses() {
        member.put("money", "5000.00");
        CoachPersonalDataActivity coach = start(CoachPersonalDataActivity.class, new Intent().putExtra("id", "1"));
        shows(coach, "课程安排");
        tap(coach, R.id.btn_coach_data_jump);
        CourseArrangeActivity arrange = next(coach, CourseArrangeActivity.class);
        shows(arrange, "少儿羽毛球启蒙班");
        shows(arrange, "成人羽毛球提高班");
        ((GridView) arrange.findViewById(R.id.gv_course_arrange_children)).performItemClick(null, 0, 0);
        CourseArrangeClassifyDetailActivity detail = next(arrange, CourseArrangeClassifyDetailActivity.class);
        shows(detail, "价格: 1200.00元");
        shows(detail, "上课地点: 朝阳羽毛球馆");
        tap(detail, R.id.btn_contact_coach_jump);
        assertEquals("tel:" + row("trainers", "id", "1").getString("mobile"), shadowOf(detail).getNextStartedActivity().getDataString());
        tap(detail, R.id.btn_course_detail_jump);

        CourseOnlinePayActivity pay = next(detail, CourseOnlinePayActivity.class);
        shows(pay, "课程: 少儿羽毛球启蒙班");
        shows(pay, "5000.00");
        type(pay, R.id.et_change_coach_data_name, "张小明");
        type(pay, R.id.et_change_coach_data_phone, "13912345678");
        tap(pay, R.id.linlay_course_online_user_money);
        tap(pay, R.id.btn_course_online_jump);
        Dialog password = ShadowDialog.getLatestDialog();
        ((EditText) password.findViewById(R.id.manager_shopping_pay_dialog_pwd_edit)).setText(member.getString("password"));
        tap(password.findViewById(R.id.manager_shopping_pay_dialog_sure_view));
        TestServer.waitUntil(pay::isFinishing);
        CourseOnlinePayResultActivity result = next(pay, CourseOnlinePayResultActivity.class);
        shows(result, "场馆: 朝阳羽毛球馆");
        assertEquals("3800.00", member.getString("money"));

        CourseArrangeClassifyDetailActivity again = start(CourseArrangeClassifyDetailActivity.class, detail.getIntent());
        TestServer.waitUntil(() -> again.findViewById(R.id.rl_course_detail_1).isShown());
        MyStudentActivity students = start(MyStudentActivity.class, new Intent().putExtra("cid", "1"));
        shows(students, "张小明");

        MainActivity main = mainTab(R.id.rb_main_course);
        tap(TestServer.fragment(main, MainCourseFragment.class).getView().findViewById(R.id.rightview));
        MyEnrollCourseActivity mine = next(main, MyEnrollCourseActivity.class);
        shows(mine, "少儿羽毛球启蒙班");
    }

    @Test
    public void theCoursePaymentChecksTheFormAndThePasswordAndWeChatLeavesTheOrderUnpaid() {
        CourseOnlinePayActivity pay = start(CourseOnlinePayActivity.class, new Intent().putExtra("cid", "2"));
        shows(pay, "课程: 成人羽毛球提高班");
        tap(pay, R.id.btn_course_online_jump);
        toast("请填写您的姓名");
        type(pay, R.id.et_change_coach_data_name, "张小明");
        type(pay, R.id.et_change_coach_data_phone, "1391234");
        tap(pay, R.id.btn_course_online_jump);
        toast("请填写正确的电话号码");
        type(pay, R.id.et_change_coach_data_phone, "13912345678");
        tap(pay, R.id.cb_course_online_user_weixin);
        tap(pay, R.id.btn_course_online_jump);
        toast("请选择支付方式!");

        tap(pay, R.id.linlay_course_online_user_vip);
        tap(pay, R.id.btn_course_online_jump);
        Dialog password = ShadowDialog.getLatestDialog();
        ((EditText) password.findViewById(R.id.manager_shopping_pay_dialog_pwd_edit)).setText("wrong1");
        tap(password.findViewById(R.id.manager_shopping_pay_dialog_sure_view));
        toast("支付密码错误");
        assertFalse(pay.isFinishing());

        tap(pay, R.id.linlay_course_online_user_weixin);
        tap(pay, R.id.btn_course_online_jump);
        TestServer.waitUntil(() -> server.table("courseOrders").size() > sizes.get("courseOrders"));
        JSONArray orders = server.table("courseOrders");
        assertEquals(0, orders.getJSONObject(orders.size() - 1).getIntValue("payStatus"));
        assertTrue(row("courses", "id", "2").getJSONArray("students").isEmpty());
    }
}
