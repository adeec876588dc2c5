/*
 * Assembles one request envelope. The service name, the parsed data, a ClientInfo shared across
 * builders and an extInfo map are combined by toString into JSON that carries a fresh millisecond
 * id.
 */
package cn.fendedex.assistant.http.base.request;

import cn.fendedex.assistant.util.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestBuilder {
    private static final String logTag = RequestBuilder.class.getSimpleName();
    /**
     * Shared by all builders; it is kept while it has a session id and rebuilt otherwise, so a
     * session id saved to prefs since the last build gets picked up.
     */
    private static ClientInfo clientInfo;
    private long id;
    private String service;
    private JSONObject data;
    private JSONObject extInfo = new JSONObject();

    public RequestBuilder(String service) {
        if (clientInfo == null) {
            clientInfo = new ClientInfo();
        } else if (!clientInfo.hasSessionId()) {
            clientInfo = new ClientInfo();
        }

        // Runs on every construction; it costs little after the first time because the device
        // string is cached.
        clientInfo.collectDeviceInfo();
        this.service = service;
    }

    public final void setData(String dataJsonStr) {
        try {
            // On invalid JSON the earlier data is kept (null for a new builder), and toString then
            // sends an empty object.
            data = new JSONObject(dataJsonStr);
        } catch (JSONException ex) {
            Logger.error(logTag, "setDataJsonStr", "解析json数据失败");
        }
    }

    public final void addExtInfo(String name, Object value) {
        try {
            extInfo.put(name, value);
        } catch (JSONException ex) {
            Logger.error(logTag, "addExtInfo", "添加extInfo数据失败, name=" + name + ", value=" + value);
        }
    }

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            // The id is regenerated on each toString call, so two calls on one builder can give
            // different envelopes.
            id = System.currentTimeMillis();
            json.put("id", id);
            json.put("service", service);
            if (data != null) {
                json.put("data", data);
            } else {
                json.put("data", new JSONObject());
            }

            if (clientInfo != null) {
                json.put("client", clientInfo.toJson());
            } else {
                json.put("client", new JSONObject());
            }

            if (extInfo != null) {
                json.put("extInfo", extInfo);
            } else {
                json.put("extInfo", new JSONObject());
            }
        } catch (Exception ex) {
            // On any failure json is only partly filled, and the keys already put are still
            // returned.
            Logger.warn(logTag, "toString", "生成请求字符串操作出错", ex);
        }
        return json.toString();
    }
}
