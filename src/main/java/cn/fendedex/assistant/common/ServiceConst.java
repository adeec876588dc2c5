/*
 * Supplies the string constants the client uses to reach its backend: two root service locations,
 * one for release and one for a local debug server, and a long list of dotted method names of the
 * form group.action. Callers such as GiftApi and SaleCustomerApi pass one of these names to
 * RequestSender.post as the first argument, with a JSON request body, so each constant selects
 * which server operation a request runs. The class holds no state and has no methods; the Chinese
 * comments only group the names by feature area. Because these are compile-time String constants,
 * Java copies their values into every class that reads them, so an edited value takes effect only
 * in recompiled classes.
 */
package cn.fendedex.assistant.common;

/**
 * The text before the dot in each value is the server-side group, and it does not always follow
 * the Java grouping: GET_SLIDE_LIST sits in the settings block but uses other., SAVE_USER_APP_LIST
 * in the misc block uses game., and ORDER_GET_USER_RECHARGE_ACCOUNT_HISTORY in the recharge block
 * uses order.. Values must match the server's method names exactly. A Java field can be renamed
 * without touching the request, but editing a value changes which operation gets called.
 */
public class ServiceConst {

    /**
     * 服务器根地址
     */
    public static final String SERVER_URL = "https://service.example/get_service_url.jsp";
    // 本地debug
    public static final String SERVER_URL_DEBUG = "http://203.0.113.81:9200/get_service_url.jsp";

    /**
     * 设置常量
     */
    // 1.初始化信息
    public static final String APP_INIT = "app.init";
    // 2.app信息更新
    public static final String APP_UPDATE = "app.update";
    // 3.游戏首页获取游戏热销
    public static final String GET_HOT_GAME_LIST = "game.get_hot_game_list";
    // 4.游戏首页获取幻灯片
    public static final String GET_SLIDE_LIST = "other.get_slider_list";
    // 5.游戏所有游戏列表
    public static final String GET_ALL_GAMES = "game.get_hot_game_and_all_game_by_alphabet";
    // 6.游戏首页游戏信息
    public static final String GAME_HOME_PAGE_GAME_INFO = "game.get_homepage_game_info";

    /**
     * 账号常量
     */
    // 1.账号登录
    public static final String ACCOUNT_LOGIN = "account.login";
    // 2.账号注册
    public static final String ACCOUNT_REGISTER = "account.register";
    // 3.重置密码
    public static final String ACCOUNT_RESET_PASSWORD = "account.reset_passwd";
    // 登出
    public static final String ACCOUNT_LOGOUT = "account.logout";
    // 用户绑定jpush拿regid
    public static final String APP_BIND_JPUSH_REGID = "app.bind_jpush";
    // 用户token失效校验
    public static final String CHECK_TOKEN_AND_PROLONG_EXPIRED = "account.check_token_and_prolong_expired";
    // 注册引导
    public static final String OTHER_REGISTER_GUIDE = "other.register_guide";
    // 注册环信用户
    public static final String REGISTER_HUAN_XIN = "easemob.create_user";
    // 关于我们
    public static final String ABOUT_US = "other.about_8868";
    // 意见反馈
    public static final String FEEDBACK = "other.feedback";
    // 个人资料获取
    public static final String ACCOUNT_GET_USERINFO = "account.get_userinfo";
    // 个人资料更新
    public static final String ACCOUNT_UPDATE_USERINFO = "account.update_userinfo";
    // 获取金币商品筛选信息
    public static final String COIN_PUBLISH_PARAM = "product.get_coin_product_filter_info";
    // 金币商品发布
    public static final String COIN_PUBLISH = "product.publish_coin_product";
    // 金币商品修改
    public static final String COIN_MODIFY = "product.modify_coin_product";
    // 发送短信验证码
    public static final String SMS_SEND_VCODE = "sms.send_vcode";
    // 校验短信验证码
    public static final String SMS_CHECK_VCODE = "sms.check_vcode";
    // 设置支付密码
    public static final String ACCOUNT_UPDATE_PAY_PASSWORD = "account.update_pay_passwd";
    // 忘记密码修改登录密码
    public static final String ACCOUNT_UPDATE_FORGOT_PASSWORD = "account.update_forgot_passwd";
    // 更新手机号
    public static final String ACCOUNT_UPDATE_MOBILE = "account.update_mobile";
    // 消息中心
    public static final String MESSAGE_CENTER = "msg.get_msg";
    // 设置消息状态
    public static final String MESSAGE_CENTER_READED = "msg.set_msg_status";
    // 删除消息
    public static final String MESSAGE_CENTER_DELETE = "msg.del_msg";
    // 我的红包
    public static final String RED_PACKET_LIST = "envelope.get_myredenvelope_list";
    // 红包检测
    public static final String CHECK_REDENVELOPES = "envelope.check_redenvelopes";
    // 获取红包列表
    public static final String GET_RED_PACKET_LIST = "envelope.get_redenvelope_list";

    /**
     * 游戏频道常量
     */
    // 1.获取游戏频道信息
    public static final String GET_GAME_CHANNEL_LIST = "game.get_game_channel_list";
    // 2.获取热门账号商品列表
    public static final String GET_HOT_ACCOUNT_PRODUCT_LIST = "product.get_hot_account_product_list";

    /**
     * 游戏商品常量
     */
    // 1.获取游戏服务器组筛选信息
    public static final String GET_GAME_SERVER_GROUP_LIST = "game.get_game_server_group_list";
    // 2.获取游戏服务器筛选信息
    public static final String GET_GAME_SERVER_LIST = "game.get_game_server_list";
    // 3.获取商品筛选信息 
    public static final String GET_ACCOUNT_PRODUCT_FILTER_INFO = "product.get_account_product_filter_info";
    // 4.获取商品列表
    public static final String GET_PRODUCT_LIST = "product.get_product_list";
    // 5.获取我的商品列表
    public static final String GET_MY_PRODUCT_LIST = "product.get_my_product_list";
    // 6.获取我的商品详情
    public static final String GET_MY_PRODUCT_DETAIL = "product.get_my_product_detail";
    // 7.获取商品详情
    public static final String GET_PRODUCT_DETAIL = "product.get_product_detail";
    // 8.商品校验
    public static final String PRODUCT_CHECK_VALID = "product.get_product_valid";
    // 9.获取商品子类型
    public static final String GET_PRODUCT_SUBTYPE = "product.get_product_subtype";
    // 10.发布商品
    public static final String PRODUCT_PUBLISH = "product.publish_product";
    // 修改商品
    public static final String PRODUCT_MODIFY_INFO = "product.modify_product";
    // 11.上架商品
    public static final String PRODUCT_SHELVE = "product.shelve_product";
    // 12.下架商品
    public static final String PRODUCT_UNSHELVE = "product.unshelve_product";
    // 13.获取充值商品最高折扣
    public static final String GET_RECHARGE_PRODUCT_DISCOUNT = "product.get_recharge_product_highest_discount";
    // 14.上传商品照片
    public static final String UPLOAD_PRODUCT_IMAGE = "product.upload_product_images";
    // 15.获取游戏展示业务
    public static final String GET_GAME_SHOW_BUSI = "game.get_game_show_busi";
    // 16.获取游戏服务器组列表，按子类别
    public static final String GET_GAME_SERVER_GROUP_LIST_BY_SUBTYPE = "game.get_game_server_group_list_by_subtype";
    // 17.获取游戏服务器列表，按子类别
    public static final String GET_GAME_SERVER_LIST_BY_SUBTYPE = "game.get_game_server_list_by_subtype";

    /**
     * 淘礼包、免费领取
     */
    // 获取礼包列表
    public static final String GET_GIFT_LIST = "gift.get_gift_list";
    // 通过游戏ID获取礼包列表
    public static final String GET_GAME_GIFT_LIST = "gift.get_game_gift_list";
    // 过滤有礼包的游戏列表
    public static final String FILTER_GIFT_GAME_LIST = "gift.filter_gift_game_list";
    // 获取礼包详情
    public static final String GET_GIFT_DETAIL = "gift.get_gift_detail";
    // 淘礼包
    public static final String TAO_GIFT = "gift.tao_gift";
    // 领取礼包
    public static final String GET_GIFT = "gift.get_gift";
    // 获取已领礼包
    public static final String GET_USER_GIFT_LIST = "gift.get_user_gift_list";

    /**
     * 其他
     */
    // 保存用户手机上已安装的应用列表
    public static final String SAVE_USER_APP_LIST = "game.save_user_app_list";
    // 更新游戏白名单
    public static final String UPDATE_GAME_WHITE_LIST = "game.update_game_white_list";
    // 更新游戏模糊匹配列表
    public static final String UPDATE_GAME_FUZZY_MATCHING_LIST = "game.update_game_fuzzy_matching_list";

    /**
     * 订单常量
     */
    // 1.创建订单
    public static final String ORDER_CREATE_ORDER = "order.create_order";
    // 2.获取订单详情
    public static final String ORDER_GET_ORDER_INFO = "order.get_order_info";
    // 3.获取游戏账号信息
    public static final String ORDER_GET_GAME_ACCOUNT_INFO = "order.get_game_account_info";
    // 4.确认商品
    public static final String ORDER_FINISH = "order.confirm_product";
    // 5.仲裁
    public static final String ORDER_APPLY_ARBITRATION = "order.apply_arbitration";
    // 6.订单列表
    public static final String ORDER_GET_ORDER_LIST = "order.get_order_list";
    // 7.获取sc账号列表
    public static final String ORDER_GET_SC_ACCOUNT_LIST = "order.get_sc_account_list";
    // 8.获取sc账号详情
    public static final String ORDER_GET_SC_ACCOUNT_INFO = "order.get_sc_account_info";

    /**
     * 客服
     */
    // 发送消息给客服
    public static final String SALE_CUSTOMER_SEND_MSG = "sale_customer.send_msg";
    // 确认收到客服消息
    public static final String SALE_CUSTOMER_MSG_RECEIVE_CONFIRM = "sale_customer.receive_confirm";
    // 获取客服未读消息列表
    public static final String SALE_CUSTOMER_GET_UNREAD_MSG_LIST = "sale_customer.get_unread_msg_list";
    // 客服聊天记录
    public static final String SALE_CUSTOMER_GET_CHAT_LOG = "sale_customer.get_chat_log";

    /**
     * 获取客服列表
     */
    public static final String GET_CUSTOMER_LIST = "customer.get_customer_list";

    /**
     * 充值点卡
     */
    // 获取充值折扣率
    public static final String PAY_GET_CHARGE_RATIO = "pay.get_charge_ratio";
    // 综合支付
    public static final String PAY_ALL_PAY = "pay.all_pay";
    // 使用手机充值卡支付
    public static final String PAY_BY_PHONE_CARD = "pay.pay_by_phone_card";
    // 查询某用户充值的账号的历史
    public static final String ORDER_GET_USER_RECHARGE_ACCOUNT_HISTORY = "order.get_user_recharge_account_history";
    // 手机支付宝支付
    public static final String GET_ALIPAY_BUY_INFO = "pay.pay_by_easy_alipay";
    // 支付宝前台回调
    public static final String ALIPAY_FRONT_CB = "pay.pay_by_easy_alipay_front_cb";
    // 余额支付
    public static final String PAY_BY_BALANCE = "pay.pay_by_balance";
}
