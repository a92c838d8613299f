package com.jalsalia.vendor.somonitor;

/**
 *
 * <p>Desc:订单监控的类型</p>
 *  
 */
public enum OrderCountType {
	/**
	 * 问题件订单
	 */
	problem_order_num, 
	/**
	 * 超7天未签收的订单
	 */
	nosign_7d_order_num, 
	/**
	 * 已签收退货数
	 */
	signed_return_order_num, 
	/**
	 * 退货超5天的订单
	 */
	return_5d_order_num,
	/**
	 * 退货超7天的订单
	 */
	return_7d_order_num, 
	/**
	 * 超过24小时未确认退货的订单
	 */
	return_uncheck_24h_order_num, 
	/**
	 * 超过24小时未发货的订单
	 */
	unship_24h_order_num,
	/**
	 * 即将超过24小时未发货的订单
	 */
	unship_near_24h_order_num,
	/**
	 * 超过48小时未揽件的订单
	 */
	notrack_48h_order_num,
	/**
	 * 即将超过48小时未揽件的订单
	 */
	notrack_near_48h_order_num, 
	/**
	 * 物流轨迹停留在同一节点的订单
	 */
	track_detained_order_num,
	/**
	 * 物流轨迹没有更新的订单
	 */
	track_refresh_order_num
}
