/*
 * Pairs a boolean ok flag, false until set, with a product id string, both behind plain accessors
 * on a BaseModel subclass.
 */
package cn.fendedex.assistant.http.vo.model.product;

import cn.fendedex.assistant.http.base.BaseModel;

public class ProductPublishModel extends BaseModel {

    private boolean ok;

    private String product_id;

    public boolean isOk() {
        return ok;
    }

    public void setOk(boolean ok) {
        this.ok = ok;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

}
