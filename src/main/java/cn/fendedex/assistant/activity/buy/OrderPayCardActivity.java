/*
 * Payment screen that pays an order with a prepaid phone card. onCreate reads the order
 * parameters, price and optional fee rate from the intent extras. It labels each denomination
 * button with the amount credited at that rate and enables only those that cover the price. The
 * card-type and denomination listeners share selectedAmount, cardType and selectedCardButton.
 * payBtnClick checks these values and copies them, with card number and password, into payParam
 * before sending the pay request. The activity is its own TaskListener: onSuccess shows a success
 * or failure dialog for request type 9656, and onError shows the error message.
 */
package cn.fendedex.assistant.activity.buy;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.AppHelper;
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.http.request.CommonService;
import cn.fendedex.assistant.http.base.callback.TaskListener;
import cn.fendedex.assistant.http.vo.model.order.PayModel;
import cn.fendedex.assistant.http.vo.param.order.OrderPayParam;
import cn.fendedex.assistant.util.LoadingDialog;
import cn.fendedex.assistant.util.StringUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class OrderPayCardActivity extends BaseActivity implements TaskListener {

    // 加载对话框
    LoadingDialog loadingDialog2;

    /*
     * 当前选择的面额按钮
     */
    Button selectedCardButton;
    private Button cardTypeSzxButton; // 神州行
    private Button cardTypeUnicomButton; // 联通
    private Button cardTypeTelecomButton; // 电信
    private Button card20Button; // 20元
    private Button card30Button; // 30元
    private Button card50Button; // 50元
    private Button card100Button; // 100元
    private Button card300Button; // 300元
    private Button card500Button; // 500元
    private EditText cardCodeEdit; // 卡号框
    private EditText cardPassEdit; // 密码框
    /**
     * Tag of the chosen denomination button, parsed as an int when paying; reset to null whenever
     * the card type changes.
     */
    private String selectedAmount; // 当前选择的卡面额
    private double price; // 订单价格，由订单页面获得
    /**
     * Percentage of the face value that is credited; stays 94 unless the intent supplies a
     * positive "fee".
     */
    private double fee = 94d; // 充值费率，由订单页面获得
    /**
     * Starts as SZX, matching cardTypeSzxButton being selected in onCreate; later set from the
     * clicked type button's tag.
     */
    private String cardType = "SZX";

    // 面额按钮数组
    private List<Button> amountButtons = new ArrayList<Button>();

    /**
     * The service reports back to this activity through its TaskListener callbacks.
     */
    private CommonService payRequester = new CommonService(this);

    /**
     * Order payment parameters from the intent; payBtnClick adds the card details to this same
     * object before sending.
     */
    OrderPayParam payParam = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设置标题栏
        setContentView(R.layout.activity_order_pay_card);
        ((TextView) findViewById(R.id.activity_title))
                .setText(R.string.title_order_pay_card);
        ((ImageButton) findViewById(R.id.activity_back_btn))
                .setOnClickListener(new PayFailRetryClickListener(this));

        Bundle bd = getIntent().getExtras();
        // The extras and the "param" entry must be present for paying to work, since payBtnClick
        // uses payParam directly.
        payParam = (OrderPayParam) bd.getSerializable("param");

        // 充值卡费率
        double cardFee = bd.getDouble("fee");
        // Bundle.getDouble gives 0 for a missing key, so only a positive supplied rate replaces
        // the default 94.
        if (cardFee > 0) {
            fee = cardFee;
        }

        cardCodeEdit = (EditText) findViewById(R.id.card_code);
        cardPassEdit = (EditText) findViewById(R.id.card_pass);
        price = bd.getDouble("price");// 获取订单价格

        // Shows the price with two decimals, e.g. 5.5 as "5.50".
        DecimalFormat decimalFormat = new DecimalFormat("######0.00");
        // 订单价格
        ((TextView) findViewById(R.id.price)).setText("" + decimalFormat.format(price));
        loadingDialog2 = new LoadingDialog(this);
        cardTypeSzxButton = (Button) findViewById(R.id.card_type_szx);
        cardTypeUnicomButton = (Button) findViewById(R.id.card_type_unicom);
        cardTypeTelecomButton = (Button) findViewById(R.id.card_type_telecom);
        card20Button = (Button) findViewById(R.id.card_20);
        card30Button = (Button) findViewById(R.id.card_30);
        card50Button = (Button) findViewById(R.id.card_50);
        card100Button = (Button) findViewById(R.id.card_100);
        card300Button = (Button) findViewById(R.id.card_300);
        card500Button = (Button) findViewById(R.id.card_500);

        // 如果订单价格大于充值费率数值，则隐藏电信卡
        if (price > fee) {
            // Telecom cards allow only the 50 and 100 faces, and a 100 face credits exactly fee
            // (100 × fee / 100), so when the price exceeds fee no telecom card can cover it, e.g.
            // price 95 with fee 94.
            cardTypeTelecomButton.setVisibility(View.GONE);
        }

        // 点击按钮监听器
        CardTypeClickListener ctcl = new CardTypeClickListener();
        AmountClickListener acl = new AmountClickListener();

        // SZX starts selected to match the initial cardType.
        cardTypeSzxButton.setSelected(true); // 初始化选择第一个
        cardTypeSzxButton.setOnClickListener(ctcl);
        cardTypeUnicomButton.setOnClickListener(ctcl);
        cardTypeTelecomButton.setOnClickListener(ctcl);
        card20Button.setOnClickListener(acl);
        card30Button.setOnClickListener(acl);
        card50Button.setOnClickListener(acl);
        card100Button.setOnClickListener(acl);
        card300Button.setOnClickListener(acl);
        card500Button.setOnClickListener(acl);

        // 面额按钮放入暂存区
        amountButtons.add(card20Button);
        amountButtons.add(card30Button);
        amountButtons.add(card50Button);
        amountButtons.add(card100Button);
        amountButtons.add(card300Button);
        amountButtons.add(card500Button);

        cardCodeEdit = (EditText) findViewById(R.id.card_code);
        cardPassEdit = (EditText) findViewById(R.id.card_pass);

        // 读取充值费率，更新到面额按钮上
        updateAmountLabels();

        // 更新可用状态
        updateAmountAvailability();
    }

    /**
     * 面额点击处理事件
     * 
     */
    final class AmountClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View view) {
            // The denomination comes from the tag; the new button is selected before the previous
            // one is cleared, and clicking the same button again keeps it selected.
            selectedAmount = view.getTag().toString();
            setButtonSelected((Button) view, true);
            if (selectedCardButton != null && selectedCardButton != view) {
                setButtonSelected(selectedCardButton, false);
            }
            selectedCardButton = (Button) view;
        }
    }

    /**
     * 卡类型点击处理事件
     * 
     */
    final class CardTypeClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View view) {
            Button btn = (Button) view;
            // Changing card type discards the chosen denomination, and updateAmountAvailability
            // clears every amount button's selected state, so a denomination must be picked again.
            selectedAmount = null;

            // 切换卡类型
            if (btn != cardTypeSzxButton) {
                setButtonSelected(cardTypeSzxButton, false);
            }
            if (btn != cardTypeUnicomButton) {
                setButtonSelected(cardTypeUnicomButton, false);
            }
            if (btn != cardTypeTelecomButton) {
                setButtonSelected(cardTypeTelecomButton, false);
            }

            // The card type sent with the payment is the clicked button's tag.
            cardType = btn.getTag().toString();
            setButtonSelected(btn, true);

            // 更新面额按钮是否可点
            updateAmountAvailability();

        }
    }

    /**
     * 生成支付请求
     * 
     * @param view
     */
    public void payBtnClick(View view) {
        // Checks run in the order denomination, card number, password; the first missing value
        // shows a toast and, for the text fields, takes focus.
        if (StringUtils.isBlank(selectedAmount)) {
            AppHelper.showToast("请选择卡面额");
            return;
        }
        String cardNum = cardCodeEdit.getText().toString();
        if (StringUtils.isBlank(cardNum)) {
            cardCodeEdit.requestFocus();
            AppHelper.showToast("请输入卡号");
            return;
        }
        String cardPass = cardPassEdit.getText().toString();
        if (StringUtils.isBlank(cardPass)) {
            cardPassEdit.requestFocus();
            AppHelper.showToast("请输入卡密");
            return;
        }
        loadingDialog2.showWithTip("支付中...");
        payParam.setCard_type(cardType);
        // The tag is parsed as a whole number, so denomination tags must be integer strings.
        payParam.setCard_amount(Integer.parseInt(selectedAmount));
        payParam.setCard_no(cardNum);
        payParam.setCard_passwd(cardPass);
        payRequester.requestPay(payParam);
    }

    /**
     * 读取并更新充值卡费率到按钮上
     */
    private void updateAmountLabels() {
        for (Button button : amountButtons) {
            String amount = button.getTag().toString();
            // The credited amount is face × fee / 100, e.g. a 50 tag at the default 94 gives 47.0,
            // shown as 50元 with 到账47.0元 on a second line.
            double realAmount = (Double.parseDouble(amount) * fee / 100);
            button.setText(amount + "元" + "\n(到账" + realAmount + "元)");
        }
    }

    /**
     * 更新面额选择按钮是否可点击
     */
    private void updateAmountAvailability() {
        for (Button button : amountButtons) {
            // Clearing the selected state directly, not through setButtonSelected, also reaches
            // disabled buttons.
            button.setSelected(false); // 将所有按钮状态设置为未选中

            double realAmount = (Double.parseDouble(button.getTag().toString())
                    * fee / 100);
            // A face whose credited amount is below the price is disabled, e.g. with price 60 and
            // fee 94 the 20, 30 and 50 faces (18.8, 28.2, 47) are off and 100 (94) stays on.
            if (realAmount < price) { // 不启用
                button.setEnabled(false);
            } else if ("TELECOM".equals(cardType)) {
                // 如果是电信卡，只有50和100面额可用
                if (button == card50Button || button == card100Button) {
                    button.setEnabled(true);
                } else {
                    button.setEnabled(false);
                }
            } else {
                button.setEnabled(true);
            }
        }
    }

    /**
     * 设置面额按钮选中状态
     * 
     * @param button
     * @param selected
     */
    private static void setButtonSelected(Button button, boolean selected) {
        // Disabled buttons are left untouched, so this helper never changes the selection of a
        // disabled button.
        if (button.isEnabled()) {
            if (selected) {
                button.setSelected(true);
            } else {
                button.setSelected(false);
            }
        }
    }

    @Override
    public final void onCancelled(int requestType) {
        return;
    }

    @Override
    public final void onSuccess(int requestType, Object result) throws Exception {
        // The loading dialog is closed for every request type before the result is examined.
        loadingDialog2.cancel();

        switch (requestType) {
        case 9656:
            if (result != null && result instanceof PayModel) {
                PayModel payResult = (PayModel) result;
                // Status 10 or 20 counts as paid; any other status counts as a failure.
                if (payResult.getPay_status() == 10
                        || payResult.getPay_status() == 20) {
                    // 支付成功
                    Dialog dialog = new Dialog(this, R.style.MyAlertDialog);
                    View contentView = LayoutInflater.from(this).inflate(
                            R.layout.dialog_pay_success, null);
                    // The success dialog cannot be dismissed with back, leaving its order-list
                    // button as the way on.
                    dialog.setCancelable(false);
                    dialog.setContentView(contentView);
                    dialog.show();
                    Window window = dialog.getWindow();
                    View btn = window.findViewById(R.id.btn_goto_order_list);
                    btn.setOnClickListener(new PaySuccessClickListener(this));
                } else {
                    // 支付失败
                    // 获取返回的错误信息
                    String errMsg = payResult.getMsg();

                    Dialog dialog = new Dialog(this, R.style.MyAlertDialog);
                    View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_pay_fail, null);
                    // The failure dialog can be dismissed; the server message replaces the
                    // layout's text only when it is non-blank.
                    dialog.setCancelable(true);
                    dialog.setContentView(contentView);
                    dialog.show();

                    Window window = dialog.getWindow();
                    if (StringUtils.isNotBlank(errMsg)) {
                        TextView tv = (TextView) window.findViewById(R.id.errmsg);
                        tv.setText(errMsg);
                    }
                    View btn = window.findViewById(R.id.btn_goon_pay);
                    btn.setOnClickListener(new PayFailRetryClickListener(this));
                }
            }
            break;
        default:
            return;
        }

    }

    @Override
    public final void onError(int requestType, Exception ex) {
        // Closes the loading dialog for every request type; only type 9656 shows the exception's
        // message.
        loadingDialog2.cancel();
        switch (requestType) {
            case 9656:
                AppHelper.showToast(ex.getMessage());
                break;
        }
    }

}
