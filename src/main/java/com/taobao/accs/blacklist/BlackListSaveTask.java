/*
 * Writes a byte array to a file on whatever thread runs it, first initializing BlackListStore's
 * shared static directory if unset and creating it on disk.
 */
package com.taobao.accs.blacklist;

import android.content.Context;

import com.taobao.accs.utl.ALog;
import com.taobao.accs.utl.FileUtil;

import java.io.File;

class BlackListSaveTask implements Runnable {
    final Context context;
    final byte[] data;
    final String filePath;

    BlackListSaveTask(Context context, byte[] data, String filePath) {
        this.context = context;
        this.data = data;
        this.filePath = filePath;
    }

    @Override
    public void run() {
        try {
            // Make sure the blacklist directory exists before writing the file.
            if (BlackListStore.blackListDir == null) {
                BlackListStore.initDir();
            }
            // The boolean result of mkdirs is ignored, so an existing directory is fine.
            BlackListStore.blackListDir.mkdirs();
            FileUtil.writeFile(this.data, new File(this.filePath));
        } catch (Throwable th) {
            // Errors are logged, not rethrown, so a failed save never reaches the running thread.
            ALog.e("ElectionServiceUtil", "saveBlackList", th, new Object[0]);
        }
    }
}
