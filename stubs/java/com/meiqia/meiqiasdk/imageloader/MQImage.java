// Stand-in for the Meiqia customer chat SDK (not served): holds the image loader the chat screen uses.
package com.meiqia.meiqiasdk.imageloader;

import android.app.Activity;
import android.widget.ImageView;

public class MQImage {
    private static MQImageLoader sImageLoader;

    public static void setImageLoader(MQImageLoader imageLoader) {
        sImageLoader = imageLoader;
    }

    public static void displayImage(Activity activity, ImageView imageView, String path) {
        if (sImageLoader != null) sImageLoader.displayImage(activity, imageView, path);
    }
}
