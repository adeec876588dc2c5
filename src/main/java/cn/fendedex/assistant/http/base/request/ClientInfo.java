/*
 * Builds the "client" object sent with each request. Session id, app version, OS and install
 * channel are taken from prefs, package info and manifest meta-data when an instance is created.
 * collectDeviceInfo adds a device summary string that is cached in a static field, so it is built
 * once and shared by every instance.
 */
package cn.fendedex.assistant.http.base.request;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import cn.fendedex.assistant.AppHelper;
import cn.fendedex.assistant.common.AppConst;
import cn.fendedex.assistant.common.GlobalVars;
import cn.fendedex.assistant.entity.IJson;
import cn.fendedex.assistant.util.AppPrefs;
import cn.fendedex.assistant.util.DeviceInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * {"si":"","ve_name":"","ve_code":0,"os":"","ai":"","ex":""}
 */
public final class ClientInfo
  implements IJson
{
  /**
   * Field initialisers run before the constructor body, so the session id is read from prefs once
   * per instance; RequestBuilder builds a new instance when this value is empty.
   */
  private String sessionId = AppPrefs.getSi();
  private String versionName;
  private int versionCode;
  private String os = AppConst.os;
  private String channel = AppHelper.getMetaData("InstallChannel");
  private String extra;
  private static String cachedDeviceInfo = null;

  public ClientInfo()
  {
    try {
      PackageInfo info = GlobalVars.context.getPackageManager()
        .getPackageInfo(GlobalVars.context.getPackageName(), 0);
      this.versionName = info.versionName;
      // On NameNotFoundException these stay null and 0, and toJson then omits ve_name and ve_code.
      this.versionCode = info.versionCode;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
  }

  public final boolean hasSessionId()
  {
    return (this.sessionId != null) && (this.sessionId.length() > 0);
  }

  @Override
  public final JSONObject toJson() {
    JSONObject json = new JSONObject();
    try {
      // Null fields and a non-positive version code are left out instead of being written as JSON
      // null, so the server sees absent keys; an empty session id is still sent.
      if (this.sessionId != null) json.put("si", this.sessionId);
      if (this.versionName != null) json.put("ve_name", this.versionName);
      if (this.versionCode > 0) json.put("ve_code", this.versionCode);
      if (this.os != null) json.put("os", this.os);
      if (this.channel != null) json.put("ai", this.channel);
      if (this.extra != null) json.put("ex", this.extra);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return json;
  }

  public final void collectDeviceInfo() {
    // Only the first call queries the device; later calls, from any instance, reuse the string, so
    // a later change such as a new network type is not reflected.
    if (cachedDeviceInfo == null) {
      DeviceInfo devInfo = new DeviceInfo(GlobalVars.context);
      String imei = devInfo.getDeviceId();
      String imsi = devInfo.getSubscriberId();
      String mobi = devInfo.getPhoneNumber();
      cachedDeviceInfo = "imei:" + imei + "|imsi:" + imsi 
        + "|model:" + DeviceInfo.getModel() 
        + "|net:" + devInfo.getNetworkType() + "|mobi:" + mobi 
        + "|resX:" + devInfo.getScreenWidth() + "|resY:" + devInfo.getScreenHeight() 
        + "|mac:" + devInfo.getMacAddress() + "|density:" + (double) devInfo.getScreenDensity() 
        + "|root:" + DeviceInfo.isRooted();
    }

    // Until this runs, extra is null and "ex" is omitted from toJson.
    this.extra = cachedDeviceInfo;
  }

  @Override
  public final String toString() {
    return toJson().toString();
  }
}
