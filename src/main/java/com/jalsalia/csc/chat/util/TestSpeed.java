/*
 * Ranks chat servers by how long one HTTP reachability check takes. The list is fetched, each
 * server is timed through isReachable, and reachable ones go into a PriorityQueue ordered by
 * ServerScoreVo.compareTo, fastest at the head.
 */
package com.jalsalia.csc.chat.util;

import android.util.Log;

import com.jalsalia.csc.chat.vo.ServerScoreVo;

import java.io.IOException;
import java.util.List;
import java.util.PriorityQueue;

/**
 * 聊天服务器测速：对每个候选服务器做一次http连通测试，按耗时排序，不通的服务器不入队
 */
public class TestSpeed {

	/**
	 * 从服务器列表地址取列表(ServerScoreVo的JSON数组)后测速
	 */
	public static PriorityQueue<ServerScoreVo> testIps(String ipListUrl) {
		String res = HttpUtil.httpGet(ipListUrl, null, Constracts.SO_TIMEOUT, null);
		// Either marker result, a parse failure or an exception yields an empty queue, never null.
		if (Constracts.HTTP_FAILED.equals(res) || Constracts.HTTP_ACCEPTED.equals(res)) {
			return new PriorityQueue<ServerScoreVo>();
		}
		try {
			return testIps(JsonUtil.formatJSonArray(res, ServerScoreVo.class));
		} catch (Exception e) {
			Log.e("TestSpeed", "server list error", e);
		}
		return new PriorityQueue<ServerScoreVo>();
	}

	public static PriorityQueue<ServerScoreVo> testIps(List<ServerScoreVo> serverList) {
		PriorityQueue<ServerScoreVo> queue = new PriorityQueue<ServerScoreVo>();
		if (serverList == null) {
			return queue;
		}
		for (ServerScoreVo server : serverList) {
			// The score is the wall-clock time around the check, so a reply after 120 ms scores
			// 120; the passed objects are changed in place.
			long start = System.currentTimeMillis();
			if (isReachable(server)) {
				server.setScore(System.currentTimeMillis() - start);
				queue.offer(server);
			}
		}
		return queue;
	}

	/**
	 * 队列中有任一服务器http可达即为true
	 */
	public static Boolean httpTest(PriorityQueue<ServerScoreVo> queue) {
		if (queue != null) {
			// Checks each server live again without changing the queue; the iterator does not
			// follow score order, and the first reachable server ends the loop.
			for (ServerScoreVo server : queue) {
				if (isReachable(server)) {
					return true;
				}
			}
		}
		return false;
	}

	private static boolean isReachable(ServerScoreVo server) {
		String url = "http://" + server.getHost() + ":" + server.getPort() + Constracts.HTTPURI;
		try {
			return HttpUtil.httpTest(url, Constracts.SO_TIMEOUT) > 0;
		} catch (IOException e) {
			Log.w("TestSpeed", url + " unreachable: " + e.getMessage());
			return false;
		}
	}
}
