/*
 * Pairs an attribute's id and name with the EditText the user types into on the coin publish page.
 * It holds the view itself, so the text is read from the view when needed and the bean is tied to
 * that view's lifetime.
 */
package cn.fendedex.assistant.http.vo.param.coin;

import android.widget.EditText;

/**
 * 发布金币页上一个附加属性及其输入框
 */
public class CoinRemoteBean {
    private String id; // 属性id
    private String key; // 属性名
    private EditText value; // 填写该属性的输入框

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public EditText getValue() {
        return value;
    }

    public void setValue(EditText value) {
        this.value = value;
    }
}
