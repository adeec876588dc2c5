/*
 * Response model whose coin list Gson fills with CoinSubtypeModel entries; null when the field is
 * missing.
 */
package cn.fendedex.assistant.http.vo.model.coin;

import cn.fendedex.assistant.http.base.BaseModel;

import java.util.List;

/**
 * product.get_product_subtype（type 1，发布金币页）的返回
 */
public class CoinSubtypeListModel extends BaseModel {
    private static final long serialVersionUID = 1L;

    private List<CoinSubtypeModel> coin; // 金币类型列表

    public List<CoinSubtypeModel> getCoin() {
        return coin;
    }
}
