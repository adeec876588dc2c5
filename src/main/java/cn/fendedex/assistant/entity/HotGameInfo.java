/*
 * Stores a hot game's name, picture URL and product link in a mutable bean, and serializes them to
 * JSON under camelCase keys that match the field names.
 */
package cn.fendedex.assistant.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class HotGameInfo implements IJson {
	private String gameName;
	private String gamePicUrl;
	private String gameProductLink;
	public String getGameName() {
		return gameName;
	}
	public void setGameName(String gameName) {
		this.gameName = gameName;
	}
	public String getGamePicUrl() {
		return gamePicUrl;
	}
	public void setGamePicUrl(String gamePicUrl) {
		this.gamePicUrl = gamePicUrl;
	}
	public String getGameProductLink() {
		return gameProductLink;
	}
	public void setGameProductLink(String gameProductLink) {
		this.gameProductLink = gameProductLink;
	}
	@Override
	public JSONObject toJson() {
		JSONObject json=new JSONObject();
		// org.json omits null values, and a JSONException is only printed before the partial
		// object is returned.
		try {
			json.put("gameName", gameName);
			json.put("gamePicUrl",gamePicUrl);
			json.put("gameProductLink",gameProductLink);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}	
}
