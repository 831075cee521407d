package com.lansabex.it.services.coachtransport_driver.Base;

import android.app.Application;
import android.content.Context;

/**
 * The application; keeps its context for code that has none at hand.
 */
public class MyApplication extends Application {

    private static MyApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }
}
