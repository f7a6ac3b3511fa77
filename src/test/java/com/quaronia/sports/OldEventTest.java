/*
 * Robolectric tests for the older helper (陪练), booking, order, event and club screens, each
 * checked through its toasts and through the stub server's JSON store. Screens are built from the
 * intents their callers would send; when a screen starts another for a result, answer runs the
 * target, lets the test act on it and feeds its result back. The pickers use the app's wheel
 * popups, and list rows are found by building each adapter view and searching its text. The tests
 * change the shared store, and when they remove a record that others depend on they put it back in
 * a finally block.
 */
package com.quaronia.sports;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quaronia.sports.Beans.MyUserInfo;
import com.quaronia.sports.Constants.UserConstant;
import com.quaronia.sports.Fragment.PeiLianOrder1Fragment;
import com.quaronia.sports.Tools.StringUtil;
import com.quaronia.sports.Views.widget.wheel.WheelView;
import com.quaronia.sports.activity.ApplayPeiLianActivity;
import com.quaronia.sports.activity.BigPhotoActivity;
import com.quaronia.sports.activity.BookPeiLianActivity;
import com.quaronia.sports.activity.BookSpaceFromBookPeiLianActivity;
import com.quaronia.sports.activity.ClubDetailActivity20160809;
import com.quaronia.sports.activity.ClubParticipantActivity;
import com.quaronia.sports.activity.CommentActivity;
import com.quaronia.sports.activity.CreateOrModifyClubActivity;
import com.quaronia.sports.activity.EventDetailActivity;
import com.quaronia.sports.activity.EventParticipantActivity;
import com.quaronia.sports.activity.ManageClubEventsActivity;
import com.quaronia.sports.activity.MyActivitiesAvticity;
import com.quaronia.sports.activity.MyClubsActivity;
import com.quaronia.sports.activity.MyPeiLianInfoActivity;
import com.quaronia.sports.activity.OrdersListActivity;
import com.quaronia.sports.activity.PayOrderActivity;
import com.quaronia.sports.activity.PeiLianBookListActivity;
import com.quaronia.sports.activity.PeiLianDetailActivity;
import com.quaronia.sports.activity.PeiLianOrderDetailActivity;
import com.quaronia.sports.activity.ReleaseEventActivity;
import com.quaronia.sports.activity.SearchPeiLianActivity;
import com.quaronia.sports.activity.SelectAreaActivity;
import com.quaronia.sports.activity.SpaceListForResultActivity;
import com.quaronia.sports.activity.TextEditActivity;
import com.quaronia.sports.activity.UserInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.Consumer;

import stubserver.StubServer;

import static com.quaronia.sports.TestServer.toast;
import static com.quaronia.sports.TestServer.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older (action API) helper, event and club screens, started as their callers start them (uid 140). */
@RunWith(RobolectricTestRunner.class)
public class OldEventTest {
    /**
     * The same stub server the app talks to; its store is read for expected values and checked
     * after actions.
     */
    private final StubServer server = TestServer.get();

    @Before
    public void logIn() {
        // Only the user id is stored before each test, as the JSON string the app expects.
        UserConstant.setUserid(RuntimeEnvironment.getApplication(), "{\"id\":\"140\"}");
    }

    // --- helpers: the store

    private JSONObject row(String table, String key, Object value) {
        // A linear scan comparing values as strings, so both 2 and "2" match an id; it returns the
        // first match, or null, which tests use to assert that a row was deleted.
        for (Object o : server.data().getJSONArray(table)) {
            if (String.valueOf(value).equals(((JSONObject) o).getString(key))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private JSONObject last(String table) {
        JSONArray rows = server.data().getJSONArray(table);
        // The last row is the one most recently added; on an empty table, index -1 throws.
        return rows.getJSONObject(rows.size() - 1);
    }

    // --- helpers: the screens

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() does not give the window focus, so windowFocusChanged(true) is delivered as
        // well, for screens that react to gaining focus.
        return Robolectric.buildActivity(type, intent).setup().windowFocusChanged(true).get();
    }

    private static Intent intent(Class<? extends Activity> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    /** The screen that the activity started, run from the intent it sent. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The class is checked first, then the screen is built from the very intent sent, so its
        // extras carry over.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    /** Clicks as a user does: the app ignores a second tap within 600 ms (AppTool.isFastClick). */
    private static void tap(View view) {
        try {
            Thread.sleep(610);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        view.performClick();
    }

    private static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    private static View popup() {
        // The condition is already true, so this only passes through TestServer.waitUntil once
        // before the newest popup is read.
        TestServer.waitUntil(() -> true);
        // The latest popup across the whole application is taken, so it must be the one just
        // opened, and it has to be showing.
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(window.isShowing());
        return window.getContentView();
    }

    /** The old time wheels: the day (0 today) where there is one, the hour; then 确定. */
    private static void wheel(int day, int hour) {
        View wheels = popup();
        // A negative day leaves the day wheel alone, for the end-time wheel that has none; for
        // example wheel(1, 9) then wheel(-1, 11) picks tomorrow from 9 to 11.
        if (day >= 0) {
            ((WheelView) wheels.findViewById(R.id.wheel_year)).setCurrentItem(day);
        }
        ((WheelView) wheels.findViewById(R.id.wheel_month)).setCurrentItem(hour);
        wheels.findViewById(R.id.text_sure).performClick();
    }

    /** The screen that the activity started for a result, run; then its result handed back. */
    private static <T extends Activity> T answer(Activity from, Class<T> type, Consumer<T> use) {
        // Requests are taken in order, so nested answers each take the request their own screen
        // made.
        ShadowActivity.IntentForResult request = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(type.getName(), request.intent.getComponent().getClassName());
        T to = start(type, request.intent);
        use.accept(to);
        // The target has to have finished, or it has no result to hand back.
        assertTrue(to.isFinishing());
        // The result goes back with the original request intent, so the caller's onActivityResult
        // gets the matching request code.
        shadowOf(from).receiveResult(request.intent, shadowOf(to).getResultCode(), shadowOf(to).getResultIntent());
        return to;
    }

    /** TextEditActivity, typed into and confirmed. */
    private static void edit(Activity from, String text) {
        // text_r1 confirms the edit screen, which finishes it with the typed text.
        answer(from, TextEditActivity.class, edit -> {
            ((EditText) edit.findViewById(R.id.edit)).setText(text);
            tap(edit, R.id.text_r1);
        });
    }

    /** A picture as the gallery and the crop screen hand it back. */
    private static void picture(Activity from) {
        ShadowActivity.IntentForResult pick = shadowOf(from).getNextStartedActivityForResult();
        // The gallery is answered with a content URI, and that answer makes the app start the crop
        // request.
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(from).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        // The crop request exists only after the pick has been answered, so the order of these
        // steps matters.
        ShadowActivity.IntentForResult crop = shadowOf(from).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // A solid 200×200 bitmap returned in the "data" extra, as the crop screen returns its
        // picture.
        Bitmap photo = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xFF3366CC);
        shadowOf(from).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
    }

    /** The list inside an old pull-to-refresh list (ZrcListView), once it holds at least n rows. */
    private static ListView list(View zrc, int n) {
        // The ListView is taken as child 1 of the pull-to-refresh view, and footer rows are left
        // out of the count being waited for.
        ListView list = (ListView) ((android.view.ViewGroup) zrc).getChildAt(1);
        TestServer.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getFooterViewsCount() >= n);
        return list;
    }

    /** The row showing the text, scrolled into view. */
    private static View rowOf(ListView list, String text) {
        // A one-element array, because the lambda cannot assign a local variable.
        int[] at = {-1};
        TestServer.waitUntil(() -> {
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
                ArrayList<View> hits = new ArrayList<>();
                // Each row is built fresh, so rows off screen are searched too; findViewsWithText
                // matches any text that contains the string, ignoring case, so part of a row's
                // text is enough.
                list.getAdapter().getView(i, null, list).findViewsWithText(hits, text, View.FIND_VIEWS_WITH_TEXT);
                if (!hits.isEmpty()) {
                    at[0] = i;
                    return true;
                }
            }
            return false;
        });
        return rowAt(list, at[0]);
    }

    private static View rowAt(ListView list, int position) {
        // setSelection scrolls the row into view, and the wait lasts until it is laid out, so the
        // returned child is the real on-screen row.
        list.setSelection(position);
        TestServer.waitUntil(() -> position >= list.getFirstVisiblePosition() && position < list.getFirstVisiblePosition() + list.getChildCount());
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static void clickRow(ListView list, View row) {
        // The position is taken from the row view, so the click matches the row that was found.
        list.performItemClick(row, list.getPositionForView(row), 0);
    }

    // --- helpers (陪练)

    @Test
    public void aHelperIsFoundAndTheirPageShowsFavouritesPhotosAndComments() {
        JSONObject helper = row("coaches", "id", 2);
        SearchPeiLianActivity search = start(SearchPeiLianActivity.class, intent(SearchPeiLianActivity.class));
        ((EditText) search.findViewById(R.id.edit_searchbox)).setText(helper.getString("truename").substring(0, 1));
        ListView results = (ListView) search.findViewById(R.id.list_recent);
        shows(search, "擅长类型：" + helper.getString("skill"));
        clickRow(results, rowOf(results, helper.getString("truename")));

        PeiLianDetailActivity page = next(search, PeiLianDetailActivity.class);
        shows(page, helper.getString("truename"));
        tap(page, R.id.text_r1);
        toast("收藏成功");
        // A helper favourite is stored with type "3" and the helper's id as aid.
        assertTrue(server.data().getJSONArray("favorites").stream().anyMatch(f -> "3".equals(((JSONObject) f).getString("type"))
                && "2".equals(((JSONObject) f).getString("aid"))));
        // The same button toggles the favourite off again.
        tap(page, R.id.text_r1);
        toast("取消收藏");
        tap(page, R.id.img);
        BigPhotoActivity photo = next(page, BigPhotoActivity.class);
        assertEquals(1, ((ViewPager) photo.findViewById(R.id.big_photo_vp)).getAdapter().getCount());
        tap(page, R.id.rlayout_book);
        // The booking intent carries the helper's name and id as extras.
        Intent book = shadowOf(page).getNextStartedActivity();
        assertEquals(helper.getString("truename"), book.getStringExtra("pei_name"));
        assertEquals("2", book.getStringExtra("pid"));

        // A coach's page (the dated list's 教练 tab) takes comments and offers a call.
        JSONObject coach = row("coaches", "id", 1);
        // pei set to false opens the page in coach mode, which offers a call instead of booking.
        PeiLianDetailActivity coachPage = start(PeiLianDetailActivity.class, intent(PeiLianDetailActivity.class)
                .putExtra("pid", "1").putExtra("pei", false));
        shows(coachPage, "电话联系");
        tap(coachPage, R.id.text_comments);
        ListView comments = (ListView) coachPage.findViewById(R.id.list);
        TestServer.waitUntil(() -> comments.getChildCount() > 0);
        tap(comments.getChildAt(0).findViewById(R.id.rlayout_comment));
        edit(coachPage, "陪练很耐心");
        toast("评论成功");
        shows(coachPage, "陪练很耐心");
        // With CALL_PHONE granted, confirming the popup starts the call intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        tap(coachPage, R.id.rlayout_book);
        popup().findViewById(R.id.text_left).performClick();
        TestServer.waitUntil(() -> shadowOf(coachPage).peekNextStartedActivity() != null);
        Intent call = shadowOf(coachPage).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The number is the mobile of the trainers row whose mid matches the coach's mid.
        assertEquals("tel:" + row("trainers", "mid", coach.getString("mid")).getString("mobile"), call.getData().toString());
    }

    /** Books the helper tomorrow from the hour for two hours; answers the new order. */
    private JSONObject book(String coachId, int hour) {
        JSONObject coach = row("coaches", "id", coachId);
        BookPeiLianActivity book = start(BookPeiLianActivity.class, intent(BookPeiLianActivity.class)
                .putExtra("pei_name", coach.getString("truename")).putExtra("pid", coachId).putExtra("pei_price", coach.getString("price")));
        // Paying before choosing a time, and then before choosing a place, only shows a toast each
        // time.
        tap(book, R.id.text_pay);
        toast("请选择辅练时间");
        tap(book, R.id.rlayout_st);
        // Day 1 is tomorrow; the end time is two hours after the start, on a wheel with no day.
        wheel(1, hour);
        wheel(-1, hour + 2);
        tap(book, R.id.text_pay);
        toast("请选择辅练地点");
        tap(book, R.id.rlayout_space);
        JSONObject venue = row("venues", "id", 1);
        // Nested answers: the district screen starts the venue list for a result, and that result
        // reaches the district screen before the district screen finishes.
        answer(book, BookSpaceFromBookPeiLianActivity.class, districts -> {
            ListView areas = list(districts.findViewById(R.id.list), 1);
            clickRow(areas, rowOf(areas, "朝阳区"));
            answer(districts, SpaceListForResultActivity.class, venues -> {
                ListView found = list(venues.findViewById(R.id.list), 1);
                clickRow(found, rowOf(found, venue.getString("name")));
            });
        });
        shows(book, venue.getString("name"));
        tap(book, R.id.text_pay);
        toast("预约已发送，请等待辅练接受预约");
        JSONObject order = last("coachOrders");
        // A new booking starts in state 12.
        assertEquals("12", order.getString("state"));
        // The money is two hours at the helper's price; for example a price of 35 gives "70".
        assertEquals(String.valueOf(2 * coach.getIntValue("price")), order.getString("money"));
        return order;
    }

    @Test
    public void theHelperAnswersBookingsAndTheBookerPaysConfirmsRatesOrCancelsThem() {
        // Member 140 is also helper 5, so the bookings made to them come back to the same app.
        JSONObject accepted = book("5", 9), refused = book("5", 14), waiting = book("5", 17);
        PeiLianBookListActivity bookings = start(PeiLianBookListActivity.class, intent(PeiLianBookListActivity.class));
        ListView toMe = list(bookings.findViewById(R.id.list), 3);
        // Accepting sets state 10, refusing sets 21, and the untouched booking stays at 12.
        tap(rowOf(toMe, accepted.getString("startTime")).findViewById(R.id.text_yes));
        toast("已接受");
        tap(rowOf(toMe, refused.getString("startTime")).findViewById(R.id.text_no));
        toast("已拒绝");
        assertEquals(Arrays.asList("10", "21", "12"),
                Arrays.asList(accepted.getString("state"), refused.getString("state"), waiting.getString("state")));

        OrdersListActivity orders = start(OrdersListActivity.class, intent(OrdersListActivity.class));
        // The second tab lists the bookings the user made, shown by PeiLianOrder1Fragment once its
        // view exists.
        tap(orders, R.id.text_tab2);
        TestServer.waitUntil(() -> TestServer.fragment(orders, PeiLianOrder1Fragment.class).getView() != null);
        ListView mine = list(TestServer.fragment(orders, PeiLianOrder1Fragment.class).getView().findViewById(R.id.list), 3);
        View gone = rowOf(mine, refused.getString("startTime"));
        assertEquals("已取消", ((TextView) gone.findViewById(R.id.text_state)).getText().toString());
        // On a refused (cancelled) order the button deletes the order from the store.
        tap(gone.findViewById(R.id.text_yuyue));
        toast("订单已删除");
        assertEquals(null, row("coachOrders", "id", refused.getString("id")));
        // On a waiting order the same button cancels it, setting state 21.
        tap(rowOf(mine, waiting.getString("startTime")).findViewById(R.id.text_yuyue));
        toast("已取消订单");
        assertEquals("21", waiting.getString("state"));

        View toPay = rowOf(mine, accepted.getString("startTime"));
        assertEquals("未付款", ((TextView) toPay.findViewById(R.id.text_state)).getText().toString());
        clickRow(mine, toPay);
        PeiLianOrderDetailActivity detail = next(orders, PeiLianOrderDetailActivity.class);
        shows(detail, "￥" + accepted.getString("money"));
        JSONObject member = row("members", "id", 140);
        double balance = member.getDoubleValue("money");
        // As the old login left it: the phone and the md5 password.
        UserConstant.saveUserLoginInfo(detail, member.getString("mobile"), StringUtil.md5(member.getString("password")));
        // The unpaid order's button opens the payment screen, which takes the plain password.
        tap(detail, R.id.text_fund);
        answer(detail, PayOrderActivity.class, pay -> {
            ((EditText) pay.findViewById(R.id.edit)).setText(member.getString("password"));
            tap(pay, R.id.text_pay);
            toast("支付成功");
        });
        // The balance drops by exactly the order's money.
        assertEquals(balance - accepted.getDoubleValue("money"), member.getDoubleValue("money"), 0.001);
        shows(detail, "确认订单");
        // After payment the button confirms the order, setting state 30.
        tap(detail, R.id.text_fund);
        toast("已确认订单");
        assertEquals("30", accepted.getString("state"));

        // The order is reopened by id alone; its comment section shows only once the order is
        // confirmed.
        PeiLianOrderDetailActivity done = start(PeiLianOrderDetailActivity.class, intent(PeiLianOrderDetailActivity.class)
                .putExtra("bid", accepted.getString("id")));
        TestServer.waitUntil(() -> done.findViewById(R.id.llayout_comment).isShown());
        tap(done, R.id.rlayout_comment);
        CommentActivity comment = next(done, CommentActivity.class);
        ((EditText) comment.findViewById(R.id.edit)).setText("陪练准时，讲解清楚");
        tap(comment, R.id.text_submit);
        toast("评论成功");
        assertEquals("1", accepted.getString("isComment"));
    }

    @Test
    public void applyingAsAHelperChecksThePhotosAndSendsTheForm() {
        ApplayPeiLianActivity apply = start(ApplayPeiLianActivity.class, intent(ApplayPeiLianActivity.class));
        tap(apply, R.id.rlayout_name);
        edit(apply, "王小明");
        tap(apply, R.id.rlayout_ic);
        edit(apply, "11010519491231002X");
        // Submitting without the ID-card photos only shows a toast.
        tap(apply, R.id.text_submit_apply);
        toast("请上传身份证正反面照片");

        // Each of the five slots opens a popup whose pick option starts the gallery and crop round
        // trip.
        for (int slot : new int[]{R.id.img_p1, R.id.img_p2, R.id.text_p3, R.id.text_p4, R.id.text_p5}) {
            tap(apply, slot);
            popup().findViewById(R.id.text_pick).performClick();
            picture(apply);
        }
        tap(apply, R.id.rlayout_type);
        edit(apply, "网球");
        tap(apply, R.id.rlayout_worktime);
        edit(apply, "3");
        // text_add raises the price: one tap gives 35 here, and in the profile test one tap adds
        // 5.
        tap(apply, R.id.text_add);
        ((EditText) apply.findViewById(R.id.edit_introduction)).setText("网球底线对打");
        // text_quyu_limit turns on the area limit, so submitting now asks for an area first.
        tap(apply, R.id.text_quyu_limit);
        tap(apply, R.id.text_submit_apply);
        toast("请选择辅练区域");
        tap(apply, R.id.text_limit);
        answer(apply, SelectAreaActivity.class, areas -> {
            ListView list = list(areas.findViewById(R.id.list), 2);
            clickRow(list, rowOf(list, "朝阳区"));
            clickRow(list, rowOf(list, "海淀区"));
            tap(areas, R.id.text_r1);
        });
        shows(apply, "朝阳区,海淀区");
        // The member's own helper row is removed so the app sends a new application; the finally
        // block restores it, and the size check confirms the table is back.
        int coaches = server.data().getJSONArray("coaches").size();
        JSONObject me = row("coaches", "mid", 140);
        server.data().getJSONArray("coaches").remove(me);
        try {
            tap(apply, R.id.text_submit_apply);
            toast("辅练申请成功，请等待审核通过");
            JSONObject applied = last("coaches");
            assertEquals("0", applied.getString("status"));
            assertEquals("王小明", applied.getString("truename"));
            assertEquals("网球", applied.getString("skill"));
            assertEquals("35", applied.getString("price"));
            // The two chosen areas are saved as ids with a trailing comma.
            assertEquals("1,2,", applied.getString("did"));
            assertTrue(applied.getString("avatar").contains("/img/up"));
            // Only the two ID-card pictures go into cardPics.
            assertEquals(2, applied.getJSONArray("cardPics").size());
            server.data().getJSONArray("coaches").remove(applied);
        } finally {
            server.data().getJSONArray("coaches").add(me);
        }
        assertEquals(coaches, server.data().getJSONArray("coaches").size());
    }

    @Test
    public void myHelperProfileIsEditedThroughTheApplication() {
        JSONObject me = row("coaches", "mid", 140);
        // Builds the Coach the app receives, using its snake_case keys filled from the store's
        // camelCase fields; district_name is left empty.
        MyUserInfo.Coach coach = JSON.parseObject(new JSONObject().fluentPut("truename", me.getString("truename"))
                .fluentPut("avatar", me.getString("avatar")).fluentPut("card_no", me.getString("cardNo"))
                .fluentPut("card_pic", me.getJSONArray("cardPics")).fluentPut("hand_pic", me.getString("handPic"))
                .fluentPut("life_pic", me.getString("lifePic")).fluentPut("price", me.getString("price"))
                .fluentPut("experience", me.getString("experience")).fluentPut("content", me.getString("content"))
                .fluentPut("did", me.getString("did")).fluentPut("district_name", new JSONArray()).toJSONString(), MyUserInfo.Coach.class);
        MyPeiLianInfoActivity info = start(MyPeiLianInfoActivity.class, intent(MyPeiLianInfoActivity.class).putExtra("data", coach));
        shows(info, "￥" + me.getString("price") + "元/小时");
        tap(info, R.id.text_r1);
        ApplayPeiLianActivity edit = next(info, ApplayPeiLianActivity.class);
        String skill = me.getString("skill");
        tap(edit, R.id.text_add);
        // The saved photos come back from the server before the form is sent again.
        TestServer.waitUntil(() -> new java.io.File(edit.getCacheDir(), "avatar.png").length() > 0
                && new java.io.File(edit.getCacheDir(), "life.png").length() > 0 && new java.io.File(edit.getCacheDir(), "icB.png").length() > 0);
        String price = me.getString("price");
        // Sending the form again updates the same helper row instead of adding one.
        tap(edit, R.id.text_submit_apply);
        toast("辅练申请成功，请等待审核通过");
        // One tap on text_add raises the saved price by 5; the skill is kept, and the status is
        // not reset to "0".
        assertEquals(String.valueOf(Integer.parseInt(price) + 5), me.getString("price"));
        assertEquals(skill, me.getString("skill"));
        assertFalse("0".equals(me.getString("status")));
    }

    // --- events

    @Test
    public void anEventIsJoinedLeftFavouritedAndCommented() {
        JSONObject event = row("activities", "id", 2);
        EventDetailActivity detail = start(EventDetailActivity.class, intent(EventDetailActivity.class)
                .putExtra("eid", "2").putExtra("cid", event.getString("cid")));
        shows(detail, event.getString("title"));
        shows(detail, "我要报名");
        // The join button toggles: the first tap adds 140 to signups, the second removes it.
        tap(detail, R.id.rlayout_in);
        toast("报名成功");
        assertTrue(event.getJSONArray("signups").contains(140));
        tap(detail, R.id.rlayout_in);
        toast("已取消报名");
        assertFalse(event.getJSONArray("signups").contains(140));

        // text_r2 toggles the event favourite.
        tap(detail, R.id.text_r2);
        toast("收藏成功");
        tap(detail, R.id.text_r2);
        toast("取消收藏");
        ListView comments = (ListView) detail.findViewById(R.id.list);
        tap(detail, R.id.text_comments);
        TestServer.waitUntil(() -> comments.getChildCount() > 0);
        tap(comments.getChildAt(0).findViewById(R.id.rlayout_comment));
        edit(detail, "准时到场");
        toast("评论成功");
        shows(detail, "准时到场");

        JSONObject club = row("clubs", "id", event.getString("cid"));
        shows(detail, club.getString("name"));
        tap(detail, R.id.rlayout_club);
        assertEquals(club.getString("id"), next(detail, ClubDetailActivity20160809.class).getIntent().getStringExtra("cid"));

        // Event 1 already counts user 140 as signed up, so its button offers to cancel.
        JSONObject mine = row("activities", "id", 1);
        EventDetailActivity signed = start(EventDetailActivity.class, intent(EventDetailActivity.class)
                .putExtra("eid", "1").putExtra("cid", mine.getString("cid")));
        shows(signed, "取消报名");
        tap(signed, R.id.llayout_inner);
        EventParticipantActivity people = next(signed, EventParticipantActivity.class);
        ListView signers = list(people.findViewById(R.id.list), 1);
        shows(people, "创建者");
        // Row 0 is the creator, so opening it shows user 140.
        clickRow(signers, rowAt(signers, 0));
        assertEquals("140", next(people, UserInfoActivity.class).getIntent().getStringExtra("uid"));
    }

    @Test
    public void anEventIsReleasedThenLeftAndDeletedFromMyEvents() {
        // As the dated events tab starts it (no club).
        ReleaseEventActivity release = start(ReleaseEventActivity.class, intent(ReleaseEventActivity.class)
                .putExtra("c_name", "").putExtra("cid", "-1"));
        ((EditText) release.findViewById(R.id.edit_eventdis)).setText("新手友好，自带球拍");
        // The title is checked first, so a description alone shows the title toast.
        tap(release, R.id.text_release);
        toast("请填写活动名称");
        tap(release, R.id.rlayout_1);
        edit(release, "周日早场双打");
        tap(release, R.id.rlayout_2);
        // Day 2 from 8 to 10, saved as a date string ending "08:00-10:00".
        wheel(2, 8);
        wheel(-1, 10);
        tap(release, R.id.rlayout_3);
        edit(release, "8");
        tap(release, R.id.rlayout_4);
        // ReleaseEventChooseSpaceActivity hands back a booked slot of my venue orders.
        ShadowActivity.IntentForResult space = shadowOf(release).getNextStartedActivityForResult();
        // The venue-choosing screen is not run; its result is delivered directly with the venue,
        // court and slot ids.
        shadowOf(release).receiveResult(space.intent, Activity.RESULT_OK, new Intent().putExtra("text", "朝阳羽毛球馆")
                .putExtra("data", "1号场地").putExtra("vid", "1").putExtra("tid", "9"));
        tap(release, R.id.text_release);
        toast("发布成功");
        JSONObject event = last("activities");
        assertEquals("周日早场双打", event.getString("title"));
        assertEquals("8", event.getString("limitNum"));
        assertTrue(event.getString("dateString").endsWith("08:00-10:00"));

        MyActivitiesAvticity mine = start(MyActivitiesAvticity.class, intent(MyActivitiesAvticity.class));
        // The second tab lists created events and the first joined ones; each delete is confirmed
        // through the popup's left option.
        tap(mine, R.id.text_2);
        ListView created = list(mine.findViewById(R.id.list_b), 1);
        tap(rowOf(created, "周日早场双打").findViewById(R.id.text_delete));
        popup().findViewById(R.id.text_left).performClick();
        TestServer.waitUntil(() -> row("activities", "id", event.getString("id")) == null);

        JSONObject other = row("activities", "id", 2);
        // User 140 is added to event 2 directly, so it appears in the joined tab.
        other.getJSONArray("signups").add(140);
        tap(mine, R.id.text_1);
        ListView joined = list(mine.findViewById(R.id.list_a), 1);
        tap(rowOf(joined, other.getString("title")).findViewById(R.id.text_delete));
        popup().findViewById(R.id.text_left).performClick();
        TestServer.waitUntil(() -> !other.getJSONArray("signups").contains(140));
    }

    // --- clubs

    @Test
    public void theOwnerEditsAClubManagesItsMembersAndEvents() {
        JSONObject club = row("clubs", "id", 1);
        // Member 901 is added so the list has a second row, at position 1, to remove.
        club.getJSONArray("members").add(901);
        ClubDetailActivity20160809 detail = start(ClubDetailActivity20160809.class, intent(ClubDetailActivity20160809.class)
                .putExtra("cid", "1").putExtra("c_name", club.getString("name")));
        // 解散 shows only to the owner.
        shows(detail, "解散");
        tap(detail, R.id.text_r1);
        popup().findViewById(R.id.text_edit).performClick();
        CreateOrModifyClubActivity edit = next(detail, CreateOrModifyClubActivity.class);
        String name = club.getString("name");
        ((EditText) edit.findViewById(R.id.edit_name)).setText(name + "（周六）");
        tap(edit, R.id.img);
        picture(edit);
        tap(edit, R.id.text_submit);
        toast("保存成功");
        assertEquals(name + "（周六）", club.getString("name"));
        assertTrue(club.getString("logo").contains("/img/up"));

        tap(detail, R.id.llayout_inner);
        ClubParticipantActivity members = next(detail, ClubParticipantActivity.class);
        ListView people = list(members.findViewById(R.id.list), 2);
        tap(rowAt(people, 1).findViewById(R.id.text_del));
        TestServer.waitUntil(() -> !club.getJSONArray("members").contains(901));

        // A JSON round trip makes a separate copy, so changing the id and title leaves event 1
        // untouched.
        JSONObject event = JSON.parseObject(row("activities", "id", 1).toJSONString());
        event.fluentPut("id", 99).put("title", "俱乐部内训");
        server.data().getJSONArray("activities").add(event);
        tap(detail, R.id.text_r1);
        popup().findViewById(R.id.text_manager).performClick();
        ManageClubEventsActivity manage = next(detail, ManageClubEventsActivity.class);
        // The list must hold both club events before the new one is deleted.
        tap(rowOf(list(manage.findViewById(R.id.list), 2), "俱乐部内训").findViewById(R.id.text_delete));
        TestServer.waitUntil(() -> row("activities", "id", 99) == null);
    }

    @Test
    public void aClubIsCreatedJoinedLeftAndDissolved() {
        CreateOrModifyClubActivity create = start(CreateOrModifyClubActivity.class, intent(CreateOrModifyClubActivity.class));
        tap(create, R.id.img);
        picture(create);
        // Submitting without a name only shows a toast.
        tap(create, R.id.text_submit);
        toast("请输入俱乐部名称");
        ((EditText) create.findViewById(R.id.edit_name)).setText("夜跑团");
        ((EditText) create.findViewById(R.id.edit_intorduction)).setText("每周三晚上八点");
        tap(create, R.id.text_submit);
        toast("俱乐部创建成功");
        JSONObject mine = last("clubs");
        assertEquals("夜跑团", mine.getString("name"));

        JSONObject other = row("clubs", "id", 2);
        ClubDetailActivity20160809 detail = start(ClubDetailActivity20160809.class, intent(ClubDetailActivity20160809.class)
                .putExtra("cid", "2").putExtra("c_name", other.getString("name")));
        shows(detail, other.getString("content"));
        shows(detail, "申请加入");
        tap(detail, R.id.rlayout_book);
        // A non-owner cannot publish events, so the button only shows a toast.
        toast("俱乐部创建者才可发布活动");
        tap(detail, R.id.text_in_out);
        toast("已申请加入俱乐部，请等待审核");
        // The join request is a message from 140 to the owner, in state 0.
        JSONObject request = last("messages");
        assertEquals(Arrays.asList(other.getString("mid"), "140", "0"),
                Arrays.asList(request.getString("toMid"), request.getString("fromMid"), request.getString("state")));
        shows(detail, "申请中");
        // Its owner, another member, agrees (as message/agree does).
        request.put("state", "1");
        // The member list is updated by hand as well, so the club shows in my joined clubs.
        other.getJSONArray("members").add(140);

        MyClubsActivity clubs = start(MyClubsActivity.class, intent(MyClubsActivity.class));
        ListView joined = list(clubs.findViewById(R.id.list_a), 1);
        tap(rowOf(joined, other.getString("name")).findViewById(R.id.text_club_in_out));
        popup().findViewById(R.id.text_left).performClick();
        TestServer.waitUntil(() -> !other.getJSONArray("members").contains(140));

        ClubDetailActivity20160809 own = start(ClubDetailActivity20160809.class, intent(ClubDetailActivity20160809.class)
                .putExtra("cid", mine.getString("id")).putExtra("c_name", "夜跑团"));
        shows(own, "解散");
        tap(own, R.id.text_in_out);
        // Dissolving is confirmed with the popup's right option and removes the club from the
        // store.
        popup().findViewById(R.id.text_right).performClick();
        toast("俱乐部已解散");
        assertEquals(null, row("clubs", "id", mine.getString("id")));
    }
}
