/*
 * Describes one page of a product-list query: the channel package and channel id, the game and
 * product type, a page window, and three lists of condition, order and filter objects from the
 * entity package. Callers fill it only through setters. Any list left unset stays null rather than
 * empty. seller_uid is a boxed Integer, so leaving it null is distinct from setting it to 0.
 */
package cn.fendedex.assistant.http.vo.param.product;

import cn.fendedex.assistant.entity.ProductListCondition;
import cn.fendedex.assistant.entity.ProductListFilter;
import cn.fendedex.assistant.entity.ProductListOrder;
import cn.fendedex.assistant.http.base.BaseParam;

import java.util.List;

/**
 * product.get_product_list 的参数
 */
public class ProductListRequestParam extends BaseParam {
    private static final long serialVersionUID = 1L;

    private String package_code; // 渠道包名
    private String game_id;
    private String product_type_id;
    private int start_no; // 页码，从 1 开始
    private int page_size;
    private List<ProductListCondition> sel_where; // 条件
    private List<ProductListOrder> sel_order; // 排序
    private List<ProductListFilter> sel_filter; // 过滤
    private String channel_id;
    private Integer seller_uid; // 卖家id，不设则不限

    public void setPackage_code(String package_code) {
        this.package_code = package_code;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public void setProduct_type_id(String product_type_id) {
        this.product_type_id = product_type_id;
    }

    public void setStart_no(int start_no) {
        this.start_no = start_no;
    }

    public void setPage_size(int page_size) {
        this.page_size = page_size;
    }

    public void setSel_where(List<ProductListCondition> sel_where) {
        this.sel_where = sel_where;
    }

    /**
     * The list reference is stored exactly as passed, so later changes to the caller's list show
     * up here too.
     */
    public void setSel_order(List<ProductListOrder> sel_order) {
        this.sel_order = sel_order;
    }

    public void setSel_filter(List<ProductListFilter> sel_filter) {
        this.sel_filter = sel_filter;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    /**
     * Passing null removes a seller restriction that was set earlier.
     */
    public void setSeller_uid(Integer seller_uid) {
        this.seller_uid = seller_uid;
    }
}
