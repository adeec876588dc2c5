/*
 * Shared request shape for order calls that need only the user and order id. Both fields have
 * getters and setters, so callers can read them back.
 */
package cn.fendedex.assistant.http.vo.param.order;

import cn.fendedex.assistant.http.base.BaseParam;

/**
 * 订单相关请求的参数（uid + order_id）
 */
public class OrderInfoRequestParam extends BaseParam {
    private static final long serialVersionUID = 1L;

    private int uid;
    private String order_id;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }
}
