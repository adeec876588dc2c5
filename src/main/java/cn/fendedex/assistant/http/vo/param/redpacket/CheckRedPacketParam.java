/*
 * Sends a list of red-packet ids together with the user id and product id, so the packets are
 * checked as a group. The id list is kept as the same reference the caller passed in.
 */
package cn.fendedex.assistant.http.vo.param.redpacket;

import cn.fendedex.assistant.http.base.BaseParam;

import java.util.List;

/**
 * envelope.check_redenvelopes 的参数
 */
public class CheckRedPacketParam extends BaseParam {
    private static final long serialVersionUID = 1L;

    private List<String> envelope_ids;
    private int uid;
    private String product_id;

    public void setEnvelope_ids(List<String> envelope_ids) {
        this.envelope_ids = envelope_ids;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }
}
