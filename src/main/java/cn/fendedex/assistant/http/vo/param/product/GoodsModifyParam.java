/*
 * Identifies one of the user's products for a detail lookup by user id, product id and a type
 * string, each set through its own setter. uid stays 0 if it is never set.
 */
package cn.fendedex.assistant.http.vo.param.product;

import cn.fendedex.assistant.http.base.BaseParam;

/**
 * product.get_my_product_detail（账号）的参数
 */
public class GoodsModifyParam extends BaseParam {
    private static final long serialVersionUID = 1L;

    private int uid;
    private String product_id;
    private String type;

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public void setType(String type) {
        this.type = type;
    }
}
