/*
 * Application entry that hands startup to the Tinker loader, naming the real application class by
 * string.
 */
package com.quaronia.sports.base;

import com.tencent.tinker.loader.app.TinkerApplication;

public class MyApp extends TinkerApplication {
    public MyApp() {
        super(7, "com.quaronia.sports.base.LNHApplication",
                "com.tencent.tinker.loader.TinkerLoader", false);
    }
}
