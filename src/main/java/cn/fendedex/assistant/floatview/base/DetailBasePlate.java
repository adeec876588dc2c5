/*
 * Runs a product detail dialog from loading to payment through one CachedHttpService, whose
 * replies all reach onSuccess, onError or onCancelled keyed by DETAIL, CREATE or PAY. setupViews
 * builds the subclass layout and fetches the product; the DETAIL reply stores it and calls
 * bindProduct, after which setState builds an input per buyer attribute and wires the buy button.
 * buy validates and creates the order; the CREATE reply keeps the order id and amount and opens
 * the red packet picker, whose choice either pays fully with packets or hands the order to
 * PayActivity. buy relies on product and attrInputs, so it only works after the detail has loaded
 * and setState has run.
 */
package cn.fendedex.assistant.floatview.base;

import android.content.Context;
import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.fendedex.assistant.AppHelper;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.buy.PayActivity;
import cn.fendedex.assistant.common.GlobalVars;
import cn.fendedex.assistant.floatview.dingdan.OrderSelectListener;
import cn.fendedex.assistant.floatview.redpacket.RedPacketSelectAlert;
import cn.fendedex.assistant.floatview.zhanghao.FvAlertAlipaySucc;
import cn.fendedex.assistant.http.CachedHttpService;
import cn.fendedex.assistant.http.base.callback.TaskListener;
import cn.fendedex.assistant.http.vo.model.order.CreateOrderModel;
import cn.fendedex.assistant.http.vo.model.order.OrderModel;
import cn.fendedex.assistant.http.vo.model.order.PayModel;
import cn.fendedex.assistant.http.vo.model.product.ProductInfoModel;
import cn.fendedex.assistant.http.vo.model.redpacket.RedPacketItemModel;
import cn.fendedex.assistant.http.vo.param.order.OrderCreateParam;
import cn.fendedex.assistant.http.vo.param.order.OrderPayParam;
import cn.fendedex.assistant.http.vo.param.product.ProductInfoRequestParam;
import cn.fendedex.assistant.util.AppPrefs;
import cn.fendedex.assistant.util.StringUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品详情弹框：createView 建立界面，随后加载商品详情（product.get_product_detail），
 * 加载成功后 bindProduct 显示商品，再由子类 setState 显示购买项。
 * 购买：建立订单（order.create_order）→ 选红包（RedPacketSelectAlert）→ 红包够付时在悬浮窗里付款
 * （pay.all_pay），否则打开支付页 PayActivity 付余下的钱。
 */
public abstract class DetailBasePlate extends FvBaseAlert implements TaskListener, OrderSelectListener {

    /** setState：游戏币等，按商品区服发货 */
    public static final int STATE_COIN = 0;
    /** setState：充值到游戏账号，区服一行写明区服（续充时写明首充号） */
    public static final int STATE_RECHARGE = 1;

    /**
     * Request keys passed to enqueue and switched on in onSuccess to tell the three replies apart.
     */
    private static final int DETAIL = 0;
    private static final int CREATE = 1;
    private static final int PAY = 2;

    private final String productId;
    private final String productTypeId;
    private final CachedHttpService requester = new CachedHttpService(this);

    /** 加载到的商品 */
    public ProductInfoModel product;
    /** 商品要买家填写的属性 */
    public List<ProductInfoModel.WidgetAttr> attrs;
    /** 购买数量 */
    public int quantity = 1;
    /** 首充续充的账号，可为 null */
    public String account;
    /** 区服 */
    public TextView gameServerView;

    /** 属性的输入控件：文字与数字为输入框，单选为一组单选钮，多选为一组多选框 */
    final Map<ProductInfoModel.WidgetAttr, View> attrInputs = new LinkedHashMap<ProductInfoModel.WidgetAttr, View>();
    /** 建立的订单 */
    String orderId;
    /**
     * Amount due for orderId as returned by order creation; onRedPacketsSelected compares the
     * packet total against it.
     */
    double orderAmount;
    /** 选中的红包 id，RedPacketSelectAlert 填写 */
    final List<String> redPacketIds = new ArrayList<String>();

    public DetailBasePlate(Context context, String productId, String productTypeId) {
        super(context);
        this.productId = productId;
        this.productTypeId = productTypeId;
    }

    public abstract void createView();

    public abstract void bindProduct();

    @Override
    public final void setupViews() {
        // createView runs before the request so the views that bindProduct fills exist before any
        // reply arrives.
        createView();
        showLoading("加载商品详情");
        ProductInfoRequestParam param = new ProductInfoRequestParam();
        param.setUid(AppPrefs.getMemberInfo().getUid());
        param.setProduct_id(productId);
        param.setProduct_type_id(productTypeId);
        requester.enqueue(DETAIL, "product.get_product_detail", param, ProductInfoModel.class);
    }

    /**
     * 显示购买项：attrs 每项一行输入（布局的 fv_attr_layout），购买按钮 fv_btn_buy 下单。
     * STATE_RECHARGE 时 gameServerView 写明充值的区服，续充时写明首充号。
     */
    public final void setState(int state) {
        // Shows the top-up account when one is set, otherwise the server; a product with an empty
        // server_id shows the all-servers label even when server_name has text.
        if (state == STATE_RECHARGE && gameServerView != null) {
            String server = TextUtils.isEmpty(product.server_id) ? "全区服通用" : product.server_name;
            gameServerView.setText(account != null ? "首充号：" + account : "区服：" + server);
        }
        LinearLayout container = (LinearLayout) findViewById(R.id.fv_attr_layout);
        // Clearing the container and attrInputs together lets setState run again without duplicate
        // rows or stale inputs.
        container.removeAllViews();
        attrInputs.clear();
        if (attrs != null) {
            for (ProductInfoModel.WidgetAttr attr : attrs) {
                TextView label = new TextView(getContext());
                label.setText(attr.key);
                container.addView(label);
                // Options are split on backticks, so A`B`C gives three choices; a null value gives
                // no choices.
                String[] options = attr.value == null ? new String[0] : attr.value.split("`");
                View input;
                // RadioGroup and the checkbox column are both LinearLayouts of CompoundButtons,
                // which is the shape valueOf reads back.
                if ("radio".equals(attr.type)) {
                    RadioGroup group = new RadioGroup(getContext());
                    for (String option : options) {
                        RadioButton button = new RadioButton(getContext());
                        button.setText(option);
                        group.addView(button);
                    }
                    input = group;
                } else if ("checkbox".equals(attr.type)) {
                    LinearLayout boxes = new LinearLayout(getContext());
                    boxes.setOrientation(LinearLayout.VERTICAL);
                    for (String option : options) {
                        CheckBox box = new CheckBox(getContext());
                        box.setText(option);
                        boxes.addView(box);
                    }
                    input = boxes;
                } else {
                    EditText edit = new EditText(getContext());
                    edit.setHint("请输入" + attr.key);
                    if ("number".equals(attr.type)) {
                        edit.setInputType(InputType.TYPE_CLASS_NUMBER);
                    }
                    cn.fendedex.assistant.util.AppHelper.setMaxInputLength(edit, attr.limitMax);
                    input = edit;
                }
                container.addView(input);
                // LinkedHashMap keeps display order, so buy reports the topmost attribute that is
                // not filled.
                attrInputs.put(attr, input);
            }
        }
        findViewById(R.id.fv_btn_buy).setOnClickListener(new DetailBuyListener(this));
    }

    /**
     * 下单：要登录，不能买自己的商品，属性都要填
     */
    final void buy() {
        // With no token no order is sent; a token-expired broadcast goes out instead when a
        // context exists.
        if (StringUtils.isBlank(AppPrefs.getToken())) {
            Intent intent = new Intent("cn.fendedex.assistant.action.TOKEN_EXPIRED");
            if (GlobalVars.context != null) {
                GlobalVars.context.sendBroadcast(intent);
            }
            return;
        }
        if (product.seller_uid == AppPrefs.getMemberInfo().getUid()) {
            AppHelper.showToast("不允许购买自己的商品");
            return;
        }
        List<OrderModel.ExtraAttr> values = new ArrayList<OrderModel.ExtraAttr>();
        for (Map.Entry<ProductInfoModel.WidgetAttr, View> entry : attrInputs.entrySet()) {
            String value = valueOf(entry.getValue());
            // One empty value stops the order; text and number attributes prompt the user to enter
            // a value, the rest prompt the user to choose, followed by the attribute name.
            if (value.length() == 0) {
                AppHelper.showToast(("text".equals(entry.getKey().type) || "number".equals(entry.getKey().type)
                        ? "请输入" : "请选择") + entry.getKey().key);
                return;
            }
            OrderModel.ExtraAttr extra = new OrderModel.ExtraAttr();
            extra.id = entry.getKey().id;
            extra.key = entry.getKey().key;
            extra.value = value;
            values.add(extra);
        }
        OrderCreateParam param = new OrderCreateParam();
        param.setUid(AppPrefs.getMemberInfo().getUid());
        param.setProduct_id(product.product_id);
        // Falls back to the type id the dialog was opened with when the loaded product has none.
        param.setProduct_type_id(TextUtils.isEmpty(product.product_type_id) ? productTypeId : product.product_type_id);
        param.setProduct_count(quantity);
        param.setServer_id(product.server_id);
        param.setOrder_buy_phonenum(AppPrefs.getMemberInfo().getMobile());
        param.setAttrs(values);
        param.setSc_account(account);
        showLoading("正在提交订单");
        requester.enqueue(CREATE, "order.create_order", param, CreateOrderModel.class);
    }

    /** 一个属性控件里填的值：输入的文字，选中的单选项，或选中的多选项以 ` 相连 */
    private static String valueOf(View input) {
        // Text is trimmed, so spaces alone count as empty. For button groups, the checked labels
        // are joined with backticks between them: checking B and C out of A, B, C gives B`C, and
        // checking nothing gives an empty string.
        if (input instanceof EditText) {
            return ((EditText) input).getText().toString().trim();
        }
        StringBuilder value = new StringBuilder();
        LinearLayout group = (LinearLayout) input;
        for (int i = 0; i < group.getChildCount(); i++) {
            CompoundButton box = (CompoundButton) group.getChildAt(i);
            if (box.isChecked()) {
                value.append(value.length() > 0 ? "`" : "").append(box.getText());
            }
        }
        return value.toString();
    }

    /**
     * 选好红包：红包够付订单时用红包付款，否则到支付页付余下的钱
     */
    @Override
    public void onRedPacketsSelected(List<RedPacketItemModel> list) {
        // With packets of 5 and 10 on an order of 12, the sum of 15 covers it, so the order is
        // paid in place through pay.all_pay.
        double sum = 0;
        for (RedPacketItemModel item : list) {
            sum += item.getDenomination();
        }
        // An empty selection always goes to PayActivity, even when the order amount is zero.
        if (!list.isEmpty() && sum >= orderAmount) {
            OrderPayParam param = new OrderPayParam();
            param.setUid(AppPrefs.getMemberInfo().getUid());
            param.setOrder_id(orderId);
            param.setPay_type(0);
            // Sends a copy of redPacketIds, the list the picker filled, rather than the list
            // argument.
            param.setRedenvelop(new ArrayList<String>(redPacketIds));
            param.setUse_redenvelop(1);
            param.setUse_balance(-1);
            showLoading("正在支付");
            requester.enqueue(PAY, "pay.all_pay", param, PayModel.class);
        } else {
            Intent intent = new Intent(getContext(), PayActivity.class);
            intent.putExtra("order_id", orderId);
            // NEW_TASK lets the activity start when getContext is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
            // Both this dialog and the floating menu are closed once the order is handed to the
            // payment page.
            close();
            GlobalVars.fvMain.close();
        }
    }

    @Override
    public void onSuccess(int type, Object result) throws Exception {
        // Every reply type ends the loading overlay that its request turned on.
        hideLoading();
        switch (type) {
        case DETAIL:
            product = (ProductInfoModel) result;
            bindProduct();
            break;
        case CREATE:
            CreateOrderModel order = (CreateOrderModel) result;
            orderId = order.order_id;
            orderAmount = order.order_amount;
            // The picker fills this list, so it is emptied for each order to drop ids picked for
            // an earlier one.
            redPacketIds.clear();
            openView(new RedPacketSelectAlert(getContext(), product.product_id, this, redPacketIds,
                    (float) orderAmount, orderId));
            break;
        case PAY:
            PayModel pay = (PayModel) result;
            // Pay status 10 or 20 counts as paid and opens the success view; any other status only
            // shows the server's message.
            if (pay.getPay_status() == 10 || pay.getPay_status() == 20) {
                openView(new FvAlertAlipaySucc(getContext()));
                close();
            } else {
                AppHelper.showToast(pay.getMsg());
            }
            break;
        }
    }

    @Override
    public void onError(int type, Exception exception) {
        // A failure at any stage only ends loading and shows the message; an order already created
        // keeps its id and amount.
        hideLoading();
        AppHelper.showToast(exception.getMessage());
    }

    @Override
    public void onCancelled(int type) {
        hideLoading();
    }
}
