/*
 * Records and uploads push-message logs. Tag 9901 writes the request as JSON to the local log file
 * for its LogType. Tag 9902 uploads the get, show and click logs in that order, and deletes each
 * file only when the server replies with code 0. A failed upload is logged and does not stop the
 * next type.
 */
package cn.fendedex.assistant.http.request;

import cn.fendedex.assistant.common.LogType;
import cn.fendedex.assistant.http.base.BaseService;
import cn.fendedex.assistant.http.base.RequestParam;
import cn.fendedex.assistant.http.base.callback.TaskListener;
import cn.fendedex.assistant.http.vo.param.push.PushMsgLogParam;
import cn.fendedex.assistant.util.AppPrefs;
import cn.fendedex.assistant.util.FileUtil;
import cn.fendedex.assistant.util.log.FileLogWriter;
import cn.fendedex.assistant.util.log.Logger;
import cn.fendedex.assistant.util.net.HttpPoster;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class PushLogService extends BaseService{

    public PushLogService(TaskListener listener) {
        super(listener);
    }
    public final void requestPushLog(PushMsgLogParam param, LogType logType){
        // Two parameters are passed; execute2 reads them back as params[0] and params[1].
        callbacks.put(9901,super.handler.execute(9901, param, logType));
    }

    @Override
    public final Object execute2(int tag,Object... params) throws Exception{
        Boolean ret = null;
        switch (tag){
            case 9901:
                PushMsgLogParam param = (PushMsgLogParam)params[0];
                LogType logType = (LogType)params[1];
                Gson gson = new GsonBuilder().disableHtmlEscaping().create();
                // The RequestParam is only written to the log file here, not sent, and it carries
                // an empty method name.
                FileLogWriter.write(gson.toJson(new RequestParam("", param)), logType);
                ret = true;
                break;
            case 9902: //上传推送日志
                uploadLog(LogType.MESSAGE_GET);
                uploadLog(LogType.MESSAGE_SHOW);
                uploadLog(LogType.MESSAGE_CLICK);
                // Each uploadLog call catches its own failures, so this case returns true even
                // when an upload fails.
                ret = true;
                break;
        }
        return ret;
    }

    private static void uploadLog(LogType type){
        String dir = FileLogWriter.getDirectory(type);
        String fileName = FileLogWriter.getFileName(type);
        // Joins the writer's directory and file name for the type. A missing file means there is
        // nothing to upload, and no request is made.
        String path = dir + "/" + fileName;

        File f = new File(path);
        if (f.exists()) {
            Map<String, String> params = new HashMap<String, String>();

            // A type outside these three adds no type field to the form.
            switch (type){
                case MESSAGE_GET:
                    params.put("type", "msg_get");
                    break;
                case MESSAGE_SHOW:
                    params.put("type", "msg_show");
                    break;
                case MESSAGE_CLICK:
                    params.put("type", "msg_click");
                    break;
            }

            try {
                params.put("msg", FileUtil.readFileToString(f));
                String result = HttpPoster.postForm(AppPrefs.getLogUploadUrl(), params, "utf-8");
                // A null reply, a non-zero code or a parse error keeps the file, so its content is
                // sent again on the next upload.
                if (result != null && new JSONObject(result).getInt("code") == 0) {
                    FileUtil.delete(path);
                }
            } catch (Exception e) {
                Logger.error("uploadLog", "Exception", e.toString());
            }
        }
    }
}
