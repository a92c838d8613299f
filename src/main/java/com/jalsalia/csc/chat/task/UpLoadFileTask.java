/*
 * Uploads one file off the main thread as a multipart POST, adding the user's account number,
 * token and device marker from UserInfoStore as text fields, and returns the server body or the
 * HTTP_FAILED marker.
 */
package com.jalsalia.csc.chat.task;

import android.os.AsyncTask;
import android.util.Log;

import com.jalsalia.csc.chat.callback.UserInfoStore;
import com.jalsalia.csc.chat.util.Constracts;
import com.jalsalia.csc.chat.util.HttpUtil;
import com.jalsalia.csc.chat.vo.UAAccount;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class UpLoadFileTask extends AsyncTask<Void, Void, String> {

	private File upFile;

	private UserInfoStore infoStore;

	private String upLoadUrl;

	public UpLoadFileTask(File file, String url, UserInfoStore infoStore) {
		super();
		this.upFile = file;
		this.upLoadUrl = url;
		this.infoStore = infoStore;
	}

	@Override
	protected String doInBackground(Void... params) {
		// Stays HTTP_FAILED when infoStore is null, so callers see the same failure marker as a
		// failed request.
		String upLoadFile = Constracts.HTTP_FAILED;
		if (this.infoStore != null) {
			Map<String, String> loadFileParam = new HashMap<String, String>();
			UAAccount userInfo = this.infoStore.getUserInfo();
			loadFileParam.put("senderId", userInfo.getUa_account_num());
			loadFileParam.put("dev", Constracts.MSG_DEV);
			loadFileParam.put("token", userInfo.getUa_token());
			// 20000 ms is used by upLoadFile as both the connect and the read timeout.
			upLoadFile = HttpUtil.upLoadFile(this.upLoadUrl, this.upFile,
					20000, loadFileParam);
		} else {
			Log.w("upload file", "非法登录用户，infoStore为空！");
		}
		return upLoadFile;
	}

}
