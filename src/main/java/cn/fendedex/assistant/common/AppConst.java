package cn.fendedex.assistant.common;

/**
 * 应用常量
 */
public class AppConst {
    /** 上报给服务器的操作系统 */
    public static final String os = "android";
}
