/*
 * Fetches a user's messages relative to the newest one held locally, which last_id names.
 */
package cn.fendedex.assistant.http.vo.param.message;

import cn.fendedex.assistant.http.base.BaseParam;

/**
 * msg.get_msg 的参数
 */
public class MessageCenterParam extends BaseParam {
    private static final long serialVersionUID = 1L;

    private int uid;
    private int last_id; // 本地最新消息的 myThing

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setLast_id(int last_id) {
        this.last_id = last_id;
    }
}
