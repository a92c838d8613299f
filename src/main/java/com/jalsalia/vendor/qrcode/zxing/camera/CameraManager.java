package com.jalsalia.vendor.qrcode.zxing.camera;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;

/**
 * The back camera for the scan page: opens it on the preview surface, runs the preview, hands
 * single preview frames to the decoder and switches the torch.
 */
public final class CameraManager {

    private static CameraManager cameraManager;

    private final Context context;
    private Camera camera;
    private boolean previewing;
    private Rect framingRect;

    private CameraManager(Context context) {
        this.context = context;
    }

    public static void init(Context context) {
        if (cameraManager == null) {
            cameraManager = new CameraManager(context.getApplicationContext());
        }
    }

    public static CameraManager get() {
        return cameraManager;
    }

    /** Opens the camera (once) and shows its preview on the surface. */
    public Camera openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no camera");
            }
            camera.setPreviewDisplay(holder);
            camera.setDisplayOrientation(90);
        }
        return camera;
    }

    public void closeDriver() {
        if (camera != null) {
            stopPreview();
            camera.release();
            camera = null;
        }
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    /**
     * Sends the next preview frame to the handler as message what: arg1 width, arg2 height, obj
     * the NV21 bytes.
     */
    public void requestPreviewFrame(final Handler handler, final int what) {
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera camera) {
                    Camera.Size size = camera.getParameters().getPreviewSize();
                    handler.obtainMessage(what, size.width, size.height, data).sendToTarget();
                }
            });
        }
    }

    /** The grey levels of a preview frame (the NV21 Y plane). */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        return new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
    }

    /** The square the user is asked to hold the code in, in screen pixels. */
    public Rect getFramingRect() {
        if (framingRect == null) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            int side = Math.min(metrics.widthPixels, metrics.heightPixels) * 5 / 8;
            int left = (metrics.widthPixels - side) / 2;
            int top = (metrics.heightPixels - side) / 3;
            framingRect = new Rect(left, top, left + side, top + side);
        }
        return framingRect;
    }

    public void openLight() {
        setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
    }

    public void offLight() {
        setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
    }

    private void setFlashMode(String mode) {
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(mode);
            camera.setParameters(parameters);
        }
    }
}
