/*
 * Holds three highest-discount values as plain double properties on a BaseModel subclass, each
 * read and written only through its own getter and setter.
 */
package cn.fendedex.assistant.http.vo.model.other;

import cn.fendedex.assistant.http.base.BaseModel;

public class HomeDiscountModel extends BaseModel {

	/**
	 * These default to 0.0 until a setter runs, so a zero reads the same as a value that was never
	 * set.
	 */
	private double sc_highest_discount;
	private double dc_highest_discount;
	private double sd_highest_discount;

	public double getSc_highest_discount() {
		return sc_highest_discount;
	}

	public void setSc_highest_discount(double sc_highest_discount) {
		this.sc_highest_discount = sc_highest_discount;
	}

	public double getDc_highest_discount() {
		return dc_highest_discount;
	}

	public void setDc_highest_discount(double dc_highest_discount) {
		this.dc_highest_discount = dc_highest_discount;
	}

	public double getSd_highest_discount() {
		return sd_highest_discount;
	}

	public void setSd_highest_discount(double sd_highest_discount) {
		this.sd_highest_discount = sd_highest_discount;
	}
}
