/*
 * Robolectric tests drive the helper, coach and course screens against a stub server, seeding its
 * JSON tables and later reading them back to check what the app sent. Each test builds screens
 * with start or next, clicks through them with tap, and checks toasts, screen text and rows of
 * tables such as coachOrders, courseOrders and members. The helpers keep the order the app needs:
 * a 610 ms pause before each click, a settle before each screen is built, and each started intent
 * taken from its parent's shadow before the next screen is built from it. Each instance's fields
 * record the first member's balance and the course order count before its test runs, so later
 * assertions can compare against them.
 */
package com.quaronia.sports;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quaronia.sports.Beans.CoachBean;
import com.quaronia.sports.Beans.MyEnrollCourseBean;
import com.quaronia.sports.Constants.UserConstant;
import com.quaronia.sports.Fragment.MainCourseFragment;
import com.quaronia.sports.Fragment.MainTrainerFragment;
import com.quaronia.sports.Views.Dialog.BottomSheetDialog;
import com.quaronia.sports.Views.Dialog.SpaceDetailMapDialog;
import com.quaronia.sports.activity.BigPhotoActivity;
import com.quaronia.sports.activity.CoachPersonalDataActivity;
import com.quaronia.sports.activity.CourseArrangeActivity;
import com.quaronia.sports.activity.CourseArrangeClassifyDetailActivity;
import com.quaronia.sports.activity.CourseOnlinePayActivity;
import com.quaronia.sports.activity.CourseOnlinePayResultActivity;
import com.quaronia.sports.activity.MainActivity;
import com.quaronia.sports.activity.MyEnrollCourseActivity;
import com.quaronia.sports.activity.MyStudentActivity;
import com.quaronia.sports.activity.NoticeActivity;
import com.quaronia.sports.activity.active.ActiveSpaceActivity;
import com.quaronia.sports.activity.manager.EvaluateActivity;
import com.quaronia.sports.activity.manager.ManHelperActivity;
import com.quaronia.sports.activity.manager.ManHelperApplyActivity;
import com.quaronia.sports.activity.manager.ManHelperNumActivity;
import com.quaronia.sports.activity.manager.ManOrderActivity;
import com.quaronia.sports.activity.manager.ManSpaceOrderActivity;
import com.quaronia.sports.activity.manager.ManSucceedPrepareWaitActivity;
import com.quaronia.sports.activity.trainer.TrainerDetailActivity;
import com.quaronia.sports.activity.trainer.TrainerHelperDetailActivity;
import com.quaronia.sports.activity.trainer.TrainerHelperOrderActivity;
import com.quaronia.sports.activity.trainer.TrainerHelperOrderResultActivity;
import com.quaronia.sports.activity.trainer.TrainerHelperPrepareActivity;
import com.quaronia.sports.activity.trainer.TrainerHelperPrepareFailActivity;
import com.quaronia.sports.activity.trainer.TrainerHelperPrepareFailAgainActivity;
import com.quaronia.sports.activity.trainer.TrainerHelperPrepareWaitActivity;
import com.quaronia.sports.base.OrderDetailBean;
import com.quaronia.sports.base.VoucherListBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.LinkedHashMap;

import stubserver.StubServer;

import static com.quaronia.sports.TestServer.toast;
import static com.quaronia.sports.TestServer.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * JUnit makes a new instance for each test method, so the field initialisers below run once per
 * test and record that test's starting values.
 */
@RunWith(RobolectricTestRunner.class)
public class HelperTest {
    private final StubServer server = TestServer.get();
    /**
     * The first member row, taken from the server's data; assertions read it again after payments
     * to see the balance the app left.
     */
    private final JSONObject member = server.data().getJSONArray("members").getJSONObject(0);
    /**
     * The balance before the test, kept as a string so the expected balance after a payment can be
     * computed from it.
     */
    private final String money = member.getString("money");
    /**
     * The number of course orders before the test; the WeChat tests wait for the table to grow
     * past it to know a new order arrived.
     */
    private final int courseOrders = server.table("courseOrders").size();

    @Before
    public void logIn() {
        // Marking the first start as done stops MainActivity from going straight to the guide
        // screen, as MainScreenTest's first test shows, and member 140 becomes the logged-in user
        // for every test here.
        UserConstant.setFirstIn(RuntimeEnvironment.getApplication());
        UserConstant.setUserid(RuntimeEnvironment.getApplication(), "{\"id\":\"140\"}");
    }

    private static void pause() {
        try {
            // 610 ms is just past the 600 ms window, so a tap after this pause is never dropped as
            // a double tap of the one before it.
            Thread.sleep(610);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Clicks as a user does: the app ignores a second tap within 600 ms (AppTool.isFastClick). */
    private static void tap(View view) {
        pause();
        view.performClick();
        // The always-true condition still goes through waitUntil, so whatever that helper runs on
        // each check happens once after the click and before the caller looks at the outcome.
        TestServer.waitUntil(() -> true);
    }

    private static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Builds a screen once the earlier ones are still: a pull-to-refresh header that is still moving
     * would repost itself forever in the idle that building runs.
     */
    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        settle();
        // setClass changes the passed intent itself, so an intent taken from a parent's shadow
        // only needs its target class here; setup() takes the activity through create, start and
        // resume before returning it.
        return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    /** Lets two seconds of the app's time pass. */
    private static void settle() {
        // The counter lives in an array so the lambda can change it; the condition first holds on
        // its 41st check, so the time that passes depends on what waitUntil does between checks.
        int[] steps = {0};
        TestServer.waitUntil(() -> ++steps[0] > 40);
    }

    /** The screen the activity started, checked and built as Android would. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        try {
            // Peeking leaves the intent in place; it is only taken off the queue after this wait
            // succeeds.
            TestServer.waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        } catch (AssertionError e) {
            // The latest toast is put into the failure because a refused action shows a toast
            // instead of starting a screen.
            throw new AssertionError("nothing started from " + from.getClass().getSimpleName() + "; toast " + ShadowToast.getTextOfLatestToast(), e);
        }
        // getNextStartedActivity removes the intent, so a later next on the same parent sees only
        // screens started after this one.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    private MainActivity mainTab(int tab) {
        MainActivity main = start(MainActivity.class, new Intent());
        // The tab is clicked directly, without a pause, since the newly built screen has had no
        // earlier click.
        main.findViewById(tab).performClick();
        TestServer.waitUntil(() -> true);
        return main;
    }

    /** The helper tab's list once its rows of the checked tab arrive (its three lists come back in any order). */
    private ListView trainerList(MainActivity main, int tab, int other, String name) {
        // One root view is found before the loop and reused, so each retry clicks the title
        // buttons of the same fragment.
        View view = TestServer.fragment(main, MainTrainerFragment.class).getView();
        TestServer.waitUntil(() -> {
            if (TestServer.screenText(main).contains(name)) {
                return true;
            }
            // Clicking the other title button and then the wanted one makes the fragment show the
            // wanted list again with whatever rows have arrived so far; the loop ends once the
            // expected name is on screen.
            view.findViewById(other).performClick();
            view.findViewById(tab).performClick();
            return false;
        });
        return view.findViewById(R.id.lv);
    }

    /** A paid booking of courts 1 at 9-11 in the first venue for the member, as the venue screens leave it. */
    private JSONObject paidVenueOrder(String mid) {
        // Adding 1000 to the table size gives an id that differs from each earlier row's as the
        // table grows; with three orders already present it is 1003, and the slip number ends in
        // 1003.
        int id = server.table("orders").size() + 1000;
        // The LinkedHashMap keeps the keys in insertion order, and payStatus 1 marks the order as
        // paid, which is what lets the helper booking screen offer this venue.
        JSONObject order = new JSONObject(new LinkedHashMap<>()).fluentPut("id", id).fluentPut("mid", mid).fluentPut("vid", 1)
                .fluentPut("slipNumber", "20300105090000" + id).fluentPut("date", "2030-01-05")
                .fluentPut("fpids", new JSONArray().fluentAdd("1_2030-01-05_0_0").fluentAdd("1_2030-01-05_0_1"))
                .fluentPut("money", "80.00").fluentPut("payMethod", "1").fluentPut("serialNumber", "").fluentPut("payMoney", "80.00")
                .fluentPut("payStatus", 1).fluentPut("isComment", "0").fluentPut("endTime", 0L)
                .fluentPut("gmtCreate", "2029-12-30 10:00:00").fluentPut("code", "00000000");
        // The row goes straight into the server's table, so the app sees it on its next request
        // without any screen having booked it.
        server.table("orders").add(order);
        return order;
    }

    /** Books the helper on the paid venue order through the booking screen; the wait screen that follows. */
    private TrainerHelperPrepareWaitActivity book(TrainerHelperPrepareActivity prepare, String venue, String total) {
        // The venue row on the booking screen opens the venue picker, and the picker's result then
        // fills in the venue.
        tap(prepare, R.id.linlay_trainer_helper_prepare_space);
        // tap has already run waitUntil, so the picker's intent is read here without a further
        // wait.
        Intent pick = shadowOf(prepare).getNextStartedActivity();
        ActiveSpaceActivity space = start(ActiveSpaceActivity.class, pick);
        shows(space, venue);
        ((ListView) ((ViewGroup) space.findViewById(R.id.list)).getChildAt(1)).performItemClick(null, 0, 0);
        // Picking a venue must finish the picker, because its result is only read once it is
        // finishing.
        assertTrue(space.isFinishing());
        // Robolectric does not pass a result from one built activity to another, so the picker's
        // result code and intent are handed to the booking screen here by hand.
        shadowOf(prepare).receiveResult(pick, shadowOf(space).getResultCode(), shadowOf(space).getResultIntent());
        shows(prepare, total);
        // Submitting needs the venue and total from the result above; without a venue the screen
        // refuses, as the leisure test shows.
        tap(prepare, R.id.btn_trainer_helper_prepare_submit_jump);
        return next(prepare, TrainerHelperPrepareWaitActivity.class);
    }

    /**
     * The coaches row is turned into the same CoachBean the helper list passes under the "bean"
     * extra, so the booking screen opens as if it had been reached from the list.
     */
    private TrainerHelperPrepareActivity prepare(String coachId) {
        CoachBean bean = JSONObject.toJavaObject(row("coaches", "id", coachId), CoachBean.class);
        return start(TrainerHelperPrepareActivity.class, new Intent().putExtra("bean", bean));
    }

    @Test
    public void aHelperIsBookedOnAPaidVenueOrderAndAfterTheWaitTheUserIsLedBackToTheHelpers() {
        // The booking step only lists paid venue orders of the logged-in member, so the order is
        // made for member 140 before any screen loads.
        paidVenueOrder("140");
        MainActivity main = mainTab(R.id.rb_main_trainer);
        // The helper list under the first title button is waited for until the named helper shows.
        ListView list = trainerList(main, R.id.rb_titlebar_0, R.id.rb_titlebar_1, "赵辅练");
        // The pause keeps this row click from falling inside the double-tap window that began with
        // the tab click.
        pause();
        // Row 1 is the row for the named helper that this path opens.
        list.performItemClick(null, 1, 0);
        TrainerHelperDetailActivity helper = next(main, TrainerHelperDetailActivity.class);
        shows(helper, "女\n24岁");
        // The gallery fills in after its request returns, so the test waits for its single photo
        // before moving on.
        TestServer.waitUntil(() -> ((LinearLayout) helper.findViewById(R.id.id_trainer_gallery)).getChildCount() == 1);
        tap(helper, R.id.rb_trainer_helper_2);
        shows(helper, "陪练很耐心。");
        tap(helper, R.id.rightview_1);
        toast("收藏成功");
        tap(helper, R.id.rightview_1);
        toast("取消收藏");
        tap(helper, R.id.btn_trainer_helper_jump);

        TrainerHelperPrepareActivity prepare = next(helper, TrainerHelperPrepareActivity.class);
        shows(prepare, "100元/小时");
        TrainerHelperPrepareWaitActivity wait = book(prepare, "朝阳羽毛球馆", "￥200.00元");
        shows(wait, "等待辅练接单");
        shows(wait, "2030年01月05日 9-11");
        // Ten minutes are moved forward on the system clock so the wait screen's time runs out
        // without real waiting.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(10));
        // The wait screen starts the fail screen by itself once its time is up, so the test waits
        // for that start rather than clicking anything.
        TestServer.waitUntil(() -> shadowOf(wait).peekNextStartedActivity() != null);
        TrainerHelperPrepareFailActivity fail = next(wait, TrainerHelperPrepareFailActivity.class);
        tap(fail, R.id.btn_trainer_helper_prepare_fail_jump);
        TrainerHelperPrepareFailAgainActivity again = next(fail, TrainerHelperPrepareFailAgainActivity.class);
        tap(again, R.id.btn_trainer_helper_prepare_fail_again_jump);
        TrainerHelperOrderActivity order = next(again, TrainerHelperOrderActivity.class);
        tap(order, R.id.btn_trainer_helper_order_jump);
        toast("正在开发中");
        TrainerHelperOrderResultActivity result = next(order, TrainerHelperOrderResultActivity.class);
        tap(result, R.id.btn_trainer_helper_order_result_jump);
        Intent back = shadowOf(result).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        // The "int" extra 3 opens the helper tab, as MainScreenTest's theIntExtraChoosesTheTab
        // shows for MainActivity.
        assertEquals(3, back.getIntExtra("int", 0));
    }

    @Test
    public void withoutAVenueOrderTheLeisureBookingAsksForAVenueAndLeadsToTheVenueTab() {
        // Member 903 replaces the member set in logIn, and the test relies on this member having
        // no paid venue order.
        UserConstant.setUserid(RuntimeEnvironment.getApplication(), "{\"id\":\"903\"}");
        MainActivity main = mainTab(R.id.rb_main_trainer);
        ListView list = trainerList(main, R.id.rb_titlebar_0, R.id.rb_titlebar_1, "赵辅练");
        View leisure = TestServer.fragment(main, MainTrainerFragment.class).getView().findViewById(R.id.tv_trainer_type);
        // The leisure toggle is tapped again and again until its label shows, because a tap before
        // the list has loaded may not take effect.
        TestServer.waitUntil(() -> {
            tap(leisure);
            return TestServer.screenText(main).contains("周休闲");
        });
        tap(list.getChildAt(1).findViewById(R.id.tv_helper_item_jump));
        TrainerHelperPrepareActivity prepare = next(main, TrainerHelperPrepareActivity.class);
        shows(prepare, "周休闲");
        tap(prepare, R.id.btn_trainer_helper_prepare_submit_jump);
        toast("请选择辅练场馆");
        // The refused submit must not start a screen, so nothing is left on the booking screen's
        // started-activity queue.
        assertNull(shadowOf(prepare).getNextStartedActivity());

        tap(prepare, R.id.linlay_trainer_helper_prepare_space);
        ActiveSpaceActivity space = next(prepare, ActiveSpaceActivity.class);
        shows(space, "您还没有已预订的场馆");
        tap(space, R.id.text_book);
        Intent venues = shadowOf(space).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), venues.getComponent().getClassName());
        // The "int" extra 1 sends the user back to MainActivity on the tab where venues are
        // booked.
        assertEquals(1, venues.getIntExtra("int", 0));
    }

    @Test
    public void theOlderHelperOrderScreensReorderCancelPayAndRateTheOrder() {
        paidVenueOrder("140");
        // The wait screen's intent carries the new order's slip number, which the older order
        // screens below take as their only extra.
        String slip = book(prepare("2"), "朝阳羽毛球馆", "￥200.00元").getIntent().getStringExtra("slipNumber");
        ManSucceedPrepareWaitActivity taken = start(ManSucceedPrepareWaitActivity.class, new Intent().putExtra("slipNumber", slip));
        shows(taken, "￥200.00元");
        tap(taken, R.id.affirm);
        toast("已重新预约");
        // After reordering the stored total is 202.00, no longer the 200.00 shown on the taken
        // screen before the tap.
        assertEquals("202.00", row("coachOrders", "slipNumber", slip).getString("money"));

        ManSpaceOrderActivity pay = start(ManSpaceOrderActivity.class, new Intent().putExtra("slipNumber", slip));
        shows(pay, "预约辅练 赵辅练");
        tap(pay, R.id.linlay_space_order_coupon);
        TestServer.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof BottomSheetDialog);
        ListView coupons = ShadowDialog.getLatestDialog().findViewById(R.id.lv_bottom_sheet);
        JSONObject coupon = row("vouchers", "serialNumber", ((VoucherListBean) coupons.getAdapter().getItem(0)).getSerialNumber());
        coupons.performItemClick(null, 0, 0);
        shows(pay, coupon.getString("name"));
        tap(pay, R.id.linlay_space_order_user_money);
        tap(pay, R.id.btn_space_order_jump);
        Dialog password = ShadowDialog.getLatestDialog();
        ((EditText) password.findViewById(R.id.manager_shopping_pay_dialog_pwd_edit)).setText("wrong1");
        // A wrong password must leave the order unpaid and bring only the error toast.
        tap(password.findViewById(R.id.manager_shopping_pay_dialog_sure_view));
        toast("支付密码错误");
        // The pay button is tapped again before the second try; the password field is then filled
        // in the same dialog object as before.
        tap(pay, R.id.btn_space_order_jump);
        ((EditText) password.findViewById(R.id.manager_shopping_pay_dialog_pwd_edit)).setText(member.getString("password"));
        tap(password.findViewById(R.id.manager_shopping_pay_dialog_sure_view));
        TestServer.waitUntil(pay::isFinishing);
        // The expected balance is the starting one less 202 plus the coupon's value: from 1000.00
        // with a coupon worth 20 it would be 818.00.
        assertEquals(String.format("%.2f", Double.parseDouble(money) - 202 + coupon.getDoubleValue("money")), member.getString("money"));
        assertEquals("1", coupon.getString("isUse"));

        // Status "4" and the order's id are set by hand, so the rating screen opens on this helper
        // order without going through the order list.
        OrderDetailBean paid = new OrderDetailBean();
        paid.setId(row("coachOrders", "slipNumber", slip).getString("id"));
        paid.setStatus("4");
        EvaluateActivity rate = start(EvaluateActivity.class, new Intent().putExtra("orderDetailBean", paid));
        type(rate, R.id.evaluate_et, "准时又专业");
        tap(rate, R.id.evaluate_submit);
        toast("评论成功");
        assertEquals("1", row("coachOrders", "slipNumber", slip).getString("isComment"));
        // The comment's aid is 2, the id of the coach booked through prepare("2").
        assertEquals("2", row("comments", "content", "准时又专业").getString("aid"));

        // A second booking gives an unpaid order that the cancel button can act on, separate from
        // the one already paid and rated.
        String second = book(prepare("2"), "朝阳羽毛球馆", "￥200.00元").getIntent().getStringExtra("slipNumber");
        ManSucceedPrepareWaitActivity cancel = start(ManSucceedPrepareWaitActivity.class, new Intent().putExtra("slipNumber", second));
        shows(cancel, "2030年01月05日 9-11");
        tap(cancel, R.id.close);
        toast("订单已取消");
        // Status "3" is what a cancelled helper order holds on the server.
        assertEquals("3", row("coachOrders", "slipNumber", second).getString("status"));
    }

    private JSONObject row(String table, String key, String value) {
        for (Object row : server.data().getJSONArray(table)) {
            // Each value is compared with getString, so a numeric id of 1 in the table matches the
            // string "1"; the first match wins and later duplicates are never reached.
            if (value.equals(((JSONObject) row).getString(key))) {
                return (JSONObject) row;
            }
        }
        // A missing row fails the test with the table, key and value named, instead of returning
        // null to the caller.
        throw new AssertionError("no " + table + " row with " + key + " " + value);
    }

    @Test
    public void coachesAreListedAndTheirPagesTakeFavouritesSharesAndComments() {
        // Without a pause here, the tab click in mainTab and the row click a little below would
        // fall inside the double-tap window.
        MainActivity main = mainTab(R.id.rb_main_course);
        shows(main, "李教练");
        pause();
        ((ListView) TestServer.fragment(main, MainCourseFragment.class).getView().findViewById(R.id.lv)).performItemClick(null, 0, 0);
        CoachPersonalDataActivity coach = next(main, CoachPersonalDataActivity.class);
        shows(coach, "职称: 国家二级运动员");
        shows(coach, "课程安排");
        // The photo click below needs the gallery's single child, which is added only after its
        // request returns.
        TestServer.waitUntil(() -> ((LinearLayout) coach.findViewById(R.id.coach_personal_data_gallery)).getChildCount() == 1);
        ((LinearLayout) coach.findViewById(R.id.coach_personal_data_gallery)).getChildAt(0).findViewById(R.id.iv_gallery_item).performClick();
        Intent photo = shadowOf(coach).getNextStartedActivity();
        assertEquals(BigPhotoActivity.class.getName(), photo.getComponent().getClassName());
        // The big photo screen must receive the same first album url that the server's trainer 1
        // holds.
        assertEquals(row("trainers", "id", "1").getJSONArray("albumList").getJSONObject(0).getString("url"),
                photo.getStringArrayListExtra("imgs").get(0));
        tap(coach, R.id.rightview_1);
        toast("收藏成功");
        tap(coach, R.id.rightview_1);
        toast("取消收藏");
        // The share button opens a dialog, and the WeChat friends entry then reports that WeChat
        // is not installed.
        tap(coach, R.id.rightview_0);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.home_invite_earn_weixing_friend_relation_layout));
        toast("您还未安装微信客户端");

        MainActivity helpers = mainTab(R.id.rb_main_trainer);
        // Here the coach list under the second title button is wanted, so the two buttons are
        // passed in the reverse order of the helper tests.
        ListView list = trainerList(helpers, R.id.rb_titlebar_1, R.id.rb_titlebar_0, "李教练");
        pause();
        list.performItemClick(null, 1, 0);
        TrainerDetailActivity trainer = next(helpers, TrainerDetailActivity.class);
        shows(trainer, "男\n32岁");
        comment(trainer, R.id.rb_trainer_detail_2, "动作讲解很细");
    }

    /** Comments from the page's comment tab: an empty comment is refused, a written one shows. */
    private static void comment(Activity page, int tab, String text) {
        // The comment tab has to be selected first, since the comment field and its submit button
        // belong to that tab.
        tap(page, tab);
        tap(page, R.id.tv_active_item_jump);
        toast("请输入评论类容");
        type(page, R.id.et_comment, text);
        tap(page, R.id.tv_active_item_jump);
        toast("评论成功");
        shows(page, text);
    }

    @Test
    public void aCourseBoughtWithTheBalanceIsEnrolledAndShowsInMyCourses() {
        // The balance is set directly in the server's data so that it covers the 1200.00 course
        // price.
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
        tap(detail, R.id.rl_course_detail_notice);
        // The notice screen gets type 0 from the course detail screen.
        assertEquals(0, next(detail, NoticeActivity.class).getIntent().getIntExtra("type", -1));
        // settle lets the notice screen's startup finish before the detail screen is clicked
        // again.
        settle();
        tap(detail, R.id.tv_course_detail_address);
        assertTrue(ShadowDialog.getLatestDialog() instanceof SpaceDetailMapDialog);
        ShadowDialog.getLatestDialog().dismiss();
        tap(detail, R.id.iv_course_detail_share);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.home_invite_earn_weixing_friends_relation_layout));
        toast("您还未安装微信客户端");
        tap(detail, R.id.btn_course_detail_jump);

        CourseOnlinePayActivity pay = next(detail, CourseOnlinePayActivity.class);
        shows(pay, "课程: 少儿羽毛球启蒙班");
        // The pay screen shows the balance of 5000.00 set at the start of the test.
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
        // 5000.00 less the 1200.00 course price leaves 3800.00.
        assertEquals("3800.00", member.getString("money"));

        // The detail screen is built again from its first intent, so it loads the course anew
        // after the purchase.
        CourseArrangeClassifyDetailActivity again = start(CourseArrangeClassifyDetailActivity.class, detail.getIntent());
        TestServer.waitUntil(() -> again.findViewById(R.id.rl_course_detail_1).isShown());
        // The student list of course 1 must hold the name typed on the pay screen.
        MyStudentActivity students = start(MyStudentActivity.class, new Intent().putExtra("cid", "1"));
        shows(students, "张小明");

        MainActivity main = mainTab(R.id.rb_main_course);
        tap(TestServer.fragment(main, MainCourseFragment.class).getView().findViewById(R.id.rightview));
        MyEnrollCourseActivity mine = next(main, MyEnrollCourseActivity.class);
        shows(mine, "少儿羽毛球启蒙班");
    }

    @Test
    public void theCoursePaymentChecksTheFormAndThePasswordAndWeChatLeavesTheOrderUnpaid() {
        // Course 2 is opened directly by its cid, which is the only extra the pay screen needs
        // here.
        CourseOnlinePayActivity pay = start(CourseOnlinePayActivity.class, new Intent().putExtra("cid", "2"));
        shows(pay, "课程: 成人羽毛球提高班");
        tap(pay, R.id.btn_course_online_jump);
        toast("请填写您的姓名");
        type(pay, R.id.et_change_coach_data_name, "张小明");
        // A seven-digit number is refused as a phone number, while the eleven-digit one below
        // passes.
        type(pay, R.id.et_change_coach_data_phone, "1391234");
        tap(pay, R.id.btn_course_online_jump);
        toast("请填写正确的电话号码");
        type(pay, R.id.et_change_coach_data_phone, "13912345678");
        // Tapping the WeChat check box alone still gives the no-payment-method toast; the row
        // tapped later is what selects WeChat.
        tap(pay, R.id.cb_course_online_user_weixin);
        tap(pay, R.id.btn_course_online_jump);
        toast("请选择支付方式!");

        tap(pay, R.id.linlay_course_online_user_vip);
        tap(pay, R.id.btn_course_online_jump);
        Dialog password = ShadowDialog.getLatestDialog();
        ((EditText) password.findViewById(R.id.manager_shopping_pay_dialog_pwd_edit)).setText("wrong1");
        tap(password.findViewById(R.id.manager_shopping_pay_dialog_sure_view));
        toast("支付密码错误");
        // After a wrong password the pay screen stays open for another try.
        assertFalse(pay.isFinishing());

        tap(pay, R.id.linlay_course_online_user_weixin);
        tap(pay, R.id.btn_course_online_jump);
        // The WeChat choice makes the app create the order on the server before WeChat is
        // involved, so the table grows past its starting count.
        TestServer.waitUntil(() -> server.table("courseOrders").size() > courseOrders);
        JSONArray orders = server.table("courseOrders");
        // The newest course order is left unpaid, and course 2 gets no student from it.
        assertEquals(0, orders.getJSONObject(orders.size() - 1).getIntValue("payStatus"));
        assertTrue(row("courses", "id", "2").getJSONArray("students").isEmpty());
    }

    @Test
    public void aRowOpensTheHelperOfTheListShownAndTheCoachTabKeepsItsListThroughARefresh() {
        // One screen is used throughout, so the detail opened from a row and the refresh both act
        // on the lists already loaded.
        MainActivity main = mainTab(R.id.rb_main_trainer);
        ListView list = trainerList(main, R.id.rb_titlebar_0, R.id.rb_titlebar_1, "赵辅练");
        View view = TestServer.fragment(main, MainTrainerFragment.class).getView();
        // The toggle is tapped until its label shows, so the next row click opens the helper of
        // the list now shown.
        TestServer.waitUntil(() -> {
            tap(view.findViewById(R.id.tv_trainer_type));
            return TestServer.screenText(main).contains("周休闲");
        });
        pause();
        list.performItemClick(null, 1, 0);
        shows(next(main, TrainerHelperDetailActivity.class), "周休闲");

        // The second title button shows the coach list on the same fragment.
        tap(view.findViewById(R.id.rb_titlebar_1));
        shows(main, "李教练");
        settle();
        // The adapter shown now is kept so the wait below can tell when a refresh has set a new
        // one.
        Object shown = list.getAdapter();
        View ptr = view.findViewById(R.id.ptrlay);
        // Every event shares the same down and event time; only the action and y position change.
        long t = SystemClock.uptimeMillis();
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        // Twenty moves of 30 px drag the finger from y 10 to y 600, a 590 px pull down.
        for (int y = 30; y <= 600; y += 30) {
            ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 600, 0));
        // The refresh gives the list a new adapter, and row 1 must still be the coach, so the
        // refresh did not swap in another list.
        TestServer.waitUntil(() -> list.getAdapter() != shown);
        assertEquals("李教练", ((CoachBean) list.getItemAtPosition(1)).getTruename());
    }

    @Test
    public void theHelperPageTakesACommentOnItsCommentTab() {
        // The helper page is opened straight from the coaches row with id 2, without going through
        // the list.
        TrainerHelperDetailActivity helper = start(TrainerHelperDetailActivity.class,
                new Intent().putExtra("bean", JSONObject.toJavaObject(row("coaches", "id", "2"), CoachBean.class)));
        comment(helper, R.id.rb_trainer_helper_2, "陪练很准时");
    }

    @Test
    public void theHelperTabOfMyOrdersListsMyHelperOrders() {
        // A paid venue order is needed before the booking can be submitted.
        paidVenueOrder("140");
        book(prepare("2"), "朝阳羽毛球馆", "￥200.00元");
        ManOrderActivity orders = start(ManOrderActivity.class, new Intent());
        // The second order tab is the one that lists helper orders.
        tap(orders, R.id.rb_man_order_1);
        shows(orders, "预约辅练 赵辅练");
    }

    @Test
    public void theCourseWeChatPaymentWaitsForTheNewOrderBeforeWeChat() {
        // The same course 2 as the form test, now with a valid name and phone.
        CourseOnlinePayActivity pay = start(CourseOnlinePayActivity.class, new Intent().putExtra("cid", "2"));
        shows(pay, "课程: 成人羽毛球提高班");
        type(pay, R.id.et_change_coach_data_name, "张小明");
        type(pay, R.id.et_change_coach_data_phone, "13912345678");
        tap(pay, R.id.linlay_course_online_user_weixin);
        // While the server holds its answer the new order has no number yet, so WeChat is not asked.
        synchronized (server.data()) {
            tap(pay, R.id.btn_course_online_jump);
            assertNotEquals("请升级微信版本!", ShadowToast.getTextOfLatestToast());
        }
        toast("请升级微信版本!");
        assertTrue(server.table("courseOrders").size() > courseOrders);

        // The order stays unpaid; my orders' course tab opens its payment again.
        ManOrderActivity orders = start(ManOrderActivity.class, new Intent());
        tap(orders, R.id.rb_man_order_2);
        // The list is found by the type of its items, and the wait holds until a list with course
        // orders is on the screen.
        TestServer.waitUntil(() -> TestServer.list(orders.getWindow().getDecorView(), MyEnrollCourseBean.class) != null);
        ListView courses = TestServer.list(orders.getWindow().getDecorView(), MyEnrollCourseBean.class);
        assertEquals(0, ((MyEnrollCourseBean) courses.getItemAtPosition(0)).getPayStatus());
        // A fresh row is built from the adapter at position 0, and its button opens the payment
        // again with the order's course id.
        tap(courses.getAdapter().getView(0, null, courses).findViewById(R.id.iv_man_order_btn));
        assertEquals("2", next(orders, CourseOnlinePayActivity.class).getIntent().getStringExtra("cid"));
    }

    @Test
    public void theHelperApplicationWantsItsPhotosFirstAndTheWageScreenOpensTheCounts() {
        // Only the name is filled in, so the missing photos are the first thing the application
        // form refuses.
        ManHelperApplyActivity apply = start(ManHelperApplyActivity.class, new Intent());
        type(apply, R.id.et_man_helper_apply_name, "钱辅练");
        tap(apply, R.id.btn_man_helper_apply_jump);
        toast("照片未设置");

        ManHelperActivity wages = start(ManHelperActivity.class, new Intent());
        // Row 1 of the wage list is clicked after the pause so the click is not dropped as too
        // fast.
        pause();
        ((ListView) wages.findViewById(R.id.lv)).performItemClick(null, 1, 0);
        shows(next(wages, ManHelperNumActivity.class), "辅练次数");
    }
}
