/*
 * Robolectric tests that drive the mall, cart, favourites, profile and region screens against the
 * stub server returned by TestServer.get(), whose JSON store serves both as the source of expected
 * values and as the place where the app's saved changes are checked. Before each test the app is
 * given stored user id 140. The screens are reached the way a user reaches them, and the Intent
 * each screen sends is used to build the next one. The helpers add a delay before each tap, search
 * view trees for shown text, wait for dialogs and find picker wheels. The tests read and change
 * the same store, so some of them first check what is already saved, such as an existing
 * favourite.
 */
package com.quaronia.sports;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quaronia.sports.Constants.UserConstant;
import com.quaronia.sports.Fragment.MainMallFragment;
import com.quaronia.sports.Fragment.MainMallTabFragment;
import com.quaronia.sports.Fragment.MainMeFragment;
import com.quaronia.sports.activity.CoachPersonalDataActivity;
import com.quaronia.sports.activity.MainActivity;
import com.quaronia.sports.activity.mall.MallCommodityActivity;
import com.quaronia.sports.activity.mall.MallShoppingCartActivity;
import com.quaronia.sports.activity.manager.ManCityActivity;
import com.quaronia.sports.base.BaseBean;
import com.quaronia.sports.tan.modules.my.activity.CollectionActivity;
import com.quaronia.sports.tan.modules.my.activity.MyInfoActivity;
import com.quaronia.sports.tan.modules.my.fragment.CollectionTrainerFragment;
import com.quaronia.sports.tan.modules.my.fragment.CollectionVenueFragment;
import com.quaronia.sports.tan.modules.venue.activity.VenueDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import stubserver.StubServer;

import static com.quaronia.sports.TestServer.toast;
import static com.quaronia.sports.TestServer.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The mall, the favourites list, my profile and the region picker (picked images need real JPEG encoding). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MallProfileTest {
    /**
     * One stub server for the app and the test: the app's requests read and change its store, and
     * the assertions read server.data() directly.
     */
    private final StubServer server = TestServer.get();
    /**
     * The first entry of "members"; the me tab and the profile form are expected to show its
     * nickname, so it has to be the record of the logged-in user.
     */
    private final JSONObject member = server.data().getJSONArray("members").getJSONObject(0);

    @Before
    public void logIn() {
        // Runs before every test together with the user id, so each screen that reads the stored
        // login through UserConstant finds user 140.
        UserConstant.setFirstIn(RuntimeEnvironment.getApplication());
        // The id is stored as a JSON string, and 140 is the value the favourite checks below look
        // for in each row's "mid".
        UserConstant.setUserid(RuntimeEnvironment.getApplication(), "{\"id\":\"140\"}");
    }

    /** Clicks as a user does: the app ignores a second tap within 600 ms (AppTool.isFastClick). */
    private static void tap(View view) {
        try {
            // 610 ms is just over the 600 ms window, so every tap, including the first, sleeps
            // first and no click is dropped as a double tap.
            Thread.sleep(610);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        view.performClick();
    }

    private static Intent started(Activity activity, Class<?> type) {
        // getNextStartedActivity removes the intent it returns, so a second call checks the
        // activity started after that one.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // When nothing was started, the expected class name is compared with null, so the test
        // fails with a message instead of a NullPointerException.
        assertEquals(type.getName(), intent == null ? null : intent.getComponent().getClassName());
        return intent;
    }

    /** The shown view (under root) that is a TextView with exactly this text. */
    private static TextView find(View root, String text) {
        // isShown is true only when the view and all its ancestors are visible and attached, so a
        // hidden view with the same text is skipped; the text must match in full.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            // The search is depth-first in child order, so the first match in layout order wins.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits for the latest dialog to show the text and taps it. */
    private static Dialog tapInDialog(String text) {
        // Both conditions are waited for, because the dialog and its text can appear only after a
        // server answer; only the latest dialog is searched, so an older dialog that is still open
        // is ignored.
        TestServer.waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The matching view is clicked directly; because a CompoundButton is a TextView, this also
        // checks an option in the spec dialog.
        find(dialog.getWindow().getDecorView(), text).performClick();
        return dialog;
    }

    private static String text(Dialog dialog, int id) {
        // The id is looked up in the dialog's own window, not in the activity.
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private MainActivity meTab() {
        // setup() runs create, start, postCreate and resume and makes the activity visible before
        // the me radio button is clicked.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_main_me).performClick();
        shows(main, member.getString("nickname"));
        return main;
    }

    @Test
    public void aProductShowsItsInfoTheSpecsPriceAndStockItsDetailAndComments() {
        JSONObject product = server.data().getJSONArray("products").getJSONObject(0);
        // Built like the first screen, so the mall tab's grid loads from the store.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_main_mall).performClick();
        shows(main, product.getString("name"));
        AdapterView<?> grid = TestServer.fragment(main, MainMallFragment.class).getView().findViewById(R.id.gv_mall);
        // performItemClick with a null view and position 0 opens the first product, which should
        // match products[0].
        grid.performItemClick(null, 0, 0);
        Intent intent = started(main, MallCommodityActivity.class);

        // The page is built from the intent the grid sent, so it gets whatever extras the grid
        // passed.
        MallCommodityActivity page = Robolectric.buildActivity(MallCommodityActivity.class, intent).setup().get();
        shows(page, product.getString("name"));
        // The price is appended as a double, so a stored price of 299 would be expected as
        // "￥299.0".
        shows(page, "￥" + product.getDouble("price"));
        tap(page.findViewById(R.id.tv_mall_commodity_info_config));
        // The first option of each group is chosen at first; each choice shows the price and stock of its SKU.
        Dialog specs = tapInDialog("3U");
        assertEquals("￥319.00", text(specs, R.id.tv_mall_commodity_dialog_title));
        assertEquals("库存12件", text(specs, R.id.tv_mall_commodity_dialog_stock));
        // With 3U still chosen, picking 蓝 selects another SKU, so both the price (309.00) and the
        // stock (5) change.
        tapInDialog("蓝");
        assertEquals("￥309.00", text(specs, R.id.tv_mall_commodity_dialog_title));
        assertEquals("库存5件", text(specs, R.id.tv_mall_commodity_dialog_stock));
        // The earlier colour 红 is no longer checked, so the colour options act as a single choice.
        assertFalse(((CompoundButton) find(specs.getWindow().getDecorView(), "红")).isChecked());
        specs.findViewById(R.id.tv_mall_commodity_dialog_cross).performClick();

        ViewPager pager = page.findViewById(R.id.vp_mall_commodity_content);
        // Page 1 holds the detail WebView and page 2 the comments.
        pager.setCurrentItem(1);
        WebView detail = page.findViewById(R.id.mall_commodity1_wv);
        // The detail HTML is set through loadDataWithBaseURL, possibly after a request, so the
        // test waits for the first such call before checking that it contains the description.
        TestServer.waitUntil(() -> shadowOf(detail).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(detail).getLastLoadDataWithBaseURL().data.contains(product.getString("description")));
        pager.setCurrentItem(2);
        JSONArray comments = server.data().getJSONArray("comments");
        // The comment expected on the page is the last entry of the store's "comments".
        shows(page, comments.getJSONObject(comments.size() - 1).getString("content"));
    }

    @Test
    public void theCartAndTheMallTabPageWorkWhenStarted() {
        // Not made visible: its pull-to-refresh header starts a scroller that Robolectric's still clock never ends.
        MallShoppingCartActivity cart = Robolectric.buildActivity(MallShoppingCartActivity.class).create().start().resume().get();
        ListView rows = cart.findViewById(R.id.lv);
        // getView(0, null, rows) builds a fresh view for row 0 to pass with the click, which
        // selects only that row.
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        TextView settle = cart.findViewById(R.id.tv_mall_shopping_cart_select_jump);
        // One row is selected, so the count is 1 and the total is that row's price, 299 in the
        // stub cart.
        assertEquals("结算(1)", settle.getText().toString());
        assertEquals("合计:¥299", ((TextView) cart.findViewById(R.id.tv_mall_shopping_cart_total_price)).getText().toString());
        cart.findViewById(R.id.cb_mall_shopping_cart_select_all).performClick();
        // Select-all counts every row of the stub cart, six.
        assertEquals("结算(6)", settle.getText().toString());

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment at once, so isVisible can be checked on the next line
        // without running the main looper.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MainMallTabFragment()).commitNow();
        assertTrue(TestServer.fragment(host, MainMallTabFragment.class).isVisible());
    }

    private boolean favourited(String type, String id) {
        // A favourite matches on the member id, the type and the item id; the test below uses type
        // "1" for venues and "7" for coaches.
        return server.data().getJSONArray("favorites").stream().anyMatch(f -> "140".equals(((JSONObject) f).getString("mid"))
                && type.equals(((JSONObject) f).getString("type")) && id.equals(((JSONObject) f).getString("aid")));
    }

    private static View row(View list, String name) {
        RecyclerView recycler = list.findViewById(R.id.recycleView);
        // Only attached RecyclerView children are searched, so the method returns null until the
        // row is bound; waitUntil uses this as its condition.
        for (int i = 0; i < recycler.getChildCount(); i++) {
            if (find(recycler.getChildAt(i), name) != null) {
                return recycler.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void favouriteVenuesAndCoachesOpenTheirPagesAndAreDeletedInEditMode() {
        JSONObject venue = server.data().getJSONArray("venues").getJSONObject(1);
        JSONObject coach = server.data().getJSONArray("trainers").getJSONObject(1);
        // Favourited on their pages (each button toggles).
        if (!favourited("1", venue.getString("id"))) {
            VenueDetailActivity page = Robolectric.buildActivity(VenueDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                    VenueDetailActivity.class).putExtra("vid", venue.getString("id"))).setup().get();
            shows(page, venue.getString("material"));
            tap(page.findViewById(R.id.img_collection));
            toast("关注成功");
        }
        if (!favourited("7", coach.getString("id"))) {
            CoachPersonalDataActivity page = Robolectric.buildActivity(CoachPersonalDataActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                    CoachPersonalDataActivity.class).putExtra("id", coach.getString("id"))).setup().get();
            shows(page, "课程安排");
            tap(page.findViewById(R.id.rightview_1));
            toast("收藏成功");
        }
        MainActivity main = meTab();
        ListView menu = TestServer.fragment(main, MainMeFragment.class).getView().findViewById(R.id.lv_man);
        // Position 0 is skipped, and the entry whose first argument is 收藏 is clicked.
        for (int i = 1; i < menu.getCount(); i++) {
            if ("收藏".equals(((BaseBean) menu.getItemAtPosition(i)).getsArg0())) {
                menu.performItemClick(null, i, 0);
            }
        }
        CollectionActivity favourites = Robolectric.buildActivity(CollectionActivity.class,
                started(main, CollectionActivity.class)).setup().get();
        View venues = TestServer.fragment(favourites, CollectionVenueFragment.class).getView();
        TestServer.waitUntil(() -> row(venues, venue.getString("name")) != null);
        row(venues, venue.getString("name")).performClick();
        assertEquals(venue.getString("id"), started(favourites, VenueDetailActivity.class).getStringExtra("vid"));
        View coaches = TestServer.fragment(favourites, CollectionTrainerFragment.class).getView();
        TestServer.waitUntil(() -> row(coaches, coach.getString("name")) != null);
        row(coaches, coach.getString("name")).performClick();
        assertEquals(coach.getString("id"), started(favourites, CoachPersonalDataActivity.class).getStringExtra("id"));

        // The right-hand top-bar button turns on edit mode; the row's check image shows once the
        // list has redrawn.
        favourites.findViewById(R.id.topbar_right_text_button).performClick();
        TestServer.waitUntil(() -> row(venues, venue.getString("name")).findViewById(R.id.img_check).isShown());
        // In edit mode a row click selects it for deletion instead of opening the venue.
        row(venues, venue.getString("name")).performClick();
        tap(venues.findViewById(R.id.btn_delete));
        TestServer.waitUntil(() -> row(venues, venue.getString("name")) == null);
        assertTrue(server.data().getJSONArray("favorites").stream().noneMatch(f -> "1".equals(((JSONObject) f).getString("type"))
                && venue.getString("id").equals(((JSONObject) f).getString("aid")) && "140".equals(((JSONObject) f).getString("mid"))));
        // Deleting the venue leaves the coach favourite in place.
        assertTrue(row(coaches, coach.getString("name")) != null);
    }

    @Test
    public void deletingWithNothingSelectedAsksForASelection() {
        CollectionActivity favourites = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        favourites.findViewById(R.id.topbar_right_text_button).performClick();
        // No row is selected, so delete only shows a toast asking for a selection.
        tap(TestServer.fragment(favourites, CollectionVenueFragment.class).getView().findViewById(R.id.btn_delete));
        toast("请选择需要删除的内容");
    }

    /** Picks an image as the system picker would: a PNG file that the picker stand-in re-encodes. */
    private static void pickImage(Activity activity) throws Exception {
        tapInDialog("从相册选择");
        // The pending result request is taken and checked to be a GET_CONTENT picker.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File png = File.createTempFile("pick", ".png");
        // The image is fetched from the running stub server at the sports.server system property
        // and copied to a temporary file.
        try (InputStream in = new URL(System.getProperty("sports.server") + "img/avatar3.png").openStream()) {
            Files.write(png.toPath(), in.readAllBytes());
        }
        // The file is delivered as a RESULT_OK answer to that same request, as a picker would
        // return it.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
    }

    /** A user's scroll of the picker wheel to the value. */
    private static void scroll(NumberPicker wheel, int value) {
        // NumberPicker.setValue calls setValueInternal with notify false, so calling it directly
        // with true also fires the value-change listener, as a user's scroll does.
        ReflectionHelpers.callInstanceMethod(wheel, "setValueInternal",
                ClassParameter.from(int.class, value), ClassParameter.from(boolean.class, true));
    }

    private static NumberPicker wheel(View root, int index) {
        java.util.List<NumberPicker> wheels = new java.util.ArrayList<>();
        // Breadth-first: index 0 is the wheel nearest the root; a NumberPicker's own children are
        // not searched, and too few wheels throws IndexOutOfBoundsException.
        java.util.ArrayDeque<View> todo = new java.util.ArrayDeque<>();
        todo.add(root);
        while (!todo.isEmpty()) {
            View v = todo.poll();
            if (v instanceof NumberPicker) {
                wheels.add((NumberPicker) v);
            } else if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                    todo.add(((ViewGroup) v).getChildAt(i));
                }
            }
        }
        return wheels.get(index);
    }

    @Test
    public void myProfileIsEditedAndSavedAndTheMeTabShowsIt() throws Exception {
        // The controller is kept so the main screen can be paused and resumed at the end, which
        // makes the me tab reload.
        ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainController.get();
        main.findViewById(R.id.rb_main_me).performClick();
        shows(main, member.getString("nickname"));
        tap(TestServer.fragment(main, MainMeFragment.class).getView().findViewById(R.id.rellay_man_top));
        MyInfoActivity info = Robolectric.buildActivity(MyInfoActivity.class, started(main, MyInfoActivity.class)).setup().get();
        EditText name = info.findViewById(R.id.ed_name);
        // The form is filled asynchronously; the nickname shows once the profile has loaded.
        TestServer.waitUntil(() -> member.getString("nickname").equals(name.getText().toString()));

        // The album first: its answers carry the whole profile, which the form then shows again.
        // The first tile adds a picture, a picture's tile deletes it.
        RecyclerView album = info.findViewById(R.id.recycle_album);
        int pictures = member.getJSONArray("albumList").size();
        // The album has one extra tile, the add tile at position 0, so n pictures means n + 1
        // children.
        TestServer.waitUntil(() -> album.getChildCount() == pictures + 1);
        tap(album.getChildAt(0));
        pickImage(info);
        TestServer.waitUntil(() -> album.getChildCount() == pictures + 2);
        // The new picture is appended to the member's albumList at index n, the old count.
        String added = member.getJSONArray("albumList").getJSONObject(pictures).getString("url");
        // Child n + 1 is that new picture's tile, because the add tile shifts every picture one
        // place.
        tap(album.getChildAt(pictures + 1));
        tapInDialog("删除");
        TestServer.waitUntil(() -> album.getChildCount() == pictures + 1);
        assertTrue(member.getJSONArray("albumList").stream().noneMatch(a -> added.equals(((JSONObject) a).getString("url"))));

        // The count of uploads taken before the avatar upload lets the test wait for a new one.
        int uploads = server.data().getJSONArray("uploads").size();
        tap(info.findViewById(R.id.img_head));
        pickImage(info);
        TestServer.waitUntil(() -> server.data().getJSONArray("uploads").size() > uploads);
        name.setText("新名字");
        ((EditText) info.findViewById(R.id.ed_sign)).setText("每天跑步");
        tap(info.findViewById(R.id.tv_sex));
        tapInDialog("女");
        tap(info.findViewById(R.id.tv_birthday));
        // The date is confirmed unchanged, so the birthday saved is today's date, checked below as
        // yyyy-MM-dd.
        tapInDialog("确定");
        tap(info.findViewById(R.id.tv_city));
        TestServer.waitUntil(() -> find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定") != null);
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Province index 2 and city index 1 are the same positions the region test picks, giving
        // 广东省 and 深圳市, so the code saved is 440300.
        scroll(wheel(picker, 0), 2);
        scroll(wheel(picker, 1), 1);
        tapInDialog("确定");

        tap(info.findViewById(R.id.topbar_right_text_button));
        // Saving finishes the form only after the server has answered.
        TestServer.waitUntil(info::isFinishing);
        JSONArray all = server.data().getJSONArray("uploads");
        // The avatar saved is the URL of the newest upload, the one made for the head image.
        assertEquals(all.getJSONObject(all.size() - 1).getString("url"), member.getString("avatar"));
        assertEquals("每天跑步", member.getString("signature"));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), member.getString("birthday"));
        assertEquals("440300", member.getString("city"));

        // Pausing and resuming makes the me tab load the profile again, so it shows the saved
        // name, sex and region.
        mainController.pause().resume();
        shows(main, "新名字");
        shows(main, "女");
        shows(main, "广东省 深圳市");
    }

    @Test
    public void theProfileIsNotSavedWithoutAName() {
        MyInfoActivity info = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
        EditText name = info.findViewById(R.id.ed_name);
        TestServer.waitUntil(() -> member.getString("nickname").equals(name.getText().toString()));
        // A name made of a single space is treated as missing: the toast shows and the form stays
        // open.
        name.setText(" ");
        tap(info.findViewById(R.id.topbar_right_text_button));
        toast("请输入姓名");
        assertFalse(info.isFinishing());
    }

    @Test
    public void theRegionPickerReturnsAProvinceAndItsCity() {
        ManCityActivity regions = Robolectric.buildActivity(ManCityActivity.class).setup().get();
        shows(regions, "广东省");
        ListView list = regions.findViewById(R.id.city_lv);
        // Position 2 is 广东省; the same list then shows that province's cities.
        list.performItemClick(null, 2, 0);
        shows(regions, "深圳市");
        // Position 1 of the city list is 深圳市, and choosing a city finishes the screen.
        list.performItemClick(null, 1, 0);
        assertTrue(regions.isFinishing());
        assertEquals(1, shadowOf(regions).getResultCode());
        // The codes are joined with a comma, province first; the names are joined with a space.
        assertEquals("440000,440300", shadowOf(regions).getResultIntent().getStringExtra("code"));
        assertEquals("广东省 深圳市", shadowOf(regions).getResultIntent().getStringExtra("regionName"));
    }
}
