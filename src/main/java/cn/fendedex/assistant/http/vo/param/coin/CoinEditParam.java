/*
 * Request for one of the user's coin products by id and type; setters only, and uid stays 0 unless
 * set.
 */
package cn.fendedex.assistant.http.vo.param.coin;

import cn.fendedex.assistant.http.base.BaseParam;

/**
 * product.get_my_product_detail（金币）的参数
 */
public class CoinEditParam extends BaseParam {
    private static final long serialVersionUID = 1L;

    private int uid;
    private String product_id;
    private String product_type;

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public void setProduct_type(String product_type) {
        this.product_type = product_type;
    }
}
