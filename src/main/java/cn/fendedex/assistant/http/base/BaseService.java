/*
 * Base for the request services: each subclass hands itself to a TaskRunner as its TaskBody and
 * stores, under an integer tag, the completion source that each execute call returns. The static
 * validateMessage checks a raw JSON reply before a subclass parses the reply's data field.
 */
package cn.fendedex.assistant.http.base;

import android.content.Intent;

import bolts.Task;

import cn.fendedex.assistant.common.GlobalVars;
import cn.fendedex.assistant.http.base.callback.TaskBody;
import cn.fendedex.assistant.http.base.callback.TaskListener;
import cn.fendedex.assistant.http.base.callback.TaskRunner;
import cn.fendedex.assistant.util.log.Logger;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 基础服务类，主要处理返回数据格式化，异常处理，任务执行和指定回调
 */
public abstract class BaseService implements TaskBody {
    /**
     * Built in the constructor with this service as its body, so subclasses can start tasks as
     * soon as construction finishes.
     */
    public TaskRunner handler;

    //按请求标识保存的任务
    public HashMap<Integer, Task<Object>.TaskCompletionSource> callbacks = new HashMap<Integer, Task<Object>.TaskCompletionSource>();

    public BaseService(TaskListener listener) {
        handler = new TaskRunner(this, listener);
    }

    /**
     * 返回数据验证，并反馈
     */
    public static boolean validateMessage(String result) throws Exception {
        // An empty reply, or a bare {} or [], counts as no data and returns false, so callers skip
        // parsing and their result stays null.
        if (result == null || "".equals(result) || result.trim().equals("{}") || result.trim().equals("[]")) {
            return false;
        }

        JSONObject jsonObject = new JSONObject(result);

        int code = jsonObject.getInt("code");
        // A code from 500 to 599 sends the token-expired broadcast and then still reaches the
        // throw below; for example, code 503 does both.
        if (code >= 500 && code <= 599) {
            Intent intent = new Intent("cn.fendedex.assistant.action.TOKEN_EXPIRED");
            if (GlobalVars.context != null)
                GlobalVars.context.sendBroadcast(intent);
        }

        String msg = jsonObject.getString("msg");
        String data = jsonObject.optString("data", "");

        // Only code 0 passes. Any other code is logged and thrown with the server's msg as the
        // exception text.
        if (code != 0) {
            Logger.error("BaseService", "validateMessage", msg);
            throw new Exception(msg);
        }

        return true;
    }
}
