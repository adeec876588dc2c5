/*
 * Contract for types that export themselves as a JSONObject; because it extends Serializable,
 * every implementer is serializable too.
 */
package cn.fendedex.assistant.entity;

import java.io.Serializable;

import org.json.JSONObject;

public interface IJson extends Serializable{

	public JSONObject toJson();
}
