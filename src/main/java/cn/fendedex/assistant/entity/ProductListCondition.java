/*
 * Holds one list query condition as a key, a comparison op and a value. The fields are set once in
 * the constructor and have no accessors here.
 */
package cn.fendedex.assistant.entity;

/**
 * 商品列表查询条件（sel_where 的元素），如 {"key":"price","op":"BETWEEN","value":"30,100"}
 */
public class ProductListCondition {
    private String key; // 字段
    private String op; // 比较方式：EQ、BETWEEN 等
    private String value; // 值

    public ProductListCondition(String key, String op, String value) {
        this.key = key;
        this.op = op;
        this.value = value;
    }
}
