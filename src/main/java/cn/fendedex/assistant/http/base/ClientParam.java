/*
 * Gathers client details for requests: the install channel from app metadata, the OS constant, the
 * stored si value, the app version from the package manager, and a pipe-separated device string.
 * The constructor fills every field once, and the setters can overwrite them afterwards.
 */
package cn.fendedex.assistant.http.base;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import cn.fendedex.assistant.AppHelper;
import cn.fendedex.assistant.common.AppConst;
import cn.fendedex.assistant.common.GlobalVars;
import cn.fendedex.assistant.util.AppPrefs;
import cn.fendedex.assistant.util.DeviceInfo;

public class ClientParam {

    private String ai; //安装渠道
    private String os; //操作系统
    private String ve_name;
    private int ve_code;
    private String si;
    /**
     * Key:value pairs joined with "|" in this order: imei, imsi, model, net, mobi, resX, resY,
     * mac, density, root.
     */
    private String ex; //设备信息

    public ClientParam() {
        init();
    }

    private void init() {
        os = AppConst.os;
        si = AppPrefs.getSi();
        ai = AppHelper.getMetaData("InstallChannel");

        Context context = GlobalVars.context;
        DeviceInfo di = new DeviceInfo(context);
        String imei = di.getDeviceId();
        String imsi = di.getSubscriberId();
        String mobi = di.getPhoneNumber();
        this.ex = "imei:" + imei + "|imsi:" + imsi + "|model:" + DeviceInfo.getModel() + "|net:"
                + di.getNetworkType() + "|mobi:" + mobi + "|resX:" + di.getScreenWidth() + "|resY:"
                + di.getScreenHeight() + "|mac:" + di.getMacAddress() + "|density:"
                + (double) di.getScreenDensity() + "|root:" + DeviceInfo.isRooted();

        try {
            // This line uses the global context directly, so GlobalVars.context must be set before
            // any ClientParam is created.
            PackageInfo packageInfo = GlobalVars.context.getPackageManager().getPackageInfo(
                    GlobalVars.context.getPackageName(), 0);
            ve_name = packageInfo.versionName;
            ve_code = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package is not found, ve_name stays null and ve_code stays 0, and
            // construction still completes.
            e.printStackTrace();
        }
    }

    public String getAi() {
        return ai;
    }

    public void setAi(String ai) {
        this.ai = ai;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getVe_name() {
        return ve_name;
    }

    public void setVe_name(String ve_name) {
        this.ve_name = ve_name;
    }

    public int getVe_code() {
        return ve_code;
    }

    public void setVe_code(int ve_code) {
        this.ve_code = ve_code;
    }

    public String getSi() {
        return si;
    }

    public void setSi(String si) {
        this.si = si;
    }

    public String getEx() {
        return ex;
    }

    public void setEx(String ex) {
        this.ex = ex;
    }
}
