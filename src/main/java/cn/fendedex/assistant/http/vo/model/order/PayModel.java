/*
 * Holds payment details in private fields with getters and setters: the order amount and fee as
 * doubles, the order number, title and description as strings, and the status and type as int
 * codes. It extends BaseModel and is Serializable.
 */
package cn.fendedex.assistant.http.vo.model.order;

import cn.fendedex.assistant.http.base.BaseModel;

import java.io.Serializable;

public class PayModel  extends BaseModel  implements Serializable {
	private double alipay_order_amount;//订单金额
	private String alipay_order_no;//订单号
	private String alipay_order_title;//充值标题
	/**
	 * Both pay_status and pay_type are plain int codes, with no named constants or range check in
	 * this class.
	 */
	private int pay_status;//支付状态
	private int pay_type;//支付方式
	private String alipay_order_desc;//充值描述
	private double alipay_order_fee; //手续费

	public double getAlipay_order_amount() {
		return alipay_order_amount;
	}

	public void setAlipay_order_amount(double alipay_order_amount) {
		this.alipay_order_amount = alipay_order_amount;
	}

	public int getPay_status() {
		return pay_status;
	}

	public void setPay_status(int pay_status) {
		this.pay_status = pay_status;
	}

	public int getPay_type() {
		return pay_type;
	}

	public void setPay_type(int pay_type) {
		this.pay_type = pay_type;
	}

	public String getAlipay_order_no() {
		return alipay_order_no;
	}

	public void setAlipay_order_no(String alipay_order_no) {
		this.alipay_order_no = alipay_order_no;
	}

	public String getAlipay_order_title() {
		return alipay_order_title;
	}

	public void setAlipay_order_title(String alipay_order_title) {
		this.alipay_order_title = alipay_order_title;
	}

	public String getAlipay_order_desc() {
		return alipay_order_desc;
	}

	public void setAlipay_order_desc(String alipay_order_desc) {
		this.alipay_order_desc = alipay_order_desc;
	}

	public double getAlipay_order_fee() {
		return alipay_order_fee;
	}

	/**
	 * The fee is stored independently of alipay_order_amount. Nothing here adds the two together
	 * or checks that either is non-negative.
	 */
	public void setAlipay_order_fee(double alipay_order_fee) {
		this.alipay_order_fee = alipay_order_fee;
	}
}
