/*
 * Collects the delivery details of a game account listing and submits them together with product
 * data passed in from the previous screen. The details are the game login, contact mobile and QQ,
 * a 2–4 character code word, seller online time and bind status. setupView fills the inputs in
 * stages: member defaults, then the launching Intent's extras, then a saved draft if that draft
 * was saved for the same productId. The two wheel pickers change only display text;
 * syncInputsToFields turns the visible text back into field values and filter codes before a
 * submit or a draft save. Submitting calls product.publish_product when no productId was passed
 * and product.modify_product otherwise, and pressing back saves a draft and closes the screen.
 */
package cn.fendedex.assistant.activity.publish;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fendedex.assistant.AppHelper;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.entity.ProductListFilter;
import cn.fendedex.assistant.http.CachedHttpService;
import cn.fendedex.assistant.http.request.UserService;
import cn.fendedex.assistant.http.vo.model.product.ProductFilterModel;
import cn.fendedex.assistant.http.vo.model.product.ProductModifyModel;
import cn.fendedex.assistant.http.vo.model.product.ProductPublishModel;
import cn.fendedex.assistant.http.vo.param.product.ProductModifyParam;
import cn.fendedex.assistant.util.AppPrefs;
import cn.fendedex.assistant.util.GameCache;
import cn.fendedex.assistant.util.KeyboardUtils;
import cn.fendedex.assistant.util.RegexValidator;
import cn.fendedex.assistant.widget.TitleBar;
import cn.fendedex.assistant.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles its own clicks through onClick, which reacts only to the view whose id is public_button.
 */
public class GoodsModifyNextActivity extends BaseActivity implements View.OnClickListener {

    // 游戏账号
    private EditText gameAccountEdit;
    LinearLayout gameIdsLayout;
    // 游戏密码
    private EditText gamePasswordEdit;
    LinearLayout gamePasswordLayout;
    // 联系手机号码
    private EditText mobileEdit;
    // 联系QQ
    private EditText qqEdit;
    // 发送验证码
    Button getCodeButton;
    // 验证码
    private EditText codeEdit;
    // 暗号
    private EditText anhaoEdit;
    // 卖家在线时间
    EditText timeEdit;
    // 绑定情况
    EditText bindEdit;
    /**
     * Display names of the chosen seller online time and bind status; the pickers write them, and
     * syncInputsToFields overwrites them from the text fields before they are checked.
     */
    String sellerOnlineTimeText;
    String bindInfoText;
    /**
     * Codes that match those names; they first come from the Intent, are recomputed from the
     * displayed names on submit, and are sent as filter values.
     */
    String timeValue;
    String bindValue;
    // 提交发布
    private Button publicButton;
    private LinearLayout codeMain;
    /**
     * These hold the last values taken from the Intent, the draft or the text fields; submit and
     * the back-key draft read them only after syncInputsToFields has refreshed them.
     */
    private String account = "";
    private String pwd = "";
    private String mobile;
    private String qq;
    private String codeStr;
    /**
     * A value of 120 checks the second radio button, which leaves the account and password out of
     * the request.
     */
    private int tradeMode;// 交易方式
    /**
     * Draft store written on back and read in setupView; prefsEditor is created once and reused
     * for every save.
     */
    private SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    /**
     * Positions of the current selection in sellerTimeItems and bindItems; they default to 0 and
     * give the wheel its starting row.
     */
    int timeIndex;
    int bindIndex;
    private RadioGroup mainTab;
    TextView explainText;
    private RelativeLayout sellerRow;
    private RelativeLayout bindRow;
    /**
     * Option lists from the cached product filter; they stay empty when no filter is cached.
     */
    List<ProductFilterModel.ProductFilter.Item> sellerTimeItems = new ArrayList<ProductFilterModel.ProductFilter.Item>();
    List<ProductFilterModel.ProductFilter.Item> bindItems = new ArrayList<ProductFilterModel.ProductFilter.Item>();

    private String gameId;
    private String productSubTypeId;
    private String serverId;
    private String expireTime;
    private String productTitle;
    private String productDesc;
    /**
     * Filled from Bundle.getDouble, which yields 0.0 when the extra is absent.
     */
    private Double productPrice;
    private ArrayList<String> imgUrls;
    private String productId;
    /**
     * The request sends productTypeConst, not productTypeId, as the product type id.
     */
    private final int productTypeConst = 3;
    private final int productSubtypeConst = 4;
    private int productTypeId;
    private int productSubtypeId;
    /**
     * Mirrors the control preference, which records that a draft has been saved.
     */
    boolean controlFlag = false;
    /**
     * True while the first radio button is checked; when false, submit skips the account and
     * password checks and leaves both out of the request.
     */
    boolean includeAccountFlag = true;
    int inputMode = 0;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        setContentView(R.layout.activity_goods_public_next);
    }

    /**
     * Runs in a fixed order: bind views, load option lists, apply Intent extras, apply a matching
     * draft, then wire listeners; each later step overwrites what earlier ones put into the text
     * fields.
     */
    @Override
    protected void setupView() {
        super.setupView();
        new TitleBar(this, "账号发布");
        explainText = (TextView) this.findViewById(R.id.explain_text);
        mainTab = (RadioGroup) this.findViewById(R.id.main_tab);
        gameIdsLayout = (LinearLayout) this.findViewById(R.id.ll_game_ids);
        gamePasswordLayout = (LinearLayout) this
                .findViewById(R.id.ll_game_password);
        sellerRow = (RelativeLayout) this.findViewById(R.id.rl_seller);
        bindRow = (RelativeLayout) this.findViewById(R.id.rl_bind);
        gameAccountEdit = (EditText) this.findViewById(R.id.game_account_edit);
        gamePasswordEdit = (EditText) this
                .findViewById(R.id.game_password_edit);
        mobileEdit = (EditText) this.findViewById(R.id.game_mobile_edit);
        // Defaults from the logged-in member; Intent extras and the draft may replace them below.
        mobileEdit.setText(AppPrefs.getMemberInfo().getMobile());
        qqEdit = (EditText) this.findViewById(R.id.game_qq_edit);
        qqEdit.setText(AppPrefs.getMemberInfo().getQQ());

        getCodeButton = (Button) this.findViewById(R.id.get_code_button);
        codeEdit = (EditText) this.findViewById(R.id.game_code_edit);
        anhaoEdit = (EditText) this.findViewById(R.id.game_anhao_edit);
        timeEdit = (EditText) this.findViewById(R.id.game_time_edit);
        bindEdit = (EditText) this.findViewById(R.id.game_bind_edit);
        publicButton = (Button) this.findViewById(R.id.public_button);
        publicButton.setText("保存");
        codeMain = (LinearLayout) this.findViewById(R.id.code_main);
        // The verification-code section starts hidden, though its button is still wired to
        // requestVerifyCode further down.
        codeMain.setVisibility(View.GONE);

        // Picks out the two filters by key; if a key appears more than once, the later list wins.
        ProductFilterModel filterModel = GameCache.loadProductFilter();
        if (filterModel != null) {
            List<ProductFilterModel.ProductFilter> filter_list = filterModel.getFilter_list();
            for (int i = 0; i < filter_list.size(); i++) {
                String key = filter_list.get(i).getKey();
                if ("seller_online_time".equals(key)) {
                    sellerTimeItems = filter_list.get(i).getItem_list();
                } else if ("account_bind_info".equals(key)) {
                    bindItems = filter_list.get(i).getItem_list();
                }
            }
        }

        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            gameId = bundle.getString("gameId");
            productSubTypeId = bundle.getString("productSubTypeId");
            serverId = bundle.getString("serverId");
            expireTime = bundle.getString("expireTime");
            productTitle = bundle.getString("productTitle");
            productDesc = bundle.getString("productDesc");
            productPrice = bundle.getDouble("productPrice");
            imgUrls = bundle.getStringArrayList("imgUrls");
            productId = bundle.getString("productId");
            productTypeId = bundle.getInt("productTypeId");
            productSubtypeId = bundle.getInt("productSubtypeId");
            tradeMode = bundle.getInt("tradeMode");
            account = bundle.getString("account");
            pwd = bundle.getString("pwd");
            mobile = bundle.getString("mobile");
            qq = bundle.getString("qq");
            codeStr = bundle.getString("codeStr");
            timeValue = bundle.getString("timeValue");
            bindValue = bundle.getString("bindValue");

            // Translates the incoming codes into display names and wheel positions. With no match,
            // the name stays null and the index stays 0, so the text field is left blank; if
            // several items share a value, the last one is used.
            for (int i = 0; i < sellerTimeItems.size(); i++) {
                if (sellerTimeItems.get(i).getValue().equals(timeValue)) {
                    sellerOnlineTimeText = sellerTimeItems.get(i).getName();
                    timeIndex = i;
                }
            }
            for (int i = 0; i < bindItems.size(); i++) {
                if (bindItems.get(i).getValue().equals(bindValue)) {
                    bindInfoText = bindItems.get(i).getName();
                    bindIndex = i;
                }
            }
            // Only non-empty extras replace the member defaults set above.
            if (account != null && !account.equals("")) {
                gameAccountEdit.setText(account);
            }
            if (pwd != null && !pwd.equals("")) {
                gamePasswordEdit.setText(pwd);
            }
            if (mobile != null && !mobile.equals("")) {
                mobileEdit.setText(mobile);
            }
            if (qq != null && !qq.equals("")) {
                qqEdit.setText(qq);
            }
            if (codeStr != null && !codeStr.equals("")) {
                anhaoEdit.setText(codeStr);
            }
            timeEdit.setText(sellerOnlineTimeText);
            bindEdit.setText(bindInfoText);
        }

        prefs = getSharedPreferences("FENDEDEX_GOODS_PUBLIC_NEXT_EDIT_DATA",
                MODE_PRIVATE);
        prefsEditor = prefs.edit();
        // A draft is restored only when control is set and the stored productId equals this one;
        // TextUtils.equals also treats two null ids as equal. The draft overrides the Intent
        // values, even with empty strings, but it does not touch online time or bind status
        // because it does not store them.
        controlFlag = prefs.getBoolean("control", false);
        if (controlFlag && TextUtils.equals(productId, prefs.getString("productId", null))) {
            account = prefs.getString("gameAccount", "");
            pwd = prefs.getString("gamePasswordStr", "");
            mobile = prefs.getString("mobile", "");
            qq = prefs.getString("qq", "");
            codeStr = prefs.getString("anHaoStr", "");
            gameAccountEdit.setText(account);
            gamePasswordEdit.setText(pwd);
            mobileEdit.setText(mobile);
            qqEdit.setText(qq);
            anhaoEdit.setText(codeStr);
        }

        // The listener is registered before the check call below, so the initial check also sets
        // includeAccountFlag.
        mainTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radio_button1: {
                        includeAccountFlag = true;
                        break;
                    }
                    case R.id.radio_button2: {
                        includeAccountFlag = false;
                        break;
                    }
                }
            }
        });

        // Example: tradeMode 120 checks radio_button2, which sets includeAccountFlag to false; any
        // other value, including the 0 that getInt returns for a missing extra, checks
        // radio_button1.
        if (tradeMode == 120) {
            mainTab.check(R.id.radio_button2);
        } else {
            mainTab.check(R.id.radio_button1);
        }

        // The row and the text field open the same picker.
        sellerRow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showSellerTimePicker();
            }
        });

        bindRow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showBindPicker();
            }
        });

        getCodeButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                requestVerifyCode();
            }
        });

        // 卖家在线时间
        timeEdit.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                showSellerTimePicker();
            }
        });

        // 绑定情况
        bindEdit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showBindPicker();
            }
        });
    }

    /**
     * Checks the mobile field in order: it must not be empty, must match
     * RegexValidator.matchesPrimary, and must differ from the member's current mobile. Each
     * failure shows a toast and sends nothing.
     */
    protected final void requestVerifyCode() {
        KeyboardUtils.hideKeyboard(this);// 关闭软件盘
        // This local variable hides the account field, so the field is not changed here.
        String account = mobileEdit.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            AppHelper.showToastRes(R.string.hint_input_mobile);
        } else if (!RegexValidator.matchesPrimary(account)) {
            AppHelper.showToastRes(R.string.tip_error_account_format);
        } else if (account.equals(AppPrefs.getMemberInfo().getMobile())) {
            AppHelper.showToastRes(R.string.tip_input_different_mobile);
        } else {
            // 防止连点
            getCodeButton.setEnabled(false);
            getCodeButton.setTextColor(Color.LTGRAY);
            new UserService(new GoodsModifySmsCodeCallback(this))
                    .sendSmsCode(account);
        }
    }

    /**
     * Opens a non-cancelable dialog with a wheel over the bindItems names, starting at bindIndex.
     * Scrolling updates bindIndex and bindInfoText at once, but only the confirm button copies
     * bindInfoText into bindEdit. Cancel leaves the field as it was, while bindIndex keeps the
     * scrolled position for the next opening.
     */
    protected final void showBindPicker() {
        final Dialog dialog = new Dialog(this, R.style.MyAlertDialog);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Uses the same dialog layout as the seller time picker.
        View view = inflater.inflate(
                R.layout.dialog_goods_publish_seller_on_time, null);
        dialog.setCancelable(false);
        dialog.setContentView(view);
        dialog.show();
        view.findViewById(R.id.positiveText).setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        bindEdit.setText(bindInfoText);
                        dialog.dismiss();
                    }
                });
        view.findViewById(R.id.cancel_button).setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
        WheelView pv = (WheelView) view.findViewById(R.id.time_pv);
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < bindItems.size(); i++) {
            names.add(bindItems.get(i).getName());
        }
        // Seeds bindInfoText with the current row so that confirming without scrolling keeps the
        // selection; bindItems must be non-empty and bindIndex in range here.
        bindInfoText = bindItems.get(bindIndex).getName();
        pv.setOffset(1);
        pv.setItems(names);
        pv.setSelection(bindIndex);
        pv.setOnSelectListener(new WheelView.OnSelectListener() {

            public void onSelected(int selectedIndex, String item) {
                bindIndex = selectedIndex;
                bindInfoText = item;
            }
        });
    }

    /**
     * Same flow as showBindPicker, working on sellerTimeItems, timeIndex, sellerOnlineTimeText and
     * timeEdit.
     */
    protected final void showSellerTimePicker() {
        final Dialog dialog = new Dialog(this, R.style.MyAlertDialog);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(
                R.layout.dialog_goods_publish_seller_on_time, null);
        dialog.setCancelable(false);
        dialog.setContentView(view);
        dialog.show();
        view.findViewById(R.id.positiveText).setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        timeEdit.setText(sellerOnlineTimeText);
                        dialog.dismiss();
                    }
                });
        view.findViewById(R.id.cancel_button).setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
        WheelView pv = (WheelView) view.findViewById(R.id.time_pv);
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < sellerTimeItems.size(); i++) {
            names.add(sellerTimeItems.get(i).getName());
        }
        // Needs a non-empty sellerTimeItems; seeding the text here means an immediate confirm
        // keeps the current row.
        sellerOnlineTimeText = sellerTimeItems.get(timeIndex).getName();
        pv.setOffset(1);
        pv.setItems(names);
        pv.setSelection(timeIndex);
        pv.setOnSelectListener(new WheelView.OnSelectListener() {

            public void onSelected(int selectedIndex, String item) {
                timeIndex = selectedIndex;
                sellerOnlineTimeText = item;
            }
        });
    }

    /**
     * For public_button it refreshes the fields from the inputs and validates them in a fixed
     * order, stopping at the first failure with a toast. It then builds a ProductModifyParam and
     * sends it while a loading indicator shows.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.public_button:
                syncInputsToFields();
                // Account and password are required only in the include-account mode.
                if (includeAccountFlag) {
                    if (TextUtils.isEmpty(account)) {
                        AppHelper.showToast("请输入游戏账号");
                        break;
                    }
                    if (TextUtils.isEmpty(pwd)) {
                        AppHelper.showToast("请输入游戏密码");
                        break;
                    }
                }
                if (TextUtils.isEmpty(mobile)) {
                    AppHelper.showToast("请输入手机号");
                    break;
                }
                if (TextUtils.isEmpty(qq)) {
                    AppHelper.showToast("请输入QQ号");
                    break;
                }
                // The code word is trimmed before it is measured; for example "ab" (2) and "abcd"
                // (4) pass, while "a" and "abcde" fail.
                if (anhaoEdit.getText().toString().trim().length() == 0) {
                    AppHelper.showToast("没有输入暗号");
                    break;
                }
                if (anhaoEdit.getText().toString().trim().length() < 2
                        || anhaoEdit.getText().toString().trim().length() > 4) {
                    AppHelper.showToast("暗号需要在2-4个字符");
                    break;
                }
                // These names come from the text fields, so an empty field fails even if a picker
                // was scrolled but not confirmed.
                if (TextUtils.isEmpty(sellerOnlineTimeText)) {
                    AppHelper.showToast("请选择卖家在线时间");
                    break;
                }
                if (TextUtils.isEmpty(bindInfoText)) {
                    AppHelper.showToast("请选择绑定情况");
                    break;
                }
                final ProductModifyParam param = new ProductModifyParam();
                // Without the account flag, the account name and password are never set on the
                // request.
                if (includeAccountFlag) {
                    param.setGame_account_name(account);
                    param.setGame_account_passwd(pwd);
                }
                param.setUid(AppPrefs.getMemberInfo().getUid());
                param.setProduct_id(productId);
                param.setGame_id(gameId);
                // The type id is sent as the string form of the constant 3, and the subtype id is
                // the string extra productSubTypeId, not the int productSubtypeId.
                param.setProduct_type_id(productTypeConst + "");
                param.setProduct_subtype_id(productSubTypeId);
                param.setServer_id(serverId);
                param.setExpire_time(expireTime);
                param.setProduct_title(productTitle);
                param.setProduct_info(productDesc);
                param.setProduct_price(productPrice);
                param.setMobile(mobile);
                param.setQq(qq);
                param.setUser_cmd(codeStr);
                param.setImage_list(imgUrls);
                // Sends the two filter codes found by syncInputsToFields; if a displayed name
                // matched no option, the code that came from the Intent is sent instead.
                ProductListFilter filter_list = new ProductListFilter();
                filter_list.setKey("seller_online_time");
                filter_list.setValue(timeValue);
                ProductListFilter filter_list2 = new ProductListFilter();
                filter_list2.setKey("account_bind_info");
                filter_list2.setValue(bindValue);
                List<ProductListFilter> filter_list3 = new ArrayList<ProductListFilter>();
                filter_list3.add(filter_list);
                filter_list3.add(filter_list2);
                param.setFilter_list(filter_list3);
                loading("正在提交数据...");
                CachedHttpService service = new CachedHttpService(
                        new GoodsModifySubmitCallback(this));
                // A null productId selects the publish call with ProductPublishModel as the
                // response type; otherwise the modify call is used with ProductModifyModel. The
                // result goes to GoodsModifySubmitCallback.
                service.enqueue(
                        1000,
                        productId == null ? "product.publish_product" : "product.modify_product",
                        param, productId == null ? ProductPublishModel.class : ProductModifyModel.class);
                break;
            default:
                break;
        }

    }

    Handler handler15 = new GoodsModifyResultHandler(this);

    /**
     * Copies the trimmed text of every input into the fields, then maps the displayed names back
     * to codes by exact name match. Example: if timeEdit shows the name of the item at index 2,
     * timeValue becomes that item's value; if no name matches, timeValue keeps its previous value.
     */
    private void syncInputsToFields() {
        account = gameAccountEdit.getText().toString().trim();
        pwd = gamePasswordEdit.getText().toString().trim();
        mobile = mobileEdit.getText().toString().trim();
        qq = qqEdit.getText().toString().trim();
        codeStr = anhaoEdit.getText().toString().trim();
        sellerOnlineTimeText = timeEdit.getText().toString().trim();
        bindInfoText = bindEdit.getText().toString().trim();
        for (int i = 0; i < sellerTimeItems.size(); i++) {
            if (sellerTimeItems.get(i).getName().equals(sellerOnlineTimeText)) {
                timeValue = sellerTimeItems.get(i).getValue();
            }
        }
        for (int i = 0; i < bindItems.size(); i++) {
            if (bindItems.get(i).getName().equals(bindInfoText)) {
                bindValue = bindItems.get(i).getValue();
            }
        }
    }

    /**
     * On the first back press (repeat count 0) it saves a draft, finishes the activity and
     * consumes the key; repeated back events and all other keys go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: // 返回键
                if (event.getRepeatCount() == 0) {
                    syncInputsToFields();
                    // The draft holds the five text inputs and productId but not the picker
                    // choices, so on the next visit those come from the Intent again.
                    prefsEditor.putString("gameAccount", account);
                    prefsEditor.putString("gamePasswordStr", pwd);
                    prefsEditor.putString("mobile", mobile);
                    prefsEditor.putString("qq", qq);
                    prefsEditor.putString("anHaoStr", codeStr);
                    prefsEditor.putString("productId", productId);
                    // The fields are committed first and the control flag in a second commit;
                    // setupView needs both control set to true and a matching productId before it
                    // restores anything.
                    prefsEditor.commit();
                    controlFlag = true;
                    prefsEditor.putBoolean("control", controlFlag);
                    prefsEditor.commit();
                    finish();// finish当前activity
                    result = true;
                } else {
                    result = super.onKeyDown(keyCode, event);
                }
                break;
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }
}
