/*
 * Extends BaseModel with a map from string keys to lists of Game entries, plus a list of strings.
 */
package cn.fendedex.assistant.http.vo.model.game;

import cn.fendedex.assistant.entity.Game;
import cn.fendedex.assistant.http.base.BaseModel;

import java.util.List;
import java.util.Map;

public class AllGameModel  extends BaseModel {
	/**
	 * Each string key maps to its own list of Game entries.
	 */
	private Map<String, List<Game>> game_list;
	private List<String> ok_alphabet;


	public Map<String, List<Game>> getGame_list() {
		return game_list;
	}

	public void setGame_list(Map<String, List<Game>> game_list) {
		this.game_list = game_list;
	}

	public List<String> getOk_alphabet() {
		return ok_alphabet;
	}

	public void setOk_alphabet(List<String> ok_alphabet) {
		this.ok_alphabet = ok_alphabet;
	}

}
