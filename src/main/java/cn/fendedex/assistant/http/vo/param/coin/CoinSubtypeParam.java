/*
 * Request for the product subtypes of one game and client package, with type choosing the kind of
 * subtype; setters only.
 */
package cn.fendedex.assistant.http.vo.param.coin;

import cn.fendedex.assistant.http.base.BaseParam;

/**
 * product.get_product_subtype（发布金币页）的参数
 */
public class CoinSubtypeParam extends BaseParam {
    private static final long serialVersionUID = 1L;

    private String game_id;
    private String package_code;
    private String type;

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public void setPackage_code(String package_code) {
        this.package_code = package_code;
    }

    public void setType(String type) {
        this.type = type;
    }
}
