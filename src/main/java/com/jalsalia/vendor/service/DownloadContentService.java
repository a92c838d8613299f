/*
 * Downloads updated H5 content off the main thread and reports back through broadcasts and stored
 * settings. Each start command carries a URL, a version and a must-upgrade flag. The URL goes as a
 * message to a background-priority worker thread, which passes it to UpgradeDownloader along with
 * resultHandler. The downloader's messages are handled on a second looper thread, which
 * rebroadcasts progress or, on completion, stores the version, reinitializes the app and refreshes
 * the main screen. h5Version and mustUpgrade are fields shared by the start command and both
 * threads, so they always hold the values of the latest start command.
 */
package com.jalsalia.vendor.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;

import com.jalsalia.vendor.MainActivity;
import com.jalsalia.vendor.app.AppContext;
import com.jalsalia.vendor.app.AppInitializer;
import com.jalsalia.vendor.monitor.UpgradeDownloader;
import com.jalsalia.vendor.prefs.VendorPrefs;
import com.jalsalia.vendor.utils.StringUtils;

public class DownloadContentService extends Service {

    /**
     * Written in onStartCommand and read later on the result thread, when completion message 2
     * arrives.
     */
    private String h5Version;
    private boolean mustUpgrade;
    private HandlerThread handlerThread;
    private Handler downloadHandler;
    private Handler resultHandler;

    /**
     * Must run before any start command, because onStartCommand posts to downloadHandler; onCreate
     * calls it first. It makes two looper threads: one receives downloader results through
     * resultHandler, the other runs download requests at background priority through
     * downloadHandler.
     */
    private void startWorkerThreads() {
        handlerThread = new HandlerThread("DownloadService");
        handlerThread.start();

        resultHandler = new Handler(handlerThread.getLooper(), resultCallback);

        HandlerThread handler = new HandlerThread("DOWNLOAD_SERVICE_THREAD", android.os.Process.THREAD_PRIORITY_BACKGROUND);
        handler.start();
        downloadHandler = new Handler(handler.getLooper(), downloadCallback);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    @Override
    public void onCreate() {
        startWorkerThreads();
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        this.stopSelf();
        // Both loopers are stopped here, and Looper.quit drops any messages still queued on them.
        handlerThread.quit();
        downloadHandler.getLooper().quit();
        super.onDestroy();
    }

    // 1: download progress changed, 2: downloaded content saved
    private Handler.Callback resultCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // The percent is forwarded unchanged under the same extra name, and receivers
                    // match on this action string.
                    int percent = msg.getData().getInt("percent");
                    Intent intent = new Intent();
                    intent.setAction("BROADCAST_LOADING_PROGRESS_CHANGEDcom.jalsalia.vendor");
                    intent.putExtra("percent", percent);
                    sendBroadcast(intent);
                    break;
                case 2:

                    // Preferences may not be loaded yet when this runs on the worker thread, so
                    // they are initialized from the application context before the version is
                    // written.
                    if (!VendorPrefs.isReady()) {
                        VendorPrefs.init(AppContext.getContext());
                    }
                    VendorPrefs.setH5Version(h5Version);
                    VendorPrefs.commit();
                    new AppInitializer().initialize(AppContext.getContext());
                    // The home refresh has to run on MainActivity's UI thread, and it is skipped
                    // when no instance exists.
                    if(MainActivity.getInstance() != null){
                        MainActivity.getInstance().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                MainActivity.getInstance().refreshHomeOnResume();
                            }
                        });

                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // With the default sticky return value, the system can restart the service with a null
        // intent; no download is started then.
        if (intent == null) {
            return super.onStartCommand(null, flags, startId);
        }

        String downloadUrl = intent.getStringExtra("INTENT_TAG_DOWNLOAD_URL");//获取下载资源的url
        h5Version = intent.getStringExtra("INTENT_TAG_H5_VERSION");
        mustUpgrade = intent.getBooleanExtra("INTENT_TAG_MUST_UPGRADE", false);
        // Without a URL no message is posted, but h5Version and mustUpgrade have already been
        // overwritten above.
        if (StringUtils.isEmpty(downloadUrl)) {
            return super.onStartCommand(intent, flags, startId);
        }
        Bundle bundle = new Bundle();
        bundle.putString("INTENT_TAG_DOWNLOAD_URL", downloadUrl);
        Message message = Message.obtain();
        message.setData(bundle);
        downloadHandler.sendMessage(message);
        return super.onStartCommand(intent, flags, startId);
    }

    private Handler.Callback downloadCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // A message without a data bundle is ignored.
            if (msg == null || msg.getData() == null)
                return false;

            String downloadUrl = msg.getData().getString("INTENT_TAG_DOWNLOAD_URL");

            // mustUpgrade is read when the message is handled, not when it was posted.
            UpgradeDownloader.getInstance().start(downloadUrl, mustUpgrade, resultHandler);
            return false;
        }
    };
}
