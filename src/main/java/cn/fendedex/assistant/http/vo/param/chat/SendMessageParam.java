/*
 * Outgoing support-chat message for one order, with the sender's identity and a client-made sign
 * tag. Every field has a getter and setter.
 */
package cn.fendedex.assistant.http.vo.param.chat;

import cn.fendedex.assistant.http.base.BaseParam;

/**
 * sale_customer.send_msg 的参数
 */
public class SendMessageParam extends BaseParam {
    private static final long serialVersionUID = 1L;

    private int uid;
    private String user_nickname;
    private String order_id;
    private String msg; // 消息内容
    /**
     * Built on the client from uid and the current milliseconds, so two sends by one user at
     * different milliseconds get different tags.
     */
    private String sign; // 客户端消息标识（uid + 毫秒）

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public void setUser_nickname(String user_nickname) {
        this.user_nickname = user_nickname;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
