package cn.fendedex.assistant.http.vo.model.order;

/**
 * Public fields for a created order's id and its paid amount.
 */
public class CreateOrderModel {
    // 订单id
    public String order_id;
    // 实付总金额
    public double order_amount;
}
