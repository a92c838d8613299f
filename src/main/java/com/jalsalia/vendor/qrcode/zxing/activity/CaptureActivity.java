/*
 * Runs the QR scanning screen. It first checks that the camera can be opened, then starts preview
 * decoding through CameraManager and a CaptureActivityHandler once the preview surface exists, and
 * routes each decoded text. Camera results reach handleDecode, which beeps, vibrates and shows a
 * popup at once. Album picks come back through onActivityResult, are decoded from a downscaled
 * file and held in pending fields until restartScan, run from onResume, shows them after a
 * one-second spinner. When quick scan is on, 12 to 20 letters or digits are handed off as an
 * ecode; http or https text asks before opening a browser; anything else gets a plain popup.
 */
package com.jalsalia.vendor.qrcode.zxing.activity;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.jalsalia.vendor.R;
import com.jalsalia.vendor.app.AppContext;
import com.jalsalia.vendor.app.VCActivity;
import com.jalsalia.vendor.coupon.CouponWriteOffActivity;
import com.jalsalia.vendor.qrcode.zxing.camera.CameraManager;
import com.jalsalia.vendor.qrcode.zxing.decoding.BitmapLuminanceSource;
import com.jalsalia.vendor.qrcode.zxing.decoding.CaptureActivityHandler;
import com.jalsalia.vendor.qrcode.zxing.decoding.InactivityTimer;
import com.jalsalia.vendor.qrcode.zxing.view.ViewfinderView;
import com.jalsalia.vendor.utils.AppConfig;
import com.jalsalia.vendor.utils.DimenUtils;
import com.jalsalia.vendor.utils.StringUtils;
import com.jalsalia.vendor.utils.ToastUtils;
import com.jalsalia.vendor.utils.TrackerUtils;
import com.jalsalia.vendor.utils.VendorLog;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This activity opens the camera and does the scanning. It draws a viewfinder
 * to help the user place the barcode correctly and shows the results when a
 * scan is successful.
 *
 */
public class CaptureActivity extends VCActivity implements SurfaceHolder.Callback {

	/**
	 * Set only by initCamera, and quit and nulled by onPause and restartScan, so getHandler
	 * returns null between a pause and the next camera start.
	 */
	private CaptureActivityHandler handler;
	private ViewfinderView viewfinderView;
	/**
	 * Tracks whether the preview surface currently exists. restartScan uses it to start the camera
	 * now or wait for surfaceCreated; surfaceDestroyed clears it so the next resume registers the
	 * callback again.
	 */
	private boolean hasSurface;
	private Vector<BarcodeFormat> decodeFormats;
	private String characterSet;
	private InactivityTimer inactivityTimer;
	private MediaPlayer mediaPlayer;
	private boolean playBeep;
	private boolean vibrate;
	/**
	 * Set by handleAlbumText and consumed by the timer task in restartScan. These two flags carry
	 * an album result across the pause and resume caused by the picker.
	 */
	private boolean pendingUrlOpen = false;
	private boolean pendingTextShow = false;
	private static final float BEEP_VOLUME = 0.1f;
	private static final int IMAGE_MAX_SIZE = 1280;
	private static final String IMAGE_DECODE_ERROR_LOG_TAG = "vendor";
	/**
	 * Parity drives IfOpenLight: an odd count means the last click opened the light. resetLampIcon
	 * sets it back to 0 so the next click opens it again.
	 */
	int lampClickCount = 0;
	private boolean quickScanEnabled = false;
	/**
	 * False while a tip popup is showing; the lamp and album buttons do nothing until a popup
	 * button sets it back to true.
	 */
	private boolean scanEnabled = true;
	/**
	 * URL text shown by the scan tip and opened by its confirm button; set for both camera and
	 * album results.
	 */
	private String scannedContent;
	private String pendingContent;
	private static final int REQUEST_CODE_PICK = 1;

	/**
	 * Holds the probe camera from hasCameraPermission and later the one returned by openDriver.
	 * hasCameraPermission probes only while this is null.
	 */
	private Camera camera;
	private View scanTipView;
	private View normalTipView;
	private PopupWindow scanTipPopup;
	private PopupWindow normalTipPopup;
	private ImageView backButton;
	private ImageView albumButton;
	private ImageView flashlightButton;
	private LinearLayout decodeFailureView;
	private LinearLayout decodeProcessingView;
	/**
	 * Read from the launching intent; when true, an ecode is returned to the caller as a result
	 * instead of opening the write-off screen.
	 */
	private boolean fromCustomization = false;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The decoded text is not shown here. handleAlbumText only records it, and the popup
		// appears when onResume, which runs after this callback, calls restartScan.
		if (resultCode == RESULT_OK
				&& requestCode == REQUEST_CODE_PICK) {
			try {
				Uri uri = data.getData();
				String[] filePathColumn = { MediaStore.Images.Media.DATA };
				Cursor cursor = getContentResolver().query(uri, filePathColumn,
						null, null, null);
				String imagePath;
				try {
					// The path comes from the first row's media DATA column; the cursor is closed
					// even if reading the row throws.
					cursor.moveToFirst();
					int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
					imagePath = cursor.getString(columnIndex);
				} finally {
					cursor.close();
				}
				Result result = decodeQrFromFile(imagePath);	
				// A null result, meaning an empty path or a failed decode, and empty text both
				// show the failure view, which touch2Disappear hides again.
				if (null == result) {
					showDecodeFailure();
				} else {
					String qrCodeText = result.getText();
					if ("".equals(qrCodeText)) {
						showDecodeFailure();
					} else {
						handleAlbumText(qrCodeText);
					}
				}
			}catch(Exception e){
				VendorLog.logException(IMAGE_DECODE_ERROR_LOG_TAG, e);
				Log.e("unknown exception", "unknown exception:" + e.getMessage());
			}

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void initScanTipPopup() {
		scanTipView = View.inflate(getApplicationContext(), R.layout.qr_code_pop_scan_tip, null);
		TextView confirm = (TextView) scanTipView.findViewById(R.id.tv_qr_code_confirm);
		TextView cancel = (TextView) scanTipView.findViewById(R.id.tv_qr_code_return);
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Confirm opens scannedContent and re-enables the buttons without calling
				// restartScan; cancel also restarts the scan.
				openScannedUrl();
				scanTipPopup.dismiss();
				scanEnabled = true;
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				scanTipPopup.dismiss();
				scanEnabled = true;
				restartScan();
			}
		});
		int landWidth = DimenUtils.dpToPx(this, 200);
		// Fixed at 200 dp wide with wrapped height; the popup is built lazily on first use by
		// showScanTip.
		scanTipPopup = new PopupWindow(scanTipView, landWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
		scanTipPopup.setTouchable(true);
	}

	private void initNormalTipPopup() {
		normalTipView = View.inflate(getApplicationContext(), R.layout.qr_code_pop_normal_text_tip, null);
		TextView confirm = (TextView) normalTipView.findViewById(R.id.tv_qr_code_confirm);
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				normalTipPopup.dismiss();
				restartScan();
				scanEnabled = true;
			}
		});
		int landWidth = DimenUtils.dpToPx(this, 200);
		normalTipPopup = new PopupWindow(normalTipView, landWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
		normalTipPopup.setTouchable(true);
	}

	private void resetLampIcon() 
	{
		// Puts the icon back to the closed-light image and clears the click parity, used after
		// every forced light-off.
		flashlightButton.setImageResource(R.mipmap.lamp_on);
		lampClickCount = 0;
	}

	private void showDecodeFailure() 
	{
		decodeFailureView.setVisibility(View.VISIBLE);
	}

	private void openScannedUrl() 
	{
		Intent openBrowseIntent = new Intent();
		openBrowseIntent.setAction(Intent.ACTION_VIEW);
		openBrowseIntent.setData(Uri.parse(scannedContent).normalizeScheme());
		startActivity(openBrowseIntent);
	}

	/**
	 * Calls CameraManager.offLight and shows the lamp_on icon; every pause, decode and album pick
	 * goes through here to leave the light off.
	 */
	private void turnOnLight()
	{
		CameraManager camManager = CameraManager.get();
		camManager.offLight();
		flashlightButton.setImageResource(R.mipmap.lamp_on);
	}

	/**
	 * Calls CameraManager.openLight and shows the lamp_off icon; reached only from an odd-numbered
	 * lamp click.
	 */
	private void turnOffLight()
	{
		CameraManager camManager = CameraManager.get();
		camManager.openLight();
		flashlightButton.setImageResource(R.mipmap.lamp_off);
	}

	private void exitActivity() 
	{
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qr_code_scan);
		if (Build.VERSION.SDK_INT >= 21){
			getWindow().setStatusBarColor(getResources().getColor(R.color.scan_title_background));
		}
		// 初始化 CameraManager
		CameraManager.init(getApplication());
		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		backButton = (ImageView) findViewById(R.id.scan_back);
		albumButton = (ImageView) findViewById(R.id.iv_scan_album);
		flashlightButton = (ImageView) findViewById(R.id.iv_scan_flashlight);
		decodeFailureView = (LinearLayout) findViewById(R.id.ll_decode_failure);
		decodeProcessingView = (LinearLayout) findViewById(R.id.ll_decode_processing);
		hasSurface = false;
		inactivityTimer = new InactivityTimer(this);
		decodeFailureView.setVisibility(View.GONE);
		decodeProcessingView.setVisibility(View.GONE);

		readQuickScanConfig();
		TrackerUtils.trackPage("page_scan");
		if (getIntent() != null) {
			fromCustomization = getIntent().getBooleanExtra("fromCustomization", false);
		}
	}

	@Override
	protected void onResume() 
	{
		super.onResume();
		// Each resume rechecks the camera, rebuilds the decode handler and shows any album result
		// left by onActivityResult.
		restartScan();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Turns the light off and closes the driver so the camera is free while the screen is
		// paused or the picker is open.
		turnOnLight();
		resetLampIcon();
		if (handler != null) {
			handler.quit();
			handler = null;
		}
		CameraManager.get().closeDriver();
	}

	@Override
	protected void onDestroy() {
		turnOnLight();
		resetLampIcon();
		inactivityTimer.shutdown();
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onDestroy();
	}
	
	/**
	 * 点击屏幕相册提示框消失
	 * @param v 
	 */
	public void touch2Disappear(View v) 
	{
		decodeFailureView.setVisibility(View.GONE);
	}

	/**
	 * 点击切换闪光灯
	 * @param view 
	 */
	public void IfOpenLight(View view) 
    {
        if (scanEnabled) {
    		lampClickCount++;
    		// Example: first click makes the count 1 and opens the light, second makes it 2 and
    		// closes it, third opens it again.
    		switch (lampClickCount % 2) {
    		case 0:
    			turnOnLight();
    			break;
    		case 1:
    			turnOffLight();
    			break;
    		default:
    			break;
    		}            
        }
	}

	/**
	 * 点击打开相册，并获取点击的照片
	 * @param view 
	 */
	public void pickPictureFromAlbum(View view)
	{
	    if (scanEnabled) {
	        // The light is forced off and the parity reset before the picker opens, since onPause
	        // will close the camera anyway.
	        turnOnLight();
	        resetLampIcon();
	        Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
	        startActivityForResult(intent, REQUEST_CODE_PICK);        
	    }
	}

	@Override
	public void onBackPressed() {
		exitActivity();
	}

	/**
	 * Handles a scan result.
	 * 
	 */
	public void handleDecode(Result rawResult, Bitmap barcode) 
	{
		// Entry point for a frame decoded from the camera. Any visible popup is dismissed first so
		// only one tip shows at a time.
		inactivityTimer.onActivity();
		playBeepAndVibrate();
		String result = rawResult.getText();
		turnOnLight();
		resetLampIcon();
		decodeFailureView.setVisibility(View.GONE);
		
		if (normalTipPopup != null && normalTipPopup.isShowing()) {
			normalTipPopup.dismiss();
		}
		if (scanTipPopup != null && scanTipPopup.isShowing()) {
			scanTipPopup.dismiss();
		}
		// Empty text shows an error toast and restarts the scan instead of showing a popup.
		if (StringUtils.isEmpty(result)) {
			ToastUtils.showToast(getApplicationContext(), getString(R.string.qr_code_scan_error));
			restartScan();
		} else {
			handleScannedText(result);
		}
	}

	private boolean isEcode(String text) {
		// Whole-string match of 12 to 20 ASCII letters or digits: "AB12CD34EF56" matches, while an
		// 11-character string or one with a hyphen falls through to the URL or text branch.
		Pattern pattern = Pattern.compile("^[a-zA-Z0-9]{12,20}$");
		Matcher matcher = pattern.matcher(text);
		return matcher.matches();
	}

	private void handleScannedText(String result) {
		// Ecodes leave the screen at once through deliverEcode and finish; other text shows a
		// popup right away, unlike handleAlbumText, which defers it.
		if (quickScanEnabled && isEcode(result)) {
			deliverEcode(result);
			finish();
		} else if (result.toLowerCase().startsWith("http://") || result.toLowerCase().startsWith("https://")) {
			scannedContent = result;
			showScanTip(scannedContent);
		} else {
			showNormalTip(result);
		}
	}

	private void handleAlbumText(String result) {
		if (quickScanEnabled && isEcode(result)) {
			deliverEcode(result);
			finish();
		} else if (result.toLowerCase().startsWith("http://") || result.toLowerCase().startsWith("https://")) {
			scannedContent = result;
			pendingUrlOpen = true;
		} else {
			pendingContent = result;
			pendingTextShow = true;
		}
	}

	private void deliverEcode(String result) {
		if (fromCustomization) {
			Intent intent = new Intent();
			intent.putExtra("ecode", result);
			// With fromCustomization the caller gets RESULT_OK and an "ecode" extra; otherwise the
			// coupon write-off screen opens with the same extra.
			setResult(RESULT_OK, intent);
		} else {
			Intent scanDisplayIntent = new Intent(this, CouponWriteOffActivity.class);
			scanDisplayIntent.putExtra("ecode", result);
			startActivity(scanDisplayIntent);
		}
	}

	private void showScanTip(String result) {
		if (null == scanTipPopup) {
			initScanTipPopup();
		}
		View scanTipContentView = scanTipPopup.getContentView();
		TextView content = (TextView) scanTipContentView.findViewById(R.id.tv_qr_code_tip_text);
		// The tip string is a format template filled with the URL; the popup sits centred 45 dp
		// above the viewfinder's centre.
		content.setText(String.format(getString(R.string.qr_code_tip_content), result));
		int verticalOffset = DimenUtils.dpToPx(this, 45);
		scanTipPopup.showAtLocation(viewfinderView, Gravity.CENTER, 0, -verticalOffset);
		scanEnabled = false;
	}

	private void showNormalTip(String result) {
		if (null == normalTipPopup) {
			initNormalTipPopup();
		}
		View scanTipContentView = normalTipPopup.getContentView();
		TextView content = (TextView) scanTipContentView.findViewById(R.id.tv_qr_code_tip_text);
		content.setText(result);
		int verticalOffset = DimenUtils.dpToPx(this, 45);
		normalTipPopup.showAtLocation(viewfinderView, Gravity.CENTER, 0, -verticalOffset);
		// Decoding keeps running behind the popup, but the buttons stay blocked until a popup
		// button is pressed.
		scanEnabled = false;
	}

	private Result decodeQrFromFile(String imagePath) {
		if (StringUtils.isEmpty(imagePath)) {
			return null;
		} else {
			Map<DecodeHintType, String> hints = new Hashtable<DecodeHintType, String>();

			// Hints the decoder to read byte content as UTF-8; the raw Hashtable cast matches the
			// reader's Map-typed decode signature.
			hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
			Bitmap image = loadSampledBitmap(imagePath);
			BitmapLuminanceSource source = new BitmapLuminanceSource(image);
			BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));

			QRCodeReader reader = new QRCodeReader();
			Result result = null;
			try {
				// Not-found, checksum and format failures are logged and leave result null, which
				// the caller treats as a decode failure.
				result = reader.decode(bitmap, (Hashtable) hints);
			} catch (NotFoundException e) {
				VendorLog.logException(IMAGE_DECODE_ERROR_LOG_TAG, e);
			} catch (ChecksumException e) {
				VendorLog.logException(IMAGE_DECODE_ERROR_LOG_TAG, e);
			} catch (FormatException e) {
				VendorLog.logException(IMAGE_DECODE_ERROR_LOG_TAG, e);
			}
			return result;
		}
	}

	/**
	 * Reads only the image bounds first, then decodes with a sample size that keeps the longer
	 * side near 1280 px.
	 */
	private Bitmap loadSampledBitmap(String imagePath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imagePath, options);
		
		int originalWidth = options.outWidth;
		int originalHeight = options.outHeight;
		
		int scale = 1;
		// Example: 3000 wide by 4000 high takes this branch, and 4000 / 1280 truncates to 3. A
		// 2600 square gives 2; a 1280 by 1000 image matches neither branch and keeps 1.
		if (originalHeight >= originalWidth && originalHeight > IMAGE_MAX_SIZE) {
			scale = (int) (originalHeight / (float)IMAGE_MAX_SIZE);
		} else if (originalHeight < originalWidth && originalWidth > IMAGE_MAX_SIZE) {
			scale = (int) (originalWidth / (float)IMAGE_MAX_SIZE);
		}
		
		options.inJustDecodeBounds = false;
		options.inSampleSize = scale;
		// RGB_565 uses two bytes per pixel, halving memory compared with the default ARGB_8888
		// config.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;
		options.inInputShareable = true;
		
		return BitmapFactory.decodeFile(imagePath, options);
	}

	/**
	 * Restarts the camera preview and shows any pending album result.
	 */
	private void restartScan()
	{
		// Without a usable camera a toast is shown and the screen closes before any preview setup.
		if (!hasCameraPermission()) {
			ToastUtils.showToast(AppContext.getInstance(), getString(R.string.qr_code_no_camera_permission));
			finish();
			return;
		}

		// Any running handler is stopped first, so initCamera below builds a new one.
		if (handler != null) {
			handler.quit();
			handler = null;
		}

		SurfaceView preview = (SurfaceView) findViewById(R.id.preview_view);
		SurfaceHolder surfaceHolder = preview.getHolder();
		// If the surface already exists the camera starts now; otherwise surfaceCreated starts it
		// once the surface is ready.
		if (hasSurface) {			
			initCamera(surfaceHolder);
		} else {
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		// Null formats and character set are passed to CaptureActivityHandler on the next camera
		// start.
		decodeFormats = null;
		characterSet = null;
		playBeep = true;
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		// The beep is enabled only in normal ringer mode; silent and vibrate modes skip the sound
		// but still vibrate.
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		initBeepPlayer();
		vibrate = true;
		
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				exitActivity();
				
			}
		});

		// A Timer is created only when an album result is pending; the task is scheduled only in
		// that case, so cancel never runs on null.
		final Timer decodePending = (pendingTextShow || pendingUrlOpen) ? new Timer() : null;
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				// Popups and view changes must happen on the UI thread, while TimerTask runs on
				// the Timer's own thread.
				CaptureActivity.this.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						decodeProcessingView.setVisibility(View.GONE);
						if (pendingTextShow) {
							showNormalTip(pendingContent);
							pendingTextShow = false;
						}
						if (pendingUrlOpen) {
							showScanTip(scannedContent);
							pendingUrlOpen = false;
						}
				
					}
				});
				// Cancelling after the single run ends the Timer thread.
				decodePending.cancel();
			}
		};
		// Only album results set these flags. The spinner stays visible for 1000 ms before the
		// pending popup appears; a Timer is made only then and cancelled after its task runs.
		if (pendingTextShow || pendingUrlOpen) {
			decodeProcessingView.setVisibility(View.VISIBLE);
			decodePending.schedule(task, 1000L);
		}
	}

	private boolean hasCameraPermission() {
		boolean hasPermission = true;
		// Probes by opening, configuring and releasing the camera; failure to open or configure
		// counts as no permission. Once the field is set, here or by initCamera, later calls
		// return true without probing.
		if (null == camera) {
			try
			{
				camera = Camera.open();
				Camera.Parameters parameters = camera.getParameters();
				camera.setParameters(parameters);
			} catch(Exception e) {
				hasPermission = false;
			}
			if (null!= camera) {
				try {
					camera.release();
				} catch(Exception ce) {
					VendorLog.logException("vendor", ce);
				}
			}
		}
		return hasPermission;
	}

	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			// On IOException or RuntimeException the method returns without a handler, so the
			// preview shows but nothing is decoded.
			camera = CameraManager.get().openDriver(surfaceHolder);
		
		} catch (IOException ioe) {
			return;
		} catch (RuntimeException e) {

			return;
		}
		
		if (handler == null) {
			handler = new CaptureActivityHandler(this, decodeFormats,
					characterSet);
		}
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Guards against starting the camera twice when the callback fires again after restartScan
		// already registered it.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;

	}

	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	public Handler getHandler() {
		return handler;
	}

	public void drawViewfinder()
	{
		viewfinderView.drawViewfinder();
	}

	private void initBeepPlayer() 
	{
		// Builds the player once; while playBeep is false no player is created.
		if (playBeep && mediaPlayer == null) {
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(beepCompletionListener);

			AssetFileDescriptor file = getResources().openRawResourceFd(
					R.raw.beep);
			try {
				mediaPlayer.setDataSource(file.getFileDescriptor(),
						file.getStartOffset(), file.getLength());
				// The descriptor is closed after setDataSource; if any step throws IOException the
				// player is dropped and later decodes stay silent.
				file.close();
				mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
				mediaPlayer.prepare();
			} catch (IOException e) {
				mediaPlayer = null;
			}
		}
	}

	private final MediaPlayer.OnCompletionListener beepCompletionListener = new MediaPlayer.OnCompletionListener() 
	{
		@Override
		public void onCompletion(MediaPlayer mediaPlayer) 
		{
			// Rewinds after each play so the next start replays the beep from the beginning.
			mediaPlayer.seekTo(0);
		}
	};

	private void playBeepAndVibrate() 
	{
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}
		if (vibrate) {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			// Vibrates for 200 ms on every decode, since restartScan always sets vibrate to true.
			vibrator.vibrate(200L);
		}
	}

	private void readQuickScanConfig() {
		// Copied once in onCreate; later changes to AppConfig.quickScanEnabled do not affect an
		// open scan screen.
		quickScanEnabled = AppConfig.quickScanEnabled;
	}
}
