/*
 * Gathers everything needed to edit a listed product: the owner uid and product id; the game,
 * type, subtype and server it belongs to; its title, text, price and removal time; the seller's
 * contact details and a code word; image addresses; filter selections; and the game account
 * credentials. Each of the seventeen instance fields is set on its own and none is checked or
 * derived here, so the order of setter calls does not matter. Any field that is not set stays
 * null, or 0 for uid.
 */
package cn.fendedex.assistant.http.vo.param.product;

import cn.fendedex.assistant.entity.ProductListFilter;
import cn.fendedex.assistant.http.base.BaseParam;

import java.util.List;

/**
 * product.modify_product 的参数
 */
public class ProductModifyParam extends BaseParam {
    private static final long serialVersionUID = 1L;

    private int uid;
    private String product_id;
    private String game_id;
    private String product_type_id;
    private String product_subtype_id;
    private String server_id;
    private String expire_time; // 下架时间 yyyy-MM-dd HH:mm:ss
    private String product_title;
    private String product_info;
    /**
     * Boxed, so a missing price stays null instead of becoming 0.0.
     */
    private Double product_price;
    private String mobile;
    private String qq;
    private String user_cmd; // 暗号
    private List<String> image_list; // 图片地址
    private List<ProductListFilter> filter_list;
    private String game_account_name;
    private String game_account_passwd;

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public void setProduct_type_id(String product_type_id) {
        this.product_type_id = product_type_id;
    }

    public void setProduct_subtype_id(String product_subtype_id) {
        this.product_subtype_id = product_subtype_id;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    /**
     * The text is stored as given, in the form noted on the field, and is not parsed or checked
     * here.
     */
    public void setExpire_time(String expire_time) {
        this.expire_time = expire_time;
    }

    public void setProduct_title(String product_title) {
        this.product_title = product_title;
    }

    public void setProduct_info(String product_info) {
        this.product_info = product_info;
    }

    public void setProduct_price(Double product_price) {
        this.product_price = product_price;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public void setUser_cmd(String user_cmd) {
        this.user_cmd = user_cmd;
    }

    /**
     * The list reference is kept as passed, so changes the caller later makes to that list are
     * seen here.
     */
    public void setImage_list(List<String> image_list) {
        this.image_list = image_list;
    }

    public void setFilter_list(List<ProductListFilter> filter_list) {
        this.filter_list = filter_list;
    }

    public void setGame_account_name(String game_account_name) {
        this.game_account_name = game_account_name;
    }

    public void setGame_account_passwd(String game_account_passwd) {
        this.game_account_passwd = game_account_passwd;
    }
}
