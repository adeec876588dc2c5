/*
 * One line of an order's support chat. Each entry records both the support agent and the user, and
 * msg_type tells which side sent it.
 */
package cn.fendedex.assistant.http.vo.model.order;

import cn.fendedex.assistant.http.base.BaseModel;

/**
 * 订单客服聊天记录中的一条消息；消息内容为 msg（见 BaseModel.getMsg）
 */
public class MsgList extends BaseModel {
    private static final long serialVersionUID = 1L;

    private int customer_id; // 客服id
    private String customer_nickname; // 客服昵称
    private int uid; // 用户id
    private String user_nickname; // 用户昵称
    /**
     * Selects the sender's name: 1 points to user_nickname and 2 to customer_nickname.
     */
    private int msg_type; // 1 用户, 2 客服
    /**
     * Kept as the raw string received; nothing here parses it.
     */
    private String msg_time; // 消息时间
    private String msg_id; // 消息id

    public int getCustomer_id() {
        return customer_id;
    }

    public String getCustomer_nickname() {
        return customer_nickname;
    }

    public int getUid() {
        return uid;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public int getMsg_type() {
        return msg_type;
    }

    public String getMsg_time() {
        return msg_time;
    }

    public String getMsg_id() {
        return msg_id;
    }
}
