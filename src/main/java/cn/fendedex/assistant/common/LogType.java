/*
 * Declared in the order a push message passes through its stages.
 */
package cn.fendedex.assistant.common;

/**
 * 推送消息日志类型：收到、展示、点击
 */
public enum LogType {
    MESSAGE_GET,
    MESSAGE_SHOW,
    MESSAGE_CLICK
}
