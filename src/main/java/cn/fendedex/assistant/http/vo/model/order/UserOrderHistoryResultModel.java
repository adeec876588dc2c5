/*
 * A response holder whose public order_list carries past order entries, each with game, server and
 * product details, a price and two attribute lists.
 */
package cn.fendedex.assistant.http.vo.model.order;

import cn.fendedex.assistant.http.vo.model.product.ProductInfoModel;

import java.util.List;

public class UserOrderHistoryResultModel {

    public List<UserOrderHistoryResult> order_list;

    /**
     * This is a non-static inner class, so each instance holds a reference to an enclosing
     * UserOrderHistoryResultModel and cannot be created without one.
     */
    public class UserOrderHistoryResult {
        public String[] img;//图片地址
        public String game_id;//游戏id
        public String game_name;//游戏名称
        public String server_name;//游戏服务器名
        public String server_id;//游戏区号
        public String product_title;//商品名字
        public String product_info;//商品服务信息
        public String package_code;
        public String product_id;
        public String product_type_id; // 商品类型id
        public String product_subtype_id; // 商品子类型id
        public String product_subtype_name; // 商品子类型名
        public double product_price; // 价格
        public List<ProductInfoModel.WidgetAttr> attrs; //物品属性
        public List<OrderModel.ExtraAttr> attrValues; // 自定义输入
    }
}
