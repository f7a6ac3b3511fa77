/*
 * Robolectric tests of the main screen: the guide on first start, each tab showing what the stub
 * server holds, the "int" extra choosing a tab, and a refresh picking up a new venue. Every test
 * but the first calls setFirstIn before building MainActivity; the first test leaves it out and so
 * sees the guide. Expected texts come from the server's tables through first and coachName, so the
 * checks follow whatever data the stub server has.
 */
package com.quaronia.sports;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quaronia.sports.Constants.UserConstant;
import com.quaronia.sports.Fragment.MainMeFragment;
import com.quaronia.sports.Fragment.MainTrainerFragment;
import com.quaronia.sports.activity.MainActivity;
import com.quaronia.sports.tan.modules.login.activity.GlideActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

import static com.quaronia.sports.TestServer.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private final StubServer server = TestServer.get();

    /**
     * The key's value in the table's first row, read as a string.
     */
    private String first(String table, String key) {
        return server.data().getJSONArray(table).getJSONObject(0).getString(key);
    }

    @Test
    public void firstStartShowsTheGuideAndSkipLeadsToTheMainScreen() {
        // setFirstIn has not been called here, so MainActivity starts the guide and finishes
        // itself.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent guide = shadowOf(main).getNextStartedActivity();
        assertEquals(GlideActivity.class.getName(), guide.getComponent().getClassName());
        assertTrue(main.isFinishing());

        GlideActivity glide = Robolectric.buildActivity(GlideActivity.class, guide).setup().get();
        glide.findViewById(R.id.tv_skip).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(glide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(glide.isFinishing());

        // After the guide's skip, a second MainActivity starts nothing else and shows the first
        // venue.
        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(shadowOf(second).getNextStartedActivity());
        shows(second, first("venues", "name"));
    }

    @Test
    public void eachTabOnTheBarShowsWhatTheServerHolds() {
        UserConstant.setFirstIn(RuntimeEnvironment.getApplication());
        UserConstant.setUserid(RuntimeEnvironment.getApplication(), "{\"id\":\"140\"}");
        // Rebuilt from its saved state, as after a rotation, the screen reuses the tab that it restores.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().recreate().get();
        shows(main, first("venues", "name"));
        assertEquals(1, main.getSupportFragmentManager().getFragments().stream().filter(f -> f.getId() == R.id.main_container).count());
        // The four tabs line up by index with the four expected texts, so tab i must show
        // texts[i].
        int[] tabs = {R.id.rb_main_active, R.id.rb_main_course, R.id.rb_main_mall, R.id.rb_main_me};
        String[] texts = {first("activities", "title"), first("trainers", "name"),
                first("products", "name"), first("members", "nickname")};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            shows(main, texts[i]);
        }
        // The helper tab shows coaches of type 1 under 教练 and helpers of type 2 under 辅练.
        main.findViewById(R.id.rb_main_trainer).performClick();
        shows(main, "专业辅练");
        // Its three lists arrive in any order; the user switches between 辅练 and 教练 to see a late one.
        View trainers = TestServer.fragment(main, MainTrainerFragment.class).getView();
        // Each entry holds a coach type, the title button to re-click and the other button; type 1
        // goes under the first button and type 2 under the second.
        for (int[] tab : new int[][]{{1, R.id.rb_titlebar_0, R.id.rb_titlebar_1}, {2, R.id.rb_titlebar_1, R.id.rb_titlebar_0}}) {
            TestServer.waitUntil(() -> {
                if (TestServer.screenText(main).contains(coachName(String.valueOf(tab[0])))) {
                    return true;
                }
                // The same two-click switch as the user would make, repeated until the expected
                // name shows.
                trainers.findViewById(tab[1]).performClick();
                trainers.findViewById(tab[2]).performClick();
                return false;
            });
        }
    }

    /**
     * Returns the truename of the first coach of that type, compared as a string, and fails the
     * test when no coach has it.
     */
    private String coachName(String type) {
        JSONArray coaches = server.data().getJSONArray("coaches");
        for (int i = 0; i < coaches.size(); i++) {
            if (type.equals(coaches.getJSONObject(i).getString("type"))) {
                return coaches.getJSONObject(i).getString("truename");
            }
        }
        throw new AssertionError("no coach of type " + type);
    }

    @Test
    public void theIntExtraChoosesTheTab() {
        UserConstant.setFirstIn(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("int", 2);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        shows(controller.get(), first("activities", "title"));
        // newIntent delivers the extra to the running activity, so the tab changes without a new
        // screen being built.
        controller.newIntent(new Intent().putExtra("int", 4));
        TestServer.waitUntil(() -> TestServer.fragment(controller.get(), MainMeFragment.class).isVisible());
        controller.newIntent(new Intent().putExtra("int", 3));
        TestServer.waitUntil(() -> TestServer.fragment(controller.get(), MainTrainerFragment.class).isVisible());
    }

    @Test
    public void aVenueAddedOnTheServerShowsAfterARefresh() {
        UserConstant.setFirstIn(RuntimeEnvironment.getApplication());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shows(main, first("venues", "name"));
        // A clone of the first venue gets id 999 and a new name and goes to index 0, so it differs
        // from each existing row and would head the list.
        JSONObject venue = (JSONObject) server.data().getJSONArray("venues").getJSONObject(0).clone();
        venue.put("id", 999);
        venue.put("name", "新开体育馆");
        server.data().getJSONArray("venues").add(0, venue);
        ((SmartRefreshLayout) main.findViewById(R.id.lay_refresh)).autoRefresh();
        shows(main, "新开体育馆");
    }
}
