/*
 * Robolectric tests drive the app's older screens against a stub server and check both what the
 * screens show and the JSON data the server keeps. Before each test, the older login state of the
 * first member (id 140) is planted. Two tests instead log in through LoginActivity as a different
 * member. Screens are chained by hand: an intent captured with
 * shadowOf(...).getNextStartedActivity() is passed to start(), and results are passed back through
 * receiveResult or callOnActivityResult. The tests poll with TestServer.waitUntil because the
 * screens' requests and UI updates do not finish by the time a tap returns.
 */
package com.quaronia.sports;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.support.v4.app.Fragment;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quaronia.sports.Beans.SpaceOrder;
import com.quaronia.sports.Constants.UserConstant;
import com.quaronia.sports.Fragment.Order1Fragment;
import com.quaronia.sports.Fragment.Order2Fragment;
import com.quaronia.sports.Fragment.Order4Fragment;
import com.quaronia.sports.Tools.StringUtil;
import com.quaronia.sports.activity.BookSpaceFromEventActivity;
import com.quaronia.sports.activity.CityListActivity;
import com.quaronia.sports.activity.MapActivity;
import com.quaronia.sports.activity.CommentActivity;
import com.quaronia.sports.activity.OrdersListActivity;
import com.quaronia.sports.activity.PayOrderActivity;
import com.quaronia.sports.activity.RefundActivity;
import com.quaronia.sports.activity.SpaceOrderActivity20160804;
import com.quaronia.sports.activity.SpaceOrderDetailActivity20160802;
import com.quaronia.sports.activity.MyMessageActivity;
import com.quaronia.sports.activity.MyUserInfoActivity;
import com.quaronia.sports.activity.PersonDataActivity;
import com.quaronia.sports.activity.RechargeActivity;
import com.quaronia.sports.activity.SearchActivity;
import com.quaronia.sports.activity.SpaceDetailActivity20160803;
import com.quaronia.sports.activity.SpaceListActivity;
import com.quaronia.sports.activity.SpaceListForResultActivity;
import com.quaronia.sports.activity.TextEditActivity;
import com.quaronia.sports.activity.UserInfoActivity;
import com.quaronia.sports.activity.account.LoginActivity;
import com.quaronia.sports.tan.common.api.Constant;
import com.quaronia.sports.tan.modules.venue.activity.BookVenueActivity;
import com.quaronia.sports.tan.modules.venue.activity.VenueDetailActivity;
import com.quaronia.sports.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static com.quaronia.sports.TestServer.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older (action API) screens: venue search and districts, old orders, recharge, profile, messages. */
@RunWith(RobolectricTestRunner.class)
public class OldVenueTest {
    /**
     * The stub server whose data() JSON holds the members, orders, favourites, messages and
     * recharges that the screens read and change; the assertions inspect that JSON directly.
     */
    private final StubServer server = TestServer.get();
    private final JSONObject member = server.data().getJSONArray("members").getJSONObject(0);
    /** 13900000010, a member other than 140. */
    private final JSONObject coach = server.data().getJSONArray("members").getJSONObject(2);

    /**
     * Runs before every test. The older screens then find a logged-in member without passing
     * through a login screen.
     */
    @Before
    public void logIn() {
        // As the old login left it: the member id, and the phone with the md5 password (UserConstant.getUserLoginInfo).
        UserConstant.setUserid(RuntimeEnvironment.getApplication(), "{\"id\":\"140\"}");
        UserConstant.saveUserLoginInfo(RuntimeEnvironment.getApplication(), member.getString("mobile"), StringUtil.md5(member.getString("password")));
    }

    /** Logs in through today's login screen, with nothing of the older login planted. */
    private static void logIn(JSONObject member) {
        // Clears the planted login first, so the login screen is the only thing that sets the
        // session, and the test can show that the older screens pick up that session.
        UserConstant.clear(RuntimeEnvironment.getApplication());
        LoginActivity login = start(LoginActivity.class, null);
        type(login, R.id.edit_phone, member.getString("mobile"));
        type(login, R.id.edit_npwd, member.getString("password"));
        tap(login.findViewById(R.id.text_submit));
        // The login screen finishes only once the login has gone through, so this wait ends when
        // the session is in place.
        TestServer.waitUntil(login::isFinishing);
    }

    /**
     * A null intent means a plain intent for the class. setup() runs the activity through create,
     * start, resume and visible, and then the focus change is delivered on top of that.
     */
    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // Shown, the screen gets the window focus (some load on it).
        return Robolectric.buildActivity(type, intent == null ? new Intent(RuntimeEnvironment.getApplication(), type) : intent)
                .setup().windowFocusChanged(true).get();
    }

    /** Clicks as a user does: the app ignores a second tap within 600 ms (AppTool.isFastClick). */
    private static void tap(View view) {
        // The pause of 610 ms is just over the app's 600 ms double-tap window. Without it, a
        // second tap on the same screen would be ignored, so each tap costs at least this long.
        try {
            Thread.sleep(610);
        } catch (InterruptedException e) {
            // An interrupted sleep would let the click come too early, so it fails the test
            // instead.
            throw new AssertionError(e);
        }
        view.performClick();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Polls until the given text appears anywhere on the screen. On timeout, the failure message
     * carries the whole screen text, which shows what was there instead.
     */
    private static void shows(Activity activity, String text) {
        try {
            TestServer.waitUntil(() -> TestServer.screenText(activity).contains(text));
        } catch (AssertionError e) {
            throw new AssertionError("screen has no " + text + ":\n" + TestServer.screenText(activity), e);
        }
    }

    /** The list inside a ZrcListView (or the list itself). */
    private static ListView list(Activity activity, int id) {
        // A ZrcListView is expected to hold its ListView as its second child (index 1); any other
        // wrapper would fail the cast.
        View v = activity.findViewById(id);
        return v instanceof ListView ? (ListView) v : (ListView) ((ViewGroup) v).getChildAt(1);
    }

    /** A row as the list's adapter binds it, with its buttons' listeners. */
    private static View row(ListView list, int position) {
        // Passing null as the convert view makes the adapter bind a new row on each call. Icons
        // and listeners therefore reflect the adapter's current data, not an earlier binding.
        return list.getAdapter().getView(position, null, list);
    }

    /** Taps the left or right button of the latest WindowMessage. */
    private static void answer(int button) {
        // Waits for a popup that is showing and contains the wanted button. A popup that is still
        // closed, or one without that button, does not count.
        TestServer.waitUntil(() -> {
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return popup != null && popup.isShowing() && popup.getContentView().findViewById(button) != null;
        });
        // Looks up the latest popup again and clicks the button directly, because a popup has no
        // focus to wait for.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(button).performClick();
    }

    private static String started(Activity activity) {
        // getNextStartedActivity removes the intent from the queue, so each started screen is
        // reported once. The result is null when nothing was started.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private JSONObject order(String bid) {
        // A linear search of the server's orders by id. It answers null when no order matches,
        // which is how the tests confirm that an order was deleted.
        return (JSONObject) server.data().getJSONArray("orders").stream().filter(o -> bid.equals(((JSONObject) o).getString("id")))
                .findFirst().orElse(null);
    }

    /** Books slots through the old action, as a booking made earlier; answers the order id. */
    private String book(String uid, String tids) throws Exception {
        // Proxy.NO_PROXY keeps any system proxy from rerouting the request away from the local
        // stub server.
        HttpURLConnection http = (HttpURLConnection) new URL(server.root() + "interface/api/").openConnection(Proxy.NO_PROXY);
        http.setDoOutput(true);
        // The form body is not URL-encoded, so uid and tids must contain only form-safe
        // characters. The values used here are digits, underscores and hyphens.
        http.getOutputStream().write(("action=venue_book&uid=" + uid + "&tids=" + tids).getBytes(StandardCharsets.UTF_8));
        JSONObject answer = JSONObject.parseObject(new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        // The whole answer is the failure message, so a refused booking shows why. "result" then
        // holds the new order's id.
        assertEquals(answer.toJSONString(), "1", answer.getString("success"));
        return answer.getString("result");
    }

    /** The position of the order in an old order list. */
    private static int position(ListView list, String bid) {
        // Items that are not SpaceOrder are skipped. If no order has the bid, the test fails
        // instead of answering a position.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof SpaceOrder && bid.equals(((SpaceOrder) list.getAdapter().getItem(i)).getBid())) {
                return i;
            }
        }
        throw new AssertionError("no order " + bid);
    }

    private boolean favourite(String vid) {
        // Matches favourites of member "140" only, with type "1" and the venue id as "aid". It
        // therefore tracks the member the @Before login plants, not a member logged in later.
        return server.data().getJSONArray("favorites").stream().anyMatch(f -> "140".equals(((JSONObject) f).getString("mid"))
                && "1".equals(((JSONObject) f).getString("type")) && vid.equals(((JSONObject) f).getString("aid")));
    }

    @Test
    public void aVenueIsFoundByDistrictAndItsDetailShowsCommentsFavouriteAndCall() {
        // Granted up front so that confirming the call can go on to start an ACTION_CALL intent,
        // which the test then checks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        BookSpaceFromEventActivity areas = start(BookSpaceFromEventActivity.class, null);
        shows(areas, "朝阳区");
        // Position 0 is the first district, the one the "朝阳区" text belongs to; the clicked view is
        // passed as null.
        list(areas, R.id.list).performItemClick(null, 0, 0);
        Intent next = shadowOf(areas).getNextStartedActivity();
        assertEquals(SpaceListActivity.class.getName(), next.getComponent().getClassName());

        SpaceListActivity venues = start(SpaceListActivity.class, next);
        shows(venues, "朝阳羽毛球馆");
        // The venue list is filtered by the chosen district, so the other district's venue must be
        // absent.
        assertFalse(TestServer.screenText(venues).contains("海淀网球中心"));
        // Each tap rebinds a fresh row and toggles the favourite: the first tap adds the server
        // record and the second removes it, checked through favourite("1").
        tap(row(list(venues, R.id.list), 0).findViewById(R.id.img_fav));
        toast("收藏成功");
        assertTrue(favourite("1"));
        tap(row(list(venues, R.id.list), 0).findViewById(R.id.img_fav));
        toast("取消收藏");
        assertFalse(favourite("1"));
        tap(row(list(venues, R.id.list), 0).findViewById(R.id.rlayout_call));
        // The left button of the call prompt goes ahead with the call; the started intent then
        // appears after a delay, so the test waits for it.
        answer(R.id.text_left);
        TestServer.waitUntil(() -> shadowOf(venues).peekNextStartedActivity() != null);
        assertEquals(Intent.ACTION_CALL, shadowOf(venues).getNextStartedActivity().getAction());

        // Opening the venue passes its id as the "vid" extra ("1" for the first venue), which the
        // detail screen is then started with.
        list(venues, R.id.list).performItemClick(null, 0, 0);
        next = shadowOf(venues).getNextStartedActivity();
        assertEquals("1", next.getStringExtra("vid"));
        SpaceDetailActivity20160803 detail = start(SpaceDetailActivity20160803.class, next);
        shows(detail, "材质：木地板");
        // The comments tab loads the venue's comments, so one known comment must appear.
        tap(detail.findViewById(R.id.text_comments));
        shows(detail, "周末人有点多。");
        tap(detail.findViewById(R.id.text_r2));
        toast("收藏成功");
        assertTrue(favourite("1"));
        tap(detail.findViewById(R.id.text_r2));
        toast("取消收藏");
        assertFalse(favourite("1"));
        tap(detail.findViewById(R.id.text_call));
        answer(R.id.text_left);
        TestServer.waitUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
        assertEquals(Intent.ACTION_CALL, shadowOf(detail).getNextStartedActivity().getAction());

        // The map screen, started with a place ("lat:lng:name"), marks it.
        MapActivity map = start(MapActivity.class, new Intent(RuntimeEnvironment.getApplication(), MapActivity.class)
                .putExtra("latlng", "39.9219:116.4436:朝阳羽毛球馆"));
        shows(map, "地图");
        assertEquals("朝阳羽毛球馆", ((TextView) map.findViewById(R.id.text)).getText().toString());
    }

    @Test
    public void aVenueIsChosenForAResultAndFoundByName() {
        // The list is opened for a result with district "2". Picking a venue sets RESULT_OK and
        // hands back that venue's "vid" instead of opening its page.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpaceListForResultActivity.class).putExtra("did", "2").putExtra("d_name", "海淀区");
        SpaceListForResultActivity venues = start(SpaceListForResultActivity.class, intent);
        shows(venues, "海淀网球中心");
        list(venues, R.id.list).performItemClick(null, 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(venues).getResultCode());
        assertEquals("2", shadowOf(venues).getResultIntent().getStringExtra("vid"));

        SearchActivity search = start(SearchActivity.class, null);
        // A search for "网球" must list the tennis venue and leave out the badminton one.
        type(search, R.id.edit_searchbox, "网球");
        tap(search.findViewById(R.id.text_search));
        shows(search, "海淀网球中心");
        assertFalse(TestServer.screenText(search).contains("朝阳羽毛球馆"));
        // A result row of this search opens the newer VenueDetailActivity, not the older detail
        // screen.
        list(search, R.id.list_recent).performItemClick(null, 0, 0);
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(VenueDetailActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void theOldProfileEditsNameCityAndAvatar() {
        MyUserInfoActivity info = start(MyUserInfoActivity.class, null);
        tap(info.findViewById(R.id.rlayout_1));
        Intent edit = shadowOf(info).getNextStartedActivity();
        assertEquals(TextEditActivity.class.getName(), edit.getComponent().getClassName());
        // Robolectric does not carry a result from one built activity to another, so the editor's
        // result is passed back to the profile by hand through receiveResult.
        TextEditActivity text = start(TextEditActivity.class, edit);
        type(text, R.id.edit, "新昵称");
        tap(text.findViewById(R.id.text_r1));
        shadowOf(info).receiveResult(edit, shadowOf(text).getResultCode(), shadowOf(text).getResultIntent());
        toast("修改成功");
        // The new nickname only reaches the server's member record after the update request, so
        // the test polls for it.
        TestServer.waitUntil(() -> "新昵称".equals(member.getString("nickname")));

        tap(info.findViewById(R.id.rlayout_2));
        // getNextStartedActivityForResult keeps the request code, which the profile needs when the
        // city result comes back.
        ShadowActivity.IntentForResult city = shadowOf(info).getNextStartedActivityForResult();
        CityListActivity provinces = start(CityListActivity.class, city.intent);
        shows(provinces, "广东省");
        // Position 2 of the province list opens that province's cities, and position 1 of that
        // list is the city the test expects on the member.
        list(provinces, R.id.list).performItemClick(null, 2, 0);
        Intent inner = shadowOf(provinces).getNextStartedActivity();
        CityListActivity cities = start(CityListActivity.class, inner);
        shows(cities, "深圳市");
        list(cities, R.id.list).performItemClick(null, 1, 0);
        shadowOf(provinces).receiveResult(inner, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        // Both screens start CityListActivity with intents that differ in extras only: hand the result back by request code.
        shadowOf(info).callOnActivityResult(city.requestCode, shadowOf(provinces).getResultCode(), shadowOf(provinces).getResultIntent());
        TestServer.waitUntil(() -> "深圳市".equals(member.getString("location")));

        // The gallery and the crop step hand back the picture the run supplies; it goes up as a multipart file.
        tap(info.findViewById(R.id.img));
        answer(R.id.text_pick);
        ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // A content URI stands for the gallery's choice; the picked picture itself arrives later,
        // as the crop result's "data" bitmap.
        shadowOf(info).callOnActivityResult(pick.requestCode, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        ShadowActivity.IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
        Bitmap picture = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        // A solid colour gives the upload a non-blank 40×40 picture.
        picture.eraseColor(0xff3366cc);
        shadowOf(info).callOnActivityResult(crop.requestCode, Activity.RESULT_OK, new Intent().putExtra("data", picture));
        toast("修改成功");
        // The server's avatar URL contains "/img/up" only after the upload, which is how the test
        // tells that the new picture arrived.
        TestServer.waitUntil(() -> member.getString("avatar").contains("/img/up"));
    }

    @Test
    public void anotherMembersProfileShowsTheirActivitiesClubsAndPhotos() {
        // The profile is opened by uid "140", the planted member, so its nickname, activity and
        // album count come from that record.
        UserInfoActivity user = start(UserInfoActivity.class, new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class).putExtra("uid", "140"));
        shows(user, member.getString("nickname"));
        shows(user, "周六羽毛球友谊赛");
        // The count and label are on separate lines of the screen text: with 3 photos in albumList
        // the text is "3\n个人相册".
        shows(user, member.getJSONArray("albumList").size() + "\n个人相册");

        PersonDataActivity person = start(PersonDataActivity.class, new Intent(RuntimeEnvironment.getApplication(), PersonDataActivity.class).putExtra("id", "140"));
        shows(person, member.getString("signature"));
    }

    @Test
    public void messagesAnswerAClubJoinRequestAndAreDeleted() {
        JSONObject club = server.data().getJSONArray("clubs").getJSONObject(0);
        // The message count is taken first, so the deletion below can be checked as exactly one
        // fewer.
        int messages = server.data().getJSONArray("messages").size();
        MyMessageActivity inbox = start(MyMessageActivity.class, null);
        shows(inbox, "俱乐部加入申请");
        ListView list = list(inbox, R.id.list);
        View request = row(list, 0);
        // Accepting the join request adds member 901 to the first club's member list on the
        // server.
        tap(request.findViewById(R.id.text_yes));
        toast("操作成功");
        assertTrue(club.getJSONArray("members").contains(901));
        // Bound again into the same row, the decided request's label no longer rejects.
        tap(list.getAdapter().getView(0, request, list).findViewById(R.id.text_no));
        // A rejection on a request already decided must leave no dialog showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // On the second row the same button deletes the message once the prompt's left button
        // confirms it.
        tap(row(list, 1).findViewById(R.id.text_yes));
        answer(R.id.text_left);
        toast("删除成功");
        assertEquals(messages - 1, server.data().getJSONArray("messages").size());
    }

    @Test
    public void theOldWithdrawalChecksItsFieldsAndTakesTheBalance() {
        RechargeActivity wallet = start(RechargeActivity.class, null);
        // The second tab is the withdrawal form. Its fields are checked one by one in the order
        // name, card, bank, amount, so each toast appears only after the field before it is
        // filled.
        tap(wallet.findViewById(R.id.text_tab2));
        tap(wallet.findViewById(R.id.text_out));
        toast("请输入姓名");
        type(wallet, R.id.edit_name, "张三");
        tap(wallet.findViewById(R.id.text_out));
        toast("请输入卡号");
        type(wallet, R.id.edit_card, "6222000011112222");
        tap(wallet.findViewById(R.id.text_out));
        toast("请输入开户行");
        type(wallet, R.id.edit_bank, "工商银行");
        tap(wallet.findViewById(R.id.text_out));
        toast("请输入提现金额");
        // 100000 is more than the member's balance, so the withdrawal is refused with the
        // insufficient-balance toast.
        type(wallet, R.id.edit_num, "100000");
        tap(wallet.findViewById(R.id.text_out));
        toast("余额不足");
        double before = member.getDoubleValue("money");
        type(wallet, R.id.edit_num, "20");
        tap(wallet.findViewById(R.id.text_out));
        toast("提现成功");
        // A withdrawal of 20 comes straight off the stored balance: from 120.00 it leaves 100.00.
        assertEquals(before - 20, member.getDoubleValue("money"), 0.001);
    }

    @Test
    public void anOldWeChatRechargeCountsOnceItIsPaid() {
        RechargeActivity wallet = start(RechargeActivity.class, null);
        tap(wallet.findViewById(R.id.text_pay));
        toast("请输入金额");
        // An amount of zero is refused; the toast names 0.01 as the least amount accepted.
        type(wallet, R.id.edit_a, "0");
        tap(wallet.findViewById(R.id.text_pay));
        toast("请输入正确的金额，最少为0.01元");
        type(wallet, R.id.edit_a, "50");
        tap(wallet.findViewById(R.id.text_pay));
        JSONArray prepays = server.data().getJSONArray("oldRecharges");
        // The "oldRecharges" array may not exist before the first recharge, so the wait guards
        // against null before looking for an unpaid record.
        TestServer.waitUntil(() -> server.data().getJSONArray("oldRecharges") != null
                && server.data().getJSONArray("oldRecharges").stream().anyMatch(r -> "0".equals(((JSONObject) r).getString("paid"))));
        // reduce((a, b) -> b) keeps the last unpaid record, the one this recharge just created,
        // even if earlier unpaid records are still in the array.
        JSONObject prepay = (JSONObject) server.data().getJSONArray("oldRecharges").stream()
                .filter(r -> "0".equals(((JSONObject) r).getString("paid"))).reduce((a, b) -> b).get();
        double before = member.getDoubleValue("money");

        // WeChat's success before its payment notice reached the server changes nothing; the test stands in for both.
        weChatPaid();
        toast("充值尚未完成");
        assertEquals(before, member.getDoubleValue("money"), 0.001);
        // Marking the record paid does on the server what the payment notice would do; only then
        // does the same success answer add the 50, for example from 100.00 to 150.00.
        prepay.put("paid", "1");
        weChatPaid();
        TestServer.waitUntil(() -> Math.abs(member.getDoubleValue("money") - before - 50) < 0.001);
    }

    /** What WeChat sends back to the app after a payment (only a test may do this). */
    private static void weChatPaid() {
        // errCode 0 is the success code in a WeChat payment response.
        PayResp resp = new PayResp();
        resp.errCode = 0;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.content = "weixin://sendresp?appid=" + Constant.WX_APP_ID;
        args.bundle = bundle;
        // MMessageActV2.send starts WXPayEntryActivity on the application, so the test takes the
        // intent from the application's shadow rather than from an activity.
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        Intent fromWeChat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Adds the "wx_token_key" extra to the captured intent before the entry screen is built
        // from it.
        fromWeChat.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        // After handling the response, the entry screen finishes right away; the assertion proves
        // the response was taken in.
        assertTrue(Robolectric.buildActivity(WXPayEntryActivity.class, fromWeChat).setup().get().isFinishing());
    }

    @Test
    public void anOldBookingIsPaidFromTheBalanceAfterThePasswordAndRefunded() {
        // Each time is a court, a start and a last part joined by "SPLIT". With a last part of 40
        // on each of the two slots, the screen shows the 80元 total.
        ArrayList<String> times = new ArrayList<>(Arrays.asList("1号场SPLIT09:00SPLIT40", "1号场SPLIT10:00SPLIT40"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpaceOrderActivity20160804.class).putExtra("space_name", "朝阳羽毛球馆")
                .putExtra("date4show", "2029年12月31日").putExtra("date4submit", "2029-12-31")
                .putExtra("bookids", "1_2029-12-31_0_0,1_2029-12-31_0_1,").putExtra("book_times", times);
        SpaceOrderActivity20160804 submit = start(SpaceOrderActivity20160804.class, intent);
        shows(submit, "80元");
        tap(submit.findViewById(R.id.text_pay));
        // Submitting starts two screens and finishes. They are taken in start order, so the
        // payment intent comes first and the order detail second.
        TestServer.waitUntil(submit::isFinishing);
        Intent payment = shadowOf(submit).getNextStartedActivity();
        Intent detail = shadowOf(submit).getNextStartedActivity();
        assertEquals(SpaceOrderDetailActivity20160802.class.getName(), detail.getComponent().getClassName());
        String bid = payment.getStringExtra("bid");
        // A fresh booking is unpaid (payStatus 0), and its id comes from the payment intent's
        // "bid" extra.
        assertEquals(0, order(bid).getIntValue("payStatus"));

        PayOrderActivity pay = start(PayOrderActivity.class, payment);
        shows(pay, "80.00元");
        tap(pay.findViewById(R.id.text_pay));
        toast("请输入密码以确认支付");
        type(pay, R.id.edit, "wrong1");
        tap(pay.findViewById(R.id.text_pay));
        toast("密码错误");
        // A balance of 10.00 is below the 80.00 price. With the right password, the prompt's right
        // button leads to the newer RechargeActivity instead of paying.
        member.put("money", "10.00");
        type(pay, R.id.edit, member.getString("password"));
        tap(pay.findViewById(R.id.text_pay));
        answer(R.id.text_right);
        assertEquals(com.quaronia.sports.tan.modules.my.activity.RechargeActivity.class.getName(), started(pay));
        member.put("money", "500.00");
        tap(pay.findViewById(R.id.text_pay));
        toast("支付成功");
        // With 500.00 set on the member, the 80.00 payment leaves 420.00 and marks the order paid.
        assertEquals(420, member.getDoubleValue("money"), 0.001);
        assertEquals(1, order(bid).getIntValue("payStatus"));

        SpaceOrderDetailActivity20160802 paid = start(SpaceOrderDetailActivity20160802.class, detail);
        // The paid detail shows the first booked slot with its court, date and hour.
        shows(paid, "1号场地 2029-12-31 09:00-10:00");
        tap(paid.findViewById(R.id.text_refund));
        Intent ask = shadowOf(paid).getNextStartedActivity();
        RefundActivity refund = start(RefundActivity.class, ask);
        tap(refund.findViewById(R.id.text_pay));
        toast("请输入申请退款金额");
        type(refund, R.id.text_num, "100");
        tap(refund.findViewById(R.id.text_pay));
        // 100 is more than the 80.00 order, so the refund is refused; 50 is accepted.
        toast("退款金额不能超过订单金额");
        type(refund, R.id.text_num, "50");
        tap(refund.findViewById(R.id.text_pay));
        toast("已申请退款");
        // An accepted refund request leaves the order in state "22".
        assertEquals("22", order(bid).getString("state"));
    }

    @Test
    public void theOldOrderListsFilterCancelDeleteAndComment() throws Exception {
        // A booking made before the list opens, so the list holds one unpaid order next to the
        // seeded order "1".
        String bid = book("140", "2_2029-12-30_0_0");
        JSONObject seeded = order("1");
        OrdersListActivity orders = start(OrdersListActivity.class, null);
        Fragment all = TestServer.fragment(orders, Order1Fragment.class);
        TestServer.waitUntil(() -> TestServer.screenText(orders).contains("海淀网球中心"));
        // The "all" tab's list is kept from this first screen and used again for the edit-mode
        // delete and the comment below.
        ListView list = (ListView) ((ViewGroup) all.getView().findViewById(R.id.list)).getChildAt(1);
        // The second and fourth tabs load their fragments on demand; the waits need each
        // fragment's view and its action label to be on screen.
        tap(orders.findViewById(R.id.text_2));
        TestServer.waitUntil(() -> TestServer.fragment(orders, Order2Fragment.class).getView() != null
                && TestServer.screenText(orders).contains("付款"));
        tap(orders.findViewById(R.id.text_4));
        TestServer.waitUntil(() -> TestServer.fragment(orders, Order4Fragment.class).getView() != null
                && TestServer.screenText(orders).contains("评价"));

        // An unpaid order opens its detail with the payment; the detail cancels it.
        tap(row(list, position(list, bid)).findViewById(R.id.text_action));
        Intent open = shadowOf(orders).getNextStartedActivity();
        // The detail receives "pay" as true and starts PayOrderActivity by itself; the cancel then
        // sets the order to state "21".
        assertTrue(open.getBooleanExtra("pay", false));
        SpaceOrderDetailActivity20160802 detail = start(SpaceOrderDetailActivity20160802.class, open);
        TestServer.waitUntil(() -> PayOrderActivity.class.getName().equals(started(detail)));
        tap(detail.findViewById(R.id.text_cancelorder));
        toast("已取消订单");
        assertEquals("21", order(bid).getString("state"));

        // A delete that the server refuses closes the loading window again.
        OrdersListActivity again = start(OrdersListActivity.class, null);
        TestServer.waitUntil(() -> TestServer.screenText(again).contains("海淀网球中心"));
        ListView fresh = (ListView) ((ViewGroup) TestServer.fragment(again, Order1Fragment.class).getView().findViewById(R.id.list)).getChildAt(1);
        // State "22" is the state a refund request leaves. With it, the delete is refused, and the
        // state goes back to "21" afterwards so the edit-mode delete can go through.
        order(bid).put("state", "22");
        tap(row(fresh, position(fresh, bid)).findViewById(R.id.text_action));
        toast("退款中的订单不可删除");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        order(bid).put("state", "21");

        // Edit mode deletes the chosen orders.
        tap(orders.findViewById(R.id.img_edit));
        // In edit mode, an item click selects the order rather than opening it, and the delete
        // button then removes every selected order from the server.
        list.performItemClick(null, position(list, bid), 0);
        tap(orders.findViewById(R.id.text_delete));
        TestServer.waitUntil(() -> order(bid) == null);

        // A past order is commented from the list.
        tap(row(list, position(list, "1")).findViewById(R.id.text_action));
        Intent rate = shadowOf(orders).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), rate.getComponent().getClassName());
        CommentActivity comment = start(CommentActivity.class, rate);
        type(comment, R.id.edit, "灯光很好");
        tap(comment.findViewById(R.id.text_submit));
        toast("评论成功");
        assertEquals("1", seeded.getString("isComment"));
    }

    @Test
    public void aMemberLoggedInOnTheLoginScreenPaysAnOlderOrder() throws Exception {
        logIn(coach);
        // The balance is set after login, so the payment is checked against 500.00.
        coach.put("money", "500.00");
        // The order is booked for the member who logged in, not for 140, so paying it depends on
        // the login screen's session.
        String bid = book(coach.getString("id"), "1_2029-12-28_0_0");
        PayOrderActivity pay = start(PayOrderActivity.class, new Intent(RuntimeEnvironment.getApplication(), PayOrderActivity.class)
                .putExtra("price", "40.00").putExtra("bid", bid).putExtra("type", "1"));
        type(pay, R.id.edit, coach.getString("password"));
        tap(pay.findViewById(R.id.text_pay));
        toast("支付成功");
        assertEquals(1, order(bid).getIntValue("payStatus"));
        // The balance drops by the order's payMoney: with payMoney 40.00 it goes from 500.00 to
        // 460.00, which the wallet then shows as "￥460.00".
        assertEquals(500 - order(bid).getDoubleValue("payMoney"), coach.getDoubleValue("money"), 0.001);
        // The older wallet shows the balance after the payment.
        shows(start(RechargeActivity.class, null), String.format("￥%.2f", coach.getDoubleValue("money")));
    }

    @Test
    public void afterALoginTheOlderScreensShowThatMembersBalanceAndProfile() {
        // The balance is set before logging in, so the session and the wallet both start from
        // 66.60.
        coach.put("money", "66.60");
        logIn(coach);
        shows(start(RechargeActivity.class, null), "￥66.60");
        MyUserInfoActivity info = start(MyUserInfoActivity.class, null);
        shows(info, coach.getString("nickname"));
        shows(info, coach.getString("signature"));
        // Each refresh of the saved profile reaches every open screen once, however often it is sent.
        Intent refresh = new Intent("loadUserInfo");
        // Counts the receivers for the "loadUserInfo" broadcast before sending it twice; the same
        // count afterwards shows that handling it did not register another receiver.
        int screens = shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(refresh).size();
        info.sendBroadcast(refresh);
        info.sendBroadcast(refresh);
        TestServer.waitUntil(() -> true);
        assertEquals(screens, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(refresh).size());
    }

    @Test
    public void theOlderVenuePageShowsTheMapAndBooks() {
        // The app's way in: 选择场地's districts (BookSpaceFromEventActivity), then a venue of the district.
        BookSpaceFromEventActivity areas = start(BookSpaceFromEventActivity.class, null);
        shows(areas, "朝阳区");
        list(areas, R.id.list).performItemClick(null, 0, 0);
        SpaceListActivity venues = start(SpaceListActivity.class, shadowOf(areas).getNextStartedActivity());
        shows(venues, "朝阳羽毛球馆");
        list(venues, R.id.list).performItemClick(null, 0, 0);
        SpaceDetailActivity20160803 detail = start(SpaceDetailActivity20160803.class, shadowOf(venues).getNextStartedActivity());
        shows(detail, "材质：木地板");
        tap(detail.findViewById(R.id.text_map));
        Intent map = shadowOf(detail).getNextStartedActivity();
        // The map extra is "lat:lng:name", and MapActivity shows the name part as its title text.
        assertEquals("39.9219:116.4436:朝阳羽毛球馆", map.getStringExtra("latlng"));
        assertEquals("朝阳羽毛球馆", ((TextView) start(MapActivity.class, map).findViewById(R.id.text)).getText().toString());
        // 预订场地 opens the booking of this venue, awaited with the finish key; the page stays.
        tap(detail.findViewById(R.id.rlayout_book));
        ShadowActivity.IntentForResult book = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(BookVenueActivity.class.getName(), book.intent.getComponent().getClassName());
        assertEquals("1", book.intent.getStringExtra("vid"));
        // The booking is opened for a result with request code 1, and the detail page does not
        // finish.
        assertEquals(1, book.requestCode);
        assertFalse(detail.isFinishing());
    }

    @Test
    public void aCameraPhotoBecomesTheAvatar() {
        // Reports the external storage as mounted before the camera option is chosen.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MyUserInfoActivity info = start(MyUserInfoActivity.class, null);
        tap(info.findViewById(R.id.img));
        answer(R.id.text_take);
        ShadowActivity.IntentForResult camera = shadowOf(info).getNextStartedActivityForResult();
        // The camera is asked to write to a content URI, the same URI the crop step is then given
        // as its data.
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        // The camera's result carries no intent, since the photo was written to the output URI.
        shadowOf(info).callOnActivityResult(camera.requestCode, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(output, crop.intent.getData());
        Bitmap picture = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        // The crop result's "data" bitmap is what gets uploaded, and the avatar URL changes once
        // it arrives.
        shadowOf(info).callOnActivityResult(crop.requestCode, Activity.RESULT_OK, new Intent().putExtra("data", picture));
        toast("修改成功");
        TestServer.waitUntil(() -> member.getString("avatar").contains("/img/up"));
    }
}
