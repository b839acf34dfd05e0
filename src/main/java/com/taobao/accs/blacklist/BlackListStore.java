package com.taobao.accs.blacklist;

import android.content.Context;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/** Keeps the ACCS blacklist in the app's files, saving it off the caller's thread. */
public class BlackListStore {
    static File blackListDir;
    private static Context context;
    private static final ExecutorService saver = Executors.newSingleThreadExecutor();

    static void initDir() {
        blackListDir = new File(context.getFilesDir(), "accs_blacklist");
    }

    /** Saves the list's bytes in blacklist/&lt;name&gt;. */
    public static Future<?> save(Context ctx, String name, byte[] data) {
        context = ctx.getApplicationContext();
        initDir();
        return saver.submit(new BlackListSaveTask(context, data, new File(blackListDir, name).getPath()));
    }
}
