// Stand-in for the Meiqia customer chat SDK (not served): loads an image (e.g. the client avatar) into a view.
package com.meiqia.meiqiasdk.imageloader;

import android.app.Activity;
import android.widget.ImageView;

public abstract class MQImageLoader {
    public abstract void displayImage(Activity activity, ImageView imageView, String path);
}
