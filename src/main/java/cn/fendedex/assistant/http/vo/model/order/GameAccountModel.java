/*
 * Bundles the game account details for an order: the entered account info, channel package code,
 * and the game and its server by id and name. All of them are strings, each with a getter and
 * setter.
 */
package cn.fendedex.assistant.http.vo.model.order;

public class GameAccountModel {
	private String  game_account_info; // 输入的游戏账号及额外参数信息
	private String package_code;// 游戏渠道包
	private String game_id; // 游戏id
	private String game_name; // 游戏名
	private String game_server_id; // 游戏区
	private String game_server_name;// 游戏服

	public String getGame_account_info() {
		return game_account_info;
	}

	/**
	 * Each setter stores the string as given, with no trimming, validation or null check, so empty
	 * or null values pass through unchanged.
	 */
	public void setGame_account_info(String game_account_info) {
		this.game_account_info = game_account_info;
	}

	public String getPackage_code() {
		return package_code;
	}

	public void setPackage_code(String package_code) {
		this.package_code = package_code;
	}

	public String getGame_id() {
		return game_id;
	}

	public void setGame_id(String game_id) {
		this.game_id = game_id;
	}

	public String getGame_name() {
		return game_name;
	}

	public void setGame_name(String game_name) {
		this.game_name = game_name;
	}

	public String getGame_server_id() {
		return game_server_id;
	}

	public void setGame_server_id(String game_server_id) {
		this.game_server_id = game_server_id;
	}

	public String getGame_server_name() {
		return game_server_name;
	}

	public void setGame_server_name(String game_server_name) {
		this.game_server_name = game_server_name;
	}
}
