package com.misatia.mpsj.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

import wseemann.media.FFmpegMediaMetadataRetriever;

/**
 * Shows a frame of a video as its thumbnail. The frame is read off the main thread; where the
 * decoder's native code can't load, or the video can't be read, the view keeps what it shows.
 */
public class MyVideoThumbLoader {
    public void showThumb(final String url, final ImageView view) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    FFmpegMediaMetadataRetriever mm = new FFmpegMediaMetadataRetriever();
                    try {
                        mm.setDataSource(url);
                        final Bitmap frame = mm.getFrameAtTime();
                        if (frame != null) {
                            view.post(new Runnable() {
                                @Override
                                public void run() {
                                    view.setImageBitmap(frame);
                                }
                            });
                        }
                    } finally {
                        mm.release();
                    }
                } catch (LinkageError | RuntimeException e) {
                }
            }
        }).start();
    }
}
