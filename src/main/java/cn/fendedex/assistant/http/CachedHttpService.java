/*
 * Generic API call with an optional response cache keyed by the full request JSON. enqueue hands
 * an id, method name, param and result class to the dispatcher, and execute2 reads them back as
 * arguments 0 to 2, plus an optional cache lifetime in seconds as argument 3. A cache hit skips
 * both the network and the validity check. A miss posts the request and stores the raw response
 * only when it validates and a lifetime was given.
 */
package cn.fendedex.assistant.http;

import cn.fendedex.assistant.common.GlobalVars;
import cn.fendedex.assistant.http.base.BaseParam;
import cn.fendedex.assistant.http.base.BaseService;
import cn.fendedex.assistant.http.base.RequestParam;
import cn.fendedex.assistant.http.base.callback.TaskListener;
import cn.fendedex.assistant.http.base.request.RequestSender;
import cn.fendedex.assistant.util.FileCache;
import cn.fendedex.assistant.util.log.Logger;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONObject;

public final class CachedHttpService extends BaseService {
    public CachedHttpService(TaskListener callback) {
        super(callback);
    }

    public final void enqueue(int i, String methodType, BaseParam param, Class<?> clazz) {
        callbacks.put(i, handler.execute(i, methodType, param, clazz));
    }

    @Override
    public final Object execute2(int i, Object... arguments) throws Exception {
        Integer cacheSeconds = null;
        Object responseObj = null;
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String methodType = (String) arguments[0];
        BaseParam param = (BaseParam) arguments[1];
        Class clazz = (Class) arguments[2];
        // Argument 3 is optional; without it, responses are fetched every time and never cached.
        if (arguments.length > 3) {
            cacheSeconds = (Integer) arguments[3];
        }
        // 构造参数对象
        RequestParam requestParam = new RequestParam(methodType, param);
        // The serialised request doubles as the cache key, so identical method and param values
        // share one cache entry.
        String requestJson = gson.toJson(requestParam);
        FileCache cache = FileCache.getInstance(GlobalVars.context);
        String responseJson = cache.get(requestJson);
        if (responseJson == null) {
            responseJson = RequestSender.postRaw(requestJson);
            // When validation fails, null is returned and nothing is cached.
            if (validateMessage(responseJson)) {
                // 解析data数据
                JSONObject jsonObject = new JSONObject(responseJson);
                String dataStr = jsonObject.getString("data");
                responseObj = gson.fromJson(dataStr, clazz);
                if (cacheSeconds != null) {
                    cache.put(requestJson, responseJson, cacheSeconds);
                }
            }
        } else {
            Logger.error("FendedexHttpService", "onConnection", "cache:" + methodType);
            JSONObject jsonObject = new JSONObject(responseJson);
            String dataStr = jsonObject.getString("data");
            responseObj = gson.fromJson(dataStr, (Class) arguments[2]);
        }
        return responseObj;
    }
}
