/*
 * Robolectric tests that drive the app's venue screens against a shared stub server: sorting the
 * venue list, the venue page with its favourite, dialogs, map and comments, the booking grid,
 * paying by balance, member card or WeChat, the member's order list, and an older venue page. Each
 * test starts an activity, clicks through it with tap(), follows each started activity with
 * next(), and waits on the UI or on the stub's JSON data. The app's requests change that data, and
 * the tests read it to check results; some tests also edit the member record directly to set up a
 * case. Clicks go through tap(), which waits out the app's fast-click window. Tests that need a
 * user call logIn() first.
 */
package com.quaronia.sports;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quaronia.sports.Beans.VenueBean;
import com.quaronia.sports.Constants.UserConstant;
import com.quaronia.sports.Tools.StringUtil;
import com.quaronia.sports.activity.MainActivity;
import com.quaronia.sports.tan.modules.my.activity.PayVenueActivity;
import com.quaronia.sports.tan.modules.venue.activity.BookVenueActivity;
import com.quaronia.sports.tan.modules.venue.activity.VenueDetailActivity;
import com.quaronia.sports.tan.modules.venue.fragment.MainVenueListFragment;
import com.quaronia.sports.tan.common.data.VenueListData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static com.quaronia.sports.TestServer.toast;
import static com.quaronia.sports.TestServer.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VenueTest {
    /**
     * The stub's data() JSON is read after the app's calls to check what the server stored, so
     * assertions on it follow the app's requests, not a copy.
     */
    private final StubServer server = TestServer.get();
    /**
     * The first member record: tests read its password and nickname from here and change its
     * balance in place.
     */
    private final JSONObject member = server.data().getJSONArray("members").getJSONObject(0);
    /**
     * The balance as it was when this test instance was built, used to restore it and to work out
     * the balance expected after a payment.
     */
    private final String money = member.getString("money");

    /**
     * Marks the first launch as done and stores a user with id 140; favourites() filters on that
     * same id, so the two must agree.
     */
    private static void logIn() {
        UserConstant.setFirstIn(RuntimeEnvironment.getApplication());
        UserConstant.setUserid(RuntimeEnvironment.getApplication(), "{\"id\":\"140\"}");
    }

    /**
     * Clicks as a user does: the app ignores a second tap within 600 ms (AppTool.isFastClick), and
     * ButterKnife's listeners ignore taps until a posted runnable re-enables them (a static flag that
     * a test's end can leave off: a user's later tap finds it on).
     */
    private static void tap(View view) {
        try {
            Thread.sleep(610);
            // The field is static, so it is set with a null target; it applies to every
            // ButterKnife listener at once.
            Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (InterruptedException | ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // performClick runs the listener on this thread, so anything it posts runs only during a
        // later wait.
        view.performClick();
    }

    /** The next activity that this one started, built and set up as Android would. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        try {
            // peek leaves the intent queued, so the wait does not use up the intent that is read
            // below.
            TestServer.waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        } catch (AssertionError e) {
            // On timeout the latest toast text goes into the message, so a failure shows what the
            // app said in place of the expected screen.
            throw new AssertionError(type.getSimpleName() + " not started; toast " + ShadowToast.getTextOfLatestToast(), e);
        }
        // getNextStartedActivity removes the intent from the queue, so the next call on the same
        // activity sees the start after this one.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Comparing class names makes a wrong destination fail with both names in the message.
        assertEquals(type.getName(), intent == null ? null : intent.getComponent().getClassName());
        return open(type, intent);
    }

    /**
     * Sets the activity up as Android does, without running the main looper until it is idle (a
     * showing loading spinner or a countdown never lets it be): the test's waits run it instead.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // Goes through resume but never idles the main looper; setup() is not used here.
        T activity = Robolectric.buildActivity(type, intent).create().start().postCreate(null).resume().get();
        try {
            // These reflective steps attach the decor view and make the window visible, so views
            // can report isShown(), which find() requires.
            activity.getWindow().getAttributes().type = android.view.WindowManager.LayoutParams.TYPE_BASE_APPLICATION;
            Field decor = Activity.class.getDeclaredField("mDecor");
            decor.setAccessible(true);
            decor.set(activity, activity.getWindow().getDecorView());
            java.lang.reflect.Method makeVisible = Activity.class.getDeclaredMethod("makeVisible");
            makeVisible.setAccessible(true);
            makeVisible.invoke(activity);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // The condition already holds; the wait is used only to let it run pending main-looper
        // work before the activity is returned.
        TestServer.waitUntil(() -> true);
        return activity;
    }

    /** The view showing the text, or the nearest ancestor that takes clicks. */
    private static View clickable(View root, String text) {
        View view = find(root, text);
        assertTrue("no " + text, view != null);
        // Climbs until a view with a click listener or the root is reached. For example, a venue
        // name TextView inside a clickable row gives the row. With no listener anywhere on the
        // path, the root is returned.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        return view;
    }

    /**
     * Depth-first search in child order that returns the first visible TextView whose whole text
     * equals the given text, or null when none does.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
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

    /**
     * The server's venue order; the list under the default sort is expected to match it row for
     * row.
     */
    private JSONObject venue(int index) {
        return server.data().getJSONArray("venues").getJSONObject(index);
    }

    @Test
    public void theSortPopupReordersTheLoadedVenues() {
        logIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shows(main, venue(0).getString("name"));
        MainVenueListFragment fragment = (MainVenueListFragment) TestServer.fragment(main, MainVenueListFragment.class);
        RecyclerView list = fragment.getView().findViewById(R.id.recycleView);
        int count = server.data().getJSONArray("venues").size();
        // The list loads asynchronously, so sorting starts only after every venue is in the
        // adapter.
        TestServer.waitUntil(() -> rows(list).size() == count);

        // Popup position p shows label labels[p - 1]. Position 1 is the default sort, so running
        // it last checks that the original order comes back.
        String[] labels = {"综合", "距离", "人气", "价格"};
        for (int choice : new int[]{2, 3, 4, 1}) {
            tap(fragment.getView().findViewById(R.id.tv_sort));
            ListView popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listview);
            // Clicks the popup row at the chosen position with no view, which is enough for the
            // item-click listener.
            popup.performItemClick(null, choice, 0);
            // The sort button's label changing to the chosen label is the sign that the choice was
            // applied.
            TestServer.waitUntil(() -> labels[choice - 1].equals(((TextView) fragment.getView().findViewById(R.id.tv_sort)).getText().toString()));
            if (choice == 1) {
                // The default sort reloads the list, so the wait also covers the row count and the
                // first row's id; row 0 is checked here and not in the loop below.
                TestServer.waitUntil(() -> rows(list).size() == count && rows(list).get(0).getId().equals(venue(0).getString("id")));
            }
            List<VenueBean> rows = rows(list);
            // Each adjacent pair is checked. Distance must not decrease, and the difference is
            // truncated to int first, so a difference of 0.4 counts as 0 and passes. Popularity by
            // order count must not increase, and price must not decrease.
            for (int i = 1; i < rows.size(); i++) {
                VenueBean a = rows.get(i - 1), b = rows.get(i);
                if (choice == 2) {
                    assertTrue((int) (distance(a) - distance(b)) <= 0);
                } else if (choice == 3) {
                    assertTrue(Integer.parseInt(a.getOrderNum()) >= Integer.parseInt(b.getOrderNum()));
                } else if (choice == 4) {
                    assertTrue(Integer.parseInt(a.getUnitPrice()) <= Integer.parseInt(b.getUnitPrice()));
                } else {
                    // Under the default sort, row i must carry the id of the server's venue i.
                    assertEquals(venue(i).getString("id"), b.getId());
                }
            }
        }
    }

    @Test
    public void theVenuePageShowsTheVenueItsMapAlbumFavouriteAndComments() {
        // No logIn() here, so the first favourite tap below sends the user to the login page.
        UserConstant.setFirstIn(RuntimeEnvironment.getApplication());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shows(main, venue(0).getString("name"));
        tap(clickable(main.getWindow().getDecorView(), venue(0).getString("name")));
        VenueDetailActivity detail = next(main, VenueDetailActivity.class);
        String id = venue(0).getString("id");
        // Counts the server's comments of type 1 that belong to this venue; the page's "read all N
        // comments" text must show this count.
        long comments = server.data().getJSONArray("comments").stream().filter(c -> "1".equals(((JSONObject) c).getString("type"))
                && id.equals(((JSONObject) c).getString("aid"))).count();
        shows(detail, "阅读全部" + comments + "条评论");
        shows(detail, venue(0).getString("material"));

        tap(detail.findViewById(R.id.img_collection));
        next(detail, com.quaronia.sports.activity.account.LoginActivity.class);
        // After the user logs in, the same button toggles the favourite, and each toggle is
        // checked against the server's favourites for user 140.
        logIn();
        tap(detail.findViewById(R.id.img_collection));
        toast("关注成功");
        assertEquals(1, favourites(id));
        tap(detail.findViewById(R.id.img_collection));
        toast("取消关注成功");
        assertEquals(0, favourites(id));

        // The photo, the map image and the share button each open a dialog. Each dialog is
        // dismissed so that getLatestDialog() refers to the next one.
        tap(detail.findViewById(R.id.img_bg));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        tap(detail.findViewById(R.id.lay_map_img));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        tap(detail.findViewById(R.id.img_share));
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        share.dismiss();
        // Tapping the map view's first child opens the map page, which shows the venue's name.
        tap(((ViewGroup) detail.findViewById(R.id.map_view)).getChildAt(0));
        shows(next(detail, com.quaronia.sports.tan.modules.venue.activity.VenueMapActivity.class), venue(0).getString("name"));

        tap(detail.findViewById(R.id.tv_common_num));
        Activity list = next(detail, com.quaronia.sports.tan.modules.venue.activity.CommentListActivity.class);
        shows(list, comments + "条评论");
        // Comments render after loading, so the wait runs until an avatar exists; the first one
        // found is tapped.
        TestServer.waitUntil(() -> list.findViewById(R.id.img_head) != null);
        tap(list.findViewById(R.id.img_head));
        shows(next(list, com.quaronia.sports.tan.modules.venue.activity.PersonActivity.class), member.getString("nickname"));
    }

    /**
     * Counts favourites of type 1 held by user 140 for the venue; it is 1 after following the
     * venue and 0 after unfollowing it.
     */
    private long favourites(String venueId) {
        return server.data().getJSONArray("favorites").stream().filter(f -> "140".equals(((JSONObject) f).getString("mid"))
                && "1".equals(((JSONObject) f).getString("type")) && venueId.equals(((JSONObject) f).getString("aid"))).count();
    }

    /** The booking page of the first venue, from its venue page, on tomorrow's tab. */
    private BookVenueActivity bookingPage() {
        // setup() runs the page up to visible, unlike open().
        VenueDetailActivity detail = Robolectric.buildActivity(VenueDetailActivity.class,
                new Intent().putExtra("vid", venue(0).getString("id"))).setup().get();
        shows(detail, venue(0).getString("name"));
        tap(detail.findViewById(R.id.btn_book));
        BookVenueActivity book = next(detail, BookVenueActivity.class);
        // The tab text is "明天", a newline, then the month and day: an ISO date yyyy-MM-dd gives
        // MM-dd after substring(5).
        String day = java.time.LocalDate.now().plusDays(1).toString();
        tap(clickable(book.getWindow().getDecorView(), "明天\n" + day.substring(5)));
        // Cell ids carry their day, so the grid counts as reloaded for tomorrow only when its
        // first cell's id contains that date.
        TestServer.waitUntil(() -> {
            List<VenueListData.ListBean.TimeListBean> cells = cells(book);
            return !cells.isEmpty() && cells.get(0).getId().contains(day);
        });
        return book;
    }

    /** The grid's cells, column by column (the empty row under each column left out). */
    @SuppressWarnings("unchecked")
    private static List<VenueListData.ListBean.TimeListBean> cells(BookVenueActivity book) {
        List<VenueListData.ListBean.TimeListBean> cells = new ArrayList<>();
        // Null until the grid has been given data; an empty list is returned in that case.
        com.bin.david.form.data.table.TableData<VenueListData.ListBean.TimeListBean> table = table(book);
        if (table != null) {
            // table.data holds one array per column; cells with a null id are the empty row under
            // each column and are skipped.
            for (VenueListData.ListBean.TimeListBean[] column : table.data) {
                for (VenueListData.ListBean.TimeListBean cell : column) {
                    if (cell.getId() != null) {
                        cells.add(cell);
                    }
                }
            }
        }
        return cells;
    }

    @SuppressWarnings("unchecked")
    private static com.bin.david.form.data.table.TableData<VenueListData.ListBean.TimeListBean> table(BookVenueActivity book) {
        try {
            // SmartTable keeps its data in a private field named table, read here from the grid
            // view on the booking page.
            Field field = com.bin.david.form.core.SmartTable.class.getDeclaredField("table");
            field.setAccessible(true);
            return (com.bin.david.form.data.table.TableData<VenueListData.ListBean.TimeListBean>) field.get(book.findViewById(R.id.lay_table));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps free cells starting at the hour (in court order), as the grid reports a tapped cell to its listener. */
    private static List<VenueListData.ListBean.TimeListBean> pick(BookVenueActivity book, int count, double fromHour) {
        List<VenueListData.ListBean.TimeListBean> picked = new ArrayList<>();
        // Goes through the cells column by column and takes free cells (isReserved "0") at or
        // after the hour until count are taken. For example, count 2 from hour 14 takes the first
        // two free cells from 14:00 on.
        for (VenueListData.ListBean.TimeListBean cell : cells(book)) {
            if (picked.size() < count && "0".equals(cell.getIsReserved()) && cell.getTime() >= fromHour) {
                // Calls the grid's own click listener with the cell, a null view and zero row and
                // column, which is how the booking page learns of a tapped cell.
                table(book).onItemClickListener.onClick(null, "", cell, 0, 0);
                picked.add(cell);
            }
        }
        // Fails when fewer free cells exist than asked for.
        assertEquals(count, picked.size());
        return picked;
    }

    private JSONObject order(String slipNumber) {
        // Linear search by slip number; an order that is not there fails the test.
        for (Object o : server.data().getJSONArray("orders")) {
            if (slipNumber.equals(((JSONObject) o).getString("slipNumber"))) {
                return (JSONObject) o;
            }
        }
        throw new AssertionError("no order " + slipNumber);
    }

    @Test
    public void bookingNeedsOneToTwelveSlots() {
        logIn();
        BookVenueActivity book = bookingPage();
        int orders = server.data().getJSONArray("orders").size();
        // Booking with nothing chosen must be refused with a toast.
        tap(book.findViewById(R.id.btn_book));
        toast("最少选中一个场馆");
        pick(book, 12, 0);
        assertEquals("12", ((TextView) book.findViewById(R.id.tv_book_num)).getText().toString());
        // A thirteenth cell must be refused, and the shown count must stay at 12.
        pick(book, 1, 0);
        toast("最多只能同时预定12个场次");
        assertEquals("12", ((TextView) book.findViewById(R.id.tv_book_num)).getText().toString());
        // No refused attempt may create an order on the server.
        assertEquals(orders, server.data().getJSONArray("orders").size());
    }

    /** Books the cells and opens the pay page as the booking page does. */
    private PayVenueActivity pay(BookVenueActivity book) {
        // Booking creates the order; the pay page gets its slip number as the orderFormId extra.
        tap(book.findViewById(R.id.btn_book));
        PayVenueActivity pay = next(book, PayVenueActivity.class);
        shows(pay, venue(0).getString("name"));
        return pay;
    }

    /**
     * Chooses a payment method by tapping the clickable view around its label.
     */
    private static void method(PayVenueActivity pay, String name) {
        tap(clickable(pay.getWindow().getDecorView(), name));
    }

    private static void password(String pwd) {
        // The password dialog must already be showing; the password is typed in and the confirm
        // view tapped.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.manager_shopping_pay_dialog_pwd_edit)).setText(pwd);
        tap(dialog.findViewById(R.id.manager_shopping_pay_dialog_sure_view));
    }

    @Test
    public void paidFromTheBalanceTheSlotsAreSoldAndTheResultShowsTheOrder() {
        logIn();
        BookVenueActivity book = bookingPage();
        List<VenueListData.ListBean.TimeListBean> cells = pick(book, 2, 14);
        PayVenueActivity pay = pay(book);
        String slip = pay.getIntent().getStringExtra("orderFormId");
        // The amount due is the sum of the two chosen cells, shown with two decimals. For example,
        // 30.0 + 30.0 shows as "60.00".
        double due = cells.get(0).getPrice() + cells.get(1).getPrice();
        method(pay, "账户余额");
        shows(pay, String.format("%.2f", due));

        tap(pay.findViewById(R.id.btn_pay));
        // The order of the three tries matters: a wrong password is refused first, then a balance
        // of 1.00 is refused as too low, then the restored balance pays.
        password("000000");
        toast("支付密码错误");
        member.put("money", "1.00");
        tap(pay.findViewById(R.id.btn_pay));
        password(member.getString("password"));
        toast("账户余额不足");
        member.put("money", money);
        tap(pay.findViewById(R.id.btn_pay));
        password(member.getString("password"));
        toast("支付成功");
        // The balance must fall by exactly the amount due, within 0.001 for double rounding.
        assertEquals(Double.parseDouble(money) - due, member.getDoubleValue("money"), 0.001);
        assertEquals(1, order(slip).getIntValue("payStatus"));
        // After payment the grid reloads and the first chosen cell must show as sold (isReserved
        // "2").
        TestServer.waitUntil(() -> cells(book).stream().filter(c -> c.getId().equals(cells.get(0).getId())).allMatch(c -> "2".equals(c.getIsReserved())));

        Activity result = next(pay, com.quaronia.sports.activity.space.SpaceOrderResultActivity.class);
        shows(result, order(slip).getString("code"));
        android.widget.GridView coaches = result.findViewById(R.id.gv_space_order);
        // The coach grid fills after a request; the first item's view must show that item's price.
        TestServer.waitUntil(() -> coaches.getAdapter() != null && coaches.getAdapter().getCount() > 0);
        View coach = coaches.getAdapter().getView(0, null, coaches);
        assertEquals(((com.quaronia.sports.Beans.CoachBean) coaches.getAdapter().getItem(0)).getPrice(),
                ((TextView) coach.findViewById(R.id.tv_space_order_result_item_price)).getText().toString());
        tap(result.findViewById(R.id.btn_space_order_jump_detail));
        shows(next(result, com.quaronia.sports.activity.space.SpaceOrderDetailActivity.class), order(slip).getString("code"));
        // The right title button leads back to the main screen.
        tap(result.findViewById(R.id.rightview));
        next(result, MainActivity.class);
    }

    @Test
    public void aCouponAndTheMemberCardExcludeEachOther() {
        logIn();
        // The first member card; its balance is saved to check the card payment below.
        JSONObject card = server.data().getJSONArray("memberCards").getJSONObject(0);
        String cardMoney = card.getString("money");
        BookVenueActivity book = bookingPage();
        pick(book, 2, 14);
        PayVenueActivity pay = pay(book);
        JSONObject order = order(pay.getIntent().getStringExtra("orderFormId"));
        // The order's amount as the server stored it, text that the pay page must show unchanged.
        String full = order.getString("money");
        shows(pay, full);

        // The vouchers arrive after the amount: the list opens with what has arrived.
        TestServer.waitUntil(() -> !field(pay, "couponList").isEmpty());
        tap(pay.findViewById(R.id.tv_coupon));
        tap(clickable(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "满100元可用"));
        // The "100 or more" voucher takes 10 off. For example, 120.00 becomes "110.00".
        shows(pay, String.format("%.2f", order.getDoubleValue("money") - 10));
        method(pay, "会员卡支付");
        // Choosing the member card while a voucher is applied must be refused.
        toast("优惠券和会员卡支付不能同时使用");
        tap(pay.findViewById(R.id.tv_coupon));
        tap(clickable(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "不使用优惠卷"));
        shows(pay, full);
        method(pay, "会员卡支付");
        // After the voucher is cleared, choosing the card must set the server's order payMethod to
        // "3"; from then on, opening the voucher list is refused.
        TestServer.waitUntil(() -> "3".equals(order.getString("payMethod")));
        tap(pay.findViewById(R.id.tv_coupon));
        toast("优惠券和会员卡支付不能同时使用");

        tap(pay.findViewById(R.id.btn_pay));
        password(member.getString("password"));
        toast("支付成功");
        // The card balance must fall by the full amount, and the member's own balance must not
        // change.
        assertEquals(card.getDoubleValue("money"), Double.parseDouble(cardMoney) - Double.parseDouble(full), 0.001);
        assertEquals(money, member.getString("money"));
    }

    private static List<?> field(Activity activity, String name) {
        try {
            // getDeclaredField looks only at the activity's own class, not its superclasses, and
            // the field is cast to a List.
            Field field = activity.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return (List<?>) field.get(activity);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void aWeChatPaymentStaysUnpaidUntilWeChatReportsSuccess() {
        logIn();
        BookVenueActivity book = bookingPage();
        pick(book, 1, 14);
        PayVenueActivity pay = pay(book);
        String slip = pay.getIntent().getStringExtra("orderFormId");
        // Pays without choosing a method; the order must stay unpaid (payStatus 0) after pending
        // work runs.
        tap(pay.findViewById(R.id.btn_pay));
        TestServer.waitUntil(() -> true);
        assertEquals(0, order(slip).getIntValue("payStatus"));

        // What WeChat sends back to the app's package after the payment (only a test may do this).
        com.tencent.mm.opensdk.modelpay.PayResp resp = new com.tencent.mm.opensdk.modelpay.PayResp();
        // errCode 0 is the WeChat SDK's success code; the response is packed into a bundle the way
        // the SDK sends it.
        resp.errCode = 0;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        com.tencent.mm.opensdk.channel.MMessageActV2.Args args = new com.tencent.mm.opensdk.channel.MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.targetClassName = com.quaronia.sports.wxapi.WXPayEntryActivity.class.getName();
        args.content = "weixin://sendresp?appid=" + com.quaronia.sports.tan.common.api.Constant.WX_APP_ID;
        args.bundle = bundle;
        // The SDK starts the named entry activity in this app's package; Robolectric records that
        // start instead of launching it.
        com.tencent.mm.opensdk.channel.MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        Intent fromWeChat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The recorded intent gets this token extra before the entry activity is built from it.
        fromWeChat.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        Activity entry = Robolectric.buildActivity(com.quaronia.sports.wxapi.WXPayEntryActivity.class, fromWeChat).setup().get();
        // The entry activity handles the response and finishes at once; the pay page then shows
        // success and opens the result page.
        assertTrue(entry.isFinishing());
        toast("支付成功");
        shows(next(pay, com.quaronia.sports.activity.space.SpaceOrderResultActivity.class), order(slip).getString("code"));
    }

    /** The order's row, scrolled into view; null when the list doesn't hold it. */
    private static View row(Activity orders, String slipNumber) {
        // Waits until a ListView whose items are SpaceOrderBean exists on the page.
        TestServer.waitUntil(() -> TestServer.list(orders.getWindow().getDecorView(), com.quaronia.sports.Beans.SpaceOrderBean.class) != null);
        ListView list = TestServer.list(orders.getWindow().getDecorView(), com.quaronia.sports.Beans.SpaceOrderBean.class);
        int position = -1;
        // Scans every position; when several rows match, the last one wins.
        for (int i = 0; i < list.getCount(); i++) {
            if (slipNumber.equals(((com.quaronia.sports.Beans.SpaceOrderBean) list.getItemAtPosition(i)).getSlipNumber())) {
                position = i;
            }
        }
        if (position < 0) {
            return null;
        }
        // setSelection scrolls the row into view. shown is a final copy of position so the lambda
        // can use it, and the child index counts from the first visible row.
        list.setSelection(position);
        int shown = position;
        TestServer.waitUntil(() -> shown >= list.getFirstVisiblePosition() && shown <= list.getLastVisiblePosition());
        return list.getChildAt(shown - list.getFirstVisiblePosition());
    }

    @Test
    public void myOrdersArePaidDeletedBookedAgainAndCommented() {
        logIn();
        BookVenueActivity book = bookingPage();
        // Books one cell to get an unpaid order; the fixed slip number below is a finished order
        // already in the stub's data.
        pick(book, 1, 14);
        tap(book.findViewById(R.id.btn_book));
        String slip = next(book, PayVenueActivity.class).getIntent().getStringExtra("orderFormId");
        JSONObject unpaid = order(slip), done = order("201805111000000001");
        String venueId = done.getString("vid");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.rb_main_me));
        shows(main, member.getString("nickname"));
        ((ListView) main.findViewById(R.id.lv_man)).performItemClick(null, 3, 0);
        Activity orders = next(main, com.quaronia.sports.activity.manager.ManOrderActivity.class);

        // An unpaid order's button leads to payment for that slip; a finished order's button books
        // its venue again. These starts are only read, not opened.
        tap(row(orders, slip).findViewById(R.id.iv_man_order_btn));
        assertEquals(slip, shadowOf(orders).getNextStartedActivity().getStringExtra("orderFormId"));
        View finished = row(orders, done.getString("slipNumber"));
        tap(finished.findViewById(R.id.iv_man_order_btn));
        assertEquals(venueId, shadowOf(orders).getNextStartedActivity().getStringExtra("vid"));
        ListView list = (ListView) finished.getParent();
        // Clicking the finished row itself leads to the detail page for that order.
        list.performItemClick(finished, list.getPositionForView(finished), 0);
        assertEquals(done.getString("slipNumber"), shadowOf(orders).getNextStartedActivity().getStringExtra("orderFormId"));

        // Deleting the unpaid order must remove its row and its record on the server.
        tap(row(orders, slip).findViewById(R.id.tv_delete));
        toast("删除成功");
        TestServer.waitUntil(() -> row(orders, slip) == null);
        assertTrue(!server.data().getJSONArray("orders").contains(unpaid));

        long comments = server.data().getJSONArray("comments").size();
        tap(row(orders, done.getString("slipNumber")).findViewById(R.id.iv_man_order_conment_btn));
        Activity comment = next(orders, com.quaronia.sports.activity.CommentActivity.class);
        // An empty comment must be refused with a toast before img1_2 is tapped and the text
        // entered.
        tap(comment.findViewById(R.id.text_submit));
        toast("亲，写点什么吧，你的意见很重要哦");
        tap(comment.findViewById(R.id.img1_2));
        ((EditText) comment.findViewById(R.id.edit)).setText("灯光很亮");
        tap(comment.findViewById(R.id.text_submit));
        toast("评论成功");
        next(comment, com.quaronia.sports.activity.manager.ManOrderActivity.class);
        // A successful comment marks the order as commented and adds exactly one comment.
        assertEquals("1", done.getString("isComment"));
        assertEquals(comments + 1, server.data().getJSONArray("comments").size());

        // open() is used here, not setup(); the new comment and the updated count must both appear
        // on the venue page.
        VenueDetailActivity detail = open(VenueDetailActivity.class, new Intent().putExtra("vid", venueId));
        shows(detail, "灯光很亮");
        long forVenue = server.data().getJSONArray("comments").stream().filter(c -> "1".equals(((JSONObject) c).getString("type"))
                && venueId.equals(((JSONObject) c).getString("aid"))).count();
        shows(detail, "阅读全部" + forVenue + "条评论");
    }

    @Test
    public void theOlderVenuePageShowsTheVenuePhotosAndComments() {
        logIn();
        // Works on a clone so that the price put here stays out of the server's venue record; the
        // copy becomes the bean extra the page reads.
        JSONObject fields = (JSONObject) venue(0).clone();
        fields.put("price", "40.00");
        VenueBean bean = fields.toJavaObject(VenueBean.class);
        Activity page = Robolectric.buildActivity(com.quaronia.sports.activity.space.SpaceDetailActivity.class,
                new Intent().putExtra("bean", bean)).setup().get();
        shows(page, venue(0).getString("content"));
        // The page shows the album size as text, so the number of album entries must appear.
        shows(page, String.valueOf(venue(0).getJSONArray("albumList").size()));
        tap(page.findViewById(R.id.iv_space_detail_img));
        next(page, com.quaronia.sports.activity.BigPhotoActivity.class);
        // The collect button toggles, and each toggle has its own toast.
        tap(page.findViewById(R.id.iv_space_detail_collect));
        toast("收藏成功");
        tap(page.findViewById(R.id.iv_space_detail_collect));
        toast("取消收藏");
        tap(page.findViewById(R.id.btn_space_detail_jump));
        // The jump button starts a booking intent carrying the venue id.
        assertEquals(venue(0).getString("id"), shadowOf(page).getNextStartedActivity().getStringExtra("vid"));

        String id = venue(0).getString("id");
        long comments = server.data().getJSONArray("comments").stream().filter(c -> "1".equals(((JSONObject) c).getString("type"))
                && id.equals(((JSONObject) c).getString("aid"))).count();
        shows(page, "阅读全部" + comments + "条评论");
        tap(page.findViewById(R.id.tv_space_detail_2_read_all));
        Dialog list = ShadowDialog.getLatestDialog();
        // The comment dialog fills after loading; tapping a comment opens its author's profile.
        TestServer.waitUntil(() -> list.findViewById(R.id.ll_comment) != null);
        tap(list.findViewById(R.id.ll_comment));
        shows(next(page, com.quaronia.sports.activity.PersonDataActivity.class), member.getString("nickname"));
    }

    @SuppressWarnings("unchecked")
    private static List<VenueBean> rows(RecyclerView list) {
        // The list's adapter is a BaseQuickAdapter; getData gives the venue beans in their shown
        // order.
        return ((com.chad.library.adapter.base.BaseQuickAdapter<VenueBean, ?>) list.getAdapter()).getData();
    }

    private static double distance(VenueBean venue) {
        // Latitude and longitude are passed as strings, joined with "" as getLocationDistance
        // takes them.
        return StringUtil.getLocationDistance(venue.getLat() + "", venue.getLng() + "");
    }
}
