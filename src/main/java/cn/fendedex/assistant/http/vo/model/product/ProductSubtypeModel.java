/*
 * Groups product subtypes into four lists, one per product category. Each entry is a SubtypeInfo
 * with an id, name, icon and a discount figure.
 */
package cn.fendedex.assistant.http.vo.model.product;

import cn.fendedex.assistant.http.base.BaseModel;

import java.util.List;

/**
 * product.get_product_subtype 的返回：各类商品的子类型（账号版本、客户端渠道、金币类型）
 */
public class ProductSubtypeModel extends BaseModel {
    private static final long serialVersionUID = 1L;

    /**
     * The four lists are independent; a category missing from the response leaves its list null.
     */
    private List<SubtypeInfo> account; // 账号
    private List<SubtypeInfo> coin; // 金币
    private List<SubtypeInfo> dc; // 代充
    private List<SubtypeInfo> sch; // 首充号

    public List<SubtypeInfo> getAccount() {
        return account;
    }

    public List<SubtypeInfo> getCoin() {
        return coin;
    }

    public List<SubtypeInfo> getDc() {
        return dc;
    }

    public List<SubtypeInfo> getSch() {
        return sch;
    }

    /**
     * 一个子类型
     */
    public static class SubtypeInfo {
        /**
         * SubtypeInfo is a plain class, not a BaseModel. Only id and name have setters; icon and
         * highest_discount are read-only once filled.
         */
        private String id;
        private String name;
        private String icon; // 图标地址
        /**
         * A double, so compare it with a tolerance rather than exact equality.
         */
        private double highest_discount; // 最低折扣

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIcon() {
            return icon;
        }

        public double getHighest_discount() {
            return highest_discount;
        }
    }
}
