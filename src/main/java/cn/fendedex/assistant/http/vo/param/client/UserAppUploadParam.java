/*
 * Installed-app report for the log server; the app list is a public field set directly.
 */
package cn.fendedex.assistant.http.vo.param.client;

import cn.fendedex.assistant.entity.vo.AppInfo;
import cn.fendedex.assistant.http.base.BaseParam;

import java.util.List;

/**
 * 上报已安装应用（日志服务器 type=user_app）
 */
public class UserAppUploadParam extends BaseParam {
    private static final long serialVersionUID = 1L;

    public List<AppInfo> content; // 已安装应用
}
