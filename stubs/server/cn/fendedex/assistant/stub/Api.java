package cn.fendedex.assistant.stub;

import cn.fendedex.assistant.util.codec.PayloadCodec;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * The method registry and the /api envelope. A request body is PayloadCodec-encoded JSON
 * {id?, service, data, client, extInfo:{token?}} (RequestBuilder sends an id, RequestParam does
 * not); the reply is PayloadCodec-encoded {id, code, msg, data} with data always an object.
 */
public final class Api {
    /** One API method: returns the reply's data (null = {}), or throws ApiException. */
    public interface Method {
        JsonObject handle(Call call) throws Exception;
    }

    private final Map<String, Method> methods = new TreeMap<String, Method>();
    private final Store store;

    Api(Store store) {
        this.store = store;
        AppMethods.register(this);
        AccountMethods.register(this);
        GameMethods.register(this);
        ProductMethods.register(this);
        CoinMethods.register(this);
        OrderMethods.register(this);
        PayMethods.register(this);
        GiftMethods.register(this);
        ChatMethods.register(this);
        MessageMethods.register(this);
        RedPacketMethods.register(this);
        OtherMethods.register(this);
    }

    public void add(String service, Method method) {
        if (methods.put(service, method) != null) {
            throw new IllegalStateException("API method registered twice: " + service);
        }
    }

    public Set<String> services() {
        return methods.keySet();
    }

    /** Decodes a request body, runs its method and returns the encoded reply. */
    byte[] handle(byte[] body) {
        long id = Call.now();
        String service = "?";
        int code;
        String msg;
        JsonObject data = new JsonObject();
        StringBuffer text = new StringBuffer();
        try {
            if (!PayloadCodec.decode(body, text)) {
                throw new ApiException(ApiException.BAD_PARAM, "请求数据格式错误");
            }
            JsonObject req = Json.parse(text.toString());
            id = Json.lng(req, "id", id);
            service = Json.str(req, "service");
            JsonObject extInfo = object(req.get("extInfo"));
            Call call = new Call(service, object(req.get("data")), object(req.get("client")),
                    Json.str(extInfo, "token"), store);
            Method m = methods.get(service);
            if (m == null) {
                throw new ApiException(ApiException.NOT_FOUND, "不支持的服务: " + service);
            }
            JsonObject out;
            synchronized (store) {
                out = m.handle(call);
            }
            if (out != null) {
                data = out;
            }
            code = 0;
            msg = "成功";
        } catch (ApiException e) {
            code = e.code;
            msg = e.getMessage();
        } catch (Exception e) {
            e.printStackTrace();
            code = ApiException.FAIL;
            msg = "服务器内部错误: " + e;
        }
        System.out.println("[stub] api " + service + " -> " + code + (code == 0 ? "" : " " + msg));
        JsonObject reply = Json.obj("id", id, "code", code, "msg", msg, "data", data);
        return PayloadCodec.encode(reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** data/client/extInfo as an object: {} when missing, null or not an object (a JSON string holding an object is parsed) */
    private static JsonObject object(JsonElement e) {
        if (e != null && e.isJsonObject()) {
            return e.getAsJsonObject();
        }
        if (e != null && e.isJsonPrimitive() && e.getAsString().trim().startsWith("{")) {
            return Json.parse(e.getAsString());
        }
        return new JsonObject();
    }
}
