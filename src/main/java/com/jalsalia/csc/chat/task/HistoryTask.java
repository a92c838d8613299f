/*
 * Fetches chat history with one GET and returns it as a HistoryVo list, or null when parsing
 * fails.
 */
package com.jalsalia.csc.chat.task;

import android.os.AsyncTask;
import android.util.Log;

import com.jalsalia.csc.chat.util.HttpUtil;
import com.jalsalia.csc.chat.util.JsonUtil;
import com.jalsalia.csc.chat.vo.HistoryVo;

import java.util.List;
import java.util.Map;

public class HistoryTask extends
		AsyncTask<Map<String, String>, Void, List<HistoryVo>> {
	
	@Override
	protected List<HistoryVo> doInBackground(Map<String, String>... params) {
		List<HistoryVo> res = null;
		Map<String, String> paramSingle = params[0];
		// The URL travels inside the parameter map under HISTORY_URL and is removed so it is not
		// sent as a query parameter; this also changes the caller's map.
		String historyURL = paramSingle.remove("HISTORY_URL");
		String resTemp = HttpUtil.httpGet(historyURL, paramSingle, 10000, null);
		try {
			List<HistoryVo> list = JsonUtil.formatJSonArray(resTemp,
					HistoryVo.class);
			res = list;
		} catch (Exception e) {
			Log.e("historyTask", "get history error", e);
		}
		return res;
	}
}
