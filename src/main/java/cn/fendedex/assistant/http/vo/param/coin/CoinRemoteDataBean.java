/*
 * Submitted form of an extra attribute: the same id and key as CoinRemoteBean, with the typed text
 * as a String. CoinPublishParam's attribute lists hold this type.
 */
package cn.fendedex.assistant.http.vo.param.coin;

import java.io.Serializable;

/**
 * 提交的附加属性值
 */
public class CoinRemoteDataBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String key;
    private String value;

    public void setId(String id) {
        this.id = id;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
