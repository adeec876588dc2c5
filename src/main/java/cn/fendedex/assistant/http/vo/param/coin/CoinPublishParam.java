/*
 * Coin product form used both to publish a new product and to modify an existing one; the two
 * differ by product_id. It covers the game, client package, product type and subtype with their
 * names, channel, server, quantity and price. It also holds the listing text and validity, game
 * login details, contact data, and two lists of extra attributes as CoinRemoteDataBean. Only price
 * and title have getters, so only they can be read back, for example to check input before
 * sending.
 */
package cn.fendedex.assistant.http.vo.param.coin;

import cn.fendedex.assistant.http.base.BaseParam;

import java.util.List;

/**
 * product.publish_coin_product / product.modify_coin_product 的参数
 */
public class CoinPublishParam extends BaseParam {
    private static final long serialVersionUID = 1L;

    private int uid;
    /**
     * Left null when publishing; set it when editing so the request names the product being
     * changed.
     */
    private String product_id; // 修改时的商品id
    private String game_id;
    private String package_code;
    private String product_type_id;
    private String product_subtype_id;
    private String product_subtype_name;
    private String channel_id;
    private String channel_name;
    private String server_id;
    /**
     * A long, so coin counts beyond the int range fit, while product_count stays an int.
     */
    private long coin_count; // 金币数量
    private int product_count; // 件数
    /**
     * A double, so values such as 0.1 are not exact; format before display or comparison.
     */
    private double product_price; // 单价
    private String product_title;
    /**
     * Whole days; 0 if never set.
     */
    private int validity_day; // 有效天数
    private String game_acount_name; // 游戏账号
    /**
     * Game login details travel in this object as plain strings.
     */
    private String game_account_passwd; // 游戏密码
    private String game_role_name;
    private String game_user_level;
    private String game_safe_lock;
    private String mobile;
    private String qq;
    private List<CoinRemoteDataBean> product_attrs; // 商品属性
    private List<CoinRemoteDataBean> seller_attrs; // 卖家属性

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public void setPackage_code(String package_code) {
        this.package_code = package_code;
    }

    public void setProduct_type_id(String product_type_id) {
        this.product_type_id = product_type_id;
    }

    public void setProduct_subtype_id(String product_subtype_id) {
        this.product_subtype_id = product_subtype_id;
    }

    public void setProduct_subtype_name(String product_subtype_name) {
        this.product_subtype_name = product_subtype_name;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public void setChannel_name(String channel_name) {
        this.channel_name = channel_name;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public void setCoin_count(long coin_count) {
        this.coin_count = coin_count;
    }

    public void setProduct_count(int product_count) {
        this.product_count = product_count;
    }

    public double getProduct_price() {
        return product_price;
    }

    public void setProduct_price(double product_price) {
        this.product_price = product_price;
    }

    public String getProduct_title() {
        return product_title;
    }

    public void setProduct_title(String product_title) {
        this.product_title = product_title;
    }

    public void setValidity_day(int validity_day) {
        this.validity_day = validity_day;
    }

    public void setGame_acount_name(String game_acount_name) {
        this.game_acount_name = game_acount_name;
    }

    public void setGame_account_passwd(String game_account_passwd) {
        this.game_account_passwd = game_account_passwd;
    }

    public void setGame_role_name(String game_role_name) {
        this.game_role_name = game_role_name;
    }

    public void setGame_user_level(String game_user_level) {
        this.game_user_level = game_user_level;
    }

    public void setGame_safe_lock(String game_safe_lock) {
        this.game_safe_lock = game_safe_lock;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    /**
     * Both attribute setters store the caller's list reference rather than a copy, so later
     * changes to that list show up here.
     */
    public void setProduct_attrs(List<CoinRemoteDataBean> product_attrs) {
        this.product_attrs = product_attrs;
    }

    public void setSeller_attrs(List<CoinRemoteDataBean> seller_attrs) {
        this.seller_attrs = seller_attrs;
    }
}
