/*
 * Holds the already-filled attributes of a coin product being edited, split into product and
 * seller attributes. Each entry carries only a value string, and a list is null when absent.
 */
package cn.fendedex.assistant.http.vo.model.coin;

import cn.fendedex.assistant.http.base.BaseModel;

import java.util.List;

/**
 * 编辑金币商品时已填写的附加属性
 */
public class CoinEditRemoteModel extends BaseModel {
    private static final long serialVersionUID = 1L;

    private List<CoinEditRemoteProductItem> product_attrs; // 商品属性
    private List<CoinEditRemoteSellItem> sell_attrs; // 卖家属性

    public List<CoinEditRemoteProductItem> getProduct_attrs() {
        return product_attrs;
    }

    public List<CoinEditRemoteSellItem> getSell_attrs() {
        return sell_attrs;
    }
}
