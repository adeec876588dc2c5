package cn.fendedex.assistant.http.vo.model.game;

import cn.fendedex.assistant.http.base.BaseModel;

/**
 * Holds one game's display data as six strings (discount, name, picture, product link, id and
 * package), with a plain getter and setter for each.
 */
public class HotGameModel extends BaseModel {
	/**
	 * The discount is kept as text, so no arithmetic happens here. A value such as "8.5" is stored
	 * and returned as the same text.
	 */
	private String discount;
	private String game_name;
	private String game_pic;
	private String game_product_link;
	private String game_id;
	private String game_package;

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public String getGame_name() {
		return game_name;
	}

	public void setGame_name(String game_name) {
		this.game_name = game_name;
	}

	public String getGame_pic() {
		return game_pic;
	}

	public void setGame_pic(String game_pic) {
		this.game_pic = game_pic;
	}

	public String getGame_product_link() {
		return game_product_link;
	}

	public void setGame_product_link(String game_product_link) {
		this.game_product_link = game_product_link;
	}

	public String getGame_id() {
		return game_id;
	}

	public void setGame_id(String game_id) {
		this.game_id = game_id;
	}

	public String getGame_package() {
		return game_package;
	}

	public void setGame_package(String game_package) {
		this.game_package = game_package;
	}
}
