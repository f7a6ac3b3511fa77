/*
 * Robolectric tests drive the app's wallet, recharge, banner and share screens against a stub
 * server whose JSON data both feeds the screens and records the prepays, payments and shares they
 * cause. Each test opens screens through open or next, which first drain the main looper and keep
 * each controller so close can destroy it afterwards. With no WeChat app present, a payment is
 * completed by calling Wallet.paid on the server and then, where the test checks the app's side,
 * delivering WeChat's response into the app's entry activity through fromWechat. Expected values
 * are read from the first entries of the server's data arrays.
 */
package com.quaronia.sports;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quaronia.sports.Beans.AdBean;
import com.quaronia.sports.Constants.UserConstant;
import com.quaronia.sports.Fragment.MainMeFragment;
import com.quaronia.sports.Tools.AppTool;
import com.quaronia.sports.activity.InviteFriendsActivity;
import com.quaronia.sports.activity.MainActivity;
import com.quaronia.sports.activity.account.LoginActivity;
import com.quaronia.sports.activity.manager.ManMoneyDiscountActivity;
import com.quaronia.sports.tan.common.api.Constant;
import com.quaronia.sports.tan.modules.my.activity.MemberCardActivity;
import com.quaronia.sports.tan.modules.my.activity.RechargeActivity;
import com.quaronia.sports.tan.modules.my.activity.WalletActivity;
import com.quaronia.sports.tan.modules.venue.activity.BannerWebActivity;
import com.quaronia.sports.tan.modules.venue.activity.VenueDetailActivity;
import com.quaronia.sports.wxapi.WXEntryActivity;
import com.quaronia.sports.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;
import stubserver.Wallet;

import static com.quaronia.sports.TestServer.toast;
import static com.quaronia.sports.TestServer.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    /**
     * JUnit builds a new instance for each test, so the first member and its balance string are
     * read again at the start of every test.
     */
    private final StubServer server = TestServer.get();
    private final JSONObject member = server.data().getJSONArray("members").getJSONObject(0);
    private final String money = member.getString("money");

    /**
     * Every controller built by open, in order, so close can tear each one down.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /** Closes the screens: they listen on EventBus, which outlives a test. */
    @After
    public void close() {
        // Drains pending main-looper work before the screens are destroyed.
        settle();
        for (ActivityController<?> screen : opened) {
            // Runs the lifecycle back down in Android's order, since setup left each screen
            // resumed.
            screen.pause().stop().destroy();
        }
    }

    private static void logIn() {
        UserConstant.setFirstIn(RuntimeEnvironment.getApplication());
        // Stores the user as a JSON string with id 140, the same mid that cardMoney matches cards
        // against.
        UserConstant.setUserid(RuntimeEnvironment.getApplication(), "{\"id\":\"140\"}");
    }

    /** Clicks as a user does: the app ignores a second tap within 600 ms (AppTool.isFastClick). */
    private static void tap(View view) {
        try {
            // 610 ms is just over the 600 ms window, so even back-to-back taps each count as a new
            // click.
            Thread.sleep(610);
        } catch (InterruptedException e) {
            // An interrupted wait fails the test instead of clicking early.
            throw new AssertionError(e);
        }
        view.performClick();
    }

    private static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    /** Taps the item of the latest dialog (a share or venue sheet) that shows the text. */
    private static void tapInSheet(String text) {
        // Polls until the newest dialog is showing and already holds a view with the text, since
        // sheets fill in after their data arrives.
        TestServer.waitUntil(() -> {
            Dialog sheet = ShadowDialog.getLatestDialog();
            return sheet != null && sheet.isShowing() && find(sheet.getWindow().getDecorView(), text) != null;
        });
        // Searches the same dialog again, because waitUntil only reports whether the view exists.
        tap(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text));
        TestServer.waitUntil(() -> true);
    }

    /**
     * Depth-first search that checks a view before its children and returns the first TextView,
     * buttons included, whose whole text matches; returns null when none does.
     */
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

    /** Lets the screens come to rest: a pull-to-refresh scroller reposts itself until the clock moves on. */
    private static void settle() {
        TestServer.waitUntil(() -> shadowOf(Looper.getMainLooper()).isIdle());
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // Lets work left by earlier screens finish before the new screen is created.
        settle();
        ActivityController<T> screen = Robolectric.buildActivity(type, intent);
        // Registered before setup runs, so close still reaches a screen whose setup fails.
        opened.add(screen);
        // setup takes the screen through create, start and resume; a null intent gets
        // Robolectric's default one.
        return screen.setup().get();
    }

    /** The next screen the activity started, built as Android would build it. */
    private <T extends Activity> T next(Activity from, Class<T> type) {
        // Takes the intent off the shadow's queue, so a second call returns the activity started
        // after it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Reuses the started intent, so the new screen receives the same extras the app put on it.
        return open(type, intent);
    }

    private JSONObject lastPayment() {
        JSONArray payments = server.data().getJSONArray("payments");
        // Latest recorded payment; the array must hold at least one entry.
        return payments.getJSONObject(payments.size() - 1);
    }

    private double cardMoney(String vid) {
        // First card of member 140 at venue vid; 0 when there is none, so a card created by a
        // payment is measured from 0.
        for (Object card : server.data().getJSONArray("memberCards")) {
            if ("140".equals(((JSONObject) card).getString("mid")) && vid.equals(((JSONObject) card).getString("vid"))) {
                return ((JSONObject) card).getDoubleValue("money");
            }
        }
        return 0;
    }

    /** What WeChat sends back to the app's package after a share or a payment (only a test may do this). */
    private <T extends Activity> T fromWechat(BaseResp resp, Class<T> entry) {
        Bundle bundle = new Bundle();
        // The response is packed into a bundle and sent with the SDK's own message call, addressed
        // to the entry class in this app's package.
        resp.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.targetClassName = entry.getName();
        args.content = "weixin://sendresp?appid=" + Constant.WX_APP_ID;
        args.bundle = bundle;
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        // The SDK's send starts the entry activity; the test takes that intent from the
        // application and opens the screen from it with the token extra added.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return open(entry, intent.putExtra("wx_token_key", "com.tencent.mm.openapi.token"));
    }

    @Test
    public void theWalletRechargesThroughWechatAndListsCardsAndCoupons() {
        logIn();
        MainActivity main = open(MainActivity.class, null);
        // Switches to the "me" tab, whose header must show the member's nickname.
        main.findViewById(R.id.rb_main_me).performClick();
        shows(main, member.getString("nickname"));
        ListView rows = TestServer.fragment(main, MainMeFragment.class).getView().findViewById(R.id.lv_man);
        // Row position 1 of the "me" list is the one that starts the wallet.
        rows.performItemClick(null, 1, 0);
        WalletActivity wallet = next(main, WalletActivity.class);

        tap(wallet, R.id.tv_wages);
        // This wallet entry only answers with a toast and starts nothing.
        toast("正在开发，请耐心等待！");
        tap(wallet, R.id.tv_coupon);
        JSONObject voucher = server.data().getJSONArray("vouchers").getJSONObject(0);
        shows(next(wallet, ManMoneyDiscountActivity.class), "消费" + voucher.getString("name"));
        tap(wallet, R.id.tv_card);
        JSONObject card = server.data().getJSONArray("memberCards").getJSONObject(0);
        shows(next(wallet, MemberCardActivity.class), card.getString("name"));

        tap(wallet, R.id.tv_recharge);
        RechargeActivity recharge = next(wallet, RechargeActivity.class);
        JSONObject choice = server.data().getJSONArray("recharges").getJSONObject(0);
        shows(recharge, money);
        shows(recharge, choice.getString("price"));
        // The first option is selected by default, so this tap asks the server for a prepay.
        tap(recharge, R.id.tv_recharge);
        // No WeChat app here: the prepay stays unpaid.
        toast("请升级微信版本!");
        JSONObject payment = lastPayment();
        assertEquals("0", payment.getString("paid"));
        // The prepay is booked at the option's value, not its displayed price.
        assertEquals(choice.getDoubleValue("value"), payment.getDoubleValue("money"), 0);

        // WeChat's notice to the server, then its result to the app.
        Wallet.paid(server, payment.getString("prepayid"));
        // The pay entry screen finishes itself once it has handled the result.
        assertTrue(fromWechat(new PayResp(), WXPayEntryActivity.class).isFinishing());
        toast("支付成功");
        // Worked example: a balance of 100.00 plus value 50 and bonus 5 must show as "155.00".
        double credited = Double.parseDouble(money) + choice.getDoubleValue("value") + choice.getDoubleValue("bonus");
        shows(recharge, String.format("%.2f", credited));
    }

    @Test
    public void rechargeRefusesWithoutAnAmountAndLocksVenueCardsUntilAShare() {
        logIn();
        // With no options on the server no amount can be selected.
        server.data().put("recharges", new JSONArray());
        RechargeActivity recharge = open(RechargeActivity.class, null);
        shows(recharge, money);
        tap(recharge, R.id.tv_recharge);
        toast("请先选择充值金额");
        // The venue button stays hidden before any share, but performClick still fires on a gone
        // view, which gives the permission toast.
        assertEquals(View.GONE, recharge.findViewById(R.id.tv_venue).getVisibility());
        tap(recharge, R.id.tv_venue);
        toast("您还不具有充值权限");
    }

    @Test
    public void aSharedBannerPageUnlocksTheVenueCardsBoughtThroughWechat() throws Exception {
        logIn();
        MainActivity main = open(MainActivity.class, null);
        TestServer.waitUntil(() -> main.findViewById(R.id.banner) != null);
        ViewPager pages = (ViewPager) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0);
        // The banner's pager fills in only after the ad list has loaded.
        TestServer.waitUntil(() -> pages.getChildCount() > 0);
        pages.getChildAt(0).performClick();
        BannerWebActivity web = next(main, BannerWebActivity.class);
        WebView view = web.findViewById(R.id.web_view);
        JSONObject ad = server.data().getJSONArray("ads").getJSONObject(0).getJSONArray("adList").getJSONObject(0);
        String url = shadowOf(view).getLastLoadedUrl();
        assertEquals(ad.getString("advUrl"), url);
        String page;
        // Fetches the banner page itself from the stub server to check the page really links to
        // the invite page and calls the bridge.
        try (InputStream in = new URL(url).openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        assertTrue(page, page.contains("invite.html") && page.contains("android.shareWechat('1'"));

        // Another link of the page opens in the page.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url + "#rules");
        assertEquals(url + "#rules", shadowOf(view).getLastLoadedUrl());
        // The page's invite link opens the share sheet; no WeChat app here.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, server.root() + "invite/invite.html");
        tapInSheet("分享到微信");
        toast("您还未安装微信客户端");
        // The page's button calls the bridge, on a thread of its own; WeChat then reports the share as done.
        BannerWebActivity bridge = (BannerWebActivity) shadowOf(view).getJavascriptInterface("android");
        // Bridge calls arrive off the main thread, so the call runs on its own thread and join
        // waits until it returns.
        Thread script = new Thread(() -> bridge.shareWechat("1", "Hi朋友，一起来运动吧", "注册即可领取代金券", url));
        script.start();
        script.join();
        // Clears earlier toasts so the next check can only pass on a new one.
        ShadowToast.reset();
        tapInSheet("分享到朋友圈");
        toast("您还未安装微信客户端");
        assertTrue(fromWechat(new SendMessageToWX.Resp(), WXEntryActivity.class).isFinishing());
        // After the share response the page starts its next screen asynchronously, so the test
        // waits for it before reading the share record.
        TestServer.waitUntil(() -> shadowOf(web).peekNextStartedActivity() != null);
        JSONObject share = server.data().getJSONArray("shares").getJSONObject(0);
        // The moments target was tapped last, and the share is recorded against the banner's ad
        // id.
        assertEquals("朋友圈", share.getString("share_type"));
        assertEquals(ad.getString("id"), share.getString("aid"));
        RechargeActivity recharge = next(web, RechargeActivity.class);
        // The venue button appears only once the server reports the share.
        TestServer.waitUntil(() -> recharge.findViewById(R.id.tv_venue).getVisibility() == View.VISIBLE);
        tap(recharge, R.id.tv_venue);
        JSONObject venue = server.data().getJSONArray("venues").getJSONObject(0);
        JSONObject rule = server.data().getJSONArray("venueCardRules").getJSONObject(0);
        tapInSheet(venue.getString("name"));
        // Choosing a venue shows that venue's bonus from its first card rule.
        shows(recharge, "赠送" + rule.getString("value") + "元");
        tap(recharge, R.id.tv_card);
        toast("请升级微信版本!");
        double before = cardMoney(venue.getString("id"));
        Wallet.paid(server, lastPayment().getString("prepayid"));
        // Worked example: a card at 20 with rule money 100 and value 10 must hold 130; the 0.001
        // margin absorbs double rounding.
        assertEquals(before + rule.getDoubleValue("money") + rule.getDoubleValue("value"), cardMoney(venue.getString("id")), 0.001);
    }

    @Test
    public void sharingAsksToLogInFirstAndSaysWhenWechatIsMissing() {
        // Sets only the first-launch flag, leaving out the user id that logIn stores.
        UserConstant.setFirstIn(RuntimeEnvironment.getApplication());
        MainActivity main = open(MainActivity.class, null);
        JSONObject ad = server.data().getJSONArray("ads").getJSONObject(0).getJSONArray("adList").getJSONObject(0);
        // Routes the ad as a banner tap would, which here opens the invite screen.
        AppTool.bannerConnect(main, JSON.parseObject(ad.toJSONString(), AdBean.AdListBean.class));
        InviteFriendsActivity invite = next(main, InviteFriendsActivity.class);
        assertEquals(ad.getString("advUrl"), shadowOf((WebView) invite.findViewById(R.id.wv_invite_friends)).getLastLoadedUrl());
        // The title bar's share button needs a logged-in user and starts the login screen
        // otherwise.
        tap(invite, R.id.rightview);
        toast("请先登录!");
        assertEquals(LoginActivity.class.getName(), shadowOf(invite).getNextStartedActivity().getComponent().getClassName());

        Intent web = new Intent(main, BannerWebActivity.class).putExtra("title", "邀请好友")
                .putExtra("url", ad.getString("advUrl")).putExtra("id", ad.getString("id"));
        BannerWebActivity page = open(BannerWebActivity.class, web);
        // Calls the bridge directly, on the main thread, to open its share sheet.
        page.shareWechat("1", "t", "d", ad.getString("advUrl"));
        tapInSheet("分享到微信");
        toast("请先登录!");
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        // Logged in: the share dialog (LNHActivity) and the venue share (MVPBaseActivity) reach the SDK.
        logIn();
        // The invite screen opened before login now shows its share dialog.
        tap(invite, R.id.rightview);
        View friends = ShadowDialog.getLatestDialog().findViewById(R.id.home_invite_earn_weixing_friend_relation_layout);
        ShadowToast.reset();
        tap(friends);
        toast("您还未安装微信客户端");
        // vid "1" selects a venue to open the detail screen for.
        Intent detail = new Intent(main, VenueDetailActivity.class).putExtra("vid", "1");
        VenueDetailActivity venue = open(VenueDetailActivity.class, detail);
        tap(venue, R.id.img_share);
        ShadowToast.reset();
        tapInSheet("分享到朋友圈");
        toast("您还未安装微信客户端");
    }
}
