/*
 * Opens the camera once the preview surface exists, points the preview at that surface and asks
 * for a callback on every frame. Each frame is decoded in that callback, and the first frame that
 * holds a QR code ends the activity with the code's text. release is the one teardown path. It
 * runs on a failed open, on success, when the surface goes away and on destroy, and its null check
 * makes every call after the first do nothing.
 */
package com.misatia.mpsj.ui.activity.qrcodesearch;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.misatia.mpsj.base.GlobalApplication;
import com.misatia.mpsj.utils.ToastUtils;

/**
 * Scans a QR code: the camera's preview frames are decoded until one holds a code, whose text is
 * returned as the extra "result".
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private Camera camera;
    private final QRCodeReader reader = new QRCodeReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SurfaceView preview = new SurfaceView(this);
        setContentView(preview);
        preview.getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Any exception while opening or starting the camera shows a toast and frees whatever
            // was opened, but the screen stays open.
            camera = Camera.open();
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            ToastUtils.showToast(GlobalApplication.getContext(), "无法打开相机");
            release();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        release();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // The preview size is read again for every frame rather than kept in a field.
        Camera.Size size = camera.getParameters().getPreviewSize();
        decodeFrame(data, size.width, size.height);
    }

    /**
     * Decodes one preview frame (NV21: its first width*height bytes are the luminance). On a code
     * the activity finishes with it; returns whether the frame held one.
     */
    public boolean decodeFrame(byte[] data, int width, int height) {
        try {
            // The luminance area is the whole frame, from offset 0,0 at full width and height, and
            // it is not mirrored. HybridBinarizer turns it into black and white for the reader.
            String text = reader.decode(new BinaryBitmap(new HybridBinarizer(
                    new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false)))).getText();
            // Releasing first also clears the preview callback, so no further frame arrives to be
            // decoded a second time.
            release();
            setResult(RESULT_OK, new Intent().putExtra("result", text));
            finish();
            return true;
        } catch (ReaderException e) {
            // ReaderException also covers checksum and format errors, and such frames are skipped
            // just like frames with no code.
            return false;
        } finally {
            // Runs on every outcome, so the reader carries nothing from one frame into the next.
            reader.reset();
        }
    }

    private void release() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    protected void onDestroy() {
        release();
        super.onDestroy();
    }
}
