/*
 * Sends service calls to the server URL stored in prefs. post wraps parameters in a RequestBuilder
 * envelope with the saved token and returns an ApiResponse, while postRaw sends the caller's JSON
 * unchanged and returns the decoded body text. Both fetch the URL configuration first when the
 * stored URL is an empty string. Both encode the body with PayloadCodec before sending, and mask
 * passwords in what they log.
 */
package cn.fendedex.assistant.http.base.request;

import cn.fendedex.assistant.http.request.AppDataSyncTask;
import cn.fendedex.assistant.util.AppPrefs;
import cn.fendedex.assistant.util.StringUtils;
import cn.fendedex.assistant.util.codec.PayloadCodec;
import cn.fendedex.assistant.util.log.Logger;
import cn.fendedex.assistant.util.net.HttpClientBase;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;

public class RequestSender
{
  private static final String logTag = RequestSender.class.getSimpleName();

  /**
   * Never returns null: each failure path, including thrown exceptions, ends in a failure response
   * whose code follows ApiResponse's local failure rules.
   */
  private static ApiResponse postInternal(String envUrl, String content, String serviceName) {
    HttpClientBase httpClient = new HttpClientBase();

    String requestStartMsg = " url=" + envUrl + ",service=" + serviceName;
    String errorMsg = requestStartMsg + ",errorMsg=";
    if (StringUtils.isEmpty(envUrl)) {
      Logger.error(logTag, "syncPostInternal", "error:" + errorMsg + ", 请求server的url为空!!! ");
      return ApiResponse.failure(serviceName);
    }

    String strLog = content;
    if (content.contains("\"password\":\""))
    {
      // The lazy pattern masks only up to the next quote, e.g. {"password":"abc","x":1} is logged
      // as {"password":"*","x":1}; the unmasked content is what gets encoded and sent.
      strLog = content.replaceAll("\"password\":\".*?\"", "\"password\":\"*\"");
    }
    // Masked on every call, because post places the token in extInfo whenever one is saved.
    strLog = strLog.replaceAll("\"token\":\".*?\"", "\"token\":\"*\"");
    Logger.info(logTag, "syncPostInternal", "request:" + requestStartMsg + ",content=" + strLog);
    byte[] byteContent = PayloadCodec.encode(content.getBytes());
    Logger.info(logTag, "syncPostInternal", "M1 encoded length:" + byteContent.length);
    ApiResponse resp = null;
    try {
      byte[] result = httpClient.request(envUrl, byteContent);
      StringBuffer buf = new StringBuffer();

      // A reply without the codec header is not decoded; it is logged with the client's result
      // code and turned into a failure response.
      if (PayloadCodec.hasHeader(result)) {
        PayloadCodec.decode(result, buf);
        String respStr = buf.toString();
        strLog = respStr;
        if (strLog.contains("\"password\":\""))
        {
          strLog = respStr.replaceAll("\"password\":\".*?\"", "\"password\":\"*\"");
        }

        Logger.info(logTag, "syncPostInternal", "response:" + requestStartMsg + ",content=" + strLog);
        resp = new ApiResponse(serviceName, respStr);
      } else {
        Logger.info(logTag, "syncPostInternal", "ResponseCode:" + httpClient.getResultCode());
        switch(httpClient.getResultCode())
        {
        // -1 is logged at debug level, while -2 falls through to share the error log with any
        // other code.
        case -1:
          Logger.debug(logTag, "syncPostInternal", errorMsg + "client not network" + ",content=" + (result != null ? new String(result) : null));

          break;
        case -2:
        default:
          Logger.error(logTag, "syncPostInternal", errorMsg + "response m9decode failed" + ",content=" + (result != null ? new String(result) : null));
        }

        resp = ApiResponse.failure(serviceName);
      }
    } catch (ConnectTimeoutException e) {
      Logger.warn(logTag, "syncPostInternal", errorMsg + e.getMessage());
    } catch (ClientProtocolException e) {
      Logger.warn(logTag, "syncPostInternal", errorMsg + e.getMessage());
    } catch (IOException e) {
      Logger.warn(logTag, "syncPostInternal", errorMsg + e.getMessage());
    } catch (IllegalStateException e) {
      Logger.warn(logTag, "syncPostInternal", errorMsg + e.getMessage(), e);
    } catch (Exception e) {
      Logger.warn(logTag, "syncPostInternal", errorMsg + e.getMessage(), e);
    } finally {
      if (resp == null) {
        resp = ApiResponse.failure(serviceName);
      }
    }

    return resp;
  }

  public static ApiResponse post(String serviceName, String jsonParams)
  {
    // Only an empty string triggers the fetch; the URL is read again afterwards, so a successful
    // fetch is expected to have stored it.
    if ("".equals(AppPrefs.getServerUrl()))
    {
      boolean result = AppDataSyncTask.fetchServiceUrls();

      if (!result) {
        return ApiResponse.failure(serviceName);
      }
    }

    String serverUrl = AppPrefs.getServerUrl();
    RequestBuilder rb = new RequestBuilder(serviceName);
    // The token travels in extInfo, not in data, and is added only when it is non-blank.
    if (!StringUtils.isBlank(AppPrefs.getToken())) {
      rb.addExtInfo("token", AppPrefs.getToken());
    }
    rb.setData(jsonParams);

    return postInternal(serverUrl, rb.toString(), serviceName);
  }

  /**
   * Unlike post, failures are thrown instead of being turned into an ApiResponse, and the body is
   * sent without the id, client or extInfo envelope.
   */
  public static String postRaw(String jsonParams) throws Exception {
    String serverUrl = AppPrefs.getServerUrl();
    if ("".equals(serverUrl))
    {
      boolean result = AppDataSyncTask.fetchServiceUrls();
      if (!result) {
        throw new Exception("没有获取到数据请求地址配置信息!");
      }
      serverUrl = AppPrefs.getServerUrl();
    }

    String strLog = jsonParams;
    if (jsonParams.contains("\"password\":\""))
    {
      strLog = jsonParams.replaceAll("\"password\":\".*?\"", "\"password\":\"*\"");
    }

    HttpClientBase httpClient = new HttpClientBase();
    byte[] byteContent = PayloadCodec.encode(jsonParams.getBytes());

    byte[] result = httpClient.request(serverUrl, byteContent);
    StringBuffer buf = new StringBuffer();

    if (PayloadCodec.hasHeader(result)) {
      PayloadCodec.decode(result, buf);
      String respStr = buf.toString();
      String strLogBack = respStr;
      if (strLogBack.contains("\"password\":\""))
      {
        strLogBack = respStr.replaceAll("\"password\":\".*?\"", "\"password\":\"*\"");
      }

      // The masked request is logged only after a decodable reply, together with the masked
      // response.
      Logger.info(logTag, "doPost", "request:" + strLog + "\nresponse:" + strLogBack);

      return respStr;
    }
    // Reached when the reply lacks the codec header; this path logs neither the request nor a
    // result code.
    throw new Exception("对不起，网络不太稳定，请稍后再试!");
  }
}
