/*
 * Immutable result of sending a chat message: whether the server accepted it and the sign it
 * echoed back, both fixed at construction.
 */
package cn.fendedex.assistant.entity.result;

/**
 * 客服消息发送结果
 */
public class MsgSendResult {
    private final boolean ok; // 服务器是否已接收
    private final String sign; // 消息标识（服务器回传）

    public MsgSendResult(boolean ok, String sign) {
        this.ok = ok;
        this.sign = sign;
    }

    public boolean isOk() {
        return ok;
    }

    public String getSign() {
        return sign;
    }
}
