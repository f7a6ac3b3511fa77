/*
 * Points the app at the local stub server, resolves the package's launcher activity through the
 * package manager and builds it with Robolectric. It then waits until the screen shows text, lets
 * it run on for a while, and prints the application class and the visible texts. Finally it
 * renders the window's decor view into target/start.png and reports any activity the launcher
 * screen started.
 */
package com.quaronia.sports;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README): the Application from the manifest, then the LAUNCHER activity with the
 * server replacement running; prints the texts on screen and saves target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        TestServer.get();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // get(0) throws if the manifest declares no launcher activity for this package; with
        // several, the first the package manager returns is used.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
        Class<? extends Activity> main = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(main, launch).setup().get();
        TestServer.waitUntil(() -> TestServer.screenText(activity).length() > 0);
        Thread.sleep(1500);
        // A condition that is already true still drains pending main-looper tasks once, so answers
        // that arrived during the sleep are shown before printing.
        TestServer.waitUntil(() -> true);
        System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
        System.out.println("Screen " + main.getSimpleName() + ":\n" + TestServer.screenText(activity));
        View root = activity.getWindow().getDecorView();
        // The configured qualifiers give a 360 by 640 dp screen at xhdpi, twice the baseline
        // density, so about 720 by 1280 pixels; setup() has laid the view out, which makes both
        // sizes non-zero.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target directory must already
        // exist.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start.png");
        // This is null when the launcher screen started nothing.
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next != null) {
            System.out.println("Also started: " + next.getComponent().getShortClassName());
        }
    }
}
