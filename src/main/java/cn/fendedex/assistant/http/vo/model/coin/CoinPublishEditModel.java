/*
 * Carries the detail of the user's own coin product for editing, filled by Gson from fields named
 * exactly as in the response. Only getters exist, so app code reads but never changes it. Extra
 * attributes sit in a nested CoinEditRemoteModel. Omitted numbers stay 0 and omitted strings or
 * objects stay null, so callers must handle both before filling a form.
 */
package cn.fendedex.assistant.http.vo.model.coin;

import cn.fendedex.assistant.http.base.BaseModel;

/**
 * product.get_my_product_detail（金币）的返回
 */
public class CoinPublishEditModel extends BaseModel {
    private static final long serialVersionUID = 1L;

    private CoinEditRemoteModel attrs; // 附加属性
    private String channel_id; // 渠道id
    private String channel_name; // 渠道名
    /**
     * A long, so counts past the int range still fit.
     */
    private long coin_count; // 金币数量
    private String game_account_name; // 游戏账号
    private String game_account_passwd; // 游戏密码
    private String game_role_name; // 角色名
    private String game_safe_lock; // 安全锁
    private String game_user_level; // 角色等级
    private String mobile; // 手机
    private String qq; // QQ
    /**
     * Count and unit price are kept separately; no total is stored here.
     */
    private int product_count; // 件数
    private double product_price; // 单价
    private String product_subtype_name; // 金币类型名
    /**
     * Group, server id and server name arrive together, letting an edit form show the server
     * without another lookup.
     */
    private String server_group_id; // 大区id
    private String server_id; // 服务器id
    private String server_name; // 服务器名
    /**
     * Whole days; 0 when the response omits it.
     */
    private int validity_day; // 有效天数

    public CoinEditRemoteModel getAttrs() {
        return attrs;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public String getChannel_name() {
        return channel_name;
    }

    public long getCoin_count() {
        return coin_count;
    }

    public String getGame_account_name() {
        return game_account_name;
    }

    public String getGame_account_passwd() {
        return game_account_passwd;
    }

    public String getGame_role_name() {
        return game_role_name;
    }

    public String getGame_safe_lock() {
        return game_safe_lock;
    }

    public String getGame_user_level() {
        return game_user_level;
    }

    public String getMobile() {
        return mobile;
    }

    public String getQq() {
        return qq;
    }

    public int getProduct_count() {
        return product_count;
    }

    public double getProduct_price() {
        return product_price;
    }

    public String getProduct_subtype_name() {
        return product_subtype_name;
    }

    public String getServer_group_id() {
        return server_group_id;
    }

    public String getServer_id() {
        return server_id;
    }

    public String getServer_name() {
        return server_name;
    }

    public int getValidity_day() {
        return validity_day;
    }
}
