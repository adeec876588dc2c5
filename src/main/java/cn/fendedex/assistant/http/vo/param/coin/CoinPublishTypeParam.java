/*
 * Request for the coin product filter options of one game and product subtype; setters only.
 */
package cn.fendedex.assistant.http.vo.param.coin;

import cn.fendedex.assistant.http.base.BaseParam;

/**
 * product.get_coin_product_filter_info 的参数
 */
public class CoinPublishTypeParam extends BaseParam {
    private static final long serialVersionUID = 1L;

    private String game_id;
    private String product_subtype_id;

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public void setProduct_subtype_id(String product_subtype_id) {
        this.product_subtype_id = product_subtype_id;
    }
}
