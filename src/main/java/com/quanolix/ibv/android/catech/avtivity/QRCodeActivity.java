/*
 * Opens the camera in onResume and releases it in onPause, and starts the preview once the
 * SurfaceView's surface exists. Frames then arrive in onPreviewFrame, which decodes each one with
 * a single shared zxing reader. If the camera cannot be opened, a toast is shown and the screen
 * closes.
 */
package com.quanolix.ibv.android.catech.avtivity;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.quanolix.ibv.android.catech.R;
import com.quanolix.ibv.android.catech.view.toolbar.ToolBarActivity;
import com.quanolix.ibv.android.utils.ToastUtils;
import com.quanolix.ibv.log.Logger;

import java.io.IOException;

/**
 * 扫码: shows the camera's preview and reads each preview frame for a QR code or bar code. The
 * first code found ends the screen with result code 1 and its text in the extra "QRCode".
 */
public class QRCodeActivity extends ToolBarActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private Camera camera;
    private SurfaceHolder surfaceHolder;
    /**
     * One reader serves every frame; the reset in onPreviewFrame's finally clears its state before
     * the next frame.
     */
    private final MultiFormatReader reader = new MultiFormatReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode);
        initViews();
    }

    @Override
    public void initViews() {
        setTitlebarTitle(R.string.qrcode_title);
        surfaceHolder = ((SurfaceView) findViewById(R.id.qrcode_preview)).getHolder();
        surfaceHolder.addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Camera.open throws a RuntimeException when the camera is in use or cannot be opened,
            // so the catch ends the screen instead of leaving a blank preview.
            camera = Camera.open();
            camera.setPreviewCallback(this);
        } catch (RuntimeException e) {
            Logger.e("QRCodeActivity:" + e.getMessage());
            ToastUtils.show(this, "无法打开相机!");
            finish();
        }
    }

    @Override
    protected void onPause() {
        if (camera != null) {
            // The preview callback is detached before release, so no frame reaches onPreviewFrame
            // with a released camera. Setting camera to null makes surfaceCreated and a later
            // onPause skip it.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        super.onPause();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // If opening the camera failed, camera is null and no preview is started on the new
        // surface.
        if (camera != null) {
            try {
                camera.setPreviewDisplay(holder);
                camera.startPreview();
            } catch (IOException e) {
                Logger.e("QRCodeActivity:" + e.getMessage());
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    /**
     * A preview frame in the camera's default format (NV21): its luminance plane is decoded.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Frames can still arrive after a code was found and finish was called; they are ignored
        // so the result is set only once.
        if (isFinishing()) {
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The whole frame is the scan area: the crop runs from 0,0 over the full preview width and
        // height, with no horizontal mirroring (false).
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        try {
            // decodeWithState reuses the reader's existing setup instead of rebuilding it on each
            // call. Only NotFoundException is expected from it, and that only skips this frame.
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            setResult(1, new Intent().putExtra("QRCode", result.getText()));
            finish();
        } catch (NotFoundException e) {
            // no code in this frame: the next one is read
        } finally {
            reader.reset();
        }
    }
}
