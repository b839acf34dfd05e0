package com.misatia.mpsj.base;

/**
 * Application start-up shared by the app: sets up the services the screens use.
 */
public class BaseApp extends GlobalApplication {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
