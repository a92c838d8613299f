/*
 * Drives the scan loop on the main looper while decoding runs on its own HandlerThread. Each
 * DECODE message carries one preview frame to the decode handler, which answers with
 * DECODE_SUCCEEDED or DECODE_FAILED. A failure requests the next frame only while the state is
 * PREVIEW. A success hands the result to CaptureActivity and leaves the state at SUCCESS, so no
 * more frames are requested. quit sets DONE first, so results that arrive late are dropped.
 */
package com.jalsalia.vendor.qrcode.zxing.decoding;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.jalsalia.vendor.qrcode.zxing.activity.CaptureActivity;
import com.jalsalia.vendor.qrcode.zxing.camera.CameraManager;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Runs the scan loop of CaptureActivity: one preview frame at a time goes to a decode thread; a
 * frame without a code asks for the next one, a decoded code goes to handleDecode.
 */
public final class CaptureActivityHandler extends Handler {

    /**
     * The decode thread handles DECODE and QUIT, and this handler handles the two results.
     */
    private static final int DECODE = 1;
    private static final int DECODE_SUCCEEDED = 2;
    private static final int DECODE_FAILED = 3;
    private static final int QUIT = 4;

    /**
     * PREVIEW means frames are being requested, SUCCESS means the loop is paused after a result,
     * and DONE means quit has run.
     */
    private enum State {
        PREVIEW, SUCCESS, DONE
    }

    private final CaptureActivity activity;
    private final HandlerThread decodeThread;
    private final Handler decodeHandler;
    private State state;

    /**
     * CameraManager.init must have run before this constructor, because it calls CameraManager.get
     * to start the preview and request the first frame.
     */
    public CaptureActivityHandler(CaptureActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        super(Looper.getMainLooper());
        this.activity = activity;
        final Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>();
        // A null or empty format list falls back to QR codes only.
        if (decodeFormats == null || decodeFormats.isEmpty()) {
            decodeFormats = new Vector<BarcodeFormat>();
            decodeFormats.add(BarcodeFormat.QR_CODE);
        }
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        decodeThread = new HandlerThread("decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper()) {
            // The reader belongs to the decode thread and is used only there.
            private final MultiFormatReader reader = new MultiFormatReader();

            @Override
            public void handleMessage(Message message) {
                // QUIT stops the decode looper, which ends the thread that quit waits on.
                if (message.what == QUIT) {
                    getLooper().quit();
                    return;
                }
                Result result = null;
                try {
                    // The frame's NV21 bytes arrive in obj, with width in arg1 and height in arg2,
                    // as set by requestPreviewFrame.
                    BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(
                            CameraManager.get().buildLuminanceSource((byte[]) message.obj, message.arg1, message.arg2)));
                    result = reader.decode(bitmap, hints);
                } catch (ReaderException e) {
                    // no code in this frame
                } finally {
                    // Reset after every attempt, whether or not a code was found.
                    reader.reset();
                }
                if (result != null) {
                    CaptureActivityHandler.this.obtainMessage(DECODE_SUCCEEDED, result).sendToTarget();
                } else {
                    CaptureActivityHandler.this.obtainMessage(DECODE_FAILED).sendToTarget();
                }
            }
        };
        // The state starts at SUCCESS because restartPreviewAndDecode only starts from that state.
        state = State.SUCCESS;
        CameraManager.get().startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case DECODE_SUCCEEDED:
                // Results that arrive after quit are ignored. Otherwise the state stays SUCCESS,
                // so the loop pauses after handing over the result.
                if (state != State.DONE) {
                    state = State.SUCCESS;
                    activity.handleDecode((Result) message.obj, null);
                }
                break;
            case DECODE_FAILED:
                // Asks for the next frame only while scanning; in SUCCESS or DONE the loop stops.
                if (state == State.PREVIEW) {
                    CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
                }
                break;
            default:
                break;
        }
    }

    private void restartPreviewAndDecode() {
        if (state == State.SUCCESS) {
            // Switches to PREVIEW, requests the first one-shot frame and redraws the viewfinder.
            state = State.PREVIEW;
            CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
            activity.drawViewfinder();
        }
    }

    public void quit() {
        // DONE is set first so that a decode finishing during shutdown is not delivered.
        state = State.DONE;
        CameraManager.get().stopPreview();
        // Frames still queued are dropped before QUIT is posted, so the thread exits without
        // decoding them.
        decodeHandler.removeMessages(DECODE);
        decodeHandler.sendEmptyMessage(QUIT);
        try {
            // Waits at most half a second for the decode thread; an interrupt only ends the wait.
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            // continue shutting down
        }
        // Clears results the decode thread posted before it stopped.
        removeMessages(DECODE_SUCCEEDED);
        removeMessages(DECODE_FAILED);
    }
}
