/*
 * Names the product and its owner uid for putting a product on or off the shelf. The same object
 * shape serves both directions.
 */
package cn.fendedex.assistant.http.vo.param.shelve;

import cn.fendedex.assistant.http.base.BaseParam;

/**
 * product.shelve_product / unshelve_product 的参数
 */
public class ShelveParam extends BaseParam {
    private static final long serialVersionUID = 1L;

    private int uid;
    private String product_id;

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }
}
