/*
 * Plugs Glide into the chat SDK's image loader, so each picture the SDK asks for, by path or URL,
 * is loaded into its view through the activity's Glide request.
 */
package com.misatia.mpsj.utils;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.meiqia.meiqiasdk.imageloader.MQImageLoader;

/**
 * Loads the customer chat's pictures with Glide.
 */
public class MQGlideImageLoader4 extends MQImageLoader {
    @Override
    public void displayImage(Activity activity, ImageView imageView, String path) {
        Glide.with(activity).load(path).into(imageView);
    }
}
