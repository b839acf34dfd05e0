// Stand-in for Umeng push's background executor (obfuscated Umeng class, not served).
package com.umeng.message.common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class d {
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static void a(Runnable task) {
        executor.execute(task);
    }
}
