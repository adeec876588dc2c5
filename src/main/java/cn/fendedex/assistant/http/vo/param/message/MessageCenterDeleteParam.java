/*
 * Deletes one user's messages by a list of ids. The list is stored by reference, not copied.
 */
package cn.fendedex.assistant.http.vo.param.message;

import cn.fendedex.assistant.http.base.BaseParam;

import java.util.List;

/**
 * msg.del_msg 的参数
 */
public class MessageCenterDeleteParam extends BaseParam {
    private static final long serialVersionUID = 1L;

    private int uid;
    private List<Integer> thing_ids; // 要删除的消息的 myThing

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setThing_ids(List<Integer> thing_ids) {
        this.thing_ids = thing_ids;
    }
}
