/*
 * Pairs a game's id and name with the text that matched, all set once in the constructor. It
 * renders the three as a JSON object with snake_case keys, and toString returns that JSON text.
 */
package cn.fendedex.assistant.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class GameFuzzyMatchItem implements IJson{

	private String gameId;
	private String gameName;
	private String matchContent;
	
	public GameFuzzyMatchItem(String gameId,String gameName,String matchContent){
		this.gameId=gameId;
		this.gameName=gameName;
		this.matchContent=matchContent;
	}

	public String getGameId() {
		return gameId;
	}

	public String getGameName() {
		return gameName;
	}

	public String getMatchContent() {
		return matchContent;
	}
	
	@Override
	public JSONObject toJson() {
		JSONObject json=new JSONObject();
		try {
			json.put("game_id", gameId);
			json.put("game_name",gameName);
			json.put("match_content",matchContent);
		} catch (JSONException e) {
			// The error is only printed; keys added before it stay in the returned object, and
			// org.json leaves out any null field.
			e.printStackTrace();
		}
		return json;
	}
	
	@Override
	public String toString() {
		return toJson().toString();
	}
}
