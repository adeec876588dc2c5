/*
 * Holds one payment record as a read-only value: the constructor takes all eight fields and the
 * getters return them unchanged, with no setters. Nothing checks the values, so status codes and
 * amounts are kept exactly as passed.
 */
package cn.fendedex.assistant.entity;

public class AlipayPaymentInfo {
	private int uid;
	private String orderId;
	private int orderStatus;
	private String alipayOrderNo;
	private String alipayOrderTitle;
	private String alipayOrderDesc;
	private double alipayOrderAmount;
	private double alipayOrderFee;
	
	/**
	 * Argument order matters because neighbouring parameters share types, so swapping title and
	 * description, or amount and fee, still compiles.
	 */
	public AlipayPaymentInfo(int uid,String orderId,int orderStatus,String alipayOrderNo,String alipayOrderTitle,
			String alipayOrderDesc,double alipayOrderAmount,double alipayOrderFee){
		this.uid=uid;
		this.orderId=orderId;
		this.orderStatus=orderStatus;
		this.alipayOrderNo=alipayOrderNo;
		this.alipayOrderTitle=alipayOrderTitle;
		this.alipayOrderDesc=alipayOrderDesc;
		this.alipayOrderAmount=alipayOrderAmount;
		this.alipayOrderFee=alipayOrderFee;
	}
	public int getUid() {
		return uid;
	}
	public String getOrderId() {
		return orderId;
	}
	public int getOrderStatus() {
		return orderStatus;
	}
	public String getAlipayOrderNo() {
		return alipayOrderNo;
	}
	public String getAlipayOrderTitle() {
		return alipayOrderTitle;
	}
	public String getAlipayOrderDesc() {
		return alipayOrderDesc;
	}
	public double getAlipayOrderAmount() {
		return alipayOrderAmount;
	}
	public double getAlipayOrderFee() {
		return alipayOrderFee;
	}
}
