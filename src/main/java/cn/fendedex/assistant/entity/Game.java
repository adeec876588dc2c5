/*
 * Describes a game entry as a mutable bean: an identifier, name and picture URL, plus per-category
 * product counts and a discount value. Each is reached through a matching getter and setter. Field
 * names use underscores, and the accessors mirror them exactly.
 */
package cn.fendedex.assistant.entity;

public class Game {
	private int account_product_count;
	private int coin_product_count;
	/**
	 * The discount is a String, not a number, so any arithmetic on it needs parsing by the caller.
	 */
	private String discount;
	private int sc_product_count;
	private int dc_product_count;
	private int sd_product_count;
	public int getCoin_product_count() {
		return coin_product_count;
	}
	public void setCoin_product_count(int coin_product_count) {
		this.coin_product_count = coin_product_count;
	}
	public String getDiscount() {
		return discount;
	}
	public void setDiscount(String discount) {
		this.discount = discount;
	}
	public int getSc_product_count() {
		return sc_product_count;
	}
	public void setSc_product_count(int sc_product_count) {
		this.sc_product_count = sc_product_count;
	}
	public int getDc_product_count() {
		return dc_product_count;
	}
	public void setDc_product_count(int dc_product_count) {
		this.dc_product_count = dc_product_count;
	}
	public int getSd_product_count() {
		return sd_product_count;
	}
	public void setSd_product_count(int sd_product_count) {
		this.sd_product_count = sd_product_count;
	}
	public String getGame_id() {
		return game_id;
	}
	public void setGame_id(String game_id) {
		this.game_id = game_id;
	}
	/**
	 * These fields are declared after the accessors that use them; Java resolves fields by class,
	 * so declaration order has no effect.
	 */
	private String game_id;
	private String game_name;
	private String game_pic_url;
	public String getGame_name() {
		return game_name;
	}
	public void setGame_name(String game_name) {
		this.game_name = game_name;
	}
	public String getGame_pic_url() {
		return game_pic_url;
	}
	public void setGame_pic_url(String game_pic_url) {
		this.game_pic_url = game_pic_url;
	}
	public int getAccount_product_count() {
		return account_product_count;
	}
	public void setAccount_product_count(int account_product_count) {
		this.account_product_count = account_product_count;
	}
	
}
