/*
 * Shared flow of the buy screens. A product is loaded, either by id or through a past order, and
 * its custom attrs become input rows. The buyer's input is then validated, an order is created,
 * and the screen hands off to payment. All three server calls go through one CachedHttpService
 * with this activity as listener, and request codes 1 to 3 tell the replies apart. Every reply
 * first cancels the shared loading dialog. Subclasses supply the layout, the display of price and
 * contact fields, and keep buyNumber current.
 */
package cn.fendedex.assistant.activity.buy;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.http.CachedHttpService;
import cn.fendedex.assistant.http.base.callback.TaskListener;
import cn.fendedex.assistant.http.vo.model.order.CreateOrderModel;
import cn.fendedex.assistant.http.vo.model.order.OrderModel;
import cn.fendedex.assistant.http.vo.model.product.ProductInfoModel;
import cn.fendedex.assistant.http.vo.param.order.OrderCreateParam;
import cn.fendedex.assistant.http.vo.param.order.OrderInfoRequestParam;
import cn.fendedex.assistant.http.vo.param.product.ProductInfoRequestParam;
import cn.fendedex.assistant.util.AppHelper;
import cn.fendedex.assistant.util.AppPrefs;
import cn.fendedex.assistant.util.LoadingDialog;
import cn.fendedex.assistant.util.PrefsUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 购买页面基类
 *
 * Subclasses call initActivity(bundle, tradeType) from onCreate. initView() sets the content view
 * and finds the subclass's views (phoneEdit, qqEdit, numSelectLayout, serverAreaView ...). The
 * product (extra product_id, or the product of the order in extra order_id) is then loaded;
 * showProduct() shows the buyer's input fields of its attrs in the layout's ll_add_view and calls
 * fillData(). The layout's buy_button creates the order (order.create_order) with buyNumber and
 * opens PayActivity for it.
 */
public abstract class BaseBuyActivity extends BaseActivity implements TaskListener {

    /**
     * Null until the detail reply arrives; submitOrder does nothing while it is null.
     */
    ProductInfoModel productInfo; // 商品
    /**
     * Taken from the product only while still null, so a value set earlier, for example by a
     * subclass, wins.
     */
    String serverId; // 下单的区服
    double unitPrice; // 单价
    /**
     * Sent as product_count. submitOrder rejects zero or negative values, and the base default of
     * 1 applies when a subclass never changes it.
     */
    int buyNumber = 1; // 购买数量

    /**
     * Set by subclasses in initView; submitOrder reads a null phone or QQ field as an empty
     * string.
     */
    EditText phoneEdit; // 手机号
    EditText qqEdit; // QQ
    LinearLayout numSelectLayout; // 数量选择
    TextView serverAreaView; // 区服

    // 商品自定义属性的输入控件：text/number 为输入框，radio 为下拉框，checkbox 为一组多选框
    Map<ProductInfoModel.WidgetAttr, EditText> attrEditTexts = new LinkedHashMap<ProductInfoModel.WidgetAttr, EditText>();
    /**
     * Being LinkedHashMaps, these keep product attr order, so submitOrder checks top to bottom
     * within each kind: edit texts first, then spinners, then checkbox groups.
     */
    Map<ProductInfoModel.WidgetAttr, Spinner> attrSpinners = new LinkedHashMap<ProductInfoModel.WidgetAttr, Spinner>();
    Map<ProductInfoModel.WidgetAttr, List<CheckBox>> attrCheckBoxes = new LinkedHashMap<ProductInfoModel.WidgetAttr, List<CheckBox>>();

    /**
     * Shown with a tip before each request and cancelled at the start of every callback.
     */
    LoadingDialog loadingDialog;

    /**
     * Sent as product_type_id when loading; at order time the product's own type wins when it is
     * not empty.
     */
    String tradeType; // 商品类型 product_type_id
    CachedHttpService buyService;
    /**
     * Request codes that tell the three replies apart in onSuccess and onError.
     */
    private final int detailRequestCode = 1;
    private final int orderRequestCode = 2;
    private final int createRequestCode = 3;

    public abstract void initView();

    public abstract void fillData();

    /**
     * Called from a subclass's onCreate in place of super.onCreate, which it calls itself.
     * loadingDialog and buyService must exist before initView, and initView must set the content
     * view before the buttons are looked up.
     */
    protected void initActivity(Bundle savedInstanceState, String tradeType) {
        super.onCreate(savedInstanceState);
        this.tradeType = tradeType;
        loadingDialog = new LoadingDialog(this);
        buyService = new CachedHttpService(this);
        initView();
        // If initView finished the activity, no listeners are wired and no request is sent.
        if (isFinishing()) {
            return;
        }
        // Back and buy buttons are optional in a layout; a missing one is simply not wired.
        View backButton = findViewById(R.id.activity_back_btn);
        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    finish();
                }
            });
        }
        View buyButton = findViewById(R.id.buy_button);
        if (buyButton != null) {
            buyButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    submitOrder();
                }
            });
        }
        Bundle extras = getIntent().getExtras();
        String productId = extras != null ? extras.getString("product_id") : null;
        String orderId = extras != null ? extras.getString("order_id") : null;
        // product_id takes priority over order_id. With neither, nothing loads, productInfo stays
        // null and the buy button does nothing.
        if (!TextUtils.isEmpty(productId)) {
            loadProduct(productId);
        } else if (!TextUtils.isEmpty(orderId)) {
            // 再次购买：先取订单里的商品
            loadingDialog.showWithTip("加载订单信息");
            OrderInfoRequestParam param = new OrderInfoRequestParam();
            param.setUid(AppPrefs.getMemberInfo().getUid());
            param.setOrder_id(orderId);
            // The reply leads to loadProduct with the order's product id, a second round trip
            // before anything is shown.
            buyService.enqueue(orderRequestCode, "order.get_order_info", param, OrderModel.class);
        }
    }

    public void setActivityTitle(String title) {
        TextView titleView = (TextView) findViewById(R.id.activity_title);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * Fetches product detail for the current tradeType; the reply comes back as detailRequestCode
     * in onSuccess, which calls showProduct.
     */
    void loadProduct(String productId) {
        loadingDialog.showWithTip("加载商品信息");
        ProductInfoRequestParam param = new ProductInfoRequestParam();
        param.setUid(AppPrefs.getMemberInfo().getUid());
        param.setProduct_id(productId);
        param.setProduct_type_id(tradeType);
        buyService.enqueue(detailRequestCode, "product.get_product_detail", param, ProductInfoModel.class);
    }

    /**
     * Shows the loaded productInfo: unit price, server, the input fields of its attrs, then
     * fillData().
     */
    void showProduct() {
        unitPrice = productInfo.product_price;
        if (serverId == null) {
            serverId = productInfo.server_id;
        }
        if (serverAreaView != null) {
            // An empty server_name marks a product valid on every server and is shown as 全区服通用.
            serverAreaView.setText("区服：" + (TextUtils.isEmpty(productInfo.server_name) ? "全区服通用" : productInfo.server_name));
        }
        addAttrViews();
        // fillData runs last, after the price, server and attr rows are in place.
        fillData();
    }

    /**
     * One row per attr of productInfo in ll_add_view: label (key) and its control. Options of radio
     * and checkbox attrs are the value split at '`'; limitMax caps the length of a text.
     */
    void addAttrViews() {
        // Without ll_add_view in the layout no attr rows exist, and submitOrder sends an empty
        // attrs list.
        LinearLayout container = (LinearLayout) findViewById(R.id.ll_add_view);
        if (container == null) {
            return;
        }
        // The views and all three maps are cleared together, so a second call does not keep rows
        // or controls from an earlier product.
        container.removeAllViews();
        attrEditTexts.clear();
        attrSpinners.clear();
        attrCheckBoxes.clear();
        if (productInfo.attrs == null) {
            return;
        }
        for (ProductInfoModel.WidgetAttr attr : productInfo.attrs) {
            LinearLayout row = new LinearLayout(this);
            row.setOrientation(LinearLayout.VERTICAL);
            TextView label = new TextView(this);
            label.setText(attr.key);
            row.addView(label);
            // A value of A`B`C gives three options, and A`B` gives two because split drops
            // trailing empty parts. A null value gives none, which leaves an empty spinner or no
            // checkboxes.
            String[] options = attr.value == null ? new String[0] : attr.value.split("`");
            if ("radio".equals(attr.type)) {
                Spinner spinner = new Spinner(this);
                spinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, options));
                row.addView(spinner);
                attrSpinners.put(attr, spinner);
            } else if ("checkbox".equals(attr.type)) {
                List<CheckBox> boxes = new ArrayList<CheckBox>();
                for (String option : options) {
                    CheckBox box = new CheckBox(this);
                    box.setText(option);
                    row.addView(box);
                    boxes.add(box);
                }
                attrCheckBoxes.put(attr, boxes);
            } else {
                // Any type other than radio or checkbox, including number and unknown types,
                // becomes a free text field.
                EditText edit = new EditText(this);
                edit.setHint("请输入" + attr.key);
                if ("number".equals(attr.type)) {
                    edit.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
                AppHelper.setMaxInputLength(edit, attr.limitMax);
                row.addView(edit);
                attrEditTexts.put(attr, edit);
            }
            container.addView(row);
        }
    }

    /**
     * Checks the contact mobile, the number and every attr (texts filled in, at least one box of a
     * checkbox attr), then creates the order.
     */
    void submitOrder() {
        // Clicks before the product has loaded do nothing.
        if (productInfo == null) {
            return;
        }
        // QQ may be empty, but the mobile must pass isMobileNum before anything else is checked.
        String mobile = phoneEdit != null ? phoneEdit.getText().toString().trim() : "";
        String qq = qqEdit != null ? qqEdit.getText().toString().trim() : "";
        if (!AppHelper.isMobileNum(mobile)) {
            showToast("请输入正确的手机号");
            return;
        }
        if (buyNumber <= 0) {
            showToast("购买数量有误");
            return;
        }
        List<OrderModel.ExtraAttr> attrs = new ArrayList<OrderModel.ExtraAttr>();
        // Validation stops at the first empty text field and focuses it; fields after it are not
        // checked in that pass.
        for (Map.Entry<ProductInfoModel.WidgetAttr, EditText> entry : attrEditTexts.entrySet()) {
            String value = entry.getValue().getText().toString().trim();
            if (value.length() == 0) {
                entry.getValue().requestFocus();
                showToast("请输入" + entry.getKey().key);
                return;
            }
            attrs.add(extraAttr(entry.getKey(), value));
        }
        for (Map.Entry<ProductInfoModel.WidgetAttr, Spinner> entry : attrSpinners.entrySet()) {
            // An empty spinner yields null, which is sent as an empty value instead of blocking
            // the order.
            Object selected = entry.getValue().getSelectedItem();
            attrs.add(extraAttr(entry.getKey(), selected == null ? "" : selected.toString()));
        }
        for (Map.Entry<ProductInfoModel.WidgetAttr, List<CheckBox>> entry : attrCheckBoxes.entrySet()) {
            StringBuilder value = new StringBuilder();
            for (CheckBox box : entry.getValue()) {
                if (box.isChecked()) {
                    // Checked labels are joined with the same ` used to split the options, so
                    // checking A and C of A`B`C sends A`C.
                    value.append(value.length() > 0 ? "`" : "").append(box.getText());
                }
            }
            // At least one box of each checkbox attr must be checked.
            if (value.length() == 0) {
                showToast("请选择" + entry.getKey().key);
                return;
            }
            attrs.add(extraAttr(entry.getKey(), value.toString()));
        }
        OrderCreateParam param = new OrderCreateParam();
        param.setUid(AppPrefs.getMemberInfo().getUid());
        param.setProduct_id(productInfo.product_id);
        // tradeType is only the fallback for a detail reply without its own product type.
        param.setProduct_type_id(TextUtils.isEmpty(productInfo.product_type_id) ? tradeType : productInfo.product_type_id);
        param.setProduct_count(buyNumber);
        param.setServer_id(serverId);
        param.setOrder_buy_phonenum(mobile);
        param.setOrder_buy_qq(qq);
        param.setAttrs(attrs);
        // sc_account and packageName come straight from the launching intent and are null when the
        // starter did not pass them.
        param.setSc_account(getIntent().getStringExtra("sc_account"));
        param.setPackage_code(getIntent().getStringExtra("packageName"));
        loadingDialog.showWithTip("正在提交订单");
        buyService.enqueue(createRequestCode, "order.create_order", param, CreateOrderModel.class);
    }

    /**
     * Pairs the attr's id and key with the entered value for the order's attrs list.
     */
    private static OrderModel.ExtraAttr extraAttr(ProductInfoModel.WidgetAttr attr, String value) {
        OrderModel.ExtraAttr extraAttr = new OrderModel.ExtraAttr();
        extraAttr.id = attr.id;
        extraAttr.key = attr.key;
        extraAttr.value = value;
        return extraAttr;
    }

    @Override
    public void onSuccess(int requestCode, Object result) throws Exception {
        // Cancelled first for every request code, so the dialog closes whatever the reply holds.
        loadingDialog.cancel();
        switch (requestCode) {
        case detailRequestCode:
            // A null detail means there is no product to show, so the screen closes.
            if (result == null) {
                showToast("商品不存在或已下架");
                finish();
                return;
            }
            productInfo = (ProductInfoModel) result;
            showProduct();
            break;
        case orderRequestCode:
            // A null order reply leaves the screen without a product; the dialog is gone and the
            // buy button does nothing.
            if (result != null) {
                loadProduct(((OrderModel) result).getProduct_id());
            }
            break;
        case createRequestCode:
            CreateOrderModel order = (CreateOrderModel) result;
            // Without a created order there is nothing to pay, and the form stays open.
            if (order == null) {
                return;
            }
            // 记住联系方式，下次购买时填入（见 fillData）
            int uid = AppPrefs.getMemberInfo().getUid();
            PrefsUtils.forDefault(getApplicationContext());
            // Keys are per user: uid 42 stores u42mobile and u42qq, which
            // CoinDetailActivity.fillData reads back on the next purchase.
            PrefsUtils.putString("u" + uid + "mobile", phoneEdit.getText().toString().trim());
            if (qqEdit != null) {
                PrefsUtils.putString("u" + uid + "qq", qqEdit.getText().toString().trim());
            }
            Intent intent = new Intent(this, PayActivity.class);
            intent.putExtra("order_id", order.order_id);
            startActivity(intent);
            // Finishing here means Back from PayActivity does not return to this form.
            finish();
            break;
        }
    }

    /**
     * A failed order creation keeps the filled form open for another try; detail and order-info
     * failures close the screen.
     */
    @Override
    public void onError(int requestCode, Exception e) {
        loadingDialog.cancel();
        showToast(e.getMessage());
        // Without the product there is nothing to buy.
        if (requestCode != createRequestCode) {
            finish();
        }
    }

    /**
     * Cancellation only hides the dialog and leaves the screen open, even without a product.
     */
    @Override
    public void onCancelled(int requestCode) {
        loadingDialog.cancel();
    }
}
