/*
 * Arbitration request for one order, with the user's contact details and a free-text reason. All
 * fields are write-only strings except the int uid.
 */
package cn.fendedex.assistant.http.vo.param.order;

import cn.fendedex.assistant.http.base.BaseParam;

/**
 * order.apply_arbitration 的参数
 */
public class ApplyArbitrationParam extends BaseParam {
    private static final long serialVersionUID = 1L;

    private int uid;
    private String order_id;
    private String qq;
    private String mobile;
    private String reason; // 申请原因

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
