/*
 * Names the push message a log entry refers to. The two public fields are filled directly by the
 * push receivers rather than through setters.
 */
package cn.fendedex.assistant.http.vo.param.push;

import cn.fendedex.assistant.http.base.BaseParam;

/**
 * 推送消息日志
 */
public class PushMsgLogParam extends BaseParam {
    private static final long serialVersionUID = 1L;

    public int msgId; // 推送消息id
    public String msgTitle; // 推送消息标题
}
