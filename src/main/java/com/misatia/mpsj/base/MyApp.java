/*
 * Application subclass that runs BaseApp setup first, then initializes LitePal with the
 * application context.
 */
package com.misatia.mpsj.base;

import org.litepal.LitePalApplication;

public class MyApp extends BaseApp {

    @Override
    public void onCreate() {
        super.onCreate();
        LitePalApplication.initialize(getApplicationContext());
    }
}
