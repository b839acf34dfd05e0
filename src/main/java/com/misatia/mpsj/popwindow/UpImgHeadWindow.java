/*
 * Shows a dialog pinned to the bottom of the screen with take-picture, gallery and cancel buttons,
 * and holds the camera, crop and save steps for a head image. showPop stores the activity in a
 * static field that show(), onClick, openCamera and the static crop method all use, so it must run
 * first. openCamera writes the capture target into the static imageUri, and isFive crops whatever
 * imageUri currently holds. Both save methods write the bitmap to head.jpg under path.
 * setPicToViewAndPostAvatar then shows a progress bar and hands that file path to the presenter's
 * updataPic.
 */
package com.misatia.mpsj.popwindow;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;

import com.misatia.mpsj.R;
import com.misatia.mpsj.custom.FileStorage;
import com.misatia.mpsj.custom.MyFileUtils;
import com.misatia.mpsj.custom.MyImageUtils;
import com.misatia.mpsj.permission.PermissionUtils;
import com.misatia.mpsj.permission.request.IRequestPermissions;
import com.misatia.mpsj.permission.request.RequestPermissions;
import com.misatia.mpsj.permission.requestresult.IRequestPermissionsResult;
import com.misatia.mpsj.permission.requestresult.RequestPermissionsResultSetApp;
import com.misatia.mpsj.ui.activity.idmanage.IdMangePresenter;
import com.misatia.mpsj.uri.SystemProgramUtils;
import com.misatia.mpsj.utils.ClickUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import static android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION;
import static android.content.Intent.FLAG_GRANT_WRITE_URI_PERMISSION;

/**
 * One onClick handler serves all three buttons and tells them apart by view id.
 */
public class UpImgHeadWindow implements View.OnClickListener {

    /**
     * These static view and dialog fields are overwritten by every show() call, so they always
     * refer to the latest dialog.
     */
    public static Dialog dialog;
    public static Button take_picture;

    public static View from_gallary;
    public static Button btn_cancel;
    public static View inflate;
    private static Activity activity;
    IRequestPermissions requestPermissions = RequestPermissions.getInstance();
    IRequestPermissionsResult requestPermissionsResult = RequestPermissionsResultSetApp.getInstance();

    /**
     * Only checkPremission's permission requests use this code. The camera intent uses 5 and the
     * crop intent uses 6.
     */
    private static final int CAMERA_REQUEST_CODE = 0x01;
    private String photoPath = "";
    private String photoName = "";



    /**
     * Each call returns a new instance, but the activity, dialog and views it works with are
     * static and shared by all instances.
     */
    public static UpImgHeadWindow getInsts() {
        UpImgHeadWindow upImgPopWindow = new UpImgHeadWindow();
        return upImgPopWindow;
    }


    public void showPop(Activity activity1) {
        activity=activity1;
        show();
    }


    public void show() {
        // A new Dialog is created on every call. The previous static reference is replaced without
        // being dismissed here.
        dialog = new Dialog(activity);
        inflate = LayoutInflater.from(activity).inflate(R.layout.popupwindow_photo, null);
        take_picture=inflate.findViewById(R.id.take_picture);
        take_picture.setOnClickListener(this);

        from_gallary=inflate.findViewById(R.id.from_gallary);
        from_gallary.setOnClickListener(this);
        btn_cancel=inflate.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(this);
        //将布局设置给Dialog
        dialog.setContentView(inflate);
        //获取Dialog所在的窗体
        Window dialogWindow = dialog.getWindow();
        //设置Dialog从窗体底部弹出
        dialogWindow.setGravity(Gravity.BOTTOM);
        //获得窗体的属性
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.y = 20;//设置Dialog距离底部的距离

        dialogWindow.setAttributes(lp);
        dialog.show();//显示对话框
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel://取消按钮
                // Each branch goes on only when ClickUtils.isFastClick() returns true.
                if (!ClickUtils.isFastClick()) {
                    return;
                }
                dialog.dismiss();
                break;
            case R.id.take_picture://拍照按钮
                if (!ClickUtils.isFastClick()) {
                    return;
                }
                // When the permission helper returns false, the handler returns before dismissing,
                // so the dialog stays open.
                if(!requestPermissions()){
                    return;
                }
                SystemProgramUtils.paizhao(activity,new File("/mnt/sdcard/tupian.jpg"));
                dialog.dismiss();
                break;
            case R.id.from_gallary://从相册选择按钮
                if (!ClickUtils.isFastClick()) {
                    return;
                }
                if(!requestPermissions()){
                    return;
                }
                SystemProgramUtils.zhaopian(activity);
                dialog.dismiss();
                break;

        }
    }
    /**
     * Asks for storage read/write and camera together under PermissionUtils.ResultCode1, and
     * returns the helper's result unchanged for the click branches to test.
     */
    private boolean requestPermissions() {
        String [] permissions={
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
        };
        if (!requestPermissions.requestPermissions(activity, permissions, PermissionUtils.ResultCode1)) {
            return false;
        } else {
            return true;
        }
    }
    /**
     * The camera opens right away only if CAMERA and WRITE_EXTERNAL_STORAGE are both granted.
     * Otherwise permissions are requested with CAMERA_REQUEST_CODE and no camera starts in this
     * call. READ_EXTERNAL_STORAGE is added only in the rationale branch.
     */
    public  void checkPremission(){
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)== PackageManager.PERMISSION_GRANTED&& ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)== PackageManager.PERMISSION_GRANTED){
            openCamera();///权限都申请了。就打开相机
        }else {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)){
                ActivityCompat.requestPermissions(activity, new String[] {Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE}, CAMERA_REQUEST_CODE);
            }else {
                ActivityCompat.requestPermissions(activity, new String[] {Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE}, CAMERA_REQUEST_CODE);
            }
        }

    }


    /**
     * On SDK 21 and up, the output URI comes from FileProvider for a file made by
     * FileStorage.createIconFile. Below 21, it is a file URI from MyImageUtils.createFile. If that
     * throws IOException, imageUri keeps its previous value. The result is stored statically for
     * isFive.
     */
    public  void openCamera(){

        Intent intent = new Intent();
        FileStorage fileStorage = new FileStorage();
        File file= fileStorage.createIconFile();
        if(Build.VERSION.SDK_INT >= 21){
            imageUri= FileProvider.getUriForFile(activity, "com.misatia.mpsj.FileProvider",file );

        }else {
            try {
                imageUri= Uri.fromFile(MyImageUtils.createFile(MyFileUtils.getInst().getPhotoPathForLockWallPaper(), true));
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        //指定开启系统相机的Action
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        activity.startActivityForResult(intent, 5);


    }
    /**
     * On API 21+ the crop uses imageUri and is skipped if it is null. Below 21 it crops
     * imageUri as well.
     */
    public static void isFive(){
        if(Build.VERSION.SDK_INT >= 21){
            if(imageUri!=null){
                cropPhoto(imageUri);
            }

        }else {

                cropPhoto(imageUri);

        }
    }

    /**
     * Until openCamera runs, isFive crops this default file URI for image.jpg in the external
     * storage root.
     */
    private static Uri imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "image.jpg"));

    /**
     * The crop is 1:1 with a 150×150 output, and return-data asks for the bitmap in the result
     * rather than a file. On 21 and up, read and write grants let the crop app open the
     * FileProvider content URI. The result arrives with request code 6.
     */
    public static void cropPhoto(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        if(Build.VERSION.SDK_INT >= 21){
            intent.addFlags(FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(FLAG_GRANT_WRITE_URI_PERMISSION);

        }

        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例，这里设置正方形
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        //设置要裁剪的宽高
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);

        activity.startActivityForResult(intent, 6); //启动裁剪
    }



    /**
     * The path is evaluated once, at class initialisation, from the external storage directory.
     */
    public static String path = Environment.getExternalStorageDirectory()+"/userinfo/";
    public static void setPicToView(Bitmap mBitmap) {
        if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            return;
        }
        File file =new File(path);
        // The mkdirs result is not checked. If the folder cannot be made, the FileOutputStream
        // constructor throws FileNotFoundException, which the catch below logs.
        file.mkdirs();
        String fileName=path+"head.jpg";
        FileOutputStream b = null;
        try {
            b = new FileOutputStream(fileName);
            // The bitmap is written as JPEG at quality 100. The stream is flushed and closed in
            // finally, even if compress fails.
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, b);// 把数据写入文件

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            try {
                if (b != null) {
                    b.flush();
                    b.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * If storage is not mounted, the method returns before the progress bar shows and no upload
     * starts. If opening the file fails, no upload starts.
     */
    public static void setPicToViewAndPostAvatar(IdMangePresenter evaluatePresenter,Bitmap mBitmap,ProgressBar pb) {
        if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            return;
        }
        File file =new File(path);
        file.mkdirs();
        String fileName=path+"head.jpg";
        FileOutputStream b = null;
        try {
            b = new FileOutputStream(fileName);
            // PNG data is written under the same head.jpg name that setPicToView uses, so
            // whichever method runs last owns the file.
            mBitmap.compress(Bitmap.CompressFormat.PNG, 100, b);// 把数据写入文件

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // The finally block still runs before this return. b is still null at that point, so
            // nothing is flushed.
            return;
        } finally {
            try {
                if (b != null) {
                    b.flush();
                    b.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The progress bar becomes visible just before the upload starts, and the presenter
        // receives the file path rather than the bitmap.
        pb.setVisibility(View.VISIBLE);
        evaluatePresenter.updataPic(fileName);

    }


}
