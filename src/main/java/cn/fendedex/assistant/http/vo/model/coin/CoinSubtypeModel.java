/*
 * One coin type with its allowed unit-price range from min_price to max_price. It extends
 * BaseModel, so even as a list element it can carry a msg.
 */
package cn.fendedex.assistant.http.vo.model.coin;

import cn.fendedex.assistant.http.base.BaseModel;

/**
 * 金币类型
 */
public class CoinSubtypeModel extends BaseModel {
    private static final long serialVersionUID = 1L;

    private String id; // 金币类型id
    private String name; // 金币类型名
    private double min_price; // 最低单价
    private double max_price; // 最高单价

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public double getMin_price() {
        return min_price;
    }

    public double getMax_price() {
        return max_price;
    }
}
