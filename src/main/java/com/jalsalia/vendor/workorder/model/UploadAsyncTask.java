/*
 * Compresses one picture, signs its contents and posts them as a form to the server's image upload
 * endpoint, reporting progress and outcome through UploadManager on the UI thread. onPreExecute
 * sets state 3; doInBackground sets 0, compresses through BitmapUtil, reads the compressed file
 * while publishing progress, builds signed parameters, adds session values and POSTs them. It ends
 * in state 2 with the returned URL or state 1 with null. Every state change goes through
 * updateState, and onPostExecute repeats the success update with progress forced to 360.
 */
package com.jalsalia.vendor.workorder.model;

import android.os.AsyncTask;
import android.os.Build;
import android.os.SystemClock;

import com.jalsalia.vendor.app.VCActivity;
import com.jalsalia.vendor.app.AppContext;
import com.jalsalia.vendor.utils.ByteEncoder;
import com.jalsalia.vendor.utils.BitmapUtil;
import com.jalsalia.vendor.utils.StreamUtil;
import com.jalsalia.vendor.utils.VendorLog;
import com.jalsalia.vendor.utils.StringUtils;
import com.jalsalia.vendor.workorder.cache.UploadManager;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeSet;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadAsyncTask extends AsyncTask<String, Integer, String> {

    private static final int CONNECT_TIMEOUT = 15000;

    private static final String JPG_SERVICE = "Process.UploadJpg";

    private static final String PNG_SERVICE = "Process.uploadPng";

    private static final int READ_TIMEOUT = 20000;

    /**
     * Compressed copy produced in doInBackground; its size is the divisor for read progress, so it
     * must be set before readFile runs.
     */
    private PictureItem compress;

    /**
     * Progress on a 0 to 360 scale, taken from publishProgress values and set to 360 on success.
     */
    private int curProgress = 0;

    private boolean isSucc = false;

    private PictureItem pic;

    private String paramText;

    /**
     * Codes as used in this class: 3 before start, 0 while working, 1 on failure, 2 on success.
     */
    private int state = 3;

    public UploadAsyncTask(PictureItem paramPictureItem) {
        this.pic = paramPictureItem;
    }

    /**
     * Adds vendorId, userName, token and sessionId from AppContext when each is non-empty, reusing
     * the given map or creating one for null. In doInBackground this runs after sign, so these
     * four values are not part of api_sign.
     */
    private static Map<String, String> addCommonParams(
            Map<String, String> paramMap) {
        Map<String, String> localMap = paramMap == null ? new HashMap<String, String>()
                : paramMap;
        if (!StringUtils.isEmpty(AppContext.getVendorId())) {
            localMap.put("vendorId", AppContext.getVendorId());
        }
        if (!StringUtils.isEmpty(AppContext.getUserName())) {
            localMap.put("userName", AppContext.getUserName());
        }
        if (!StringUtils.isEmpty(AppContext.getToken())) {
            localMap.put("token", AppContext.getToken());
        }
        if (!StringUtils.isEmpty(AppContext.getSessionId())) {
            localMap.put("sessionId", AppContext.getSessionId());
        }
        return localMap;
    }

    /**
     * Joins key=value pairs with '&' in the map's iteration order, URL-encoding values as UTF-8
     * but not keys, then drops the trailing '&'; e.g. {ver=1.0, overwrite=1} can yield
     * ver=1.0&overwrite=1.
     */
    private String assembleParams(Map<String, String> paramMap) {
        StringBuffer localStringBuffer = new StringBuffer();
        try {
            for (String str : paramMap.keySet()) {
                localStringBuffer.append(str + "=" + URLEncoder
                        .encode(paramMap.get(str), "UTF-8") + "&");
            }
            localStringBuffer.deleteCharAt(-1 + localStringBuffer.length());
        } catch (UnsupportedEncodingException localUnsupportedEncodingException) {
            VendorLog.logException("vendor", localUnsupportedEncodingException);
        }
        return localStringBuffer.toString();
    }

    /**
     * Picks the service from the file extension: .jpg or .jpeg gives Process.UploadJpg, .png gives
     * Process.uploadPng, and any other name leaves it empty. Returns null only when the file could
     * not be read; if signing throws, the map is still returned, without api_sign.
     */
    private Map<String, String> getUploadParams(PictureItem paramPictureItem) {
        String str1 = "t"
                + System.currentTimeMillis();
        String str2 = "";
        if ((paramPictureItem.getName().endsWith(".jpg"))
                || (paramPictureItem.getName().endsWith(".jpeg"))) {
            str2 = "Process.UploadJpg";
        } else if (paramPictureItem.getName().endsWith(".png")) {
            str2 = "Process.uploadPng";
        }

        HashMap<String, String> localHashMap = new HashMap<String, String>();
        localHashMap.put("trace_id", str1);
        localHashMap.put("ver", "1.0");
        localHashMap.put("service", str2);
        localHashMap.put("filename", paramPictureItem.getName());
        localHashMap.put("overwrite", "1");
        localHashMap.put("api_key", AppContext.getApiKey());
        // file_content is added before sign, so the encoded file bytes are covered by the
        // signature.
        byte[] arrayOfByte = readFile(paramPictureItem.getPath());
        if (arrayOfByte == null) {
            return null;
        }

        localHashMap.put("file_content", ByteEncoder.encode(arrayOfByte, 0,
                arrayOfByte.length));
        try {
            sign(localHashMap);
            return localHashMap;
        } catch (Exception localException) {
            VendorLog.logException("vendor", localException);
        }
        return localHashMap;
    }

    /**
     * Writes two lowercase hex digits per byte, so a 16-byte MD5 digest becomes 32 characters.
     */
    private String hexEncode(byte[] paramArrayOfByte) {
        StringBuilder localStringBuilder = new StringBuilder();
        int i = 0;
        while (i < paramArrayOfByte.length) {
            localStringBuilder.append(String.format("%02x",
                    Byte.valueOf(paramArrayOfByte[i])));
            i++;
        }
        return localStringBuilder.toString();
    }

    /**
     * Reads the file in 4096-byte chunks, pausing 50 ms per chunk and publishing 360 times bytes
     * read over the compressed picture's size; e.g. after one chunk of an 8192-byte file it
     * publishes 180. Cancellation stops the loop and returns the bytes read so far; an IOException
     * returns null.
     */
    private byte[] readFile(String paramString) {
        FileInputStream fileInputStream = null;
        byte[] arrayOfByte;
        try {
            fileInputStream = new FileInputStream(paramString);
            ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
            byte[] arrayOfByte1 = new byte[4096];
            float f = 0.0F;
            while (true) {
                int i = fileInputStream.read(arrayOfByte1);
                if ((i == -1) || (isCancelled())) {
                    break;
                }
                localByteArrayOutputStream.write(arrayOfByte1, 0, i);
                SystemClock.sleep(50L);
                f += i;
                publishProgress(Integer
                        .valueOf((int) (360.0F * (f / this.compress.getSize()))));
            }
            fileInputStream.close();
            arrayOfByte = localByteArrayOutputStream.toByteArray();
        } catch (IOException localIOException) {
            VendorLog.logException("vendor", localIOException);
            arrayOfByte = null;
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException localCloseException) {
                    VendorLog.logException("vendor", localCloseException);
                }
            }
        }
        return arrayOfByte;
    }

    /**
     * Sorts keys alphabetically, concatenates only their values as UTF-8 in that order, appends
     * the API secret, and stores the lowercase hex MD5 as api_sign. For the upload map the order
     * is api_key, file_content, filename, overwrite, service, trace_id, ver. A null value for any
     * key throws NullPointerException.
     */
    private void sign(Map<String, String> paramMap) throws IOException, NoSuchAlgorithmException {
        TreeSet<String> localTreeSet = new TreeSet<String>(paramMap.keySet());
        ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
        Iterator<String> localIterator = localTreeSet.iterator();
        while (localIterator.hasNext()) {
            localByteArrayOutputStream.write(paramMap.get(
                    localIterator.next()).getBytes("utf-8"));
        }
        localByteArrayOutputStream.write(AppContext.getApiSecret().getBytes(
                "utf-8"));
        MessageDigest localMessageDigest = MessageDigest.getInstance("MD5");
        localMessageDigest.update(localByteArrayOutputStream.toByteArray());
        String str = hexEncode(localMessageDigest.digest());
        localByteArrayOutputStream.close();
        // api_sign is added after hashing, so it is not part of its own input.
        paramMap.put("api_sign", str);
    }

    /**
     * Posts to the current activity's UI thread so UploadManager is notified off the background
     * thread; each call passes the whole task rather than the new state.
     */
    private void updateState() {
        VCActivity.getCurrentActivity().runOnUiThread(new Runnable() {
            public void run() {
                UploadManager.getInstance().notifySucceeded(UploadAsyncTask.this);
            }
        });
    }

    protected String doInBackground(String... paramVarArgs) {
        String ret = null;
        this.state = 0;
        updateState();
        // Later steps use only the compressed copy; pic itself is passed on only to the compressor
        // and to getPic.
        this.compress = BitmapUtil.compressPicture(this.pic);
        Map<String, String> uploadParams = getUploadParams(this.compress);
        if (uploadParams == null) {
            this.state = 1;
            updateState();
            return ret;
        }
        this.paramText = assembleParams(addCommonParams(uploadParams));
        // Cancellation here returns null without another state update, leaving state at 0.
        if (isCancelled()) {
            return ret;
        }
        HttpURLConnection localHttpURLConnection = null;
        try {
            localHttpURLConnection = (HttpURLConnection) new URL(
                    AppContext.getBaseUrl()
                            + "/index.php?vip_c=ticketLaunch&vip_a=upLoadImage")
                    .openConnection();
            localHttpURLConnection.setConnectTimeout(CONNECT_TIMEOUT);
            localHttpURLConnection.setReadTimeout(READ_TIMEOUT);
            localHttpURLConnection.setRequestMethod("POST");
            localHttpURLConnection.setRequestProperty("X-App-Version",
                    "2.25.0");
            localHttpURLConnection.setRequestProperty("X-App-Type", "android");
            localHttpURLConnection.setRequestProperty("X-App-Phone-Model",
                    android.os.Build.MODEL);
            localHttpURLConnection.setRequestProperty("X-App-Phone-Version",
                    android.os.Build.VERSION.RELEASE);
            // The body is form-encoded UTF-8 to match the URL-encoding done in assembleParams.
            localHttpURLConnection.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded; charset=UTF-8");
            localHttpURLConnection.setDoOutput(true);
            localHttpURLConnection.setDoInput(true);
            PrintWriter localPrintWriter = new PrintWriter(
                    localHttpURLConnection.getOutputStream());
            localPrintWriter.write(this.paramText);
            localPrintWriter.flush();
            localPrintWriter.close();
            // Success needs both HTTP 200 and a JSON code of 200; the URL is read from result.url,
            // and a missing result or url throws JSONException, which leads to the shared failure
            // update below.
            if (localHttpURLConnection.getResponseCode() == 200) {
                JSONObject object = new JSONObject(
                        StreamUtil.readStreamToString(localHttpURLConnection
                                .getInputStream()));
                if ((!object.isNull("code")) && (object.getInt("code") == 200)) {
                    String str = object.getJSONObject("result").getString("url");
                    this.state = 2;
                    ret = str;
                    updateState();
                    isSucc = true;
                    return ret;
                }
            }
            // This path reports state 1 once and returns without reaching the shared failure
            // update below.
            this.state = 1;
            updateState();
            return ret;
        } catch (MalformedURLException localMalformedURLException) {
            VendorLog.logException("vendor", localMalformedURLException);
        } catch (IOException localIOException) {
            VendorLog.logException("vendor", localIOException);
        } catch (JSONException localJSONException) {
            VendorLog.logException("vendor", localJSONException);
        } finally {
            if (localHttpURLConnection != null) {
                localHttpURLConnection.disconnect();
            }
        }
        // Reached only after one of the caught exceptions; the finally block has already
        // disconnected.
        state = 1;
        updateState();
        return ret;
    }

    public int getCurProgress() {
        return this.curProgress;
    }

    public PictureItem getPic() {
        return this.pic;
    }

    public int getState() {
        return this.state;
    }

    public boolean isSucc() {
        return this.isSucc;
    }

    /**
     * Runs on the UI thread after doInBackground; on failure it does nothing more, since
     * doInBackground already reported state 1.
     */
    protected void onPostExecute(String paramString) {
        if (this.isSucc) {
            this.curProgress = 360;
            this.state = 2;
            updateState();
            this.paramText = null;
        }
    }

    /**
     * Runs on the UI thread before doInBackground, so the first update carries state 3.
     */
    protected void onPreExecute() {
        this.state = 3;
        updateState();
    }

    /**
     * Stores the newest value from readFile, on the 0 to 360 scale, and passes the task to
     * UploadManager.
     */
    protected void onProgressUpdate(Integer... paramVarArgs) {
        this.curProgress = paramVarArgs[0];
        UploadManager.getInstance().notifyFailed(this);
    }
}
