/*
 * Carries the three endpoint addresses GetQueueTask reads on each poll round; nothing checks them,
 * so any unset one is passed as null to HttpUtil.httpGet.
 */
package com.jalsalia.csc.chat.kf.vo;

/**
 * 获取访客队列和访客信息的url
 *
 */
public class QueueURLVo {

	private String checkQueueURL; //查询访客队列情况的url
	private String fkInfoUrl; // 查询访客具体信息的url
	private String fkOutQueueURL; //从访客队列接入访客的url
	public String getCheckQueueURL() {
		return checkQueueURL;
	}
	public String getFkInfoUrl() {
		return fkInfoUrl;
	}
	public String getFkOutQueueURL() {
		return fkOutQueueURL;
	}
	public void setCheckQueueURL(String checkQueueURL) {
		this.checkQueueURL = checkQueueURL;
	}
	public void setFkInfoUrl(String fkInfoUrl) {
		this.fkInfoUrl = fkInfoUrl;
	}
	public void setFkOutQueueURL(String fkOutQueueURL) {
		this.fkOutQueueURL = fkOutQueueURL;
	}
}
