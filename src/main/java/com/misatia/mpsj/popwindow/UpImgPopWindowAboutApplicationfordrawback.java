/*
 * Reuses the parent picture chooser, and its setPicToViewAndPostAvatar saves the cropped bitmap
 * through the parent's save, shows the progress bar and hands the file path to the refund
 * presenter's updataPic.
 */
package com.misatia.mpsj.popwindow;

import android.graphics.Bitmap;
import android.widget.ProgressBar;

import com.misatia.mpsj.ui.activity.applicationfordrawback.ApplicationForDrawPresenter;

/** The picture chooser of the refund application. */
public class UpImgPopWindowAboutApplicationfordrawback extends UpImgPopWindow {
    public static UpImgPopWindowAboutApplicationfordrawback getInsts() {
        return new UpImgPopWindowAboutApplicationfordrawback();
    }

    public static void setPicToViewAndPostAvatar(ApplicationForDrawPresenter presenter, Bitmap bitmap, ProgressBar pb) {
        presenter.updataPic(save(bitmap, pb));
    }
}
