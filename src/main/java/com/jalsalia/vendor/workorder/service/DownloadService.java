/*
 * Runs attachment downloads for bound clients. The binder hands back this service instance.
 * startDownload launches an AttachmentDownloader and records it in a map keyed by the attachment's
 * local path, and pauseDownload or cancelAll cancel and drop those entries.
 */
package com.jalsalia.vendor.workorder.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.jalsalia.vendor.workorder.download.AttachmentDownloader;
import com.jalsalia.vendor.workorder.model.Attachment;

import java.util.HashMap;
import java.util.Map;

public class DownloadService extends Service {
	/**
	 * Created on the first startDownload call, which is why cancelAll and pauseDownload check it
	 * for null; each local path maps to one downloader.
	 */
	private Map<String,AttachmentDownloader> tasks;
	
	public class DownloadBinder extends Binder{
		public DownloadService getService(){
			return DownloadService.this;
		}
	}
	
	public void cancelAll() {
		if(tasks != null){
			for(String key : tasks.keySet()){
				tasks.get(key).cancel();
			}
			tasks.clear();
		}
	}
	
	public void startDownload(int type, Attachment attach){
		attach.setStatus(Attachment.Status.DOWNLOADING);
		AttachmentDownloader downloader = new AttachmentDownloader(this, type, attach);
		downloader.start();
		if(tasks == null){
			tasks = new HashMap<String,AttachmentDownloader>();
		}
		tasks.put(attach.getLocalPath(), downloader);
	}
	
	public void pauseDownload(Attachment attach){
		// The status goes back to PENDING even when no downloader is registered for this path.
		attach.setStatus(Attachment.Status.PENDING);
		if(tasks != null && tasks.containsKey(attach.getLocalPath())){
			tasks.get(attach.getLocalPath()).cancel();
			tasks.remove(attach.getLocalPath());
		}
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return new DownloadBinder();
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
