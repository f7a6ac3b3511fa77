package com.quaronia.sports;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts the server replacement once and points the app at it, as a run on this machine does. */
public final class TestServer {
    private static StubServer server;
    private static String seed;

    /**
     * Each Robolectric sandbox (one per graphics mode) loads its own copy of this class and so starts its own
     * server, while the properties are the JVM's: every call points them back at this sandbox's server.
     * Each test calls it first: the store goes back to the seeded data, whatever the test before left in it.
     */
    public static synchronized StubServer get() {
        if (server == null) {
            server = StubServer.start(0);
            seed = server.data().toJSONString();
        } else {
            server.data().clear();
            server.data().putAll(JSON.parseObject(seed, Feature.OrderedField));
        }
        System.setProperty("sports.server", server.root());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        return server;
    }

    /** Runs the main looper until the condition holds (server answers arrive on OkHttp's threads). */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Bounded, since a view that reposts itself (a scroller) would make idle() spin.
            ShadowLooper looper = shadowOf(Looper.getMainLooper());
            for (int i = 0; i < 500 && !looper.isIdle(); i++) {
                looper.runOneTask();
            }
            ShadowSystemClock.advanceBy(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting for the app", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the toast, or fails naming the one shown. */
    public static void toast(String text) {
        try {
            TestServer.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        } catch (AssertionError e) {
            throw new AssertionError("toast " + ShadowToast.getTextOfLatestToast() + ", not " + text, e);
        }
    }

    /** Waits until the activity shows the text, or fails with what it shows. */
    public static void shows(Activity activity, String text) {
        try {
            TestServer.waitUntil(() -> TestServer.screenText(activity).contains(text));
        } catch (AssertionError e) {
            throw new AssertionError("no " + text + " on screen:\n" + TestServer.screenText(activity), e);
        }
    }

    public static Fragment fragment(FragmentActivity activity, Class<? extends Fragment> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The first list under the view whose first row is of the given type, or null. */
    public static ListView list(View view, Class<?> rows) {
        if (view instanceof ListView && ((ListView) view).getAdapter() != null && ((ListView) view).getCount() > 0
                && rows.isInstance(((ListView) view).getItemAtPosition(0))) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = list(((ViewGroup) view).getChildAt(i), rows);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts that the activity shows, one a line, in screen order. */
    public static String screenText(Activity activity) {
        StringBuilder text = new StringBuilder();
        collect(activity.getWindow().getDecorView(), text);
        return text.toString();
    }

    private static void collect(View view, StringBuilder text) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
