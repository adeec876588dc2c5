/*
 * Sets the status of one message for a user, for example 1 to mark it read.
 */
package cn.fendedex.assistant.http.vo.param.message;

import cn.fendedex.assistant.http.base.BaseParam;

/**
 * msg.set_msg_status 的参数
 */
public class MessageCenterStatusParam extends BaseParam {
    private static final long serialVersionUID = 1L;

    private int uid;
    private int msg_id; // 消息id
    private int status; // 1 已读

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setMsg_id(int msg_id) {
        this.msg_id = msg_id;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
