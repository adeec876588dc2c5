/*
 * Order creation request: buyer id, product and type, quantity, server, buyer contact and
 * buyer-filled attributes. It also carries an optional first-charge account for top-ups and the
 * game package.
 */
package cn.fendedex.assistant.http.vo.param.order;

import cn.fendedex.assistant.http.base.BaseParam;
import cn.fendedex.assistant.http.vo.model.order.OrderModel;

import java.util.List;

/**
 * order.create_order 的参数
 */
public class OrderCreateParam extends BaseParam {
    private static final long serialVersionUID = 1L;
    private int uid;
    private String product_id;
    private String product_type_id;
    /**
     * An int count that stays 0 if never set.
     */
    private int product_count; // 购买数量
    private String server_id; // 区服
    private String order_buy_phonenum; // 买家手机号
    private String order_buy_qq; // 买家QQ
    /**
     * Reuses OrderModel.ExtraAttr for the attributes, so their shape here follows that class.
     */
    private List<OrderModel.ExtraAttr> attrs; // 买家填写的商品属性
    /**
     * Set only for a top-up on an existing first-charge account; otherwise null.
     */
    private String sc_account; // 续充的首充号
    private String package_code; // 游戏包名

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public void setProduct_type_id(String product_type_id) {
        this.product_type_id = product_type_id;
    }

    public void setProduct_count(int product_count) {
        this.product_count = product_count;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public void setOrder_buy_phonenum(String order_buy_phonenum) {
        this.order_buy_phonenum = order_buy_phonenum;
    }

    public void setOrder_buy_qq(String order_buy_qq) {
        this.order_buy_qq = order_buy_qq;
    }

    /**
     * Stores the caller's list reference, not a copy.
     */
    public void setAttrs(List<OrderModel.ExtraAttr> attrs) {
        this.attrs = attrs;
    }

    public void setSc_account(String sc_account) {
        this.sc_account = sc_account;
    }

    public void setPackage_code(String package_code) {
        this.package_code = package_code;
    }
}
