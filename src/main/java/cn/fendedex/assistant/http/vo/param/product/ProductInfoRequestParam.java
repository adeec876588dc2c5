/*
 * Names one product for a detail lookup by its id and product type id, together with the uid of
 * the viewer. The strings stay null and uid stays 0 until their setters run.
 */
package cn.fendedex.assistant.http.vo.param.product;

import cn.fendedex.assistant.http.base.BaseParam;

/**
 * product.get_product_detail 的参数
 */
public class ProductInfoRequestParam extends BaseParam {
    private static final long serialVersionUID = 1L;

    private int uid;
    private String product_id;
    private String product_type_id;

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public void setProduct_type_id(String product_type_id) {
        this.product_type_id = product_type_id;
    }
}
