/*
 * Lets the user pick up to nine images from the device's media store, grouped by parent folder, or
 * take a new one with the camera. Before it returns, it shrinks any pick that is too large and
 * hands the resulting paths back to the caller. onCreate calls initData, which sets pixel limits
 * from the large memory class and starts a background query that fills images and folders. Handler
 * message 2 then builds the views on the main thread, where the grid adapter and folder popup
 * share the images, folders and selectedPaths lists with the activity. Confirm, back and a camera
 * return all go through compressSelected, which compresses on a worker thread and finishes through
 * message 4.
 */
package com.jalsalia.vendor.chat;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalsalia.vendor.R;
import com.jalsalia.vendor.app.AppContext;
import com.jalsalia.vendor.app.ApplicationController;
import com.jalsalia.vendor.app.VCActivity;
import com.jalsalia.vendor.chat.media.ImageCompressor;
import com.jalsalia.vendor.chat.model.AttachmentInfo;
import com.jalsalia.vendor.utils.FileUtils;
import com.jalsalia.vendor.utils.ToastUtils;
import com.jalsalia.vendor.utils.VendorLog;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Acts as its own click listener for the back, confirm and folder-name views wired in
 * bindListeners.
 */
public class ChatImgSelectorActivity extends VCActivity implements View.OnClickListener {
    /**
     * Request code matched in onActivityResult to recognise the return from the camera.
     */
    private static final int REQUEST_CODE_CAMERA = 1;
    private GridView imageGrid;
    private RelativeLayout bottomBar;
    private TextView folderNameView;
    private TextView amountView;
    private RelativeLayout topBar;
    private TextView backView;
    private TextView confirmView;
    private PopupWindow folderPopup;
    private ListView folderList;
    private View popupView;
    private ProgressDialog progressDialog;
    /**
     * Files shown in the grid: the whole media-store scan at load, then replaced by one folder's
     * images when a folder is picked in the popup.
     */
    private List<File> images;
    /**
     * Target file of the latest camera launch, set just before starting the camera and checked in
     * onActivityResult.
     */
    private File cameraFile;
    private List<AttachmentInfo> folders;
    private ImageAdapter imageAdapter;
    private FolderAdapter folderAdapter;
    private int screenHeight;
    /**
     * Parent directories already turned into folder entries during loadImages, so each directory
     * yields one entry; cleared once the scan ends.
     */
    private Set<File> scannedDirs;
    private String currentFolder;
    /**
     * Path of the latest pick or capture; set to empty when switching folders or backing out.
     */
    private String lastPath;
    /**
     * Receives the compressed copies; images already inside it are skipped by the folder scan so
     * copies do not appear as picks.
     */
    private File cacheDir;
    private String selectedImgPath;
    /**
     * Paths ticked in the grid, capped at nine by the cell click handler; compression later
     * overwrites entries in place with the copies' paths.
     */
    private ArrayList<String> selectedPaths;
    /**
     * Created with the activity, so it runs on the main thread and background work posts here to
     * touch views: 2 after loading, 3 to return selectedImgPath, 4 to return the path list.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    // The loader thread creates both adapters before sending 2, so initViews can
                    // attach them here.
                    dismissProgress();
                    initViews();
                    bindListeners();
                    break;
                case 3:
                    dismissProgress();
                    Intent intent = new Intent();
                    intent.putExtra("selectedImgPath", selectedImgPath);
                    // The result code is RESULT_CANCELED; the caller gets the data only through
                    // the extra.
                    setResult(Activity.RESULT_CANCELED, intent);
                    finish();
                    break;
                case 4:
                    dismissProgress();
                    Intent intentMultiImg = new Intent();
                    intentMultiImg.putStringArrayListExtra("selectedImgList", selectedPaths);
                    setResult(Activity.RESULT_CANCELED, intentMultiImg);
                    finish();
                    break;
            }
        };
    };

    /**
     * Nulls the field so the next showProgress builds a fresh dialog instead of reshowing this
     * one.
     */
    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    // 横向最大宽
    private double landscapeMaxLong = 1280;
    // 横向最大高
    private double landscapeMaxShort = 720;
    // 纵向最大宽
    private double portraitMaxShort = 720;
    // 纵向最大高
    private double portraitMaxLong = 1280;

    /**
     * Picks the integer downscale factor that brings both sides within the limits for the image's
     * orientation, rounding each ratio up and keeping the larger. With 1280x720 limits, a
     * 4000x3000 image gives ceil(3.125)=4 and ceil(4.17)=5, so 5. Square images take the portrait
     * branch.
     */
    private int computeSampleSize(int width, int height) {
        int scale = 1;
        if (width > height) {
            // landscape
            double widthScale = (double) width / landscapeMaxLong;
            double heightScale = (double) height / landscapeMaxShort;
            widthScale = Math.ceil(widthScale);
            heightScale = Math.ceil(heightScale);
            if (widthScale >= heightScale) {
                scale = (int) widthScale;
            } else {
                scale = (int) heightScale;
            }
        } else {
            // portrait
            double widthScale = (double) width / portraitMaxShort;
            double heightScale = (double) height / portraitMaxLong;
            widthScale = Math.ceil(widthScale);
            heightScale = Math.ceil(heightScale);
            if (widthScale >= heightScale) {
                scale = (int) widthScale;
            } else {
                scale = (int) heightScale;
            }
        }
        return scale;
    }

    /**
     * 按指定质量把图片压缩到缓存目录
     *
     * @param filePath 原图路径
     * @param quality JPEG 压缩质量
     * @param originSize 原图宽高
     * @return 压缩后图片的路径
     */
    private String compressImage(String filePath, int quality, int[] originSize) {
        FileInputStream fis = null;
        FileOutputStream fos = null;
        Bitmap bitmap = null;
        File original = new File(filePath);
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        // The copy keeps the source's file name inside cacheDir, so any earlier file of that name
        // there is deleted before writing.
        File thumb = new File(cacheDir, original.getName());
        if (thumb.exists()) {
            thumb.delete();
        }
        // originSize holds the bounds filled by readImageSize, so the scale comes from the
        // source's size without decoding pixels.
        int scale = computeSampleSize(originSize[0], originSize[1]);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 uses two bytes per pixel instead of four and has no alpha, which the JPEG output
        // drops anyway.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;
        options.inInputShareable = true;
        // Rounds the scale up to a power of two: for 5 the highest one bit is 4, below 5, so 8 is
        // used; a scale of 4 stays 4.
        options.inSampleSize = Integer.highestOneBit(scale) < scale ? Integer.highestOneBit(scale) << 1 : scale;
        options.inJustDecodeBounds = false;

        VendorLog.debug("GP.scale", "scale:" + scale);
        try {
            fis = new FileInputStream(filePath);
            bitmap = BitmapFactory.decodeStream(fis, null, options);
            if (bitmap == null) {
                return null;
            }
            fos = new FileOutputStream(thumb);
            // Across the calls from compressAndReplace only quality changes; the sampling is the
            // same each time, since originSize is the source's size.
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
        } catch (FileNotFoundException e) {
            VendorLog.logException("vendor", e);
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    VendorLog.logException("vendor", e);
                }
            }
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    VendorLog.logException("vendor", e);
                }
            }
            // Recycling in finally frees the pixel memory whether or not the write succeeded.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        // Returns null when the image can't be decoded, and the target path even when the stream
        // could not be opened; the caller then measures whatever exists at that path.
        return thumb.getAbsolutePath();
    }

    /**
     * Width and height buffer refilled by readImageSize for each image; the compress thread reuses
     * it, so it holds only the current image's bounds.
     */
    private int[] imageSize = new int[] { 0, 0 };

    /**
     * Re-encodes one pick at quality 75, 50, 25 and lower, each pass starting again from the
     * original path with the same sampling. It stops once the copy is 2048 KiB or less and then
     * stores the copy's path at the source's index in selectedPaths. If decoding fails it returns
     * and leaves that entry unchanged.
     */
    private void compressAndReplace(File file, String path, int index) {
        String thumbPath = null;
        int quality = 100;
        // compressSelected has just filled imageSize for this file, so this repeats its check on
        // the same bounds.
        boolean oversize = isOversize(file.getAbsolutePath(), imageSize);
        // 逐步降低质量，直到不超过 2MB
        while (file.length() / 1024 > 2048 || oversize) {
            quality -= 25;
            thumbPath = compressImage(path, quality, imageSize);
            if (thumbPath == null) {
                return;
            }
            file = new File(thumbPath);
            // The copy is already sampled down, so later passes run only while its byte size is
            // too large.
            oversize = false;
        }
        // Writes the compressed path at the same index as the source. When selectedPaths is
        // shorter than index, set throws and the path is inserted instead.
        try {
            selectedPaths.set(index, thumbPath);
        } catch (IndexOutOfBoundsException e) {
            selectedPaths.add(index, thumbPath);
        }
    }

    /**
     * Reuses a held dialog when there is one; dismissProgress nulls it, after which a new dialog
     * is created.
     */
    private void showProgress(String title) {
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(this, "", title);
        } else {
            progressDialog.show();
        }
    }

    /**
     * The activity's exit path. With paths, it copies them into selectedPaths, compresses large
     * ones on a worker thread and finishes through message 4. With an empty list it finishes at
     * once with a null list extra.
     */
    private void compressSelected(final ArrayList<String> paths) {
        Intent intent = new Intent();
        if (paths != null & paths.size() > 0) {
            showProgress("Compressing......");
            // The copy is skipped when paths is selectedPaths itself, since clearing first would
            // also empty the source being copied.
            if (paths != selectedPaths) {
                selectedPaths.clear();
                selectedPaths.addAll(paths);
            }
            // Decoding and encoding run off the main thread while the progress dialog is up; the
            // thread writes selectedPaths and imageSize.
            new Thread() {
                @Override
                public void run() {
                    for (int i = 0; i < paths.size(); i++) {
                        String path = paths.get(i);
                        File file = new File(path);
                        readImageSize(imageSize, path);
                        boolean oversize = isOversize(path, imageSize);
                        // Only files above 2048 KiB or beyond the pixel limits are rewritten; the
                        // rest keep their original path at index i.
                        if (file.length() / 1024 > 2048 || oversize) {
                            compressAndReplace(file, path, i);
                        }
                        // Sent after the last index is processed, so the result intent carries
                        // every replaced path.
                        if (i == paths.size() - 1) {
                            handler.sendEmptyMessage(4);
                        }
                    }
                }
            }.start();
        } else {
            intent.putStringArrayListExtra("selectedImgList", null);
            setResult(Activity.RESULT_CANCELED, intent);
            finish();
        }
    }

    /**
     * With inJustDecodeBounds only the header is parsed, so the size is read without allocating
     * pixels; on a decoding error BitmapFactory reports -1 for both.
     */
    private void readImageSize(int[] imageSize, String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        imageSize[0] = options.outWidth;
        imageSize[1] = options.outHeight;
    }

    /**
     * Uses the limits for the image's orientation: at 1280x720, 1920x1080 is landscape and 1920 >
     * 1280, so oversize; 720x1280 is portrait and within limits.
     */
    private boolean isOversize(String filePath, int[] imageSize) {
        boolean oversize = false;
        int width = imageSize[0];
        int height = imageSize[1];
        if (width > height) {
            if (width > landscapeMaxLong || height > landscapeMaxShort) {
                oversize = true;
            }
        } else {
            if (width > portraitMaxShort || height > portraitMaxLong) {
                oversize = true;
            }
        }
        return oversize;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.chat_message_layout_img_selector);
        initData();
    }

    private int scrollPosition = 0;

    /**
     * The shared lists are allocated before the loader thread starts, because that thread appends
     * to them at once.
     */
    private void initData() {
        images = new ArrayList<File>();
        folders = new ArrayList<AttachmentInfo>();
        scannedDirs = new HashSet<File>();
        selectedPaths = new ArrayList<String>();
        cacheDir = new File(ImageCompressor.COMPRESSED_DIR);
        DisplayMetrics d = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(d);
        // Screen height later sets the folder popup to 70 percent of it.
        screenHeight = d.heightPixels;
        ActivityManager activityManager = (ActivityManager) ChatImgSelectorActivity.this
                .getSystemService(Context.ACTIVITY_SERVICE);
        // getLargeMemoryClass is in megabytes; above 256 the limits become 1600x900 instead of
        // 1280x720.
        int width = activityManager.getLargeMemoryClass();
        if (width <= 256) {
            landscapeMaxLong = 1280;
            landscapeMaxShort = 720;
            portraitMaxShort = 720;
            portraitMaxLong = 1280;
        } else {
            landscapeMaxLong = 1600;
            landscapeMaxShort = 900;
            portraitMaxShort = 900;
            portraitMaxLong = 1600;
        }
        // loadImages shows its dialog and returns immediately; the views are built later when
        // message 2 arrives.
        loadImages();
    }

    /**
     * Runs only after loading, so images already holds the full scan when the count is shown.
     */
    private void initViews() {
        imageGrid = (GridView) findViewById(R.id.gv_all_img);
        bottomBar = (RelativeLayout) findViewById(R.id.rl_bottom);
        folderNameView = (TextView) findViewById(R.id.tv_browse_folder);
        amountView = (TextView) findViewById(R.id.tv_amount);
        topBar = (RelativeLayout) findViewById(R.id.rl_top);
        backView = (TextView) findViewById(R.id.tv_back);
        confirmView = (TextView) findViewById(R.id.tv_confirm);
        imageGrid.setAdapter(imageAdapter);
        initPopup();
        amountView.setText(images.size() + "张");
    }

    private void bindListeners() {
        backView.setOnClickListener(this);
        folderNameView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
    }

    /**
     * Builds the folder popup on the first call; later calls keep the existing window.
     */
    private void initPopup() {
        if (folderPopup == null) {
            popupView = View.inflate(this, R.layout.chat_message_layout_img_pop, null);
            folderList = (ListView) popupView.findViewById(R.id.lv_pop);
            folderList.setAdapter(folderAdapter);
            folderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    AttachmentInfo folderInfo = folders.get(position);
                    currentFolder = folderInfo.getUrl();
                    // Keeps files whose names end in .jpg, .png or .jpeg, compared
                    // case-sensitively, in the chosen folder.
                    List<File> result = Arrays.asList(new File(folderInfo.getUrl()).listFiles(new FilenameFilter() {
                        @Override
                        public boolean accept(File dir, String filename) {
                            if (filename.endsWith(".jpg") || filename.endsWith(".png") || filename.endsWith(".jpeg")) {
                                return true;
                            }
                            return false;
                        }
                    }));
                    folderPopup.dismiss();
                    // Switching folders resets lastPath and scrollPosition but keeps
                    // selectedPaths, so picks from other folders stay selected.
                    lastPath = "";
                    scrollPosition = 0;
                    // The adapter reads images directly, so the list is refilled in place before
                    // notifyDataSetChanged.
                    images.clear();
                    images.addAll(result);
                    imageAdapter.notifyDataSetChanged();
                    amountView.setText(result.size() + "张");
                    folderNameView.setText(folderInfo.getFileName());
                }
            });
            // Full width and 70 percent of screen height: on a 1920-pixel-high screen that is 1344
            // pixels.
            folderPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.FILL_PARENT, (int) (screenHeight * 0.7));
            folderPopup.setFocusable(true);
            folderPopup.setBackgroundDrawable(new BitmapDrawable());
            folderPopup.setTouchable(true);
            folderPopup.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // A touch outside the popup closes it and is consumed.
                    if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        folderPopup.dismiss();
                        return true;
                    }
                    return false;
                }
            });
            folderPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {

                }
            });
        }
    }

    /**
     * Queries the media store for JPEG and PNG entries ordered by modification date and skips
     * files in cacheDir. Each new parent directory becomes one AttachmentInfo holding its count of
     * non-directory files and its path as URL. The first image path seen in that directory becomes
     * the folder's thumbnail.
     */
    private void loadImages() {
        // Stored in the field so message 2 can dismiss it through dismissProgress.
        progressDialog = ProgressDialog.show(this, "", "loading...");
        new Thread(new Runnable() {
            @Override
            public void run() {
                Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                ContentResolver resolver = getContentResolver();
                Cursor cursor = resolver.query(uri, null, MediaStore.Images.Media.MIME_TYPE + "=? or "
                        + MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?",
                        new String[] { "image/jpeg", "image/png", "image/jpg" },
                        MediaStore.Images.Media.DATE_MODIFIED);
                while (cursor.moveToNext()) {
                    String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    File parentFile = new File(path).getParentFile();
                    if (!parentFile.getAbsolutePath().equals(cacheDir.getAbsolutePath())) {
                        // The first image met in a directory creates its entry; later images there
                        // only go into images.
                        if (!scannedDirs.contains(parentFile)) {
                            AttachmentInfo folderInfo = new AttachmentInfo();
                            File[] files = parentFile.listFiles(new FileFilter() {
                                @Override
                                public boolean accept(File pathname) {
                                    // Counts every non-directory file, not only images.
                                    return pathname.isDirectory() ? false : true;
                                }
                            });
                            folderInfo.setSize(files == null ? 0 : files.length);
                            folderInfo.setUrl(parentFile.getAbsolutePath());
                            folderInfo.setTitle(path);
                            folders.add(folderInfo);
                            scannedDirs.add(parentFile);
                        }
                        File file = new File(path);
                        // images gathers scanned files from every folder, so the first screen
                        // shows all of them together.
                        images.add(file);
                    }
                }
                scannedDirs.clear();
                cursor.close();
                // Adapters are created here, before message 2, because initViews attaches them.
                imageAdapter = new ImageAdapter();
                folderAdapter = new FolderAdapter();
                handler.sendEmptyMessage(2);
            }
        }).start();
    }

    /**
     * The popup exists once initViews has run initPopup; it opens below bottomBar.
     */
    private void togglePopup() {
        if (folderPopup.isShowing()) {
            folderPopup.dismiss();
        } else {
            folderPopup.setAnimationStyle(R.style.anim_popup_dir);
            folderPopup.showAsDropDown(bottomBar, 0, 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_CAMERA) {
            ArrayList<String> selectedImgs = new ArrayList<String>();
            if (cameraFile.exists()) {
                lastPath = cameraFile.getAbsolutePath();
                Intent intent = new Intent();
                if (Build.VERSION.SDK_INT >= 19) {
                    // From API 19 only the new file is scanned so galleries see it; earlier
                    // versions broadcast media-mounted for all of external storage.
                    intent.setAction(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    intent.setData(Uri.fromFile(cameraFile));
                } else {
                    intent.setAction(Intent.ACTION_MEDIA_MOUNTED);
                    intent.setData(Uri.fromFile(Environment.getExternalStorageDirectory()));
                }
                selectedImgs.add(lastPath);
                sendBroadcast(intent);
            } else {
                if (selectedImgs != null) {
                    selectedImgs.clear();
                }
            }
            // With an empty list, compressSelected finishes at once with a null list extra.
            compressSelected(selectedImgs);
        }
    };

    @Override
    public void onBackPressed() {
        if (folderPopup.isShowing()) {
            folderPopup.dismiss();
        } else {
            lastPath = "";
            compressSelected(new ArrayList<String>());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                // Passes selectedPaths itself, so compression writes copy paths straight into the
                // list that is returned.
                compressSelected(selectedPaths);
                break;
            case R.id.tv_back:
                compressSelected(new ArrayList<String>());
                break;
            case R.id.tv_browse_folder:
                togglePopup();
                break;
        }
    }

    /**
     * Shows images in the grid. getItemViewType returns 1 for every position, so getView takes the
     * image branch for each cell.
     */
    class ImageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            return 1;
        }

        @Override
        public int getViewTypeCount() {
            // Two types are declared so the grid keeps separate recycled views per type.
            return 2;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            int viewType = getItemViewType(position);
            View ret = null;
            if (viewType == 0) {
                ret = initCameraItem(convertView);
            } else {
                ret = initImageItem(convertView, position);
            }
            return ret;
        }

        /**
         * Launches the system camera with an output file named by the current time in milliseconds
         * under the capture directory. The file is kept in cameraFile for onActivityResult.
         */
        private View initCameraItem(View convertView) {
            View cameraItem = convertView;
            final ImageHolder holder;
            if (cameraItem == null) {
                cameraItem = View.inflate(getApplicationContext(), R.layout.chat_message_layout_img_selector_camera,
                        null);
                holder = new ImageHolder();
                holder.cameraText = (TextView) cameraItem.findViewById(R.id.tv_camera);
                cameraItem.setTag(holder);
            } else {
                holder = (ImageHolder) cameraItem.getTag();
            }
            holder.cameraText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
                    String imageName = new Date().getTime() + ".jpg";
                    File file = new File(Environment.getExternalStorageDirectory() + "//com.vip.vendor//capture");
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    cameraFile = new File(file, imageName);
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils.getCaptureUri(ChatImgSelectorActivity.this, cameraFile));
                    startActivityForResult(cameraIntent, REQUEST_CODE_CAMERA);
                }
            });
            return cameraItem;
        }

        /**
         * One holder type serves both cell layouts; only the fields of the inflated layout are
         * filled.
         */
        class ImageHolder {
            ImageView imageView;
            ImageButton selectButton;
            TextView cameraText;
        }

        /**
         * Reuses a recycled cell through its holder, then rebinds the image, the click handler and
         * the selection look for this position.
         */
        private View initImageItem(View convertView, int position) {
            View imageItem = convertView;
            final ImageHolder holder;
            if (imageItem == null) {
                imageItem = View.inflate(getApplicationContext(), R.layout.chat_message_layout_img_selector_item, null);
                holder = new ImageHolder();
                holder.imageView = (ImageView) imageItem.findViewById(R.id.iv_item_img);
                holder.selectButton = (ImageButton) imageItem.findViewById(R.id.ib_select);
                imageItem.setTag(holder);
            } else {
                holder = (ImageHolder) imageItem.getTag();
            }
            final String path = images.get(position).getAbsolutePath();
            holder.imageView.setTag("iv" + position);
            holder.selectButton.setTag("ib" + position);
            ImageLoader.getInstance().displayImage("file://" + path, holder.imageView, ApplicationController.displayOptions);
            final ImageHolder boundHolder = holder;
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // At nine picks a toast appears and the tap falls to the else branch, which
                    // removes the path only if it was already picked.
                    if (selectedPaths.size() == 9){
                        ToastUtils.showToast(AppContext.getContext(), getString(R.string.chat_imt_limit_tip));
                    }
                    // Tapping an unpicked image while below nine selects it; tapping a picked one
                    // deselects it.
                    if (selectedPaths.size() < 9 && !selectedPaths.contains(path)) {
                        boundHolder.selectButton.setImageResource(R.mipmap.imageview_selected);
                        boundHolder.imageView.setColorFilter(Color.parseColor("#77000000"));
                        selectedPaths.add(path);
                        lastPath = path;
                    } else {
                        boundHolder.selectButton.setImageResource(R.mipmap.imageview_unselected);
                        boundHolder.imageView.setColorFilter(null);
                        selectedPaths.remove(path);
                    }
                    if (selectedPaths.size() == 0) {
                        confirmView.setText(getString(R.string.chat_img_confirm));
                    } else {
                        // The label shows the count, for example (3/9) followed by the confirm
                        // text.
                        confirmView.setText("(" + selectedPaths.size() + "/9)" + getString(R.string.chat_img_confirm));
                    }
                }
            });
            // Reset on every bind, because a recycled cell keeps the previous image's filter and
            // icon.
            if (selectedPaths.contains(path)) {
                holder.imageView.setColorFilter(Color.parseColor("#77000000"));
                holder.selectButton.setImageResource(R.mipmap.imageview_selected);
            } else {
                holder.imageView.setColorFilter(null);
                holder.selectButton.setImageResource(R.mipmap.imageview_unselected);
            }
            return imageItem;
        }

    }

    /**
     * Lists folders in the popup; the popup click handler reads folders by position directly
     * rather than through getItem.
     */
    class FolderAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return folders.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View folder = convertView;
            FolderHolder holder;
            if (folder == null) {
                folder = View.inflate(getApplicationContext(), R.layout.chat_message_layout_img_pop_item, null);
                holder = new FolderHolder();
                holder.thumbView = (ImageView) folder.findViewById(R.id.iv_dir);
                holder.nameView = (TextView) folder.findViewById(R.id.tv_dir_name);
                holder.countView = (TextView) folder.findViewById(R.id.tv_dir_img_amount);
                folder.setTag(holder);
            } else {
                holder = (FolderHolder) folder.getTag();
            }
            AttachmentInfo folderInfo = folders.get(position);
            holder.nameView.setText(folderInfo.getFileName());
            // getSize is the non-directory file count from loadImages, so it can differ from the
            // number of images shown after picking the folder.
            holder.countView.setText(folderInfo.getSize() + "个项目");
            // The thumbnail is the first image path recorded for the folder during the scan.
            ImageLoader.getInstance().displayImage("file://" + folderInfo.getTitle(), holder.thumbView, ApplicationController.displayOptions);
            return folder;
        }

        class FolderHolder {
            ImageView thumbView;
            TextView nameView;
            TextView countView;
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismisses the dialog when pausing without finishing; the field stays set, so
        // showProgress later calls show on the same dialog.
        if (progressDialog != null && !isFinishing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Drops both lists; the adapters read them, so no cell can bind after this.
        super.onDestroy();
        if (images != null) {
            images.clear();
            images = null;
        }
        if (folders != null) {
            folders.clear();
            folders = null;
        }
    }
}
