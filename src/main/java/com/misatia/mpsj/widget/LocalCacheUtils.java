/*
 * Writes a bitmap as a full-quality JPEG into the shared Pictures folder, then asks the media
 * scanner to index the file so the gallery shows it.
 */
package com.misatia.mpsj.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves a picture into the phone's Pictures folder and tells the gallery about it.
 */
public class LocalCacheUtils {

    public void setLocalCache(Context context, Bitmap bitmap) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        // The file name is mpsj_ followed by the current millisecond count and .jpg.
        File file = new File(dir, "mpsj_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            // On a write failure the scan broadcast is skipped.
            return;
        }
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }
}
