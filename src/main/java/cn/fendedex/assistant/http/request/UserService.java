/*
 * Account calls run through the background dispatcher by numeric id. Public methods fill a param
 * object and queue it under an id. execute2 switches on that id, casts arguments[0] to the
 * matching param type, posts a RequestParam naming the account method, and checks the response
 * with validateMessage before reading its data field. Cases that return a model give null on
 * failed validation and throw with the server's msg when data parses to null. Cases that return a
 * flag give false instead. Unknown ids return null.
 */
package cn.fendedex.assistant.http.request;

import cn.fendedex.assistant.http.base.BaseParam;
import cn.fendedex.assistant.http.base.BaseService;
import cn.fendedex.assistant.http.base.RequestParam;
import cn.fendedex.assistant.http.base.callback.TaskListener;
import cn.fendedex.assistant.http.base.request.RequestSender;
import cn.fendedex.assistant.http.vo.model.user.CheckTokenModel;
import cn.fendedex.assistant.http.vo.model.user.LoginModel;
import cn.fendedex.assistant.http.vo.model.user.RegisterModel;
import cn.fendedex.assistant.http.vo.model.user.StandardModel;
import cn.fendedex.assistant.http.vo.model.user.UserInfoModel;
import cn.fendedex.assistant.http.vo.param.user.GetUserInfoParam;
import cn.fendedex.assistant.http.vo.param.user.LoginByQqParam;
import cn.fendedex.assistant.http.vo.param.user.LoginParam;
import cn.fendedex.assistant.http.vo.param.user.RegisterParam;
import cn.fendedex.assistant.http.vo.param.user.ResetPasswordParam;
import cn.fendedex.assistant.http.vo.param.user.SendSmsCodeParam;
import cn.fendedex.assistant.http.vo.param.user.SetPasswordParam;
import cn.fendedex.assistant.http.vo.param.user.SetPayPasswordParam;
import cn.fendedex.assistant.http.vo.param.user.UpdateMobileParam;
import cn.fendedex.assistant.http.vo.param.user.UpdateUserInfoParam;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONObject;

public final class UserService extends BaseService {
    public UserService(TaskListener callback) {
        super(callback);
    }

    public final void loginByQq(String qqAccessToken) {
        final LoginByQqParam param = new LoginByQqParam();
        param.setQq_access_token(qqAccessToken);
        param.setType("qq");
        // The id passed to execute and used as the callbacks key is the one execute2 switches on.
        callbacks.put(1002, handler.execute(1002, param));
    }

    public final void sendSmsCode(String mobile) {
        final SendSmsCodeParam param = new SendSmsCodeParam();
        param.setMobile(mobile);
        callbacks.put(1006, handler.execute(1006, param));
    }

    /**
     * mobileSet goes into the param's type field; a change the server refuses surfaces as an
     * exception from case 1008 carrying the server's message.
     */
    public final void setPayPassword(int uid, int mobileSet, String oldPayPasswd, String newPayPasswd, String mobile, String vcode) {
        SetPayPasswordParam param = new SetPayPasswordParam();
        param.setUid(uid);
        param.setType(mobileSet);
        param.setOld_pay_passwd(oldPayPasswd);
        param.setNew_pay_passwd(newPayPasswd);
        param.setMobile(mobile);
        param.setVcode(vcode);
        callbacks.put(1008, handler.execute(1008, param));
    }

    @Override
    public final Object execute2(int i, Object... arguments) throws Exception {
        switch (i) {
            case 1000: {
                RegisterParam param = (RegisterParam) arguments[0];
                // 构造参数对象
                Gson gson = new GsonBuilder().disableHtmlEscaping().create();
                RequestParam requestParam = new RequestParam("account.register", param);
                // RequestParam wraps the method name and the param, and its JSON form is exactly
                // what postRaw sends.
                String requestJson = gson.toJson(requestParam);
                String responseJson = RequestSender.postRaw(requestJson);
                if (validateMessage(responseJson)) {
                    // 解析data数据
                    JSONObject jsonObject = new JSONObject(responseJson);
                    String dataStr = jsonObject.getString("data");
                    // Gson returns null when the data text is empty or the JSON literal null; that
                    // is the case treated as failure below.
                    RegisterModel standardResult = gson.fromJson(dataStr, RegisterModel.class);
                    // 如果standardResult为null，说明解析失败，抛出异常
                    if (standardResult == null) {
                        String msg = jsonObject.getString("msg");
                        // The thrown message is the top-level msg of the response, so a missing
                        // msg field makes getString throw a JSONException instead.
                        throw new Exception(msg);
                    }
                    return standardResult;
                }
                // Registration returns null directly rather than breaking out of the switch; the
                // result is the same as in the login cases.
                return null;
            }
            case 1001: {
                LoginParam param = (LoginParam) arguments[0];
                // 构造参数对象
                Gson gson = new GsonBuilder().disableHtmlEscaping().create();
                RequestParam requestParam = new RequestParam("account.login", param);
                // 构造请求json
                String requestJson = gson.toJson(requestParam);
                String responseJson = RequestSender.postRaw(requestJson);
                // validateMessage gates each case: when it returns false, the response body is
                // never parsed.
                if (validateMessage(responseJson)) {
                    // 解析data数据
                    JSONObject jsonObject = new JSONObject(responseJson);
                    String dataStr = jsonObject.getString("data");
                    LoginModel standardResult = gson.fromJson(dataStr, LoginModel.class);
                    // 如果standardResult为null，说明解析失败，抛出异常
                    if (standardResult == null) {
                        String msg = jsonObject.getString("msg");
                        throw new Exception(msg);
                    }
                    return standardResult;
                }
                break;
            }
            case 1002: {
                LoginByQqParam param = (LoginByQqParam) arguments[0];
                Gson gson = new GsonBuilder().disableHtmlEscaping().create();
                // Shares its method name with case 1001; only the param type and the fields it
                // serialises differ.
                RequestParam requestParam = new RequestParam("account.login", param);
                String requestJson = gson.toJson(requestParam);
                String responseJson = RequestSender.postRaw(requestJson);
                if (validateMessage(responseJson)) {
                    JSONObject jsonObject = new JSONObject(responseJson);
                    String dataStr = jsonObject.getString("data");
                    LoginModel standardResult = gson.fromJson(dataStr, LoginModel.class);
                    if (standardResult == null) {
                        String msg = jsonObject.getString("msg");
                        throw new Exception(msg);
                    }
                    return standardResult;
                }
                break;
            }
            case 1003: {
                SetPasswordParam param = (SetPasswordParam) arguments[0];
                // 构造参数对象
                Gson gson = new GsonBuilder().disableHtmlEscaping().create();
                // Cases 1003 and 1004 differ only in method name and param type, and both return
                // data's ok flag.
                RequestParam requestParam = new RequestParam("account.update_forgot_passwd", param);

                String requestJson = gson.toJson(requestParam);
                String responseJson = RequestSender.postRaw(requestJson);
                if (validateMessage(responseJson)) {
                    // 解析data数据
                    JSONObject jsonObject = new JSONObject(responseJson);
                    String dataStr = jsonObject.getString("data");
                    // The data field is a JSON string of its own, so it is parsed again, and its
                    // ok flag becomes the result, boxed to Boolean because execute2 returns
                    // Object.
                    jsonObject = new JSONObject(dataStr);
                    return jsonObject.getBoolean("ok");
                }
                // A failed validation reports false, which the caller cannot tell apart from a
                // server answer of ok false.
                return false;
            }
            case 1004: {
                ResetPasswordParam param = (ResetPasswordParam) arguments[0];
                // 构造参数对象
                Gson gson = new GsonBuilder().disableHtmlEscaping().create();
                RequestParam requestParam = new RequestParam("account.reset_passwd", param);

                String requestJson = gson.toJson(requestParam);
                String responseJson = RequestSender.postRaw(requestJson);
                if (validateMessage(responseJson)) {
                    // 解析data数据
                    JSONObject jsonObject = new JSONObject(responseJson);
                    String dataStr = jsonObject.getString("data");
                    jsonObject = new JSONObject(dataStr);
                    return jsonObject.getBoolean("ok");
                }
                return false;
            }
            case 1005: {
                BaseParam param = (BaseParam) arguments[0];
                // 构造参数对象
                Gson gson = new GsonBuilder().disableHtmlEscaping().create();
                RequestParam requestParam = new RequestParam("account.logout", param);

                String requestJson = gson.toJson(requestParam);
                String responseJson = RequestSender.postRaw(requestJson);
                if (validateMessage(responseJson)) {
                    // 解析data数据
                    JSONObject jsonObject = new JSONObject(responseJson);
                    String dataStr = jsonObject.getString("data");
                    jsonObject = new JSONObject(dataStr);
                    // Logout reports the is_logout flag rather than ok.
                    return jsonObject.getBoolean("is_logout");
                }
                return false;
            }
            case 1006: {
                SendSmsCodeParam param = (SendSmsCodeParam) arguments[0];
                // 构造参数对象
                Gson gson = new GsonBuilder().disableHtmlEscaping().create();
                RequestParam requestParam = new RequestParam("sms.send_vcode", param);

                String requestJson = gson.toJson(requestParam);
                String responseJson = RequestSender.postRaw(requestJson);
                if (validateMessage(responseJson)) {
                    // 解析data数据
                    JSONObject jsonObject = new JSONObject(responseJson);
                    String dataStr = jsonObject.getString("data");
                    jsonObject = new JSONObject(dataStr);
                    // The SMS request reports is_send; false covers both a refused send and a
                    // failed validation.
                    return jsonObject.getBoolean("is_send");
                }
                return false;
            }
            case 1007: {
                // Callers get either a model, an exception, or null after a failed validation.
                GetUserInfoParam param = (GetUserInfoParam) arguments[0];
                // 构造参数对象
                Gson gson = new GsonBuilder().disableHtmlEscaping().create();
                RequestParam requestParam = new RequestParam("account.get_userinfo", param);
                // 构造请求json
                String requestJson = gson.toJson(requestParam);
                String responseJson = RequestSender.postRaw(requestJson);
                if (validateMessage(responseJson)) {
                    // 解析data数据
                    JSONObject jsonObject = new JSONObject(responseJson);
                    String dataStr = jsonObject.getString("data");
                    UserInfoModel userInfoModel = gson.fromJson(dataStr, UserInfoModel.class);
                    // 如果userInfoModel为null，说明解析失败，抛出异常
                    if (userInfoModel == null) {
                        // The error text comes from the top-level msg of the whole response, not
                        // from inside data.
                        String msg = jsonObject.getString("msg");
                        throw new Exception(msg);
                    }
                    return userInfoModel;
                }
                break;
            }
            case 1008: {
                SetPayPasswordParam param = (SetPayPasswordParam) arguments[0];
                // 构造参数对象
                Gson gson = new GsonBuilder().disableHtmlEscaping().create();
                // The old and new pay passwords, the mobile and the code all travel in the param
                // built by setPayPassword.
                RequestParam requestParam = new RequestParam("account.update_pay_passwd", param);

                String requestJson = gson.toJson(requestParam);
                String responseJson = RequestSender.postRaw(requestJson);
                if (validateMessage(responseJson)) {
                    // 解析data数据
                    JSONObject jsonObject = new JSONObject(responseJson);
                    String dataStr = jsonObject.getString("data");
                    jsonObject = new JSONObject(dataStr);
                    // A false ok is not returned but turned into an exception carrying the msg
                    // inside data, so a returned false only ever means validation failed.
                    boolean isOk = jsonObject.getBoolean("ok");
                    if (!isOk) {
                        throw new Exception(jsonObject.getString("msg"));
                    }
                    return isOk;
                }
                return false;
            }
            case 1009: {
                UpdateMobileParam param = (UpdateMobileParam) arguments[0];
                // 构造参数对象
                Gson gson = new GsonBuilder().disableHtmlEscaping().create();
                RequestParam requestParam = new RequestParam("account.update_mobile", param);

                String requestJson = gson.toJson(requestParam);
                String responseJson = RequestSender.postRaw(requestJson);
                if (validateMessage(responseJson)) {
                    // 解析data数据
                    JSONObject jsonObject = new JSONObject(responseJson);
                    String dataStr = jsonObject.getString("data");
                    jsonObject = new JSONObject(dataStr);
                    // Same rule as case 1008: a refused mobile change throws with the msg inside
                    // data.
                    boolean isOk = jsonObject.getBoolean("ok");
                    if (!isOk) {
                        throw new Exception(jsonObject.getString("msg"));
                    }
                    return isOk;
                }
                return false;
            }
            case 1010: {
                BaseParam param = (BaseParam) arguments[0];
                // 构造参数对象
                Gson gson = new GsonBuilder().disableHtmlEscaping().create();
                // The answer is parsed into CheckTokenModel, with the same null check and
                // top-level msg as the other model cases.
                RequestParam requestParam = new RequestParam("account.check_token_and_prolong_expired", param);
                // 构造请求json
                String requestJson = gson.toJson(requestParam);
                String responseJson = RequestSender.postRaw(requestJson);
                if (validateMessage(responseJson)) {
                    // 解析data数据
                    JSONObject jsonObject = new JSONObject(responseJson);
                    String dataStr = jsonObject.getString("data");
                    CheckTokenModel model = gson.fromJson(dataStr, CheckTokenModel.class);
                    // 如果model为null，说明解析失败，抛出异常
                    if (model == null) {
                        String msg = jsonObject.getString("msg");
                        throw new Exception(msg);
                    }
                    return model;
                }
                break;
            }
            case 1011: {
                UpdateUserInfoParam param = (UpdateUserInfoParam) arguments[0];
                // 构造参数对象
                Gson gson = new GsonBuilder().disableHtmlEscaping().create();
                RequestParam requestParam = new RequestParam("account.update_userinfo", param);
                // 构造请求json
                String requestJson = gson.toJson(requestParam);
                // Each case repeats the same build, post, validate and parse steps, so a change to
                // the request format has to be made in every case.
                String responseJson = RequestSender.postRaw(requestJson);
                if (validateMessage(responseJson)) {
                    // 解析data数据
                    JSONObject jsonObject = new JSONObject(responseJson);
                    String dataStr = jsonObject.getString("data");
                    // Profile updates parse into StandardModel and follow the same null rule as
                    // the other model cases.
                    StandardModel standardResult = gson.fromJson(dataStr, StandardModel.class);
                    // 如果standardResult为null，说明解析失败，抛出异常
                    if (standardResult == null) {
                        String msg = jsonObject.getString("msg");
                        throw new Exception(msg);
                    }
                    return standardResult;
                }
                break;
            }
        }
        // Reached by every unknown id and by each break after a failed validation in cases 1001,
        // 1002, 1007, 1010 and 1011.
        return null;
    }
}
