/*
 * Server address plus speed score. compareTo puts lower scores first, and TestSpeed's
 * PriorityQueue relies on this to keep the fastest server at the head.
 */
package com.jalsalia.csc.chat.vo;

/**
 * 聊天服务器地址及测速得分，得分为连通耗时(毫秒)，越小越靠前.
 */
public class ServerScoreVo implements Comparable<ServerScoreVo> {

	private String host;
	private int port;
	private long score;

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public long getScore() {
		return score;
	}

	public void setScore(long score) {
		this.score = score;
	}

	@Override
	public int compareTo(ServerScoreVo another) {
		// Compares instead of subtracting, so large long scores cannot overflow an int result;
		// equal scores tie.
		return score < another.score ? -1 : (score == another.score ? 0 : 1);
	}
}
