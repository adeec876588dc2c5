/*
 * Describes account product filters as a two-level tree. Each ProductFilter names a key and lists
 * its Item choices. Each Item pairs a display name with the value sent back when that choice is
 * picked.
 */
package cn.fendedex.assistant.http.vo.model.product;

import cn.fendedex.assistant.http.base.BaseModel;

import java.util.List;

/**
 * product.get_account_product_filter_info 的返回：账号商品的过滤项定义
 */
public class ProductFilterModel extends BaseModel {
    private static final long serialVersionUID = 1L;

    private List<ProductFilter> filter_list;

    public List<ProductFilter> getFilter_list() {
        return filter_list;
    }

    /**
     * 一个过滤项，如 account_bind_info、seller_online_time
     */
    public static class ProductFilter extends BaseModel {
        private static final long serialVersionUID = 1L;

        /**
         * Tells which filter an Item's value belongs to when a selection is submitted.
         */
        private String key; // 过滤项
        private List<Item> item_list; // 可选值

        public String getKey() {
            return key;
        }

        public List<Item> getItem_list() {
            return item_list;
        }

        /**
         * 过滤项的一个可选值
         */
        public static class Item {
            /**
             * Item does not extend BaseModel, so it carries only this name and value pair and
             * nothing inherited.
             */
            private String name; // 显示名
            private String value; // 提交的值

            public String getName() {
                return name;
            }

            public String getValue() {
                return value;
            }
        }
    }
}
