package com.misatia.mpsj.base;

import android.app.Application;
import android.content.Context;

import com.google.gson.Gson;

/**
 * The running application object; gives every screen the application context and one shared Gson.
 */
public class GlobalApplication extends Application {
    private static GlobalApplication instance;
    private static final Gson gson = new Gson();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static GlobalApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance.getApplicationContext();
    }

    public static Gson getGson() {
        return gson;
    }
}
