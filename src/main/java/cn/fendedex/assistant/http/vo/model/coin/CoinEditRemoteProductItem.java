/*
 * One filled product attribute; Gson sets only its value string.
 */
package cn.fendedex.assistant.http.vo.model.coin;

/**
 * 已填写的商品属性
 */
public class CoinEditRemoteProductItem {
    private String value; // 已填写的值

    public String getValue() {
        return value;
    }
}
