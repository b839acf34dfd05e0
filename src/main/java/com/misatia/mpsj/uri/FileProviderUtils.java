package com.misatia.mpsj.uri;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * A content uri for a file that other apps (camera, cropper) may use; the app's FileProvider serves it.
 */
public class FileProviderUtils {

    public static Uri uriFromFile(Context context, File file) {
        if (Build.VERSION.SDK_INT >= 24) {
            return FileProvider.getUriForFile(context, "com.misatia.mpsj.FileProvider", file);
        }
        return Uri.fromFile(file);
    }
}
