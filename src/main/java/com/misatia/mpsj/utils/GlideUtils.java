/*
 * Loads the picture at a URL into an ImageView with Glide, using the given context for the
 * request.
 */
package com.misatia.mpsj.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class GlideUtils {

    public static void load(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }
}
