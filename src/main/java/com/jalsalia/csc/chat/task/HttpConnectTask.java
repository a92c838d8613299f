/*
 * Runs TestSpeed.httpTest on a background thread over the first queue of candidate servers passed
 * in and returns its result.
 */
package com.jalsalia.csc.chat.task;

import android.os.AsyncTask;

import com.jalsalia.csc.chat.util.TestSpeed;
import com.jalsalia.csc.chat.vo.ServerScoreVo;

import java.util.PriorityQueue;

/**
 * 对候选服务器进行HTTP测速
 *
 */
public class HttpConnectTask extends AsyncTask<PriorityQueue<ServerScoreVo>, Integer, Boolean>{

	@Override
	protected Boolean doInBackground(PriorityQueue<ServerScoreVo>... params) {
		return TestSpeed.httpTest(params[0]);
	}

}
