/*
 * Holds two lists of CoinPublishItemModel and three tip strings, each read and replaced through
 * getter and setter pairs.
 */
package cn.fendedex.assistant.http.vo.model.coin;

import java.util.List;

public class CoinPublishModel {
    private List<CoinPublishItemModel> product_attrs;
    private List<CoinPublishItemModel> sell_attrs;
    private String product_tips;
    private String sell_tips;
    private String page_tips;

    public List<CoinPublishItemModel> getProduct_attrs() {
        return product_attrs;
    }

    public void setProduct_attrs(List<CoinPublishItemModel> product_attrs) {
        this.product_attrs = product_attrs;
    }

    /**
     * The user_attrs getter and setter read and write the sell_attrs field. The class has no field
     * called user_attrs.
     */
    public List<CoinPublishItemModel> getUser_attrs() {
        return sell_attrs;
    }

    public void setUser_attrs(List<CoinPublishItemModel> user_attrs) {
        this.sell_attrs = user_attrs;
    }

    /**
     * getTips and setTips work on the product_tips field.
     */
    public String getTips() {
        return product_tips;
    }

    public void setTips(String tips) {
        this.product_tips = tips;
    }

    public String getSell_tips() {
        return sell_tips;
    }

    public void setSell_tips(String sell_tips) {
        this.sell_tips = sell_tips;
    }

    public String getPage_tips() {
        return page_tips;
    }

    public void setPage_tips(String page_tips) {
        this.page_tips = page_tips;
    }
}
