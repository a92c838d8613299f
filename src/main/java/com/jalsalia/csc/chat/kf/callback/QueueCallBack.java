/*
 * Lets GetQueueTask report poll results back to its owner; the calls come from the task's
 * background thread, not the UI thread.
 */
package com.jalsalia.csc.chat.kf.callback;

import com.jalsalia.csc.chat.kf.vo.FangKeInfoVo;
import com.jalsalia.csc.chat.kf.vo.QueueData;
import com.jalsalia.csc.chat.vo.HistoryVo;
import com.jalsalia.csc.chat.vo.MessageVo;

import java.util.List;

/**
 * 队列回调函数
 */
public interface QueueCallBack {
	/**
	 * 从队列中接收新的访客
	 * 
	 * @param msg
	 *            包含访客ID的消息
	 */
	public void getFKFromQueue(MessageVo msg, FangKeInfoVo fkInfoVo);

	/**
	 * 获取访客详细信息
	 * 
	 * @param info
	 * @return
	 */
	public List<HistoryVo> getChatDetialByClientId(String info);
	/**
	 * Called once per poll round whose reply parsed as a list.
	 */
	public void checkQueue(List<QueueData> datas);
}
