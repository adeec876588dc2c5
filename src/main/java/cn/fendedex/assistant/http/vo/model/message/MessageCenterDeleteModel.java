/*
 * Response model whose public del_ok flag Gson sets; it is false when the response omits it.
 */
package cn.fendedex.assistant.http.vo.model.message;

import cn.fendedex.assistant.http.base.BaseModel;

/**
 * msg.del_msg 的返回
 */
public class MessageCenterDeleteModel extends BaseModel {
    private static final long serialVersionUID = 1L;

    public boolean del_ok; // 是否删除成功
}
