/*
 * Lets the user pick up to ten pictures from the device's image store and returns them to the
 * caller. onCreate binds the views, then initData restores any earlier selection from the
 * "selectedPics" extra and starts an asynchronous MediaStore query. When the cursor arrives,
 * FolderQueryHandler fills allPics, groups the pictures into folders and builds the folder popup.
 * Grid taps toggle entries in selectedPics and refresh the counter labels, choosing a folder
 * refills allPics with that folder's pictures, and confirm sends selectedPics back under
 * "selectedPicList". allPics is only cleared and refilled, never reassigned.
 */
package com.jalsalia.vendor.workorder.activity;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalsalia.vendor.R;
import com.jalsalia.vendor.app.AppContext;
import com.jalsalia.vendor.app.VCActivity;
import com.jalsalia.vendor.utils.ToastUtils;
import com.jalsalia.vendor.views.LoadingDialog;
import com.jalsalia.vendor.workorder.adapter.PictureGridAdapter;
import com.jalsalia.vendor.workorder.model.PicFolderItem;
import com.jalsalia.vendor.workorder.model.PictureItem;
import com.jalsalia.vendor.workorder.view.FolderPopupWindow;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectPicActivity extends VCActivity
        implements View.OnClickListener, FolderPopupWindow.FolderListener {

    /**
     * Token passed to startQuery and matched in onQueryComplete to tell which query has finished.
     */
    protected static final int LOAD_IMAGE = 0;
    private GridView gridView;
    private ImageView backView;
    private TextView dirText;
    private TextView confirmView;
    private TextView previewView;
    private LinearLayout bottomBar;

    private File picDir;
    private List<PicFolderItem> folders;
    private ArrayList<PictureItem> allPics;
    private ArrayList<PictureItem> selectedPics;
    private Map<String, PicFolderItem> folderMap;

    private String previewText;
    private String confirmText;
    private PictureGridAdapter adapter;
    private FolderPopupWindow folderPopup;

    private LoadingDialog loadingDialog;

    private void previewSelected() {
        // Opens the preview only when something is selected, and sends no "preview_index", so the
        // preview starts at the first selected picture.
        if (selectedPics != null && selectedPics.size() > 0) {
            Intent intent = new Intent(this, PreviewPicActivity.class);
            intent.putParcelableArrayListExtra("previewList", selectedPics);
            startActivity(intent);
        }
    }

    private void showLoading() {
        if (loadingDialog == null) {
            // The dialog is created lazily, and hideLoading drops the reference, so each loading
            // phase gets a new dialog.
            loadingDialog = new LoadingDialog(this, 0);
        }

        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    private void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    private void setItemChecked(View itemView, boolean checked) {
        View mask = itemView.findViewById(R.id.mask);
        CheckBox checkBox = (CheckBox) itemView.findViewById(R.id.cb_check);
        checkBox.setChecked(checked);

        if (checked) {
            mask.setVisibility(View.VISIBLE);
        } else {
            mask.setVisibility(View.GONE);
        }
    }

    private void setPics(List<PictureItem> pics) {
        // The list is cleared and refilled rather than replaced, so anything holding this list
        // instance sees the new contents before notifyDataSetChanged redraws the grid.
        allPics.clear();
        allPics.addAll(pics);

        adapter.notifyDataSetChanged();
    }

    private void finishWithResult(Intent intent) {
        // Back and confirm both finish with this same result code, and only confirm attaches data,
        // so the caller tells them apart by whether the data Intent is null.
        setResult(-100, intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 样式设置
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_select_pic);

        bindViews();
        initData();
        bindListeners();
    }

    private void bindViews() {
        gridView = (GridView) findViewById(R.id.gv_pic);
        bottomBar = (LinearLayout) findViewById(R.id.ll_bottom);

        dirText = (TextView) findViewById(R.id.tv_dir);
        backView = (ImageView) findViewById(R.id.iv_back);
        confirmView = (TextView) findViewById(R.id.tv_confirm);
        previewView = (TextView) findViewById(R.id.tv_preview);
    }

    private void initData() {
        previewText = getString(R.string.select_pic_preview);
        confirmText = getString(R.string.select_pic_confirm);
        allPics = new ArrayList<>();

        // This is null when the caller passes no earlier selection; it is swapped for an empty
        // list below, so later code never has to null-check it.
        selectedPics = getIntent().getParcelableArrayListExtra("selectedPics");
        // This is the app's own upload folder on external storage; processCursor leaves the
        // pictures inside it out of the grid.
        picDir = new File(Environment.getExternalStorageDirectory(),
                AppContext.getInstance().getPackageName() + File.separator + "upload");

        if (selectedPics == null) {
            selectedPics = new ArrayList<>();
        }

        folders = new ArrayList<>();
        folderMap = new HashMap<>();
        adapter = new PictureGridAdapter(this, allPics);
        gridView.setAdapter(adapter);
        adapter.setSelectedPictures(selectedPics);

        // This runs last because the query callback writes into allPics, folders and folderMap and
        // refreshes the adapter, and all of these must exist by then.
        loadImages();
    }

    private void bindListeners() {
        dirText.setOnClickListener(this);
        backView.setOnClickListener(this);
        previewView.setOnClickListener(this);
        confirmView.setOnClickListener(this);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes allPics, which holds only the chosen folder's pictures once a
                // folder is picked, so it lines up with the grid's cells.
                PictureItem item = allPics.get(position);

                // contains and remove go by PictureItem equality, so a picture restored from the
                // incoming extra matches a freshly queried item only if equals treats the two as
                // the same.
                if (!selectedPics.contains(item)) {
                    // Caps the selection at ten: the eleventh tap shows a toast naming the limit
                    // and leaves the selection unchanged.
                    if (selectedPics.size() == 10) {
                        ToastUtils.showToast(
                                String.format(getString(R.string.select_pic_tip), String.valueOf(10)));
                        return;
                    }

                    selectedPics.add(item);
                    setItemChecked(view, true);
                } else {
                    selectedPics.remove(item);
                    setItemChecked(view, false);
                }

                // With three pictures chosen, the labels read previewText + "(3)" and confirmText
                // + "(3/10)".
                previewView.setText(previewText + "(" + selectedPics.size() + ")");
                confirmView.setText(confirmText + "(" + selectedPics.size() + "/10)");

                // Once the last picture is deselected, the counters are dropped and the plain
                // labels come back.
                if (selectedPics.size() == 0) {
                    previewView.setText(previewText);
                    confirmView.setText(confirmText);
                }

                adapter.setSelectedPictures(selectedPics);
            }
        });
    }

    private void loadImages() {
        // AsyncQueryHandler runs the query off the main thread and delivers the cursor to
        // onQueryComplete on the thread that created the handler, here the UI thread.
        FolderQueryHandler handler = new FolderQueryHandler(getContentResolver());
        showLoading();
        // Asks only for JPEG and PNG rows, newest first by modification date. That order sets both
        // the grid order and the order in which folders are first met.
        handler.startQuery(LOAD_IMAGE, null, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
                "mime_type=? or mime_type=? or mime_type=?", new String[]{"image/jpeg", "image/png", "image/jpg"},
                "date_modified desc");
    }

    private void toggleFolderPopup() {
        // folderPopup is created only when the image query completes, so this toggle depends on
        // that callback having run.
        if (folderPopup.isShowing()) {
            folderPopup.dismiss();
        } else {
            folderPopup.setAnimationStyle(R.style.anim_popup_dir);
            folderPopup.showAsDropDown(bottomBar, 0, 0);
            // Dims the background while the popup is open; the dismiss listener set in
            // processCursor restores full opacity.
            folderPopup.setBackgroundAlpha(0.5f);
        }
    }

    @Override
    public void onFolderSelected(int position) {
        // position indexes folders, which keeps the order in which processCursor first met each
        // folder.
        PicFolderItem item = folders.get(position);
        dirText.setText(item.getName() + " ");

        setPics(item.getPicList());
        // The scroll is posted so it runs after the grid has taken the new data, not against the
        // old layout.
        gridView.post(new Runnable() {
            @Override
            public void run() {
                gridView.setSelection(0);
            }
        });
    }

    private void confirmSelection() {
        Intent intent = new Intent();
        // The result carries every selected picture, including any restored from the incoming
        // extra.
        intent.putParcelableArrayListExtra("selectedPicList", selectedPics);
        finishWithResult(intent);
    }

    @Override
    public void onClick(View v) {
        // Only the four views wired in bindListeners use this listener, so any other id falls
        // through and is ignored.
        switch (v.getId()) {
            case R.id.tv_dir:
                toggleFolderPopup();
                break;

            case R.id.iv_back:
                finishWithResult(null);
                break;

            case R.id.tv_preview:
                previewSelected();
                break;

            case R.id.tv_confirm:
                confirmSelection();
                break;
        }
    }

    class FolderQueryHandler extends AsyncQueryHandler {
        public FolderQueryHandler(ContentResolver cr) {
            super(cr);
        }

        /**
         * Walks every row, skips the upload folder, and files each picture both in allPics and
         * under its folder. folderMap keys folders by path so each folder object is created once:
         * the first picture seen for a path creates the folder and appends it to folders, and
         * later pictures join the existing entry.
         */
        private void processCursor(Cursor cursor) {
            while (cursor.moveToNext()) {
                String filePath = cursor.getString(
                        cursor.getColumnIndex(
                                MediaStore.Images.Media.DATA));

                // Skip pictures stored in the app's own upload folder.
                if (filePath.contains(picDir.getAbsolutePath())) {
                    continue;
                }

                PictureItem item = PictureItem.fromCursor(cursor);
                allPics.add(item);

                String folderPath = item.getFolderPath();
                if (folderMap.containsKey(folderPath)) {
                    folderMap.get(folderPath).addPic(item);
                } else {
                    PicFolderItem folder = item.getFolder();
                    folderMap.put(folder.getPath(), folder);
                    folder.addPic(item);
                    folders.add(folder);
                }
            }

            // The popup is built only once folders is complete. The third argument is 0.7 of the
            // screen width, for example 756 on a screen 1080 pixels wide.
            folderPopup = new FolderPopupWindow(SelectPicActivity.this, folders, LinearLayout.LayoutParams.MATCH_PARENT,
                    (int) (AppContext.getScreenWidth() * 0.7), LinearLayout.LayoutParams.MATCH_PARENT);
            folderPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    folderPopup.setBackgroundAlpha(1.0f);
                }
            });
        }

        @Override
        protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
            super.onQueryComplete(token, cookie, cursor);

            // The dialog is dismissed first, so it goes away even if processCursor throws.
            hideLoading();

            switch (token) {
                case LOAD_IMAGE:
                    try {
                        processCursor(cursor);
                    } finally {
                        cursor.close();
                    }
                    adapter.setPictures(allPics);
                    break;
            }

            // Shows the count of any preselected pictures once loading ends. Unlike the tap
            // handler, this keeps the counter at zero, giving "(0)" and "(0/10)".
            previewView.setText(previewText + "(" + selectedPics.size() + ")");
            confirmView.setText(confirmText + "(" + selectedPics.size() + "/10)");
        }
    }

}
