/*
 * Generic response with one ok flag beside what BaseModel carries; the flag is false when unset.
 */
package cn.fendedex.assistant.http.vo.model.user;

import cn.fendedex.assistant.http.base.BaseModel;

/**
 * 成功标志 + msg 的通用返回
 */
public class StandardModel extends BaseModel {
    private static final long serialVersionUID = 1L;

    private boolean ok;

    public boolean isOk() {
        return ok;
    }
}
