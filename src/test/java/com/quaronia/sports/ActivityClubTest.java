/*
 * Robolectric tests that walk a member through the activity and club screens, backed by a stub
 * server whose JSON tables the tests seed and then inspect after each step. Screens are built
 * through open or next, which first let the main looper and any pull-to-refresh loads settle, and
 * each screen is recorded in the static OPENED list until the test ends. tap pauses past the app's
 * double-tap guard before clicking. position and rowOf locate list items by predicate. The
 * assertions mix what the screens show (shows, toast) with the rows the server holds afterwards.
 */
package com.quaronia.sports;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quaronia.sports.Beans.ActivityBean;
import com.quaronia.sports.Beans.ClubBean;
import com.quaronia.sports.Constants.UserConstant;
import com.quaronia.sports.Fragment.MainActiveFragment;
import com.quaronia.sports.Fragment.MainMeFragment;
import com.quaronia.sports.activity.MainActivity;
import com.quaronia.sports.activity.active.ActiveCreateActivity;
import com.quaronia.sports.activity.active.ActiveDetailActivity;
import com.quaronia.sports.activity.active.ActiveEntryActivity;
import com.quaronia.sports.activity.active.ActiveEntryResultActivity;
import com.quaronia.sports.activity.active.ActiveMemberActivity;
import com.quaronia.sports.activity.active.ActiveSpaceActivity;
import com.quaronia.sports.activity.active.ClubCreateActivity;
import com.quaronia.sports.activity.active.ClubDetailActivity;
import com.quaronia.sports.activity.active.ClubMenberActivity;
import com.quaronia.sports.activity.information.ManInformationActivity;
import com.quaronia.sports.activity.information.ManInformationNewsActivity;
import com.quaronia.sports.activity.information.ManInformationPavilionActivity;
import com.quaronia.sports.activity.manager.ManActiveActivity;
import com.quaronia.sports.activity.manager.ManClubActivity;
import com.quaronia.sports.activity.manager.ManMessageActivity;
import com.quaronia.sports.Views.widget.wheel.WheelView;
import com.quaronia.sports.Views.Dialog.InviteEarnShareDialog;
import com.quaronia.sports.base.MessageBean;
import com.quaronia.sports.base.OrderDetailBean;
import com.quaronia.sports.activity.space.SpaceOrderDetailActivity;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import stubserver.StubServer;

import static com.quaronia.sports.TestServer.toast;
import static com.quaronia.sports.TestServer.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * JUnit makes a new instance per test, so the field initialisers run again each time: clubs
 * records the club count as that test starts.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityClubTest {
    /**
     * The shared stub server; data() exposes its tables as live JSONArrays, so additions made here
     * are what the app reads and what the assertions check.
     */
    private final StubServer server = TestServer.get();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Used by the form test to prove a rejected club submission added no row to the table.
     */
    private final int clubs = table("clubs").size();

    /** Forgets the screens a test opened. */
    @After
    public void forgetTheScreens() {
        // open scans every screen in OPENED for a running refresh, so without this a later test
        // would keep waiting on screens from an earlier one.
        OPENED.clear();
    }

    /**
     * The live array behind a server table; changes to it reach the server directly.
     */
    private JSONArray table(String name) {
        return server.data().getJSONArray(name);
    }

    /**
     * Linear scan comparing the id as a string, so a numeric id of 2 matches "2"; the first match
     * wins, and a missing id fails the test instead of returning null.
     */
    private JSONObject row(String table, String id) {
        for (Object o : table(table)) {
            if (id.equals(((JSONObject) o).getString("id"))) {
                return (JSONObject) o;
            }
        }
        throw new AssertionError("no " + table + " " + id);
    }

    private void logIn(String id) {
        // The logged-in member is stored as a small JSON object holding only the id; later screens
        // take the member id from it.
        UserConstant.setUserid(app, "{\"id\":\"" + id + "\"}");
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The app ignores a second tap within 600 ms (AppTool.isFastClick): a user's taps are further apart. */
    private static void pause() {
        try {
            // 610 ms is 10 ms beyond the 600 ms window, so every tap counts as a fresh click even
            // when taps follow each other.
            Thread.sleep(610);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private static void tap(View view) {
        // Pausing before each click is what lets several taps in a row on the same screen all
        // register.
        pause();
        view.performClick();
    }

    private static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    private static void tap(View root, int id) {
        tap(root.findViewById(id));
    }

    /** The screen that the activity started, built from the intent it sent. */
    /** The like field of the list's first comment: a comment carries no like count to show. */
    private static int likeField(ListView comments) {
        // On a ListView with headers the adapter counts the headers too, so asking for position
        // getHeaderViewsCount() gives the first real comment row; with one header that is position
        // 1. A fresh row is built with a null convertView, and its visibility constant is
        // returned.
        View row = comments.getAdapter().getView(comments.getHeaderViewsCount(), null, comments);
        return row.findViewById(R.id.tv_active_detail_user_click_a_like).getVisibility();
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // An always-true condition still makes waitUntil run once, which drains pending work so
        // the startActivity call has been made before the intent is read.
        TestServer.waitUntil(() -> true);
        // Takes and consumes the next intent started from this screen, so a second call sees the
        // following one.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started, not " + type.getSimpleName(), intent);
        // Compares the full class name in the intent's component with the expected screen before
        // building it.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    private static final List<Activity> OPENED = new ArrayList<>();

    /**
     * Builds the screen once the pull-to-refresh loads of the screens open have ended and their
     * headers scrolled back: the scroll moves with the clock, which only waitUntil advances, so a
     * load that ended inside setup() would make it wait forever.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // Both conditions must hold together: the main looper must have no queued work, and no
        // recorded screen may still show a refreshing PtrFrameLayout anywhere in its view tree.
        TestServer.waitUntil(() -> shadowOf(Looper.getMainLooper()).isIdle()
                && OPENED.stream().noneMatch(a -> refreshing(a.getWindow().getDecorView())));
        // setup() takes the screen through create, start and resume, so its first loads start
        // here.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // Recorded so that later opens wait for this screen's refreshes as well.
        OPENED.add(activity);
        return activity;
    }

    private static boolean refreshing(View view) {
        // Depth-first search: a refreshing layout is reported before its children are examined.
        if (view instanceof PtrFrameLayout && ((PtrFrameLayout) view).isRefreshing()) {
            return true;
        }
        // The instanceof test sits in the loop condition, so a plain View runs zero iterations and
        // the cast only happens for ViewGroups.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (refreshing(((ViewGroup) view).getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    private MainActivity mainOn(int tab) {
        // Marks the first launch as done before MainActivity is built, so the main screen opens
        // straight onto its tabs.
        UserConstant.setFirstIn(app);
        MainActivity main = open(MainActivity.class, new Intent());
        // The tab button is clicked without the pause, since it is the first click on a screen
        // that has just been built.
        main.findViewById(tab).performClick();
        return main;
    }

    /** The view of the tab's fragment, once the tab has shown it. */
    private static View tab(MainActivity main, Class<? extends android.support.v4.app.Fragment> type) {
        // Waits until a fragment of the requested type is attached and visible; a tab that is
        // attached but hidden does not count.
        TestServer.waitUntil(() -> main.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> type.isInstance(f) && f.isVisible()));
        return TestServer.fragment(main, type).getView();
    }

    /** The row view of the list item that matches, as the list shows it. */
    private static View rowOf(ListView list, java.util.function.Predicate<Object> item) {
        // Returns a newly inflated row for the first item that is non-null and passes the test; a
        // missing adapter or no match fails the test.
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // Null items are skipped before the predicate runs, so predicates may cast without a
            // null check.
            if (adapter.getItem(i) != null && item.test(adapter.getItem(i))) {
                return adapter.getView(i, null, list);
            }
        }
        throw new AssertionError("no such row");
    }

    /**
     * Same search as rowOf, but returns the adapter index, or -1 when nothing matches, so it can
     * sit inside a waitUntil condition.
     */
    private static int position(ListView list, java.util.function.Predicate<Object> item) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i) != null && item.test(adapter.getItem(i))) {
                return i;
            }
        }
        return -1;
    }

    private static void signUp(ActiveEntryActivity entry, String answer) {
        // Fills both required fields; the form test shows that a missing phone or a missing
        // introduction stops the submit with a toast.
        type(entry, R.id.et_active_entry_mobile, "13800000000");
        type(entry, R.id.et_active_entry_info, "周末有空，水平中等");
        tap(entry, R.id.btn_active_entry_jump);
        // The expected toast differs by target: one text for an activity sign-up, another for a
        // club join request.
        toast(answer);
        // A successful submission closes the form; waiting for that keeps later steps from running
        // against a screen still in flight.
        TestServer.waitUntil(entry::isFinishing);
    }

    @Test
    public void anActivityIsOpenedJoinedCreatedAndFoundUnderMine() {
        // Member 140 is the seeded member that most tests act as.
        logIn("140");
        JSONObject activity = row("activities", "2");
        MainActivity main = mainOn(R.id.rb_main_active);
        shows(main, activity.getString("title"));
        View tab = tab(main, MainActiveFragment.class);
        ListView list = tab.findViewById(R.id.lv);
        // Finds activity 2 by id and not by a fixed position, so other seeded activities can come
        // before it in the list.
        int at = position(list, o -> o instanceof ActivityBean
                && "2".equals(((ActivityBean) o).getId()));
        // The item click goes through the same double-tap guard as a button tap, hence the pause.
        pause();
        list.performItemClick(null, at, 0);
        ActiveDetailActivity detail = next(main, ActiveDetailActivity.class);
        int limit = activity.getIntValue("limitNum");
        // The detail text puts together the signup count (0 before joining) and the room left,
        // which is the table's limitNum at this point.
        shows(detail, "已有0人报名，还可加入" + limit + "人");
        tap(detail, R.id.rightview_1);
        // The toast shows the value the server returns for this action.
        toast("1");

        tap(detail, R.id.btn_active_detail_jump);
        signUp(next(detail, ActiveEntryActivity.class), "活动报名成功");
        // The server appends the member id as a number to the activity's signups array, so the
        // check uses the int 140.
        assertTrue(activity.getJSONArray("signups").contains(140));
        ActiveDetailActivity again = open(ActiveDetailActivity.class, new Intent().putExtra("id", "2"));
        // Reopened from the table: one signup leaves limitNum - 1 places, for example 10 becomes
        // 9.
        shows(again, "已有1人报名，还可加入" + (limit - 1) + "人");
        ((AdapterView<?>) again.findViewById(R.id.gv_active_detail_member)).performItemClick(null, 0, 0);
        next(again, ActiveMemberActivity.class);

        tap(tab, R.id.tv_main_active_title);
        shows(next(main, ManActiveActivity.class), activity.getString("title"));

        // The order is seeded before the create screen opens, so the venue list that screen loads
        // already includes it.
        JSONObject order = paidVenueOrder();
        tap(tab, R.id.rightview);
        ActiveCreateActivity create = next(main, ActiveCreateActivity.class);
        type(create, R.id.et_active_create_title, "周五夜场羽毛球");
        type(create, R.id.et_active_create_num, "6");
        type(create, R.id.et_active_create_content, "双打，欢迎新手");
        tap(create, R.id.linlay_active_create_date);
        android.app.Dialog wheel = ShadowDialog.getLatestDialog();
        ((WheelView) wheel.findViewById(R.id.wheel_dialog_one_wheel)).setCurrentItem(4);
        wheel.findViewById(R.id.btn_dialog_one_wheel).performClick();
        assertEquals("活动开始前 5 小时", ((TextView) create.findViewById(R.id.tv_active_create_date)).getText().toString());
        chooseTag(create, R.id.linlay_active_create_label);
        tap(create, R.id.linlay_active_create_space);
        ActiveSpaceActivity space = next(create, ActiveSpaceActivity.class);
        // The orders list is the second child of the container, read by position, not by id.
        ListView orders = (ListView) ((ViewGroup) space.findViewById(R.id.list)).getChildAt(1);
        // Waits for the seeded order, matched by slip number, to load before clicking it.
        TestServer.waitUntil(() -> position(orders, o -> o instanceof OrderDetailBean
                && order.getString("slipNumber").equals(((OrderDetailBean) o).getSlipNumber())) >= 0);
        orders.performItemClick(null, position(orders, o -> o instanceof OrderDetailBean
                && order.getString("slipNumber").equals(((OrderDetailBean) o).getSlipNumber())), 0);
        assertTrue(space.isFinishing());
        // Robolectric does not pass a finished screen's result back on its own, so the space
        // screen's result intent is handed to the create screen here.
        shadowOf(create).receiveResult(space.getIntent(), Activity.RESULT_OK, shadowOf(space).getResultIntent());
        tap(create, R.id.btn_active_create_submit_jump);
        // The server puts a new activity at index 0 of the table, so the first row is polled for
        // the submitted title.
        TestServer.waitUntil(() -> "周五夜场羽毛球".equals(table("activities").getJSONObject(0).getString("title")));
        // The success toast shows the new activity's id, read from the same first row.
        toast(table("activities").getJSONObject(0).getString("id"));
        assertTrue(create.isFinishing());
        assertEquals("5", table("activities").getJSONObject(0).getString("dealLine"));
        // The activity's address is taken from the venue of the chosen order, which is venue 1.
        assertEquals(row("venues", "1").getString("address"), table("activities").getJSONObject(0).getString("address"));
        shows(mainOn(R.id.rb_main_active), "周五夜场羽毛球");

        // The int extra 2 passed in here must come out unchanged on the screen that the result
        // button starts.
        ActiveEntryResultActivity result = open(ActiveEntryResultActivity.class, new Intent().putExtra("int", 2));
        tap(result, R.id.btn_active_entry_result_jump);
        assertEquals(2, shadowOf(result).getNextStartedActivity().getIntExtra("int", 0));
    }

    /** A paid booking of court 1 at 9-10 in the first venue for the seeded member, as the venue screens leave it. */
    private JSONObject paidVenueOrder() {
        // Offsetting by 1000 keeps the id away from seeded order ids, and the id is also appended
        // to the slip number so each call makes a different slip.
        int id = server.table("orders").size() + 1000;
        // A LinkedHashMap keeps the keys in insertion order in the stored JSON. The order is paid
        // (payStatus 1) and belongs to member 140 at venue 1.
        JSONObject order = new JSONObject(new LinkedHashMap<>()).fluentPut("id", id).fluentPut("mid", 140).fluentPut("vid", 1)
                .fluentPut("slipNumber", "20300105090000" + id).fluentPut("date", "2030-01-05")
                .fluentPut("fpids", new JSONArray().fluentAdd("1_2030-01-05_0_0"))
                .fluentPut("money", "40.00").fluentPut("payMethod", "1").fluentPut("serialNumber", "").fluentPut("payMoney", "40.00")
                .fluentPut("payStatus", 1).fluentPut("isComment", "0").fluentPut("endTime", 0L)
                .fluentPut("gmtCreate", "2029-12-30 10:00:00").fluentPut("code", "00000000");
        // The same object is stored and returned, so callers can read its slip number and see any
        // change the server makes to it.
        server.table("orders").add(order);
        return order;
    }

    @Test
    public void aClubIsOpenedAskedToJoinCreatedAndFoundUnderMine() throws IOException {
        logIn("140");
        JSONObject club = row("clubs", "2");
        MainActivity main = mainOn(R.id.rb_main_active);
        View tab = tab(main, MainActiveFragment.class);
        // Switches the active tab's list from activities to clubs before looking for club 2.
        tab.findViewById(R.id.rb_titlebar_1).performClick();
        shows(main, club.getString("name"));
        ListView list = tab.findViewById(R.id.lv);
        int at = position(list, o -> o instanceof ClubBean
                && "2".equals(((ClubBean) o).getId()));
        pause();
        list.performItemClick(null, at, 0);
        ClubDetailActivity detail = next(main, ClubDetailActivity.class);
        JSONObject activity = row("activities", "2");
        // Club 2's detail lists activity 2 among its activities.
        shows(detail, activity.getString("title"));
        // Its activities show their counts, tagged or not.
        View item = rowOf(detail.findViewById(R.id.lv_club_detail_list), o -> true);
        // The first row's count must equal the activity's viewNum from the table.
        assertEquals(activity.getString("viewNum"), ((TextView) item.findViewById(R.id.tv_club_detail_list_item_nums)).getText().toString());
        detail.findViewById(R.id.rb_club_detail_1).performClick();
        // The comment box only exists once the comments tab has loaded, so the test waits for it
        // to appear.
        TestServer.waitUntil(() -> detail.findViewById(R.id.et_comment) != null);
        type(detail, R.id.et_comment, "周末一起打球");
        tap(detail, R.id.tv_active_item_jump);
        toast("评论成功");
        shows(detail, "周末一起打球");
        JSONObject comment = table("comments").getJSONObject(table("comments").size() - 1);
        // Club comments are stored with type 4 and aid set to the club id; activity comments use
        // type 2.
        assertEquals("4 2 周末一起打球", comment.getString("type") + " " + comment.getString("aid") + " " + comment.getString("content"));

        tap(detail, R.id.btn_club_detail_jump);
        signUp(next(detail, ActiveEntryActivity.class), "加入俱乐部成功，请等待管理员审核");
        JSONObject request = table("messages").getJSONObject(table("messages").size() - 1);
        // A join request becomes a message from the member to the club's owner (the club's mid),
        // with state "0" until answered.
        assertEquals(club.getString("mid"), request.getString("toMid"));
        assertEquals("140", request.getString("fromMid"));
        assertEquals("0", request.getString("state"));

        tap(tab, R.id.rightview);
        ClubCreateActivity create = next(main, ClubCreateActivity.class);
        type(create, R.id.et_club_create_name, "周末篮球会");
        type(create, R.id.et_club_create_signature, "以球会友");
        type(create, R.id.et_club_create_info, "每周日上午打球");
        chooseTag(create, R.id.tv_club_create_label);
        pickPhoto(create, R.id.iv_club_create_img);
        tap(create, R.id.btn_club_create_submit_jump);
        toast("俱乐部资料提交成功，请等待审核");
        // New clubs are appended at the end of the table, unlike activities.
        JSONObject added = table("clubs").getJSONObject(table("clubs").size() - 1);
        assertEquals("周末篮球会", added.getString("name"));
        // The signature field is stored in the club's brief.
        assertEquals("以球会友", added.getString("brief"));
        // The uploaded photo is saved under the server's img/ path, and the logo keeps that
        // address.
        assertTrue(added.getString("logo").startsWith(server.root() + "img/"));

        tap(tab, R.id.tv_main_active_title);
        // The title link opens the member's own clubs, where club 1 is listed.
        shows(next(main, ManClubActivity.class), row("clubs", "1").getString("name"));
    }

    /** Opens the tag dialog, picks the first tag and confirms. */
    private static void chooseTag(Activity activity, int id) {
        // The tag field stays disabled until it becomes usable, so tapping earlier would do
        // nothing.
        TestServer.waitUntil(() -> activity.findViewById(id).isEnabled());
        tap(activity, id);
        TestServer.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((ViewGroup) dialog.findViewById(R.id.flowlay_dialog_label_content)).getChildAt(0).performClick();
        dialog.findViewById(R.id.btn_dialog_label).performClick();
        // Drains the work queued by the confirm click before the caller continues.
        TestServer.waitUntil(() -> true);
    }

    /** Picks a photo from the album: the picker answers its content address, the media store its file. */
    private void pickPhoto(Activity activity, int id) throws IOException {
        tap(activity, id);
        TestServer.waitUntil(() -> true);
        // The image tap opens a popup window attached to the application, not a dialog; its pick
        // entry starts the album.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.text_pick).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File file = new File(app.getCacheDir(), "club.png");
        // A real 60x60 PNG is written so the code that reads the picked file finds an image.
        Bitmap photo = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Uri picked = Uri.parse("content://media/external/images/media/1");
        // Registers the provider under the "media" authority that the picked content URI points
        // to, and gives it the path to return.
        Robolectric.setupContentProvider(MediaFiles.class, "media").file = file.getPath();
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        // After the pick the screen starts a crop; answering it with an empty OK intent completes
        // the photo choice.
        Intent crop = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent());
    }

    /** The media store as the picker's caller reads it: the file behind the picked image. */
    public static class MediaFiles extends ContentProvider {
        /**
         * Path returned for every query; it stays null until pickPhoto sets it after registering
         * the provider.
         */
        String file;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Ignores the URI, projection and selection: every query gets one row with only the
            // DATA column, holding the file path.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{file});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are not supported: insert returns null and delete and update report zero
            // rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void theFormsCheckTheirFieldsAndStayOpen() {
        logIn("140");
        MainActivity main = mainOn(R.id.rb_main_active);
        JSONObject activity = row("activities", "2");
        shows(main, activity.getString("title"));
        ListView list = tab(main, MainActiveFragment.class).findViewById(R.id.lv);
        View item = rowOf(list, o -> o instanceof ActivityBean
                && "2".equals(((ActivityBean) o).getId()));
        // The join button on the list row opens the entry form directly, skipping the detail
        // screen.
        tap(item.findViewById(R.id.tv_active_item_jump));
        ActiveEntryActivity entry = next(main, ActiveEntryActivity.class);
        // Type "2" marks an activity sign-up; the club join intents below pass type "1".
        assertEquals("2", entry.getIntent().getStringExtra("type"));
        assertEquals("2", entry.getIntent().getStringExtra("id"));
        tap(entry, R.id.btn_active_entry_jump);
        toast("请输入电话号码");
        type(entry, R.id.et_active_entry_mobile, "13800000000");
        tap(entry, R.id.btn_active_entry_jump);
        toast("请输入自我介绍");
        // After the validation toasts the form must stay open.
        assertFalse(entry.isFinishing());

        ActiveCreateActivity create = open(ActiveCreateActivity.class, new Intent());
        type(create, R.id.et_active_create_title, "夜场羽毛球");
        tap(create, R.id.btn_active_create_submit_jump);
        // With only a title, the first complaint concerns the missing people count.
        toast("请输入活动人数");
        assertFalse(create.isFinishing());

        ClubCreateActivity club = open(ClubCreateActivity.class, new Intent());
        type(club, R.id.et_club_create_name, "无图俱乐部");
        type(club, R.id.et_club_create_signature, "签名");
        type(club, R.id.et_club_create_info, "介绍");
        chooseTag(club, R.id.tv_club_create_label);
        tap(club, R.id.btn_club_create_submit_jump);
        toast("请选择图片");
        // Compares with the count taken when the test started, so the rejected club added no row.
        assertEquals(clubs, table("clubs").size());
    }

    @Test
    public void theClubOwnerRefusesThenAgreesToAJoinRequestInTheMessages() {
        // A fresh member with no trainer status is added so the join request comes from someone
        // other than member 140.
        JSONObject newcomer = new JSONObject().fluentPut("id", 990).fluentPut("mobile", "13900009900")
                .fluentPut("password", "123456").fluentPut("nickname", "新球友").fluentPut("avatar", "")
                .fluentPut("location", "").fluentPut("albumList", new JSONArray()).fluentPut("trainerStatus", 0);
        table("members").add(newcomer);
        Intent join = new Intent().putExtra("type", "1").putExtra("id", "1");
        logIn("990");
        // Member 990 asks to join club 1, which creates a pending request for the club's owner.
        signUp(open(ActiveEntryActivity.class, join), "加入俱乐部成功，请等待管理员审核");

        logIn("140");
        MainActivity main = mainOn(R.id.rb_main_me);
        View me = tab(main, MainMeFragment.class);
        ListView rows = me.findViewById(R.id.lv_man);
        // The unread badge on 消息 (the fifth row under the header for a member with trainer status 3).
        TestServer.waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 4);
        // Row 4 counts from zero, so this is the fifth row; its badge shows while the request is
        // unread.
        assertEquals(View.VISIBLE, rows.getAdapter().getView(4, null, rows).findViewById(R.id.tv_man_item_message).getVisibility());
        rows.performItemClick(null, 4, 0);
        ManInformationActivity information = next(main, ManInformationActivity.class);
        shows(information, "新球友申请加入");
        JSONObject request = table("messages").getJSONObject(table("messages").size() - 1);
        // Opening the messages screen marks the latest message as read on the server.
        assertEquals("1", request.getString("isRead"));

        tap(information, R.id.linear_man_information_club);
        ManInformationNewsActivity news = next(information, ManInformationNewsActivity.class);
        answer(news, request, R.id.tv_man_information_refuse);
        // Refusing sets the request's state to "2" and leaves the club's members unchanged.
        TestServer.waitUntil(() -> "2".equals(request.getString("state")));
        assertFalse(row("clubs", "1").getJSONArray("members").contains(990));

        logIn("990");
        signUp(open(ActiveEntryActivity.class, join), "加入俱乐部成功，请等待管理员审核");
        logIn("140");
        // The second request is taken as the last message right after it is sent, before any other
        // message is added.
        JSONObject second = table("messages").getJSONObject(table("messages").size() - 1);
        ManInformationNewsActivity again = open(ManInformationNewsActivity.class, new Intent().putExtra("type", "4").putExtra("head", "俱乐部消息"));
        answer(again, second, R.id.tv_man_information_agree);
        // Agreeing adds the member's numeric id to club 1's members.
        TestServer.waitUntil(() -> row("clubs", "1").getJSONArray("members").contains(990));

        ManInformationActivity all = open(ManInformationActivity.class, new Intent());
        shows(all, "新球友申请加入");
        rowOf(all.findViewById(R.id.lv), o -> o instanceof MessageBean && second.getString("id").equals(((MessageBean) o).getId()))
                .findViewById(R.id.iv_man_information_delete).performClick();
        // Deleting removes the message object itself from the table.
        TestServer.waitUntil(() -> !table("messages").contains(second));

        shows(open(ManMessageActivity.class, new Intent()), "管理");
    }

    @Test
    public void aBookingMessageOpensItsOrderOnTheFirstTap() {
        logIn("140");
        String slip = paidVenueOrder().getString("slipNumber");
        // A booking message (itemType 1) whose itemId is the slip number of the seeded order.
        table("messages").add(new JSONObject().fluentPut("id", 9900).fluentPut("toMid", 140).fluentPut("itemType", 1)
                .fluentPut("itemId", slip).fluentPut("avatar", "").fluentPut("sysMessage", "订馆成功")
                .fluentPut("detail", "朝阳羽毛球馆 2030-01-05").fluentPut("sourceMessage", "").fluentPut("isRead", "0")
                .fluentPut("addTime", "2029-12-30 10:00:00"));
        ManInformationActivity all = open(ManInformationActivity.class, new Intent());
        tap(all, R.id.linear_man_information_order);
        // The array initialiser runs next(...) before the loop body, so the tap on the order link
        // is consumed first, and the loop then checks the booking row on both the overview and the
        // order-messages screen.
        for (Activity screen : new Activity[]{all, next(all, ManInformationPavilionActivity.class)}) {
            ListView list = screen.findViewById(R.id.lv);
            java.util.function.Predicate<Object> booking = o -> o instanceof MessageBean && slip.equals(((MessageBean) o).getItemId());
            TestServer.waitUntil(() -> position(list, booking) >= 0);
            pause();
            list.performItemClick(null, position(list, booking), 0);
            // Peeking leaves the intent in place, so next can still take it right after.
            TestServer.waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
            // A single click on each screen must open the order detail for this slip number.
            assertEquals(slip, next(screen, SpaceOrderDetailActivity.class).getIntent().getStringExtra("orderFormId"));
        }
    }

    @Test
    public void anActivityPageShowsAndTakesComments() {
        logIn("140");
        ActiveDetailActivity detail = open(ActiveDetailActivity.class, new Intent().putExtra("id", "2"));
        TestServer.waitUntil(() -> detail.findViewById(R.id.et_comment) != null);
        type(detail, R.id.et_comment, "几点集合？");
        tap(detail, R.id.tv_active_item_jump);
        toast("评论成功");
        shows(detail, "几点集合？");
        // A comment row has no like count, so its like field is hidden.
        assertEquals(View.GONE, likeField((ListView) detail.findViewById(R.id.lv_active_detail_comment)));
        JSONObject comment = table("comments").getJSONObject(table("comments").size() - 1);
        // Activity comments are stored with type 2 and the activity id as aid.
        assertEquals("2 2", comment.getString("type") + " " + comment.getString("aid"));
    }

    @Test
    public void theClubPageSharesAndListsItsOwnCommentsAndMembers() {
        logIn("140");
        for (int club = 1; club <= 2; club++) {
            // One comment is seeded for each of clubs 1 and 2, so the test can show that club 1's
            // page lists only its own.
            table("comments").add(new JSONObject().fluentPut("id", 9900 + club).fluentPut("type", "4").fluentPut("aid", club)
                    .fluentPut("mid", 140).fluentPut("content", "球会" + club + "的评论").fluentPut("addTime", "2029-12-30 10:00:00"));
        }
        ClubDetailActivity detail = open(ClubDetailActivity.class, new Intent().putExtra("id", "1"));
        tap(detail, R.id.rightview_0);
        // The share button must show the share dialog; it is dismissed so it does not cover the
        // later steps.
        TestServer.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof InviteEarnShareDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        // The comments may arrive after the tab is shown: the user switches tabs to see them.
        TestServer.waitUntil(() -> {
            if (TestServer.screenText(detail).contains("球会1的评论")) {
                return true;
            }
            detail.findViewById(R.id.rb_club_detail_0).performClick();
            detail.findViewById(R.id.rb_club_detail_1).performClick();
            return false;
        });
        // The comment seeded for club 2 must not appear on club 1's page.
        assertFalse(TestServer.screenText(detail).contains("球会2的评论"));
        assertEquals(View.GONE, likeField((ListView) detail.findViewById(R.id.lv_club_detail_list)));
        tap(detail, R.id.linlay_club_detail_member);
        ClubMenberActivity members = next(detail, ClubMenberActivity.class);
        shows(members, "测试用户");
        // A member name that belongs only to another club must be absent from this member list.
        assertFalse(TestServer.screenText(members).contains("赵教练"));
    }

    @Test
    public void myActivitiesAndClubsListTheMembersOwnRowsPerTab() {
        logIn("140");
        // Member 140 is added to activity 2 and club 2, so each list has one more row of its own.
        row("activities", "2").getJSONArray("signups").add(140);
        row("clubs", "2").getJSONArray("members").add(140);
        // In each case the first tab lists two rows and the second lists only one.
        assertEquals("[周六羽毛球友谊赛, 网球新手体验日][周六羽毛球友谊赛]",
                tabs(open(ManActiveActivity.class, new Intent()), R.id.vp_man_active));
        assertEquals("[朝阳羽毛球俱乐部, 海淀网球会][朝阳羽毛球俱乐部]", tabs(open(ManClubActivity.class, new Intent()), R.id.vp_man_club));
    }

    /** The rows of each tab of the pager, titles or names, one bracket a tab. */
    private static String tabs(Activity screen, int pager) {
        StringBuilder out = new StringBuilder();
        // Only the first two pages of the pager are read.
        for (int i = 0; i < 2; i++) {
            android.support.v4.app.Fragment tab = ((android.support.v4.app.FragmentPagerAdapter) ((android.support.v4.view.ViewPager) screen.findViewById(pager)).getAdapter()).getItem(i);
            // Waits until the page's view exists and its list has an adapter; that can happen
            // after the screen is built.
            TestServer.waitUntil(() -> tab.getView() != null && ((ListView) tab.getView().findViewById(R.id.lv)).getAdapter() != null);
            ListAdapter adapter = ((ListView) tab.getView().findViewById(R.id.lv)).getAdapter();
            List<String> rows = new ArrayList<>();
            for (int j = 0; j < adapter.getCount(); j++) {
                Object o = adapter.getItem(j);
                // Null items are skipped, and any item that is not an ActivityBean is read as a
                // ClubBean.
                if (o != null) rows.add(o instanceof ActivityBean ? ((ActivityBean) o).getTitle() : ((ClubBean) o).getName());
            }
            // A List's toString gives the bracketed, comma-separated form that the assertions
            // compare.
            out.append(rows);
        }
        return out.toString();
    }

    private static void answer(ManInformationNewsActivity news, JSONObject message, int button) {
        ListView list = news.findViewById(R.id.lv);
        // Waits for the message row to load, then clicks the chosen button in a newly built row
        // for it.
        TestServer.waitUntil(() -> position(list, o -> o instanceof MessageBean
                && message.getString("id").equals(((MessageBean) o).getId())) >= 0);
        rowOf(list, o -> o instanceof MessageBean && message.getString("id").equals(((MessageBean) o).getId()))
                .findViewById(button).performClick();
    }

    @Test
    public void aPushMessageArrivesAndItsClickOpensTheMainScreen() {
        // Delivered only to the app's own package, as a push arrival carrying a text body.
        app.sendBroadcast(new Intent("com.xiaomi.mipush.MESSAGE_ARRIVED").setPackage(app.getPackageName())
                .putExtra("content", "您有新的消息"));
        // The arrival must lead to a broadcast with the app's own message action.
        TestServer.waitUntil(() -> shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> "com.aidong.sports.msg".equals(i.getAction())));
        app.sendBroadcast(new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE").setPackage(app.getPackageName())
                .putExtra("content", "您有新的消息").putExtra("clicked", true));
        // Drains the click handling before reading which activity the application started.
        TestServer.waitUntil(() -> true);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        // The main screen is started with FLAG_ACTIVITY_CLEAR_TOP, so screens above an existing
        // main screen are cleared.
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }
}
