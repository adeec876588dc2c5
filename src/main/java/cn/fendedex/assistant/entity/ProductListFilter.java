/*
 * Mutable key/value pair for one product list filter, exposed through getters and setters. It
 * implements Serializable and pins serialVersionUID at 1.
 */
package cn.fendedex.assistant.entity;

import java.io.Serializable;

/**
 * 商品列表过滤条件（sel_filter / filter_list 的元素）
 */
public class ProductListFilter implements Serializable {
    private static final long serialVersionUID = 1L;

    private String key; // 过滤项：account_bind_info / seller_online_time / trade_count
    private String value; // 过滤值

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
