/*
 * Fast repeat-purchase screen for a top-up product, rebuilt from the user's earlier order.
 * initView picks the earlier order for the intent's package name, or else the latest one. It
 * copies that order's product fields and custom attribute values, then asks the server for every
 * product of the same subtype, cheapest first. Replies go to the listener held in
 * responseListener. The static helpers loadProductDetail, showProductInfo and restoreAttrValues
 * work on the activity passed to them and need initView to have completed, since they read
 * productInfo, requestClient, userOrder and attrMap.
 */
package cn.fendedex.assistant.activity.buy;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.product.recharge.adapter.PriceAdapter;
import cn.fendedex.assistant.common.GlobalVars;
import cn.fendedex.assistant.entity.ProductListCondition;
import cn.fendedex.assistant.entity.ProductListOrder;
import cn.fendedex.assistant.http.CachedHttpService;
import cn.fendedex.assistant.http.base.callback.TaskListener;
import cn.fendedex.assistant.http.vo.model.order.OrderModel;
import cn.fendedex.assistant.http.vo.model.order.UserOrderHistoryResultModel;
import cn.fendedex.assistant.http.vo.model.product.ProductInfoModel;
import cn.fendedex.assistant.http.vo.model.product.ProductListModel;
import cn.fendedex.assistant.http.vo.param.product.ProductInfoRequestParam;
import cn.fendedex.assistant.http.vo.param.product.ProductListRequestParam;
import cn.fendedex.assistant.util.AppHelper;
import cn.fendedex.assistant.util.AppPrefs;
import cn.fendedex.assistant.widget.NoScrollGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 代充极速购买
 * 
 */
public class DcBuyFastActivity extends BaseBuyActivity {

    EditText numberEdit;// 数量输入框
    LinearLayout priceLayout;// 金额显示layout

    String packageName;
    TextView productNameView;// 商品名
    NoScrollGridView amountGrid;//金额显示列表

    ImageView productImage;// 商品图片
    TextView productServerView;// 服务器
    TextView priceView;// 单价视图
    TextView totalPriceView;// 总价视图
    /**
     * Earlier order the screen is rebuilt from; it is non-null once initView returns normally,
     * because initView finishes the activity when no order is found.
     */
    UserOrderHistoryResultModel.UserOrderHistoryResult userOrder;

    /**
     * Request codes passed to enqueue, telling the product-list request (33) apart from the
     * product-detail request (34).
     */
    final int productListRequestCode = 33;// 商品列表请求编码
    final int productInfoRequestCode = 34;// 商品详情加载请求
    CachedHttpService requestClient;// 请求客户端
    PriceAdapter productListCallback;
    List<ProductInfoModel> productList;// 商品列表数据
    List<String> selectedItems = new ArrayList<String>();// 选中的列表项
    // 商品列表请求条件
    private List<ProductListCondition> conditions = new ArrayList<ProductListCondition>();
    // 商品列表排序
    private List<ProductListOrder> orders = new ArrayList<ProductListOrder>();

    // 商品自定义信息属性
    Map<String, String> attrMap = new HashMap<String, String>();

    /**
     * Receives the replies of every request sent through requestClient, since requestClient is
     * built with this listener in initView.
     */
    TaskListener responseListener = new FastBuyResponseListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.initActivity(savedInstanceState, "5");
    }

    @Override
    public final void initView() {
        setContentView(R.layout.activity_product_buy_dc_fast);
        numberEdit = (EditText) findViewById(R.id.et_number);
        priceLayout = (LinearLayout) findViewById(R.id.price_layout);
        amountGrid = (NoScrollGridView) findViewById(R.id.gridview_jiner);
        productNameView = (TextView) findViewById(R.id.product_name);
        priceView = (TextView) findViewById(R.id.price);
        productImage = (ImageView) findViewById(R.id.product_img);
        productServerView = (TextView) findViewById(R.id.product_server);
        totalPriceView = (TextView) findViewById(R.id.total_price);
        phoneEdit = (EditText) findViewById(R.id.phone);
        qqEdit = (EditText) findViewById(R.id.qq);
        numSelectLayout = (LinearLayout) findViewById(R.id.num_select_layout);

        // The package name from the intent selects the earlier order; with no stored order for it
        // the most recent order is used, and with neither the screen closes.
        packageName = getIntent().getStringExtra("packageName");
        userOrder = GlobalVars.userSdcOrderHistoryResultMap.get(packageName);
        if (userOrder == null) {
            userOrder = GlobalVars.userLastestSdcOrder;
            if (userOrder == null) {
                finish();
                // Returning right after finish matters: every later step in this method
                // dereferences userOrder.
                return;
            }
        }

        // Each setText on numberEdit, including those made by numberMinus and numberPlus, passes
        // through this watcher.
        numberEdit.addTextChangedListener(new FastBuyNumberWatcher(this));

        // productInfo starts as a copy of the listed fields of the earlier order; its other fields
        // keep their defaults.
        productInfo = new ProductInfoModel();
        productInfo.product_id = userOrder.product_id;
        productInfo.product_title = userOrder.product_title;
        productInfo.game_id = userOrder.game_id;
        productInfo.game_name = userOrder.game_name;
        productInfo.product_info = userOrder.product_info;
        productInfo.product_price = userOrder.product_price;
        productInfo.product_type_id = userOrder.product_type_id;
        productInfo.product_subtype_id = userOrder.product_subtype_id;
        productInfo.product_subtype_name = userOrder.product_subtype_name;
        serverId = userOrder.server_id;

        // Answers to custom attributes are indexed by attribute id so restoreAttrValues can look
        // them up per widget; a repeated id keeps the last value.
        if (userOrder.attrValues != null) {
            for (OrderModel.ExtraAttr attr : userOrder.attrValues) {
                attrMap.put(attr.id, attr.value);
            }
        }

        requestClient = new CachedHttpService(responseListener);
        loadingDialog.showWithTip("加载价格列表");
        // 加载价格列表
        conditions.clear();
        // The filter matches products of the same subtype, e.g. subtype 12 becomes
        // product_subtype_id EQ "12", and results are sorted by price ascending; both lists are
        // cleared first so a repeated call does not stack filters.
        ProductListCondition condition = new ProductListCondition(
                "product_subtype_id", "EQ",
                productInfo.product_subtype_id + "");
        conditions.add(condition);
        orders.clear();
        ProductListOrder order = new ProductListOrder(
                "price", "ASC");
        orders.add(order);

        ProductListRequestParam param = new ProductListRequestParam();
        param.setPackage_code(packageName);
        param.setGame_id(productInfo.game_id);
        param.setProduct_type_id(productInfo.product_type_id);
        // Only the first page of up to 100 products is requested; products past that are not
        // fetched.
        param.setStart_no(1);
        param.setPage_size(100);
        param.setSel_where(conditions);
        param.setSel_order(orders);

        requestClient.enqueue(productListRequestCode,
                "product.get_product_list", param, ProductListModel.class);
    }

    /**
     * 加载商品详情
     * 
     * @param activity
     */
    static void loadProductDetail(DcBuyFastActivity activity) {
        // Reads productInfo and requestClient, so initView must have run; the uid comes from the
        // stored member info, and the reply is enqueued under code 34 and parsed as
        // ProductInfoModel.
        activity.loadingDialog.showWithTip("加载商品详情");
        ProductInfoRequestParam param = new ProductInfoRequestParam();
        param.setUid(AppPrefs.getMemberInfo().getUid());
        param.setProduct_id(activity.productInfo.product_id);
        param.setProduct_type_id(activity.productInfo.product_type_id);
        activity.requestClient.enqueue(activity.productInfoRequestCode,
                "product.get_product_detail", param, ProductInfoModel.class);
    }

    /**
     * 显示商品信息
     * 
     * @param activity
     */
    static void showProductInfo(DcBuyFastActivity activity) {
        // Fills the header from productInfo; the total starts equal to the unit price, i.e. the
        // price of one item, and unitPrice is set from that same value.
        activity.productNameView.setText(activity.productInfo.product_title);
        activity.priceView.setText("优惠价：￥" + activity.productInfo.product_price);
        // An empty server_id shows the all-servers label; otherwise server_name is shown.
        String productServer = TextUtils.isEmpty(activity.productInfo.server_id) ? "全区服通用"
                : activity.productInfo.server_name;
        activity.productServerView.setText("服务器：" + activity.productInfo.product_subtype_name + "/"
                + productServer);
        activity.totalPriceView.setText("￥" + activity.productInfo.product_price);
        activity.unitPrice = activity.productInfo.product_price;
        // Only the first image of the earlier order is loaded; with an empty image array no image
        // is requested.
        if (activity.userOrder.img.length > 0) {
            AppHelper.createAQuery(activity.productImage, AppHelper.dcFastCacheDir).image(activity.userOrder.img[0], true,
                    true, 200, R.drawable.default_product);
        }
    }

    @Override
    public final void fillData() {
        // Left empty: product data on this screen is shown by showProductInfo rather than through
        // fillData.
        return;
    }

    /**
     * 数量减一
     * 
     * @param view
     */
    public void numberMinus(View view) {
        // readNumber returns at least 1, so decrementing and clamping keeps the field at 1 or
        // more: 3 becomes 2, while 1 becomes 0 and is raised back to 1.
        int number = readNumber();
        number--;
        number = number > 1 ? number : 1;
        numberEdit.setText(String.valueOf(number));
    }

    /**
     * 数量增一
     * 
     * @param view
     */
    public void numberPlus(View view) {
        // No upper bound is applied; text that does not parse counts as 1, so "abc" becomes 2.
        int number = readNumber();
        number++;
        numberEdit.setText(String.valueOf(number));
    }

    /**
     * 读取购买数量
     * 
     * @return
     */
    final int readNumber() {
        // Any parse failure, such as empty text, letters or a value past int range, leaves the
        // default of 1.
        String text = numberEdit.getText().toString();
        int number = 1;
        try {
            number = Integer.parseInt(text);
        } catch (Exception e) {
        }
        // buyNumber takes the parsed value before clamping, so "0" stores 0 there while the method
        // returns 1, and "-3" stores -3 while also returning 1.
        buyNumber = number;
        number = number <= 0 ? 1 : number;

        return number;
    }

    /**
     * 用上次订单的自定义属性值填充输入控件
     * 
     * @param activity
     */
    static void restoreAttrValues(DcBuyFastActivity activity) {
        // Only widgets already present in the attribute maps are filled, so this must run after
        // those widgets are built; widgets with no stored value are left as they are.
        for (Map.Entry<ProductInfoModel.WidgetAttr, EditText> entry : activity.attrEditTexts.entrySet()) {
            ProductInfoModel.WidgetAttr key = entry.getKey();
            EditText value = entry.getValue();
            if (activity.attrMap.containsKey(key.id)) {
                value.setText(activity.attrMap.get(key.id));
            }
        }
        for (Map.Entry<ProductInfoModel.WidgetAttr, Spinner> entry : activity.attrSpinners.entrySet()) {
            ProductInfoModel.WidgetAttr key = entry.getKey();
            Spinner value = entry.getValue();
            if (activity.attrMap.containsKey(key.id)) {
                String attrValue = activity.attrMap.get(key.id);
                if (attrValue != null) {
                    // Adapter items are cast to String and compared with the stored value, so
                    // every item must be a String; if several items match, the last matching
                    // position stays selected.
                    SpinnerAdapter adapter = value.getAdapter();
                    int count = adapter.getCount();
                    for (int i = 0; i < count; i++) {
                        if (attrValue.equals((String) adapter.getItem(i))) {
                            value.setSelection(i);
                        }
                    }
                }
            }
        }
        for (Map.Entry<ProductInfoModel.WidgetAttr, List<CheckBox>> entry : activity.attrCheckBoxes.entrySet()) {
            ProductInfoModel.WidgetAttr key = entry.getKey();
            List<CheckBox> value = entry.getValue();
            if (activity.attrMap.get(key.id) != null) {
                // 多选值以 ` 分隔
                String[] values = activity.attrMap.get(key.id).split("`");
                if (values != null) {
                    for (CheckBox box : value) {
                        String boxText = box.getText().toString();
                        for (String item : values) {
                            if (boxText.equals(item)) {
                                box.setChecked(true);
                            }
                        }
                    }
                }
            }
        }
    }

}
