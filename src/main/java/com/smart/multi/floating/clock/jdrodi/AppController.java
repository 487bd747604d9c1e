/*
 * Application subclass whose onCreate only defers to the framework.
 */
package com.smart.multi.floating.clock.jdrodi;

import android.app.Application;

public final class AppController extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
