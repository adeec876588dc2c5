/*
 * Wraps the seller's own product list, each entry a MyProductInfoModel, under data.
 */
package cn.fendedex.assistant.http.vo.model.product;

import cn.fendedex.assistant.http.base.BaseModel;

import java.util.List;

/**
 * product.get_my_product_list 的返回
 */
public class GoodsManagerModel extends BaseModel {
    private static final long serialVersionUID = 1L;

    /**
     * The class has no setter, so this stays null unless filled reflectively.
     */
    private List<MyProductInfoModel> data;

    public List<MyProductInfoModel> getData() {
        return data;
    }
}
