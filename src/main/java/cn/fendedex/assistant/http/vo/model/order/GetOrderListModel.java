/*
 * Holds one page of orders from the order list call, each entry an OrderModel.
 */
package cn.fendedex.assistant.http.vo.model.order;

import cn.fendedex.assistant.http.base.BaseModel;

import java.util.List;

/**
 * order.get_order_list 的返回
 */
public class GetOrderListModel extends BaseModel {
    private static final long serialVersionUID = 1L;

    /**
     * The class has no setter, so this field can only be filled reflectively. It stays null if the
     * response has no list.
     */
    private List<OrderModel> order_list;

    public List<OrderModel> getOrder_list() {
        return order_list;
    }
}
