package cn.fendedex.assistant.entity;

/**
 * 商品列表排序（sel_order 的元素），如 {"key":"price","order":"ASC"}
 */
public class ProductListOrder {
    private String key; // 字段
    private String order; // ASC、DESC 或空

    public ProductListOrder(String key, String order) {
        this.key = key;
        this.order = order;
    }
}
