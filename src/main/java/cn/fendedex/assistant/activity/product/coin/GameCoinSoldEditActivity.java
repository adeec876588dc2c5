/*
 * Lets a seller edit an existing in-game currency listing and send the changes back. getData
 * starts a chain of CachedHttpService requests for the currency subtypes, the attribute schema and
 * the saved product, each answered by a callback object that holds this activity. addAlterView
 * turns the schema into input rows kept in two view lists, and initWidgetData later fills those
 * rows and the fixed fields from editModel by list position. The fields hold the current subtype,
 * price bounds, counts, channel and server; calculate and addEditTextListener recompute the limit
 * warning and derived texts from them. publicGameCoin checks every input and sends the modify
 * request.
 */
package cn.fendedex.assistant.activity.product.coin;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.fendedex.assistant.AppHelper;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.activity.product.area.AreaSelectActivity;
import cn.fendedex.assistant.activity.product.coin.adapter.ChoiceAdapter;
import cn.fendedex.assistant.activity.product.coin.adapter.CoinOptionAdapter;
import cn.fendedex.assistant.activity.publish.SelectChannelSubTypeActivity;
import cn.fendedex.assistant.http.CachedHttpService;
import cn.fendedex.assistant.http.vo.model.coin.CoinEditRemoteModel;
import cn.fendedex.assistant.http.vo.model.coin.CoinEditRemoteProductItem;
import cn.fendedex.assistant.http.vo.model.coin.CoinEditRemoteSellItem;
import cn.fendedex.assistant.http.vo.model.coin.CoinPublishEditModel;
import cn.fendedex.assistant.http.vo.model.coin.CoinPublishItemModel;
import cn.fendedex.assistant.http.vo.model.coin.CoinPublishModel;
import cn.fendedex.assistant.http.vo.model.coin.CoinSubtypeListModel;
import cn.fendedex.assistant.http.vo.model.coin.CoinSubtypeModel;
import cn.fendedex.assistant.http.vo.model.product.ProductPublishModel;
import cn.fendedex.assistant.http.vo.param.coin.CoinEditParam;
import cn.fendedex.assistant.http.vo.param.coin.CoinPublishParam;
import cn.fendedex.assistant.http.vo.param.coin.CoinPublishTypeParam;
import cn.fendedex.assistant.http.vo.param.coin.CoinRemoteBean;
import cn.fendedex.assistant.http.vo.param.coin.CoinRemoteDataBean;
import cn.fendedex.assistant.http.vo.param.coin.CoinSubBean;
import cn.fendedex.assistant.http.vo.param.coin.CoinSubtypeParam;
import cn.fendedex.assistant.util.AppPrefs;
import cn.fendedex.assistant.widget.WheelView;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshBase;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * The screen's state lives in instance fields that are shared by lifecycle methods, the request
 * callbacks, the EventBus subscriber and helper listener objects built with this activity.
 */
public class GameCoinSoldEditActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleText;
    private TextView coinSignText;
    /**
     * These edits, like several fields below, are package-private rather than private, so other
     * classes in this package that are given this activity can read or change them.
     */
    EditText coinCountEdit;
    EditText coinPriceEdit;
    EditText goodsCountEdit;
    private EditText gameAccountEdit;
    private EditText gamePwdEdit;
    private EditText goodsPwdAgainEdit;
    private EditText gameRoleEdit;
    private EditText gameRankEdit;
    private EditText gameLockEdit;
    private EditText gameQqEdit;
    private EditText gameMobileEdit;
    private EditText goodsTitleEdit;
    private EditText coinSumEdit;
    private EditText coinScaleEdit;
    private TextView clientText;
    private TextView areaText;

    private LinearLayout attrContainer;
    private LinearLayout accountContainer;
    private LayoutInflater inflater;
    int position;
    private TextView goodsMessageTip;
    private TextView accountTip;
    private TextView pageTip;
    /**
     * Set by calculate when a bound is breached, and shown again by publicGameCoin while overLimit
     * is still true.
     */
    private String overLimitTip;
    private String channelName;

    private List<CoinPublishItemModel> userAttrs;
    private List<CoinPublishItemModel> productAttrs;
    private String gameId;
    String subtypeId;
    private String productId;

    /**
     * These two codes tell onActivityResult which picker returned, the client picker or the area
     * picker.
     */
    private final int CLIENT_REQUEST_CODE = 18;
    private final int AREA_REQUEST_CODE = 19;
    /**
     * Holds 7, 15 or 30 when set from the radio group; the saved product may hold any value, and
     * initValidityDay checks a button only for those three.
     */
    int validityDay;
    private RadioButton radio7Day;
    private RadioButton radio15Day;
    private RadioButton radio30Day;
    private LinearLayout sizeLayout;
    private TextView sizeText;
    private RadioGroup expireTimeGroup;

    /**
     * subtypeList and subtypeNames are read with the same index in initWidgetData, so entry i of
     * each must describe the same subtype.
     */
    List<CoinSubtypeModel> subtypeList;
    CoinOptionAdapter subtypeAdapter;
    List<String> subtypeNames = new ArrayList<String>();
    GridView subtypeGrid;
    /**
     * These "-1" defaults are what the area picker receives until the saved product or a picker
     * result replaces them.
     */
    private String serverId = "-1";
    private String serverGroupId = "-1";
    /**
     * Within this class these three numbers are only read, by calculate, addEditTextListener and
     * the publish request; they start at zero and, being package-private, can be set from
     * elsewhere in the package.
     */
    long coinCount = 0;
    double productPrice = 0;
    int productCount = 0;
    /**
     * Bounds on coins per unit of price for the selected subtype; calculate skips a bound whose
     * value is zero.
     */
    private double minPrice;
    private double maxPrice;
    private String subtypeName;
    /**
     * True while the last calculate found the ratio outside a bound; it blocks publishing.
     */
    private boolean overLimit = false;
    private String channelId;

    /**
     * Registers with EventBus so updateUserWithMode can receive subtype changes; onDestroy removes
     * the registration. The launching intent must carry extras, because getExtras() is
     * dereferenced directly.
     */
    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        setContentView(R.layout.activity_game_coin_sold);
        EventBus.getDefault().register(this);
        inflater = LayoutInflater.from(this);
        gameId = getIntent().getExtras().getString("game_id");
        productId = getIntent().getExtras().getString("product_id");
        position = getIntent().getExtras().getInt("position");

    }

    @Override
    protected void setupView() {
        super.setupView();
        subtypeGrid = (GridView) findViewById(R.id.bind_list);


        titleText = (TextView) findViewById(R.id.activity_title);
        titleText.setText("");
        coinSignText = (TextView) findViewById(R.id.coin_sign);
        coinCountEdit = (EditText) findViewById(R.id.coin_count);
        coinPriceEdit = (EditText) findViewById(R.id.coin_price);
        goodsCountEdit = (EditText) findViewById(R.id.goods_count);
        gameAccountEdit = (EditText) findViewById(R.id.game_account);
        gamePwdEdit = (EditText) findViewById(R.id.game_pwd);
        goodsPwdAgainEdit = (EditText) findViewById(R.id.goods_pwd_again);
        gameRoleEdit = (EditText) findViewById(R.id.game_role);
        gameRankEdit = (EditText) findViewById(R.id.game_rank);
        gameLockEdit = (EditText) findViewById(R.id.game_lock);
        gameQqEdit = (EditText) findViewById(R.id.game_qq);
        gameMobileEdit = (EditText) findViewById(R.id.game_mobile);
        goodsTitleEdit = (EditText) findViewById(R.id.goods_title);
        coinSumEdit = (EditText) findViewById(R.id.coin_sum);
        coinScaleEdit = (EditText) findViewById(R.id.coin_scale);
        attrContainer = (LinearLayout) findViewById(R.id.ll_add_view); //商品信息属性输入容器
        clientText = (TextView) findViewById(R.id.text_client);
        areaText = (TextView) findViewById(R.id.text_area);
        goodsMessageTip = (TextView) findViewById(R.id.goods_message_tip);
        accountTip = (TextView) findViewById(R.id.account_tip);
        pageTip = (TextView) findViewById(R.id.page_tips);
        accountContainer = (LinearLayout) findViewById(R.id.ll_add_account_view); //卖家账号属性输入容器
        radio7Day = (RadioButton) findViewById(R.id.radio_button1);
        radio15Day = (RadioButton) findViewById(R.id.radio_button2);
        radio30Day = (RadioButton) findViewById(R.id.radio_button3);
        sizeLayout = (LinearLayout) findViewById(R.id.ll_size);
        sizeText = (TextView) findViewById(R.id.text_size);
        // The limit warning row stays hidden until calculate finds a bound breached.
        sizeLayout.setVisibility(View.GONE);

        expireTimeGroup = (RadioGroup) findViewById(R.id.expire_time_tab);

        expireTimeGroup.setOnCheckedChangeListener(expireTimeListener);

        // One watcher instance observes all three number inputs.
        coinCountEdit.addTextChangedListener(priceWatcher);
        coinPriceEdit.addTextChangedListener(priceWatcher);
        goodsCountEdit.addTextChangedListener(priceWatcher);

        back();

    }

    /**
     * Maps the checked button to a day count; any other id leaves validityDay unchanged.
     */
    private RadioGroup.OnCheckedChangeListener expireTimeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup pRadioGroup, int pI) {
            if (pI == R.id.radio_button1) {
                validityDay = 7;
            } else if (pI == R.id.radio_button2) {
                validityDay = 15;
            } else if (pI == R.id.radio_button3) {
                validityDay = 30;
            }
        }
    };

    private TextWatcher priceWatcher = new PriceTextWatcher2(this);

    private void back() {
        findViewById(R.id.activity_back_btn).setOnClickListener(
                new BackClickListener(this));
    }

    /**
     * First request of the loading chain that getData starts: subtypes of type "1" for this game,
     * with no package code, answered by SubtypeRequestCallback.
     */
    private void getSubtypeData() {
        CoinSubtypeParam param = new CoinSubtypeParam();
        param.setGame_id(gameId);
        param.setType("1");
        param.setPackage_code(null);
        CachedHttpService httpService = new CachedHttpService(new SubtypeRequestCallback(this));
        httpService.enqueue(3000, "product.get_product_subtype", param, CoinSubtypeListModel.class);

    }

    /**
     * Asks for the attribute schema of the current subtype, so subtypeId must already be set. The
     * grid click handler is attached here, once the grid is in use.
     */
    protected void getParamData() {
        subtypeGrid.setOnItemClickListener(new SubtypeItemClickListener(this));
        CoinPublishTypeParam param = new CoinPublishTypeParam();
        param.setProduct_subtype_id(subtypeId);
        param.setGame_id(gameId);

        CachedHttpService httpService = new CachedHttpService(new ParamRequestCallback(this));
        httpService.enqueue(1000, "product.get_coin_product_filter_info", param, CoinPublishModel.class);

    }

    /**
     * One entry per inflated attribute row, in schema order; initWidgetData fills them by position
     * and publicGameCoin reads them back in the same order.
     */
    private List<CoinRemoteBean> productAttrViews = new ArrayList<CoinRemoteBean>();
    private List<CoinRemoteBean> accountAttrViews = new ArrayList<CoinRemoteBean>();


    /**
     * Requires editModel to be set and the attribute rows already built by addAlterView. Setting
     * the three number edits also runs priceWatcher, because it is attached to them.
     */
    protected void initWidgetData() {
        goodsCountEdit.setText(editModel.getProduct_count() + "");
        coinCountEdit.setText(editModel.getCoin_count() + "");
        String price = editModel.getProduct_price() + "";
        coinPriceEdit.setText(price);
        channelId = editModel.getChannel_id();
        channelName = editModel.getChannel_name();
        serverGroupId = editModel.getServer_group_id();
        serverId = editModel.getServer_id();
        validityDay = editModel.getValidity_day();

        CoinEditRemoteModel attrs = editModel.getAttrs();
        List<CoinEditRemoteSellItem> sellAttrs = attrs.getSell_attrs();
        List<CoinEditRemoteProductItem> productAttrs = attrs.getProduct_attrs();

        // Rows and saved values are paired by index, not by id: row 0 gets the first saved product
        // attribute, row 1 the second, and so on. The saved lists therefore need at least as many
        // entries as there are rows.
        for (int i = 0; i < productAttrViews.size(); i++) {
            productAttrViews.get(i).getValue().setText(productAttrs.get(i).getValue());
        }
        for (int i = 0; i < accountAttrViews.size(); i++) {
            accountAttrViews.get(i).getValue().setText(sellAttrs.get(i).getValue());
        }
        initValidityDay();
        clientText.setText(editModel.getChannel_name());
        areaText.setText(editModel.getServer_name());
        gameAccountEdit.setText(editModel.getGame_account_name());
        gamePwdEdit.setText(editModel.getGame_account_passwd());
        goodsPwdAgainEdit.setText(editModel.getGame_account_passwd());
        gameRoleEdit.setText(editModel.getGame_role_name());
        gameRankEdit.setText(editModel.getGame_user_level() + "");
        gameLockEdit.setText(editModel.getGame_safe_lock() + "");
        gameQqEdit.setText(editModel.getQq());
        gameMobileEdit.setText(editModel.getMobile());
        // After the user has picked a subtype, updateUserWithMode has already set the subtype
        // fields, so the saved product's subtype must not overwrite them.
        if (!subtypeChanged) {
            initialSubtypeName = editModel.getProduct_subtype_name();
            // The loop keeps the last name that matches; with no match the first subtype, index 0,
            // is used, which requires subtypeNames to be non-empty.
            int index = 0;
            for (int i = 0; i < subtypeNames.size(); i++) {
                if (subtypeNames.get(i).equals(initialSubtypeName)) {
                    index = i;
                }
            }

            subtypeAdapter.setSelectedPosition(index);
            subtypeName = subtypeNames.get(index);
            subtypeId = subtypeList.get(index).getId();
            minPrice = subtypeList.get(index).getMin_price();
            maxPrice = subtypeList.get(index).getMax_price();
            coinSignText.setText(subtypeName);
            // Refreshes the title, ratio and total with the subtype just chosen.
            addEditTextListener();
        }
    }

    /**
     * Read by initWidgetData; it is assigned outside the methods shown here.
     */
    CoinPublishEditModel editModel;
    private String initialSubtypeName;

    /**
     * Checking a button fires expireTimeListener, which writes back the same day count.
     */
    private void initValidityDay() {
        switch (validityDay) {
            case 7:
                radio7Day.setChecked(true);
                break;
            case 15:
                radio15Day.setChecked(true);
                break;
            case 30:
                radio30Day.setChecked(true);
                break;
        }
    }

    /**
     * Each tip section is shown only when its text is non-empty. Then one row is inflated per
     * schema attribute, product attributes into attrContainer and seller attributes into
     * accountContainer.
     */
    protected void addAlterView(CoinPublishModel thisModel) {
        if (thisModel.getTips() == null || thisModel.getTips().equals("")) {
            findViewById(R.id.ll_product_tips).setVisibility(View.GONE);
        } else {
            findViewById(R.id.ll_product_tips).setVisibility(View.VISIBLE);
            goodsMessageTip.setText(thisModel.getTips());
        }

        if (thisModel.getSell_tips() == null || thisModel.getSell_tips().equals("")) {
            findViewById(R.id.ll_account_tips).setVisibility(View.GONE);
        } else {
            findViewById(R.id.ll_account_tips).setVisibility(View.VISIBLE);
            accountTip.setText(thisModel.getSell_tips());
        }

        if (thisModel.getPage_tips() == null || thisModel.getPage_tips().equals("")) {
            findViewById(R.id.ll_page_tips).setVisibility(View.GONE);
        } else {
            findViewById(R.id.ll_page_tips).setVisibility(View.VISIBLE);
            pageTip.setText(thisModel.getPage_tips());
        }

        productAttrs = thisModel.getProduct_attrs();
        userAttrs = thisModel.getUser_attrs();

        if (productAttrs != null && productAttrs.size() != 0) {
            for (int i = 0; i < productAttrs.size(); i++) {
                View view = inflater.inflate(
                        R.layout.game_coin_sold_view, null);
                TextView titleText = (TextView) view
                        .findViewById(R.id.title);
                String key = productAttrs.get(i).getKey();
                titleText.setText(key);
                EditText valueText = (EditText) view
                        .findViewById(R.id.edit);
                valueText.setText(productAttrs.get(i).getValue());

                // The bean keeps the live EditText rather than its text, so publishing reads
                // whatever the field holds at that moment.
                CoinRemoteBean coinRemoteBean = new CoinRemoteBean();
                coinRemoteBean.setId(productAttrs.get(i).getId());
                coinRemoteBean.setKey(key);
                coinRemoteBean.setValue(valueText);

                productAttrViews.add(coinRemoteBean);

                // Only product rows get the key as a hint; seller rows do not.
                valueText.setHint(productAttrs.get(i).getKey());
                // "text" and any type not listed keep the default editable field; "number"
                // switches to a numeric keyboard.
                if (productAttrs.get(i).getType().equals("text")) {

                } else if (productAttrs.get(i).getType().equals("number")) {
                    valueText.setInputType(InputType.TYPE_CLASS_NUMBER);
                } else if (productAttrs.get(i).getType().equals("radio")) {
                    // Choice fields are not focusable, so tapping opens the chooser instead of the
                    // keyboard. The options come from splitting the schema value on backticks:
                    // "a`b`c" gives three options. The field first shows that raw string, set a
                    // few lines above.
                    valueText.setFocusable(false);
                    final List<String> radioList = new ArrayList<String>();
                    String[] radioString = productAttrs.get(i).getValue()
                            .split("`");
                    for (int j = 0; j < radioString.length; j++) {
                        radioList.add(radioString[j]);
                    }
                    valueText.setOnClickListener(new AccountRadioClickListener(this, valueText, radioList, key));

                } else if (productAttrs.get(i).getType().equals("checkbox")) {
                    // Same as the radio case, but the click opens the multi-choice chooser.
                    valueText.setFocusable(false);
                    final List<String> checkboxList = new ArrayList<String>();
                    String[] checkboxString = productAttrs.get(i).getValue()
                            .split("`");
                    for (int j = 0; j < checkboxString.length; j++) {
                        checkboxList.add(checkboxString[j]);
                    }
                    valueText.setOnClickListener(new AccountCheckboxClickListener(this, valueText, checkboxList));
                }
                attrContainer.addView(view);
            }
        }
        // Seller rows follow the same rules as product rows, with their own layout and without a
        // hint.
        if (userAttrs != null && userAttrs.size() != 0) {
            for (int i = 0; i < userAttrs.size(); i++) {
                View view = inflater.inflate(R.layout.game_coin_sold_account, null);
                TextView titleText = (TextView) view.findViewById(R.id.title);
                String key = userAttrs.get(i).getKey();
                titleText.setText(key);
                EditText valueText = (EditText) view.findViewById(R.id.edit);
                valueText.setText(userAttrs.get(i).getValue());

                CoinRemoteBean coinRemoteBean = new CoinRemoteBean();
                coinRemoteBean.setId(userAttrs.get(i).getId());
                coinRemoteBean.setKey(key);
                coinRemoteBean.setValue(valueText);

                accountAttrViews.add(coinRemoteBean);

                if (userAttrs.get(i).getType().equals("text")) {

                } else if (userAttrs.get(i).getType().equals("number")) {
                    valueText.setInputType(InputType.TYPE_CLASS_NUMBER);
                } else if (userAttrs.get(i).getType().equals("radio")) {
                    valueText.setFocusable(false);
                    final List<String> radioList = new ArrayList<String>();
                    String[] radioString = userAttrs.get(i).getValue()
                            .split("`");
                    for (int j = 0; j < radioString.length; j++) {
                        radioList.add(radioString[j]);
                    }
                    valueText.setOnClickListener(new AccountRadioClickListener(this, valueText, radioList, key));
                } else if (userAttrs.get(i).getType().equals("checkbox")) {
                    valueText.setFocusable(false);
                    final List<String> checkboxList = new ArrayList<String>();
                    String[] checkboxString = userAttrs.get(i).getValue()
                            .split("`");
                    for (int j = 0; j < checkboxString.length; j++) {
                        checkboxList.add(checkboxString[j]);
                    }
                    valueText.setOnClickListener(new AccountCheckboxClickListener(this, valueText, checkboxList));
                }
                accountContainer.addView(view);
            }
        }
    }

    /**
     * Shows a grid of radioList choices. Entries in strings start checked, and a null or empty
     * array leaves all unchecked. Because the dialog is not cancelable, the back key does not
     * close it; only the confirm and close buttons do.
     */
    final void multiDialog(final EditText valueText,
                           final List<String> radioList, String[] strings) {
        final Dialog dialog = new Dialog(this, R.style.MyAlertDialog);
        View dialog_layout = LayoutInflater.from(this).inflate(
                R.layout.dialog_coin_multy, null);
        dialog.setCancelable(false);
        dialog.setContentView(dialog_layout);
        dialog.show();
        TextView title = (TextView) dialog_layout.findViewById(R.id.title);
        title.setText("");
        ImageButton close = (ImageButton) dialog_layout
                .findViewById(R.id.cancel_button);
        PullToRefreshGridView refreshListView = (PullToRefreshGridView) dialog_layout
                .findViewById(R.id.list);
        GridView valueList = (GridView) refreshListView.getRefreshableView();
        // Pull-to-refresh is turned off, so the grid only scrolls.
        refreshListView.setScrollingWhileRefreshingEnabled(false);
        refreshListView.setMode(
                PullToRefreshBase.Mode.DISABLED);

        final ChoiceAdapter adapter = new ChoiceAdapter(this, radioList);
        valueList.setAdapter(adapter);

        if (strings != null && strings.length != 0) {
            List<String> choiceList = new ArrayList<String>();
            for (int i = 0; i < strings.length; i++) {
                choiceList.add(strings[i]);
            }
            adapter.setCheckedList(choiceList);
        }

        TextView enter = (TextView) dialog_layout
                .findViewById(R.id.positiveText);
        enter.setOnClickListener(new MultiDialogOkListener(this, dialog, valueText, adapter));
        close.setOnClickListener(new MultiDialogCancelListener(this, dialog));
    }

    /**
     * Loads the saved listing as product type "1" for the stored member's uid; the answer goes to
     * EditRemoteCallback.
     */
    final void getEditRemoteData() {
        CoinEditParam param = new CoinEditParam();
        param.setProduct_id(productId);
        param.setProduct_type("1");
        param.setUid(AppPrefs.getMemberInfo().getUid());
        CachedHttpService httpService = new CachedHttpService(new EditRemoteCallback(this));
        httpService.enqueue(4000, "product.get_my_product_detail", param, CoinPublishEditModel.class);

    }

    /**
     * Shows the loading indicator, then starts the chain with the subtype request.
     */
    @Override
    protected void getData() {
        loading("");
        getSubtypeData();
    }

    /**
     * Shared with the wheel listener and the confirm listener of selectSellTime.
     */
    String selectedTime;
    int selectedTimeIndex;

    /**
     * selectedTimeIndex must be a valid index into timeList, because the start value is read from
     * it before the wheel is filled.
     */
    final void selectSellTime(final EditText edit, List<String> timeList,
                              String title) {
        Dialog dialog = new Dialog(this, R.style.MyAlertDialog);
        View dialog_layout = LayoutInflater.from(this).inflate(
                R.layout.dialog_goods_publish_seller_on_time, null);
        dialog.setCancelable(false);
        dialog.setContentView(dialog_layout);
        dialog.show();
        TextView textTitle = (TextView) dialog_layout.findViewById(R.id.title);
        textTitle.setText(title);
        TextView enter = (TextView) dialog_layout
                .findViewById(R.id.positiveText);
        enter.setOnClickListener(new SelectTimeOkListener(this, edit, dialog));

        ImageButton close = (ImageButton) dialog_layout
                .findViewById(R.id.cancel_button);
        close.setOnClickListener(new MultiDialogCancelListener(this, dialog));

        WheelView wheelView = (WheelView) dialog_layout
                .findViewById(R.id.time_pv);

        // The wheel receives its own copy of the entries.
        List<String> dateList = new ArrayList<String>();
        for (int i = 0; i < timeList.size(); i++) {
            dateList.add(timeList.get(i));
        }
        selectedTime = timeList.get(selectedTimeIndex);
        wheelView.setOffset(1);
        wheelView.setItems(dateList);
        wheelView.setSelection(selectedTimeIndex);

        wheelView.setOnWheelViewListener(new WheelChangeListener2(this));
    }

    final int calendarDate(int value) {
        return value;
    }

    /**
     * Checks coins per unit price against the subtype bounds, where a zero bound is skipped.
     * Example: 1000 coins at price 20 gives 50; with minPrice 60 the warning shows minPrice
     * followed by the subtype name. If both bounds are zero, overLimit and the row keep their
     * previous state.
     */
    final void calculate() {
        if (minPrice != 0) {
            double size = (double) coinCount / productPrice;
            if (minPrice > size) {
                overLimit = true;
                sizeLayout.setVisibility(View.VISIBLE);
                overLimitTip = "" + minPrice + subtypeName;
                sizeText.setText(overLimitTip);

                // Returning here keeps the max check from resetting overLimit to false after a min
                // breach.
                return;
            } else {
                overLimit = false;
                sizeLayout.setVisibility(View.GONE);
            }
        }
        if (maxPrice != 0) {
            // With 1000 coins at price 20 and maxPrice 40, 40 < 50, so the row shows the max
            // bound.
            double size = (double) coinCount / productPrice;
            if (maxPrice < size) {
                overLimit = true;
                sizeLayout.setVisibility(View.VISIBLE);
                overLimitTip = "" + maxPrice + subtypeName;
                sizeText.setText(overLimitTip);

            } else {
                overLimit = false;
                sizeLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Despite the name, attaches no listener: it writes the title, the ratio and the total from
     * the current numbers.
     */
    final void addEditTextListener() {
        // A whole price drops the ".0": 20.0 gives "1000X=20" for subtype name X, while 20.5 stays
        // "20.5".
        if ((productPrice % 1) == 0) {
            int price = (int) productPrice;
            goodsTitleEdit.setText(coinCount + subtypeName + "=" + price + "");
        } else {
            goodsTitleEdit.setText(coinCount + subtypeName + "=" + productPrice + "");
        }

        // Same rule for the ratio: 1000/20 prints "50", but 1000/30 prints the full double.
        double scale = (double) coinCount / productPrice;
        if ((scale % 1) == 0) {
            int scaleInt = (int) scale;
            coinScaleEdit.setText("" + scaleInt + subtypeName);
        } else {
            coinScaleEdit.setText("" + scale + subtypeName);
        }
        // The long-by-int product is computed before the name is appended: 1000 coins times 3
        // items gives "3000" plus the name.
        coinSumEdit.setText(coinCount * productCount + subtypeName);
    }

    private boolean subtypeChanged = false;

    /**
     * Receives subtype choices posted with tag "my_tag"; POST mode runs it on the posting thread.
     * The event position must be a valid index into subtypeList.
     */
    @Subscriber(mode = ThreadMode.POST, tag = "my_tag")
    public void updateUserWithMode(CoinSubBean coinSubBean) {
        subtypeName = coinSubBean.getName();
        coinSignText.setText(subtypeName); //币种符号
        addEditTextListener();
        subtypeId = subtypeList.get(coinSubBean.getPosition()).getId();
        minPrice = subtypeList.get(coinSubBean.getPosition()).getMin_price();
        maxPrice = subtypeList.get(coinSubBean.getPosition()).getMax_price();
        // Tells initWidgetData to keep this choice instead of the saved product's subtype.
        subtypeChanged = true;
        // Old rows and their view lists are dropped together, so rows of the previous subtype are
        // neither refilled nor submitted, and the product detail is requested again.
        attrContainer.removeAllViews();
        accountContainer.removeAllViews();
        productAttrViews.clear();
        accountAttrViews.clear();
        getEditRemoteData();

    }


    @Override
    protected void onDestroy() {
        // Unregisters before the base teardown, pairing the registration made in onCreateContent.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Client and area selections open pickers for a result. The area picker needs a chosen channel
     * and gets the current group and server ids to mark the selection.
     */
    @Override
    public void onClick(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.rl_game_client:
                intent = new Intent(this, SelectChannelSubTypeActivity.class);
                intent.putExtra("type", 1); //从编辑页面过来
                intent.putExtra("game_id", gameId);
                intent.putExtra("product_type", "3");
                startActivityForResult(intent, CLIENT_REQUEST_CODE);
                overridePendingTransition(R.anim.a_to_b_of_in_1, R.anim.a_to_b_of_out_1);
                break;
            case R.id.rl_game_area:
                if (TextUtils.isEmpty(channelId)) {
                    AppHelper.showToast("");
                    return;
                }
                intent = new Intent(this, AreaSelectActivity.class);
                intent.putExtra("type", 1); //从编辑页面过来
                intent.putExtra("channel_id", channelId);
                intent.putExtra("game_id", gameId);
                intent.putExtra("group_id", serverGroupId);
                intent.putExtra("service_id", serverId);
                startActivityForResult(intent, AREA_REQUEST_CODE);
                overridePendingTransition(R.anim.a_to_b_of_in_1, R.anim.a_to_b_of_out_1);
                break;
            case R.id.public_button:
                publicGameCoin();
                break;
        }
    }


    private List<CoinRemoteDataBean> productAttrData = new ArrayList<CoinRemoteDataBean>();
    private List<CoinRemoteDataBean> sellerAttrData = new ArrayList<CoinRemoteDataBean>();

    /**
     * Validates in a fixed order and toasts only the first failure. The lock and mobile fields are
     * not checked.
     */
    private void publicGameCoin() {
        // This local coinCount shadows the field; the request later uses this.coinCount, the
        // number, not this text.
        final String coinCount = coinCountEdit.getText().toString().trim();
        final String coinPrainString = coinPriceEdit.getText().toString().trim();
        final String goodsCount = goodsCountEdit.getText().toString().trim();
        final String goodsTitle = goodsTitleEdit.getText().toString().trim();
        final String gameAccount = this.gameAccountEdit.getText().toString()
                .trim();
        final String gamePwd = this.gamePwdEdit.getText().toString().trim();
        final String gamePwdAgain = this.goodsPwdAgainEdit.getText().toString()
                .trim();
        final String gameRole = this.gameRoleEdit.getText().toString().trim();
        final String gameRank = this.gameRankEdit.getText().toString().trim();
        final String gameLock = this.gameLockEdit.getText().toString().trim();
        String gameQq = this.gameQqEdit.getText().toString().trim();
        final String gameMobile = this.gameMobileEdit.getText().toString().trim();

        if (TextUtils.isEmpty(coinCount)) {
            AppHelper.showToast("");
        } else if (TextUtils.isEmpty(coinPrainString)) {
            AppHelper.showToast("");
        } else if (TextUtils.isEmpty(goodsCount)) {
            AppHelper.showToast("");
        } else if (overLimit) {
            AppHelper.showToast(overLimitTip);
        } else if (TextUtils.isEmpty(clientText.getText().toString()
                .trim())) {
            AppHelper.showToast("");
        } else if (TextUtils.isEmpty(areaText.getText().toString()
                .trim())) {
            AppHelper.showToast("");
        } else if (TextUtils.isEmpty(gameAccount)) {
            AppHelper.showToast("");
        } else if (TextUtils.isEmpty(gamePwd)) {
            AppHelper.showToast("");
        } else if (TextUtils.isEmpty(gamePwdAgain)) {
            AppHelper.showToast("");
        } else if (!gamePwd.equals(gamePwdAgain)) {
            AppHelper.showToast("");
        } else if (TextUtils.isEmpty(gameRole)) {
            AppHelper.showToast("");
        } else if (TextUtils.isEmpty(gameRank)) {
            AppHelper.showToast("");
        } else if (TextUtils.isEmpty(gameQq)) {
            AppHelper.showToast("");
        } else {
            // 重新收集属性，避免重复提交时累加
            productAttrData.clear();
            sellerAttrData.clear();

            // An empty attribute aborts the whole submit with its key in the toast; partly filled
            // data lists are cleared on the next try.
            if (productAttrViews != null && productAttrViews.size() != 0) {
                for (int i = 0; i < productAttrViews.size(); i++) {
                    String productAttr = productAttrViews.get(i).getValue()
                            .getText().toString().trim();
                    if (TextUtils.isEmpty(productAttr)) {
                        AppHelper.showToast("" + productAttrViews.get(i).getKey());
                        return;
                    } else {
                        CoinRemoteDataBean coinRemoteDataBean = new CoinRemoteDataBean();
                        coinRemoteDataBean.setId(productAttrViews.get(i).getId());
                        coinRemoteDataBean.setKey(productAttrViews.get(i).getKey());
                        coinRemoteDataBean.setValue(productAttr);
                        productAttrData.add(coinRemoteDataBean);
                    }
                }
            }
            if (accountAttrViews != null && accountAttrViews.size() != 0) {
                for (int i = 0; i < accountAttrViews.size(); i++) {
                    String userAttr = accountAttrViews.get(i).getValue()
                            .getText().toString().trim();
                    if (TextUtils.isEmpty(userAttr)) {
                        AppHelper.showToast("" + accountAttrViews.get(i).getKey());
                        return;
                    } else {
                        CoinRemoteDataBean coinRemoteDataBean = new CoinRemoteDataBean();
                        coinRemoteDataBean.setId(accountAttrViews.get(i).getId());
                        coinRemoteDataBean.setKey(accountAttrViews.get(i).getKey());
                        coinRemoteDataBean.setValue(userAttr);
                        sellerAttrData.add(coinRemoteDataBean);
                    }
                }
            }

            // The counts and price come from the numeric fields, not from the trimmed strings read
            // above.
            CoinPublishParam param = new CoinPublishParam();
            param.setProduct_id(productId);
            param.setCoin_count(this.coinCount);
            param.setGame_account_passwd(gamePwd);
            param.setGame_acount_name(gameAccount);
            param.setGame_id(gameId);
            param.setMobile(AppPrefs.getMemberInfo().getMobile());
            param.setPackage_code("");
            param.setProduct_count(productCount);
            param.setProduct_price(productPrice);
            param.setProduct_subtype_id(subtypeId);
            param.setProduct_title(goodsTitle);
            param.setProduct_type_id("1");
            param.setQq(gameQq);
            param.setServer_id(serverId);
            param.setProduct_subtype_name(subtypeName);

            param.setGame_safe_lock(gameLock);
            param.setGame_user_level(gameRank);
            param.setGame_role_name(gameRole);
            param.setChannel_id(channelId);
            param.setValidity_day(validityDay);
            param.setChannel_name(channelName);
            // This second mobile value replaces the member-profile mobile set a few lines earlier,
            // so the typed number is what gets sent.
            param.setMobile(gameMobile);
            param.setUid(AppPrefs.getMemberInfo().getUid());

            // Sends null instead of an empty list when the schema had no rows of that kind.
            if (productAttrViews != null && productAttrViews.size() != 0) {
                param.setProduct_attrs(productAttrData);
            } else {
                param.setProduct_attrs(null);
            }

            if (accountAttrViews != null && accountAttrViews.size() != 0) {
                param.setSeller_attrs(sellerAttrData);
            } else {
                param.setSeller_attrs(null);
            }

            loading("");

            // The callback is given the request parameters as well as this activity.
            CachedHttpService httpService = new CachedHttpService(new PublishCallback2(this, param));
            httpService.enqueue(2000, "product.modify_coin_product", param, ProductPublishModel.class);

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers change nothing. The client picker returns the channel id and a display
        // name, which also becomes channelName; the area picker returns the server id, group id
        // and name.
        if (resultCode == RESULT_OK) {
            if (requestCode == CLIENT_REQUEST_CODE) {
                channelId = data.getStringExtra("channel_id");
                clientText.setText(data.getStringExtra("account_type"));
                channelName = data.getStringExtra("account_type");
            } else if (requestCode == AREA_REQUEST_CODE) {
                serverId = data.getStringExtra("server_id");
                serverGroupId = data.getStringExtra("group_id");
                areaText.setText(data.getStringExtra("server_name"));
            }
        }
    }

}
