/*
 * One attribute to fill when publishing coins: id identifies it, key is its label and type selects
 * the input widget. value holds the value, or options joined by a separator that callers split.
 */
package cn.fendedex.assistant.http.vo.model.coin;

import cn.fendedex.assistant.http.base.BaseModel;

/**
 * 发布金币时需填写的属性
 */
public class CoinPublishItemModel extends BaseModel {
    private static final long serialVersionUID = 1L;

    private String id; // 属性id
    private String key; // 显示名
    private String type; // 控件类型
    private String value; // 取值（可为以分隔符连接的选项）

    public String getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }
}
