/*
 * Turns a raw server reply, or the lack of one, into a success flag, message, numeric code,
 * request id and data. A null or unparsable body becomes a negative local failure code chosen from
 * network and init state. Every failure is logged by its code, and any code from 500 to 599
 * broadcasts a token-expired intent.
 */
package cn.fendedex.assistant.http.base.request;

import android.content.Intent;

import cn.fendedex.assistant.common.GlobalVars;
import cn.fendedex.assistant.util.log.Logger;
import cn.fendedex.assistant.util.net.NetworkUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiResponse
{
	private static final String logTag = ApiResponse.class.getSimpleName();

	private boolean success;

	private String message;

	private Object data;

	private String serviceName;

	private int code;

	private long id;

	public final boolean isSuccess() {
		return this.success;
	}

	public final String getMsg() {
		return this.message;
	}

	/**
	 * Is null for both failure paths built here, since each of them clears data.
	 */
	public final JSONObject getData() {
		return (JSONObject)this.data;
	}

	// -3: no network, -4: client not initialised, -5: no response
	private int resolveFailureCode() {
		if (!NetworkUtil.isNetworkConnected(GlobalVars.context)) {
			return -3;
		} else if (this.serviceName.startsWith("app.init") || GlobalVars.initSucceeded) {
			return -5;
		} else {
			return -4;
		}
	}

	public ApiResponse(String serviceName, String responseBody)
	{
		this.serviceName = serviceName;

		if (responseBody == null) {
			message = "网络没有响应，请稍后再试";
			code = resolveFailureCode();
			success = false;
			data = null;
		} else {
			// All five keys are required: a missing "msg", "id" or "data" throws after code was
			// read, and the catch then replaces that server code with a local one.
			try {
				JSONObject json = new JSONObject(responseBody);
				code = json.getInt("code");
				success = (code == 0);
				message = json.getString("msg");
				id = json.getLong("id");
				data = json.get("data");
			} catch (JSONException ex) {
				data = null;
				message = "服务器返回数据异常";
				code = resolveFailureCode();
				success = false;
			}
		}

		if (success == false) {
			switch(code) {
			case -3:
				Logger.warn(logTag, "logFailCode", "没有网络");
				break;
			case -4:
				Logger.warn(logTag, "logFailCode", "客户端没有初始化, 可能是服务器没有响应导致");
				break;
			case -5:
				Logger.debug(logTag, "logFailCode", "没有响应");
				break;
			default:
				Logger.warn(logTag, "logFailCode", "失败的Server响应, 错误码=" + code);
			}
		}

		// Only a parsed server code can fall in this range, because the local failure codes are
		// all negative; the broadcast is skipped while no context is set.
		if (code >= 500 && code <= 599) {
			Intent intent = new Intent("cn.fendedex.assistant.action.TOKEN_EXPIRED");
			if (GlobalVars.context != null) {
				GlobalVars.context.sendBroadcast(intent);
			}
		}
	}

	public static ApiResponse failure(String serviceName) {
		return new ApiResponse(serviceName, null);
	}
}
