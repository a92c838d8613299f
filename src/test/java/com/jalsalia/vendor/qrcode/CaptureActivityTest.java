/*
 * Drives CaptureActivity, the QR scan screen, through two inputs: a picture picked from an album
 * served by the nested Album provider, and a preview frame fed to Robolectric's camera. With quick
 * scan on, an e-code opens the coupon write-off screen, and with it off the code is only shown as
 * tip text. A URL shows a tip popup whose confirm opens the browser, and a picture with no code
 * shows the failure note. Album pictures are real PNG files made by QrCodeEncoder, and camera
 * frames are NV21 bytes built by frame().
 */
package com.jalsalia.vendor.qrcode;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.AudioManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.jalsalia.vendor.R;
import com.jalsalia.vendor.TestSupport;
import com.jalsalia.vendor.coupon.CouponWriteOffActivity;
import com.jalsalia.vendor.prefs.VendorPrefs;
import com.jalsalia.vendor.qrcode.frame.QrCodeEncoder;
import com.jalsalia.vendor.qrcode.zxing.activity.CaptureActivity;
import com.jalsalia.vendor.utils.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Scan a QR code from an album picture or through the (Robolectric) camera. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CaptureActivityTest {

    /** The album: one picture, whose file path it hands out as MediaStore's DATA column. */
    public static class Album extends ContentProvider {
        /**
         * The file the provider hands out. pickFromAlbum sets it before each pick, and it is
         * static because Robolectric creates the provider instance itself.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Answers any query with one row holding only path. addRow with one value needs a
         * projection of exactly one column, so a query for more columns would throw.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Replaced by the test that turns quick scan off, since that setting is read when the screen
     * opens.
     */
    private ActivityController<CaptureActivity> controller;
    private CaptureActivity activity;

    @Before
    public void setUp() {
        // The backend and a stored vendor user must exist before the screen starts, for the coupon
        // lookup an e-code leads to.
        TestSupport.backend();
        VendorPrefs.setVendorCode("V1001");
        VendorPrefs.setUserId("5001");
        VendorPrefs.setUserName("vendor_all");
        // a phone on silent: the scan page vibrates instead of beeping
        ((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE))
                .setRingerMode(AudioManager.RINGER_MODE_SILENT);
        // Registers Album under the MediaStore authority so the screen's query for the picked
        // image reaches it.
        Robolectric.setupContentProvider(Album.class, MediaStore.AUTHORITY);
        controller = Robolectric.buildActivity(CaptureActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        // quickScanEnabled is static, so the value one test changes is put back for the next.
        AppConfig.quickScanEnabled = true;
    }

    /** Picks a picture of a QR code of text from the album, as the user would. */
    private void pickFromAlbum(Bitmap picture) throws Exception {
        // The picture is written as a real PNG to the cache directory, so the screen decodes an
        // actual file from the path the provider returns.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album.png");
        FileOutputStream out = new FileOutputStream(file);
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        Album.path = file.getAbsolutePath();

        activity.findViewById(R.id.iv_scan_album).performClick();
        // Robolectric records a start-for-result in both lists; draining the plain list here
        // leaves later checks seeing only what the scan itself starts.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // the picker covers the scan page while the user chooses
        controller.pause();
        // The result names image 1 under the external images URI, which the provider resolves to
        // Album.path; resume then brings the page back as the picker closes.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1")));
        controller.resume();
    }

    private static TextView tipText() {
        final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // The tip popup can appear after decoding ends, so this waits for the latest popup to be
        // showing before reading its text view.
        TestSupport.waitFor(() -> app.getLatestPopupWindow() != null && app.getLatestPopupWindow().isShowing());
        return (TextView) app.getLatestPopupWindow().getContentView().findViewById(R.id.tv_qr_code_tip_text);
    }

    @Test
    public void albumEcodeOpensTheCouponScreen() throws Exception {
        // A 300-pixel QR code of an e-code; with quick scan on, the screen hands it to the coupon
        // screen and finishes itself.
        pickFromAlbum(QrCodeEncoder.encode("EC1001A0000001", 300));

        Intent coupon = shadowOf(activity).getNextStartedActivity();
        assertEquals(CouponWriteOffActivity.class.getName(), coupon.getComponent().getClassName());
        assertEquals("EC1001A0000001", coupon.getStringExtra("ecode"));
        assertTrue(activity.isFinishing());

        // the coupon screen looks the handed-over e-code up at once
        CouponWriteOffActivity screen = Robolectric.buildActivity(CouponWriteOffActivity.class, coupon).setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.listview);
        // Two rows in the coupon list show that the handed-over e-code was looked up through the
        // backend.
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 2);
    }

    @Test
    public void albumUrlShowsTheLinkTipAndOpensIt() throws Exception {
        // The URL has an upper-case scheme. The tip shows it as scanned, while the browser intent
        // has only the scheme lowered and keeps the host and path as they were.
        pickFromAlbum(QrCodeEncoder.encode("HTTPS://Example.com/Shop", 300));

        TextView tip = tipText();
        assertEquals(activity.getString(R.string.qr_code_tip_content, "HTTPS://Example.com/Shop"), tip.getText().toString());
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.tv_qr_code_confirm).performClick();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://Example.com/Shop", browser.getDataString());
    }

    @Test
    public void cameraFramesAreDecodedAndRulesApply() throws Exception {
        // without quick scan (read when the page opens) an e-code is only shown as text
        AppConfig.quickScanEnabled = false;
        controller = Robolectric.buildActivity(CaptureActivity.class).setup();
        activity = controller.get();

        // a picture without a code: the failure note
        pickFromAlbum(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
        // A blank 200x200 bitmap holds no code, so decoding fails and the failure layout becomes
        // visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_decode_failure).getVisibility());

        // the camera's preview surface comes up; a frame showing the code is decoded
        SurfaceView preview = (SurfaceView) activity.findViewById(R.id.preview_view);
        // Invokes each callback registered on the preview's fake holder, as a surface coming up
        // would, which makes the screen open its camera.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        // The camera is read from the activity's private field to learn the preview size the frame
        // must match.
        Camera camera = ReflectionHelpers.getField(activity, "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The frame goes through the preview callback that live frames take. With quick scan off,
        // the e-code only appears as tip text and no activity starts.
        shadowOf(camera).invokePreviewCallback(frame("EC1001A0000001", size.width, size.height));

        assertEquals("EC1001A0000001", tipText().getText().toString());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    /** A camera preview frame (NV21) showing a QR code of text. */
    private static byte[] frame(String text, int width, int height) throws Exception {
        // The code fills three quarters of the shorter side and is centred. For example, a 640x480
        // preview gives side 360, placed from x 140 and y 60.
        int side = Math.min(width, height) * 3 / 4;
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        // NV21 is a full-size luma plane followed by interleaved chroma at a quarter of the pixels
        // per channel, so width*height*3/2 bytes in all: 460800 for 640x480. Filling with 0x80
        // leaves the chroma neutral, so the image is grey.
        byte[] data = new byte[width * height * 3 / 2];
        java.util.Arrays.fill(data, (byte) 0x80);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int qx = x - (width - side) / 2, qy = y - (height - side) / 2;
                boolean dark = qx >= 0 && qy >= 0 && qx < side && qy < side && matrix.get(qx, qy);
                // Only the luma plane is written: 16 for a dark module and 235 elsewhere, the
                // video-range black and white levels, so everything outside the code reads as a
                // white quiet zone.
                data[y * width + x] = (byte) (dark ? 16 : 235);
            }
        }
        return data;
    }
}
