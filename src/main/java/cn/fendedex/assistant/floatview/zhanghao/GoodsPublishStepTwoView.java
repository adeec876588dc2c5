/*
 * Runs the second step of publishing an account: it collects account, password, mobile, QQ, a 2–4
 * character code and two picks whose options come from the cached product filter definitions.
 * setupViews must run first, since it binds the fields and fills both option lists. onClick routes
 * to pick, which opens a SpinnerAlert whose PublishFilterListener writes the chosen index back
 * into onlineTimeIndex or bindIndex. publish validates, builds a ProductModifyParam from the
 * step-one constructor values plus these inputs, and enqueues product.publish_product. onSuccess
 * records the game, clears pending screenshot paths and closes both steps before showing the
 * success alert.
 */
package cn.fendedex.assistant.floatview.zhanghao;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.fendedex.assistant.AppHelper;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.entity.Game;
import cn.fendedex.assistant.entity.ProductListFilter;
import cn.fendedex.assistant.floatview.SpinnerAlert;
import cn.fendedex.assistant.floatview.base.FvBasePlate;
import cn.fendedex.assistant.floatview.base.FvBaseView;
import cn.fendedex.assistant.http.CachedHttpService;
import cn.fendedex.assistant.http.base.callback.TaskListener;
import cn.fendedex.assistant.http.vo.model.product.ProductFilterModel;
import cn.fendedex.assistant.http.vo.model.product.ProductPublishModel;
import cn.fendedex.assistant.http.vo.param.product.ProductModifyParam;
import cn.fendedex.assistant.util.AppPrefs;
import cn.fendedex.assistant.util.BitmapCompressor;
import cn.fendedex.assistant.util.GameCache;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 出售账号第二步：填账号、密码、联系方式、暗号、卖家在线时间和绑定情况，发布（product.publish_product）。
 * 发布后账号等待审核，游戏记入发布过的游戏。
 */
public final class GoodsPublishStepTwoView extends FvBaseView implements View.OnClickListener, TaskListener {

    /**
     * Step-one values, stored by the constructor and copied unchanged into the publish request.
     */
    private final String gameId;
    private final String productSubtypeId;
    private final String serverId;
    private final String expireTime;
    private final String productTitle;
    private final String productDesc;
    private final double productPrice;
    private final List<String> imageUrls;
    private final String gameImageUrl;
    private final String gameName;

    private EditText accountEdit, passwordEdit, mobileEdit, qqEdit, cmdEdit;
    /**
     * Package-visible so PublishFilterListener can show the chosen item's name in them.
     */
    TextView onlineTimeView, bindInfoView;
    /** 卖家在线时间、绑定情况的选项（筛选定义里的 seller_online_time、account_bind_info） */
    List<ProductFilterModel.ProductFilter.Item> onlineTimeItems = new ArrayList<ProductFilterModel.ProductFilter.Item>();
    List<ProductFilterModel.ProductFilter.Item> bindItems = new ArrayList<ProductFilterModel.ProductFilter.Item>();
    /**
     * Index into onlineTimeItems of the chosen option. −1 means nothing has been picked yet, which
     * publish rejects. It is package-visible so PublishFilterListener can set it.
     */
    int onlineTimeIndex = -1;
    /**
     * Same as onlineTimeIndex, but for bindItems; it stays −1 until the binding spinner reports a
     * choice.
     */
    int bindIndex = -1;

    /**
     * Only stores the step-one values; views are bound later in setupViews.
     */
    public GoodsPublishStepTwoView(Context context, String packageName, String gameId, String productSubtypeId,
            String serverId, String expireTime, String productTitle, String productDesc, double productPrice,
            List<String> imageUrls, String gameImageUrl, String gameName) {
        super(context);
        this.gameId = gameId;
        this.productSubtypeId = productSubtypeId;
        this.serverId = serverId;
        this.expireTime = expireTime;
        this.productTitle = productTitle;
        this.productDesc = productDesc;
        this.productPrice = productPrice;
        this.imageUrls = imageUrls;
        this.gameImageUrl = gameImageUrl;
        this.gameName = gameName;
    }

    @Override
    public void setupViews() {
        setContentLayout(R.layout.fv_goods_publish_step_two);
        findViewById(R.id.back_button).setOnClickListener(this);
        findViewById(R.id.publish_button).setOnClickListener(this);
        accountEdit = (EditText) findViewById(R.id.game_account_edit);
        passwordEdit = (EditText) findViewById(R.id.game_password_edit);
        mobileEdit = (EditText) findViewById(R.id.mobile_edit);
        qqEdit = (EditText) findViewById(R.id.qq_edit);
        cmdEdit = (EditText) findViewById(R.id.anhao_edit);
        onlineTimeView = (TextView) findViewById(R.id.online_time_view);
        bindInfoView = (TextView) findViewById(R.id.bind_info_view);
        onlineTimeView.setOnClickListener(this);
        bindInfoView.setOnClickListener(this);
        // Mobile and QQ are prefilled from the logged-in member's profile but remain editable.
        mobileEdit.setText(AppPrefs.getMemberInfo().getMobile());
        qqEdit.setText(AppPrefs.getMemberInfo().getQQ());
        // Without a cached filter definition or a filter_list, both option lists stay empty, and
        // pick then shows a "nothing to choose" toast instead of a spinner.
        ProductFilterModel filters = GameCache.loadProductFilter();
        if (filters != null && filters.getFilter_list() != null) {
            for (ProductFilterModel.ProductFilter filter : filters.getFilter_list()) {
                if ("seller_online_time".equals(filter.getKey())) {
                    // If a key appears more than once, the last matching filter wins.
                    onlineTimeItems = filter.getItem_list();
                } else if ("account_bind_info".equals(filter.getKey())) {
                    bindItems = filter.getItem_list();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back_button:
            close();
            break;
        case R.id.online_time_view:
            // true sends the choice to the online-time fields; the binding case below passes
            // false.
            pick("卖家在线时间", onlineTimeItems, onlineTimeIndex, true);
            break;
        case R.id.bind_info_view:
            pick("绑定情况", bindItems, bindIndex, false);
            break;
        case R.id.publish_button:
            publish();
            break;
        }
    }

    /**
     * Shows the item names in a SpinnerAlert. It preselects index, or 0 while nothing is picked,
     * since Math.max turns −1 into 0. An empty list only shows a toast and opens nothing.
     */
    private void pick(String title, List<ProductFilterModel.ProductFilter.Item> items, int index, boolean onlineTime) {
        List<String> names = new ArrayList<String>();
        for (ProductFilterModel.ProductFilter.Item item : items) {
            names.add(item.getName());
        }
        if (names.isEmpty()) {
            AppHelper.showToast("没有可选的" + title);
            return;
        }
        SpinnerAlert spinner = new SpinnerAlert(getContext(), title, names, Math.max(index, 0));
        // The index stays −1 until the user actually selects; preselection alone records nothing.
        spinner.setOnItemSelectListener(new PublishFilterListener(this, onlineTime));
        openView(spinner);
    }

    /**
     * Checks inputs in a fixed order and stops at the first failure with a single toast, e.g. an
     * empty QQ is reported before a bad code. Only when every check passes is the request built
     * and sent.
     */
    private void publish() {
        String account = accountEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString().trim();
        String mobile = mobileEdit.getText().toString().trim();
        String qq = qqEdit.getText().toString().trim();
        String cmd = cmdEdit.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            AppHelper.showToast("请输入游戏账号");
        } else if (TextUtils.isEmpty(password)) {
            AppHelper.showToast("请输入游戏密码");
        } else if (TextUtils.isEmpty(mobile)) {
            AppHelper.showToast("请输入手机号");
        } else if (TextUtils.isEmpty(qq)) {
            AppHelper.showToast("请输入QQ号");
        } else if (cmd.length() < 2 || cmd.length() > 4) {
            AppHelper.showToast("暗号需要在2-4个字符");
        } else if (onlineTimeIndex < 0) {
            AppHelper.showToast("请选择卖家在线时间");
        } else if (bindIndex < 0) {
            AppHelper.showToast("请选择绑定情况");
        } else {
            ProductModifyParam param = new ProductModifyParam();
            param.setUid(AppPrefs.getMemberInfo().getUid());
            param.setGame_id(gameId);
            param.setProduct_type_id("3");
            param.setProduct_subtype_id(productSubtypeId);
            param.setServer_id(serverId);
            param.setExpire_time(expireTime);
            param.setProduct_title(productTitle);
            param.setProduct_info(productDesc);
            param.setProduct_price(productPrice);
            param.setMobile(mobile);
            param.setQq(qq);
            param.setUser_cmd(cmd);
            param.setImage_list(imageUrls);
            param.setGame_account_name(account);
            param.setGame_account_passwd(password);
            // Each pick is sent as a key/value filter using the chosen item's value, not its
            // display name. The index checks above keep both get calls in range.
            List<ProductListFilter> filters = new ArrayList<ProductListFilter>();
            filters.add(filter("seller_online_time", onlineTimeItems.get(onlineTimeIndex).getValue()));
            filters.add(filter("account_bind_info", bindItems.get(bindIndex).getValue()));
            param.setFilter_list(filters);
            // The loading indicator stays up until onSuccess, onError or onCancelled hides it.
            showLoading("正在提交数据...");
            // Request id 0. The reply is parsed as ProductPublishModel and delivered back to this
            // view's TaskListener methods.
            new CachedHttpService(this).enqueue(0, "product.publish_product", param, ProductPublishModel.class);
        }
    }

    private static ProductListFilter filter(String key, String value) {
        ProductListFilter filter = new ProductListFilter();
        filter.setKey(key);
        filter.setValue(value);
        return filter;
    }

    @Override
    public void onSuccess(int requestId, Object result) throws Exception {
        hideLoading();
        ProductPublishModel model = (ProductPublishModel) result;
        if (model == null || !model.isOk()) {
            AppHelper.showToast(model == null ? "发布失败" : model.getMsg());
            return;
        }
        // Only a successful publish records the game and clears both BitmapCompressor path lists,
        // so a failed attempt keeps the screenshots.
        rememberGame();
        BitmapCompressor.loadedPaths.clear();
        BitmapCompressor.pendingPaths.clear();
        // The plate is read before the close calls and used after them to show the success alert.
        FvBasePlate accountPlate = plate;
        // Also closes the view that opened this one, when there is one, so no form stays behind
        // the alert.
        if (parentView != null) {
            parentView.close();
        }
        close();
        accountPlate.showAlert(new FvAlertPublishSucc(getContext()));
    }

    /** 把这个游戏放到发布过的游戏的最前面 */
    private void rememberGame() {
        // Reads the JSON history, drops every entry with this game id, and inserts a fresh entry
        // at index 0; e.g. [A, B, this] becomes [this, A, B].
        Gson gson = new Gson();
        List<Game> games = gson.fromJson(AppPrefs.getGamePublishedHistory(), new TypeToken<List<Game>>() {
        }.getType());
        // Gson yields null for a null or empty history string, so a new list is started.
        if (games == null) {
            games = new ArrayList<Game>();
        }
        // Walking backwards keeps indices valid while removing, and catches repeated ids.
        for (int i = games.size() - 1; i >= 0; i--) {
            if (gameId.equals(games.get(i).getGame_id())) {
                games.remove(i);
            }
        }
        Game game = new Game();
        game.setGame_id(gameId);
        game.setGame_name(gameName);
        game.setGame_pic_url(gameImageUrl);
        games.add(0, game);
        AppPrefs.saveGamePublishedHistory(gson.toJson(games));
    }

    @Override
    public void onError(int requestId, Exception e) {
        hideLoading();
        AppHelper.showToast(e.getMessage());
    }

    @Override
    public void onCancelled(int requestId) {
        hideLoading();
    }
}
