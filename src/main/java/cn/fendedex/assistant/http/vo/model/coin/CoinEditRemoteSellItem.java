/*
 * One filled seller attribute; Gson sets only its value string.
 */
package cn.fendedex.assistant.http.vo.model.coin;

/**
 * 已填写的卖家属性
 */
public class CoinEditRemoteSellItem {
    private String value; // 已填写的值

    public String getValue() {
        return value;
    }
}
