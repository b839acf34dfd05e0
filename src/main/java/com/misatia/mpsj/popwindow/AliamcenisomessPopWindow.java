/*
 * Reuses the parent picture chooser and adds a hand-off that saves the cropped bitmap through
 * save, shows the progress bar and passes the file path to the presenter's updataPic.
 */
package com.misatia.mpsj.popwindow;

import android.graphics.Bitmap;
import android.widget.ProgressBar;

import com.misatia.mpsj.ui.activity.alilancebusiness.AlilancebusinesPresenter;

/** The picture chooser of the merchant application (its payment proof). */
public class AliamcenisomessPopWindow extends UpImgPopWindow {
    public static AliamcenisomessPopWindow getInsts() {
        return new AliamcenisomessPopWindow();
    }

    public static void setPicToViewAndPostAvatar(AlilancebusinesPresenter presenter, Bitmap bitmap, ProgressBar pb) {
        presenter.updataPic(save(bitmap, pb));
    }
}
