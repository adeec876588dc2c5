/*
 * Carries one order's data as private fields, with a getter and setter per field and add helpers
 * for the two list fields. Amounts are doubles, counts and statuses are ints, and ids, names and
 * times are strings. The class is Serializable, and so is its nested ExtraAttr, so a whole order,
 * attribute lists included, can go through Java serialization.
 */
package cn.fendedex.assistant.http.vo.model.order;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderModel implements Serializable {

    /**
     * A fixed id stops Java serialization from deriving one from the class shape, so adding a
     * field does not on its own make older serialized orders unreadable.
     */
    private static final long serialVersionUID = 1L;
    private double user_balance; // 使用余额
    private double pay_amount; // 实际支付金额
    private double goods_price; // 订单中,物品单价
    private String order_id;//订单id
    /**
     * No link between order_amount, pay_amount, user_balance and goods_price is enforced, since
     * each setter stores its value unchecked. For example, a goods_price of 5 with a product_count
     * of 3 does not set order_amount to 15.
     */
    private double order_amount;//订单总价
    private int envelope_count;
    /**
     * A raw int code, and this class gives its values no meaning or range.
     */
    private int order_status;//订单状态
    private String product_id;
    private int unread_msg_count;
    private String product_name;//商品名字
    private String product_server_info;//商品服务信息
    private String game_id;//游戏id
    private String game_name;//游戏名称
    private String game_server_id;//游戏区号
    private String game_server_name;//游戏服务器名
    private String game_pic;//游戏图片
    
    private int product_count;//商品数量
    private String product_type_id; // 商品类型id
    private String product_sub_type_name; // 商品子类型名
    /**
     * Kept as the received string rather than parsed into a date, so comparing or sorting times
     * needs parsing first.
     */
    private String create_time;// 下单提交订单时间
    /**
     * Starts as an empty list, so addAttr works on a new instance without calling setAttrs first.
     */
    private List<ExtraAttr> attrs = new ArrayList<ExtraAttr>(); // 订单选择的额外属性的值
    private String order_buy_phonenum; // 购买的号码
    private String order_buy_qq; // qq号
    private String package_code;
    private String pay_error_msg; // 支付返回的错误信息
    private String product_info; //买家下单时的物品信息
    private int order_model;
    /**
     * Likewise starts empty, so addImageUrl can append straight away.
     */
    private List<String> image_list = new ArrayList<>();

    public int getEnvelope_count() {
        return envelope_count;
    }

    public void setEnvelope_count(int envelope_count) {
        this.envelope_count = envelope_count;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public double getUser_balance() {
        return user_balance;
    }

    public void setUser_balance(double user_balance) {
        this.user_balance = user_balance;
    }

    public double getPay_amount() {
        return pay_amount;
    }

    public void setPay_amount(double pay_amount) {
        this.pay_amount = pay_amount;
    }

    public double getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(double goods_price) {
        this.goods_price = goods_price;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public double getOrder_amount() {
        return order_amount;
    }

    public void setOrder_amount(double order_amount) {
        this.order_amount = order_amount;
    }

    public int getOrder_status() {
        return order_status;
    }

    public void setOrder_status(int order_status) {
        this.order_status = order_status;
    }

    public int getUnread_msg_count() {
        return unread_msg_count;
    }

    public void setUnread_msg_count(int unread_msg_count) {
        this.unread_msg_count = unread_msg_count;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getProduct_server_info() {
        return product_server_info;
    }

    public void setProduct_server_info(String product_server_info) {
        this.product_server_info = product_server_info;
    }

    public String getGame_id() {
        return game_id;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public String getGame_name() {
        return game_name;
    }

    public void setGame_name(String game_name) {
        this.game_name = game_name;
    }

    public String getGame_server_id() {
        return game_server_id;
    }

    public void setGame_server_id(String game_server_id) {
        this.game_server_id = game_server_id;
    }

    public String getGame_server_name() {
        return game_server_name;
    }

    public void setGame_server_name(String game_server_name) {
        this.game_server_name = game_server_name;
    }

    public int getProduct_count() {
        return product_count;
    }

    public void setProduct_count(int product_count) {
        this.product_count = product_count;
    }

    public String getGame_pic() {
        return game_pic;
    }

    public void setGame_pic(String game_pic) {
        this.game_pic = game_pic;
    }

    public String getProduct_type_id() {
        return product_type_id;
    }

    public void setProduct_type_id(String product_type_id) {
        this.product_type_id = product_type_id;
    }

    public String getProduct_sub_type_name() {
        return product_sub_type_name;
    }

    public void setProduct_sub_type_name(String product_sub_type_name) {
        this.product_sub_type_name = product_sub_type_name;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    /**
     * Returns the stored list itself, not a copy, so changes the caller makes alter this order's
     * attributes.
     */
    public List<ExtraAttr> getAttrs() {
        return attrs;
    }

    /**
     * Keeps the given list reference. Passing null makes a later addAttr throw
     * NullPointerException.
     */
    public void setAttrs(List<ExtraAttr> attrs) {
        this.attrs = attrs;
    }

    /**
     * Appends without checking for null or duplicates, so adding the same ExtraAttr twice leaves
     * two entries.
     */
    public void addAttr(ExtraAttr extraAttr) {
        attrs.add(extraAttr);
    }

    public String getPay_error_msg() {
        return pay_error_msg;
    }

    public void setPay_error_msg(String pay_error_msg) {
        this.pay_error_msg = pay_error_msg;
    }

    public int getOrder_model() {
        return order_model;
    }

    public void setOrder_model(int order_model) {
        this.order_model = order_model;
    }

    public String getOrder_buy_qq() {
        return order_buy_qq;
    }

    public void setOrder_buy_qq(String order_buy_qq) {
        this.order_buy_qq = order_buy_qq;
    }

    public String getOrder_buy_phonenum() {
        return order_buy_phonenum;
    }

    public void setOrder_buy_phonenum(String order_buy_phonenum) {
        this.order_buy_phonenum = order_buy_phonenum;
    }

    public String getProduct_info() {
        return product_info;
    }

    public void setProduct_info(String product_info) {
        this.product_info = product_info;
    }

    public String getPackage_code() {
        return package_code;
    }

    public void setPackage_code(String package_code) {
        this.package_code = package_code;
    }

    /**
     * Returns the live list, in the same way getAttrs does.
     */
    public List<String> getImage_list() {
        return image_list;
    }

    /**
     * Appends to whichever list is current, either the initial one or the one last passed to
     * setImage_list. If that list is null, this throws NullPointerException.
     */
    public void addImageUrl(String imgUrl) {
        this.image_list.add(imgUrl);
    }

    public void setImage_list(List<String> image_list) {
        this.image_list = image_list;
    }

    /**
     * A static accessor for the serialization id, and it always returns 1.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    /**
     * Holds one extra attribute in public string fields. It must be Serializable because its
     * instances sit inside attrs, and serializing an OrderModel writes them too.
     */
    public static class ExtraAttr implements Serializable {
        private static final long serialVersionUID = 1L;
        public String key;
        public String value;
        public String id;
    }
}
