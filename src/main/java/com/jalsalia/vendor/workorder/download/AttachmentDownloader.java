/*
 * Saves an attachment record, runs its download on a shared pool of four threads, and broadcasts
 * every status change. start() saves the record and calls startDownload, which reports the current
 * status and launches a DownloadTask. The task reports back through updateStatus and reads the
 * target directory through getSdCardPath. cancel() stops the task and deletes the record if the
 * download has not ended.
 */
package com.jalsalia.vendor.workorder.download;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.jalsalia.vendor.utils.PathUtils;
import com.jalsalia.vendor.workorder.db.AttachmentDao;
import com.jalsalia.vendor.workorder.model.Attachment;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class AttachmentDownloader {
	private Context context;

	private String sdCardPath;
	private int type;// 下载类型
	private Attachment attachment;

	private DownloadTask task;
	/**
	 * Static, so at most four downloads run at once across all downloader instances.
	 */
	private static final Executor executor = Executors.newFixedThreadPool(4);

	public AttachmentDownloader(Context context, int type, Attachment attachment) {
		this.context = context;
		this.type = type;
		this.attachment = attachment;
		sdCardPath = PathUtils.getAttachmentsDir();
	}

	private void startDownload() {
		updateStatus(attachment.getStatus());
		task = new DownloadTask(this, context);

		// DownloadTask reads this array in the order open mode, file name, url, id, so the local
		// path fills the url slot.
		task.executeOnExecutor(executor, new String[] {
				attachment.getOpenMode(), attachment.getName(),
				attachment.getLocalPath(), attachment.getId() });
	}

	public void start() {
		// An empty directory path stops here, before anything is saved or started.
		if (TextUtils.isEmpty(sdCardPath)) {
			Toast.makeText(context, "未找到SD卡", Toast.LENGTH_SHORT).show();
			return;
		}

		if (attachment == null) {
			throw new IllegalArgumentException("download content can not be null");
		}

		AttachmentDao.getInstance(context.getApplicationContext()).save(
				attachment);

		startDownload();
	}

	/**
	 * Synchronized on this instance because both the caller's thread and the task's worker thread
	 * call it; the record is updated before the broadcast is sent.
	 */
	protected synchronized void updateStatus(Attachment.Status status) {
		attachment.setStatus(status);
		AttachmentDao.getInstance(context.getApplicationContext()).update(
				attachment);
		Intent intent = new Intent("com.jalsalia.vendor.download_msg");
		intent.putExtra("type", type);
		intent.putExtra("attachment", attachment);
		context.sendBroadcast(intent);
	}

	public void cancel() {
		if (task != null) {
			if (task.getStatus() == AsyncTask.Status.RUNNING) {
				task.cancel(true);
			} else if (!task.isCancelled()) {
				task.cancel(true);
			}
		}
		// Records that are finished, failed or pending are kept; only waiting or downloading ones
		// are removed.
		if (attachment.getStatus() == Attachment.Status.DOWNLOADING
				|| attachment.getStatus() == Attachment.Status.WAITING) {
			AttachmentDao.getInstance(context.getApplicationContext()).delete(
					attachment);
		}
	}

	protected String getSdCardPath() {
		return sdCardPath;
	}
}
