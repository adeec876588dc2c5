/*
 * Identifies a user together with a product and an order, the context in which red packets are
 * listed. Each value is set on its own, and uid stays 0 if unset.
 */
package cn.fendedex.assistant.http.vo.param.redpacket;

import cn.fendedex.assistant.http.base.BaseParam;

/**
 * envelope.get_redenvelope_list 的参数
 */
public class RedPacketListParam extends BaseParam {
    private static final long serialVersionUID = 1L;

    private int uid;
    private String product_id;
    private String order_id;

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }
}
