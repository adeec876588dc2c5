/*
 * Holds only the number of hot account products to request; if setQuantity is never called, the
 * count stays 0.
 */
package cn.fendedex.assistant.http.vo.param.product;

import cn.fendedex.assistant.http.base.BaseParam;

/**
 * product.get_hot_account_product_list 的参数
 */
public class HotAccountProductParam extends BaseParam {
    private static final long serialVersionUID = 1L;

    private int quantity; // 个数

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
}
