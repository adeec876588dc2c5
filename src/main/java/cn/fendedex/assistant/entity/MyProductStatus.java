/*
 * Names the integer status codes a listed product can carry, from cancelled (-1) through the
 * selling and takedown states up to 13.
 */
package cn.fendedex.assistant.entity;

/**
 * The codes skip 2 and 6, so comparisons should use these constants rather than numeric ranges.
 */
public class MyProductStatus {
	//	-1:手动取消 
	public static final int MY_CANCEL = -1;
	// 暂存中
	public static final int MY_ZANCUN_ING = 1;
	// 待付款
	public static final int MY_PRODUCT_CHECK = 3;
	// 审核中
	public static final int MY_PRODUCT_CHECK_ING = 4;
	// 审核没通过
	public static final int MY_PRODUCT_CHECK_FAIL = 5;
	// 销售中
	public static final int MY_PRODUCT_SALE = 7;
	// 已下架(可重新上架)
	public static final int MY_PRODUCT_UNSHELVE = 8;
	// 已售出
	public static final int MY_PRODUCT_SELL_OUT = 9;
	// 服务器合并下架(游戏下线)
	public static final int MY_PRODUCT_GAME_UNSHELVE = 10;
	// 已过期
	public static final int MY_PRODUCT_DATED = 11;
	// 后台强制下架
	public static final int MY_PRODUCT_BACKSTAGE_MANAGER = 12;
	// 已下架(由于此账号3天交易量大于等于3被系统下架)
	public static final int MY_PRODUCT_DOWNSHELVE_FAIL = 13;
}
