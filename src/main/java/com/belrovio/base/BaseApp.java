/*
 * Stores the Application as a static context on start, for code with no Context, such as SpCache.
 */
package com.belrovio.base;

import android.app.Application;
import android.content.Context;

public class BaseApp extends Application {
    public static Context sContext;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = this;
    }
}
