/*
 * Response model whose msgList Gson fills with MessageCenterModel entries; null when the field is
 * missing.
 */
package cn.fendedex.assistant.http.vo.model.message;

import cn.fendedex.assistant.http.base.BaseModel;

import java.util.List;

/**
 * msg.get_msg 的返回
 */
public class MessageCenterListModel extends BaseModel {
    private static final long serialVersionUID = 1L;

    private List<MessageCenterModel> msgList; // 消息列表

    public List<MessageCenterModel> getMsgList() {
        return msgList;
    }
}
