/*
 * First-charge account record whose fields are public and read or written directly, with no
 * accessors.
 */
package cn.fendedex.assistant.http.vo.model.recharge;

import cn.fendedex.assistant.http.base.BaseModel;

/**
 * 首充号信息
 */
public class SchInfoModel extends BaseModel {
    private static final long serialVersionUID = 1L;

    public String channel_id; // 渠道id
    public String channel_name; // 渠道名
    public String game_name; // 游戏名
    public String product_subtype_name; // 商品子类型名
    public String sc_account; // 首充号账号
    /**
     * Numeric seller id, unlike the string ids beside it.
     */
    public int seller_uid; // 卖家id
}
