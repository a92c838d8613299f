/*
 * Lists the pictures chosen for upload, each cell showing a thumbnail, its name and the upload
 * state that UploadManager keeps. setItems replaces the list and calls syncUploads, which compares
 * it with the snapshot in selectedItems to start uploads for new pictures and cancel them for
 * dropped ones; the new list then becomes the snapshot. Each ViewHolder registers itself with
 * UploadManager, redraws its cell for the picture it is bound to, and routes taps to preview,
 * upload restart or removal depending on the task's state.
 */
package com.jalsalia.vendor.workorder.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalsalia.vendor.R;
import com.jalsalia.vendor.workorder.activity.PreviewPicActivity;
import com.jalsalia.vendor.workorder.cache.UploadManager;
import com.jalsalia.vendor.workorder.model.PictureItem;
import com.jalsalia.vendor.workorder.model.UploadAsyncTask;
import com.jalsalia.vendor.workorder.view.ProgressView;

import java.util.ArrayList;

public class PictureAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<PictureItem> items;
    /**
     * Holds the list as of the last setItems call; syncUploads compares the incoming list against
     * it, so it must be refreshed after each sync.
     */
    private ArrayList<PictureItem> selectedItems = new ArrayList<>();

    /**
     * Items passed here are not synced, so no uploads start for them until setItems is called.
     */
    public PictureAdapter(Context context, ArrayList<PictureItem> items) {
        this.context = context;
        this.items = items;
    }

    // Starts uploads for newly added pictures and cancels those that were removed.
    private void syncUploads() {
        // Works in three passes. First, selected collects the pictures found in both the new list
        // and the snapshot. Next, any picture in the new list but not in selected gets an upload
        // started. Last, any picture in the snapshot but not in selected gets its upload
        // cancelled. For example, a snapshot {A, B} and a new list {B, C} give selected {B}, so C
        // starts and A is cancelled.
        final ArrayList<PictureItem> selected = new ArrayList<>();

        rx.Observable.from(items)
                .filter(new rx.functions.Func1<PictureItem, Boolean>() {
                    @Override
                    public Boolean call(PictureItem item) {
                        return selectedItems.contains(item);
                    }
                })
                .subscribe(new rx.functions.Action1<PictureItem>() {
                    @Override
                    public void call(PictureItem item) {
                        selected.add(item);
                    }
                });

        rx.Observable.from(items)
                .filter(new rx.functions.Func1<PictureItem, Boolean>() {
                    @Override
                    public Boolean call(PictureItem item) {
                        return !selected.contains(item);
                    }
                })
                .subscribe(new rx.functions.Action1<PictureItem>() {
                    @Override
                    public void call(PictureItem item) {
                        UploadManager.getInstance().startUpload(item);
                    }
                });

        rx.Observable.from(selectedItems)
                .filter(new rx.functions.Func1<PictureItem, Boolean>() {
                    @Override
                    public Boolean call(PictureItem item) {
                        return !selected.contains(item);
                    }
                })
                .subscribe(new rx.functions.Action1<PictureItem>() {
                    @Override
                    public void call(PictureItem item) {
                        UploadManager.getInstance().cancelUpload(item);
                    }
                });
    }

    public void setItems(ArrayList<PictureItem> items) {
        this.items = items;
        // The sync must run before the snapshot is replaced below, since it needs the previous
        // contents to find what was added or removed.
        syncUploads();
        notifyDataSetChanged();
        // The contents are copied rather than the reference kept, so the snapshot stays intact
        // when the caller later edits the list in place, as the cancel button does before calling
        // setItems again.
        selectedItems.clear();
        selectedItems.addAll(items);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        PictureItem pictureItem = items.get(position);
        ViewHolder holder;
        // A new cell gets a ViewHolder stored in its tag; a reused cell gets its holder back and
        // is rebound to the new position.
        if (convertView == null) {
            convertView = View.inflate(context,
                    R.layout.workorder_upload_pic, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Binding first lets a recycled holder switch to this picture before the upload callbacks
        // compare paths against currentItem.
        holder.bind(pictureItem, position);
        holder.nameView.setText(pictureItem.getName());

        Glide.with(context)
                .load(pictureItem.getPath())
                .centerCrop()
                .placeholder(R.mipmap.attachment_default)
                .crossFade()
                .into(holder.thumbView);

        return convertView;
    }

    class ViewHolder implements View.OnClickListener, UploadManager.UploadListener {
        ImageView thumbView;
        TextView nameView;
        TextView failedView;
        ImageView cancelView;
        View maskView;

        PictureItem currentItem;
        ProgressView progressView;
        int position = 0;

        public ViewHolder(View view) {
            thumbView = (ImageView) view.findViewById(R.id.iv_pic);
            nameView = (TextView) view.findViewById(R.id.tv_pic_name);
            failedView = (TextView) view.findViewById(R.id.tv_failed);
            maskView = view.findViewById(R.id.view_mask);
            progressView = (ProgressView) view.findViewById(R.id.progress_view);
            cancelView = (ImageView) view.findViewById(R.id.iv_upload_cancel);

            // Each holder registers once, for its lifetime. Its handlers compare the task's
            // picture path with currentItem, so only the cell showing that picture changes.
            UploadManager.getInstance().addListener(this);
            cancelView.setOnClickListener(this);
            maskView.setOnClickListener(this);
            thumbView.setOnClickListener(this);
        }

        private void preview(int position) {
            // Opens the preview over the whole list at this cell's index, passed as
            // "preview_index".
            if (items != null && items.size() > 0) {
                Intent intent = new Intent(context, PreviewPicActivity.class);
                intent.putExtra("preview_index", position);
                intent.putParcelableArrayListExtra("previewList", items);
                context.startActivity(intent);
            }
        }

        // Cancels the current upload of the picture and starts it again.
        private void cancelUpload(PictureItem item) {
            UploadManager.getInstance().cancelUpload(item);
            UploadManager.getInstance().startUpload(item);
        }

        private void updateState(UploadAsyncTask task) {
            int success = context.getResources().getColor(R.color.upload_success);
            int uploading = context.getResources().getColor(R.color.uploading);
            // State 0 shows the mask and the progress bar. State 1 swaps the bar for the failed
            // label. State 3 keeps the mask but hides the bar and resets it to 0. State 2 alone
            // hides the mask and colours the name with upload_success. Any other value leaves the
            // cell unchanged.
            switch (task.getState()) {
                case 0:
                    maskView.setVisibility(View.VISIBLE);
                    progressView.setVisibility(View.VISIBLE);
                    failedView.setVisibility(View.GONE);
                    nameView.setTextColor(uploading);
                    break;

                case 1:
                    maskView.setVisibility(View.VISIBLE);
                    progressView.setVisibility(View.GONE);
                    failedView.setVisibility(View.VISIBLE);
                    nameView.setTextColor(uploading);
                    break;

                case 3:
                    maskView.setVisibility(View.VISIBLE);
                    progressView.setVisibility(View.GONE);
                    progressView.setProgress(0);
                    failedView.setVisibility(View.GONE);
                    nameView.setTextColor(uploading);
                    break;

                case 2:
                    maskView.setVisibility(View.GONE);
                    progressView.setVisibility(View.GONE);
                    failedView.setVisibility(View.GONE);
                    nameView.setTextColor(success);
                    break;
            }
        }

        private void updateProgress(UploadAsyncTask task) {
            // Only a holder whose current picture has the task's path updates its bar, so a
            // recycled cell never shows another picture's progress.
            if (task.getPic().getPath().equals(currentItem.getPath())) {
                progressView.setProgress(task.getCurProgress());
            }
        }

        public void bind(PictureItem item, int position) {
            currentItem = item;
            this.position = position;

            UploadAsyncTask task = UploadManager.getInstance().getTask(item);

            if (task != null) {
                updateState(task);
                updateProgress(task);
            }
        }

        @Override
        public void onUploadSucceeded(UploadAsyncTask task) {
            if (task.getPic().getPath().equals(currentItem.getPath()))
                updateState(task);
        }

        @Override
        public void onUploadFailed(UploadAsyncTask task) {
            updateProgress(task);
        }

        @Override
        public void onClick(View v) {
            UploadAsyncTask task = UploadManager.getInstance().getTask(currentItem);
            // When there is no task the state is -1, which matches none of the cases below: a
            // thumbnail tap still opens the preview, while a mask tap does nothing.
            int state = task == null ? -1 : task.getState();
            switch (v.getId()) {
                case R.id.iv_pic:
                    if (state != 1) {
                        preview(position);
                    }
                    break;

                case R.id.view_mask:
                    // A mask tap in state 1 restarts the upload through cancelUpload, while a
                    // thumbnail tap in that state is ignored; the other listed states open the
                    // preview.
                    if (state == 0 ||
                            state == 3 ||
                            state == 2) {
                        preview(position);
                    } else if (state == 1) {
                        cancelUpload(currentItem);
                    }
                    break;

                case R.id.iv_upload_cancel:
                    // items is edited in place and passed back to setItems, which compares it with
                    // the snapshot, cancels this picture's upload and then refreshes the list.
                    items.remove(currentItem);
                    setItems(items);
                    break;
            }
        }
    }

}
