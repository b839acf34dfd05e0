package com.misatia.mpsj.popwindow;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.misatia.mpsj.R;
import com.misatia.mpsj.base.GlobalApplication;
import com.misatia.mpsj.permission.PermissionUtils;
import com.misatia.mpsj.permission.request.RequestPermissions;
import com.misatia.mpsj.ui.activity.evaluate.EvaluatePresenter;
import com.misatia.mpsj.ui.activity.storeevaluate.StoreEvaliateInfoPresenter;
import com.misatia.mpsj.uri.SystemProgramUtils;
import com.misatia.mpsj.utils.ClickUtils;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Bottom dialog: take a picture (result 1, /mnt/sdcard/tupian.jpg) or pick one from the gallery
 * (result 2). The host crops it (result 3) and hands the bitmap back here to be saved and uploaded.
 */
public class UpImgPopWindow implements View.OnClickListener {
    private Activity activity;
    private Dialog dialog;

    public static UpImgPopWindow getInsts() {
        return new UpImgPopWindow();
    }

    public void showPop(Activity activity) {
        this.activity = activity;
        dialog = new Dialog(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.popupwindow_photo, null);
        view.findViewById(R.id.take_picture).setOnClickListener(this);
        view.findViewById(R.id.from_gallary).setOnClickListener(this);
        view.findViewById(R.id.btn_cancel).setOnClickListener(this);
        dialog.setContentView(view);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        if (!ClickUtils.isFastClick()) {
            return;
        }
        if (v.getId() != R.id.btn_cancel) {
            // Until the camera and storage are granted nothing opens; the host asks for a new tap.
            if (!RequestPermissions.getInstance().requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, PermissionUtils.ResultCode1)) {
                return;
            }
            if (v.getId() == R.id.take_picture) {
                SystemProgramUtils.paizhao(activity, new File("/mnt/sdcard/tupian.jpg"));
            } else {
                SystemProgramUtils.zhaopian(activity);
            }
        }
        dialog.dismiss();
    }

    /** Writes the cropped picture to the app's cache as JPEG, shows the bar and returns the file's path. */
    static String save(Bitmap bitmap, ProgressBar pb) {
        File file = new File(GlobalApplication.getContext().getCacheDir(), "upimg.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
        }
        pb.setVisibility(View.VISIBLE);
        return file.getPath();
    }

    public static void setPicToViewAndPostAvatar(EvaluatePresenter presenter, Bitmap bitmap, ProgressBar pb) {
        presenter.updataPic(save(bitmap, pb));
    }

    public static void setPicToViewAndPostAvatarStore(StoreEvaliateInfoPresenter presenter, Bitmap bitmap, ProgressBar pb) {
        presenter.updataPic(save(bitmap, pb));
    }
}
