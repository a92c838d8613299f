/*
 * Tracks picture uploads as one UploadAsyncTask per picture path and starts each on the shared
 * UploadExecutor pool. notifySucceeded and notifyFailed pass a task's outcome to every registered
 * listener. buildUploadResultJson later collects the finished, successful uploads into a JSON
 * array of file name and returned path. cancelAll stops every task and also drops all listeners,
 * so screens must register again afterwards.
 */
package com.jalsalia.vendor.workorder.cache;

import android.os.AsyncTask;

import com.jalsalia.vendor.utils.VendorLog;
import com.jalsalia.vendor.workorder.model.PictureItem;
import com.jalsalia.vendor.workorder.model.UploadAsyncTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadManager {
    private ArrayList<UploadListener> listeners;
    /**
     * Keyed by PictureItem path; an entry stays until cancelUpload or cancelAll removes it.
     */
    private HashMap<String, UploadAsyncTask> uploadTasks;

    private static UploadManager instance = new UploadManager();

    public static UploadManager getInstance() {
        return instance;
    }

    public UploadManager() {
        super();
        listeners = new ArrayList<UploadListener>();
        uploadTasks = new HashMap<String, UploadAsyncTask>();
    }

    /**
     * Only tasks that finished without being cancelled and report success are included; because
     * they are finished, get() returns the stored result without blocking. An entry that throws is
     * logged and left out, and with no such tasks the result is "[]".
     */
    public String buildUploadResultJson() {
        JSONArray array = new JSONArray();
        for (UploadAsyncTask task : uploadTasks.values()) {
            if (task.getStatus() == AsyncTask.Status.FINISHED && !task.isCancelled()) {
                if (task.isSucc()) {
                    String fileName;
                    try {
                        fileName = task.getPic().getName();
                        String filePath = task.get();
                        JSONObject file = new JSONObject();
                        file.put("fileName", fileName);
                        file.put("filePath", filePath);
                        array.put(file);
                    } catch (InterruptedException e) {

                        VendorLog.logException("vendor", e);
                    } catch (ExecutionException e) {

                        VendorLog.logException("vendor", e);
                    } catch (JSONException e) {

                        VendorLog.logException("vendor", e);
                    }

                }
            }
        }
        return array.toString();
    }

    public void notifySucceeded(UploadAsyncTask task) {
        for (UploadListener listener : listeners) {
            if (listener != null) {
                listener.onUploadSucceeded(task);
            }
        }
    }

    public void notifyFailed(UploadAsyncTask task) {
        for (UploadListener listener : listeners) {
            if (listener != null) {
                listener.onUploadFailed(task);
            }
        }
    }

    /**
     * Duplicates are found with contains, so the same listener is called once per event.
     */
    public void addListener(UploadListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void startUpload(PictureItem pic) {
        // An existing entry, finished or not, blocks a new start for that path; to upload the same
        // path again, cancelUpload must remove it first.
        UploadAsyncTask task = uploadTasks.get(pic.getPath());
        if (task != null) {
            return;
        }
        else {
            task = new UploadAsyncTask(pic);
            uploadTasks.put(pic.getPath(), task);
        }
        task.executeOnExecutor(UploadExecutor.getInstance().getExecutor());
    }

    public void cancelUpload(PictureItem pic) {
        UploadAsyncTask task = uploadTasks.get(pic.getPath());
        task.cancel(true);
        // Removing the entry lets a later startUpload create a fresh task for this path.
        uploadTasks.remove(task.getPic().getPath());
    }

    public void cancelAll() {
        Set<String> keys = uploadTasks.keySet();
        for (String key : keys) {
            UploadAsyncTask up = uploadTasks.get(key);
            up.cancel(true);
        }
        // Listeners are cleared together with tasks, so callers that still want events must call
        // addListener again.
        listeners.clear();
        uploadTasks.clear();
    }

    public UploadAsyncTask getTask(PictureItem pic) {
        return pic != null ? uploadTasks.get(pic.getPath()) : null;
    }

    public interface UploadListener {

        void onUploadSucceeded(UploadAsyncTask task);

        void onUploadFailed(UploadAsyncTask task);
    }
}
