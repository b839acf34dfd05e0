// Stand-in for Umeng's UMWorkDispatch (Umeng SDK, not served): runs work events one by one on the SDK's worker thread.
package com.umeng.commonsdk.framework;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UMWorkDispatch {
    private static final ExecutorService worker = Executors.newSingleThreadExecutor();

    public static void sendEvent(Context context, final int what, final UMLogDataProtocol handler, final Object data) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                handler.workEvent(data, what);
            }
        });
    }
}
