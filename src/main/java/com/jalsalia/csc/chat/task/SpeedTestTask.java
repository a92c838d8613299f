/*
 * Runs a server speed test off the main thread through TestSpeed and returns the ranked servers,
 * or null when there is nothing to rank.
 */
package com.jalsalia.csc.chat.task;

import android.os.AsyncTask;

import com.jalsalia.csc.chat.util.TestSpeed;
import com.jalsalia.csc.chat.vo.ServerScoreVo;

import java.util.List;
import java.util.PriorityQueue;

public class SpeedTestTask extends
        AsyncTask<Void, Integer, PriorityQueue<ServerScoreVo>> {

    private String serverListUrl;
    private List<ServerScoreVo> serverList;

    public SpeedTestTask(String serverListUrl, List<ServerScoreVo> serverList) {
        super();
        this.serverListUrl = serverListUrl;
        this.serverList = serverList;
    }

    @Override
    protected PriorityQueue<ServerScoreVo> doInBackground(Void... params) {
        PriorityQueue<ServerScoreVo> serverMap = null;
        if (this.serverList != null) {
            serverMap = TestSpeed.testIps(this.serverList);
        }
        // When both inputs are set, the URL-based result replaces the list-based one.
        if (this.serverListUrl != null) {
            serverMap = TestSpeed.testIps(this.serverListUrl);
        }
        // An empty queue is turned into null, so callers need only a null check.
        if (serverMap == null || serverMap.isEmpty()) {
            return null;
        }
        return serverMap;
    }

}
