/*
 * Reports through one flag whether a chosen set of red packets can be combined.
 */
package cn.fendedex.assistant.http.vo.model.redpacket;

import cn.fendedex.assistant.http.base.BaseModel;

/**
 * envelope.check_redenvelopes 的返回
 */
public class CheckRedPacketModel extends BaseModel {
    private static final long serialVersionUID = 1L;

    /**
     * false by default when the field is never filled.
     */
    private boolean ok; // 所选红包能否一起使用（不能时原因见 msg）

    public boolean isOk() {
        return ok;
    }
}
