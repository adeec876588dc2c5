/*
 * Shows one seller's products for a game as a grid of prices, with a detail pane for the chosen
 * product. setupViews wires the views and enqueues a single product-list request under api id 18.
 * onSuccess fills priceTexts from the result, installs ProductGridItemClickListener and shows the
 * first product; onError and onCancelled hide loading, and onError also shows a toast. showProduct
 * keeps selectedProduct in step with the grid, and the buy button reads it to open
 * ProductDetailPlate. products and priceTexts share indexes, which lets a grid position pick a
 * product.
 */
package cn.fendedex.assistant.floatview.panel;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fendedex.assistant.AppHelper;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.common.GlobalVars;
import cn.fendedex.assistant.entity.ProductListCondition;
import cn.fendedex.assistant.entity.ProductListOrder;
import cn.fendedex.assistant.floatview.adapter.PayTypeAdapter;
import cn.fendedex.assistant.floatview.base.FvBaseAlert;
import cn.fendedex.assistant.http.CachedHttpService;
import cn.fendedex.assistant.http.base.callback.TaskListener;
import cn.fendedex.assistant.http.vo.model.game.ChannelItem;
import cn.fendedex.assistant.http.vo.model.product.ProductInfoModel;
import cn.fendedex.assistant.http.vo.model.product.ProductListModel;
import cn.fendedex.assistant.http.vo.model.recharge.SchInfoModel;
import cn.fendedex.assistant.http.vo.param.product.ProductListRequestParam;
import cn.fendedex.assistant.util.AppPrefs;
import cn.fendedex.assistant.util.StringUtils;
import cn.fendedex.assistant.widget.NoScrollGridView;

import com.androidquery.AQuery;
import com.androidquery.callback.ImageOptions;

import java.util.ArrayList;
import java.util.List;

public final class ProductListAlert extends FvBaseAlert implements View.OnClickListener,
        AdapterView.OnItemClickListener, TaskListener {

    private RelativeLayout nowPriceLayout;
    private ProductInfoModel selectedProduct;
    /**
     * Filter conditions sent with the request; nothing in this class adds to the list, so it goes
     * out empty.
     */
    private List<ProductListCondition> where = new ArrayList();
    /**
     * Rebuilt in setupViews to a single price-ascending order.
     */
    private List<ProductListOrder> orders = new ArrayList();
    /**
     * Price strings shown in the grid, one per product at the same index.
     */
    private List<String> priceTexts = new ArrayList();
    private NoScrollGridView priceGrid;
    private SchInfoModel schInfo;
    private TextView goodsNameView, goodsDescView, sellerView, priceView,
            serverView;
    private LinearLayout moneyLayout, gameLayout, noDataLayout;
    private ImageView gameImage;
    /**
     * Package-private so ProductGridItemClickListener can move the selection; a new adapter is
     * created on every successful load.
     */
    PayTypeAdapter adapter;
    int pageNo = 1;
    private List<ProductInfoModel> products;
    List<SchInfoModel> schInfos = new ArrayList();
    List<String> names = new ArrayList();
    List<ChannelItem> channels = new ArrayList();
    List<String> labels = new ArrayList();
    private String packageCode, gameId;
    String orderFrom;
    private String productTypeId;
    CachedHttpService requester = new CachedHttpService(this);

    public ProductListAlert(Context context, SchInfoModel schInfo, String packageCode, String gameId, String orderFrom) {
        super(context);
        this.schInfo = schInfo;
        this.packageCode = packageCode;
        this.gameId = gameId;
        this.orderFrom = orderFrom;
        // Fixed here, so every request from this alert asks for the same product type id.
        this.productTypeId = "5";
    }

    @Override
    public final void setupViews() {
        setContentLayout(R.layout.fv_sdc_result);
        TextView backButton = (TextView) findViewById(R.id.fv_back);
        backButton.setOnClickListener(new ProductListBackListener(this));
        this.priceGrid = (NoScrollGridView) findViewById(R.id.fv_gridview_price);
        this.goodsNameView = (TextView) findViewById(R.id.goods_name);
        this.goodsDescView = (TextView) findViewById(R.id.goods_desc);
        this.sellerView = (TextView) findViewById(R.id.seller_view);
        this.serverView = (TextView) findViewById(R.id.server);
        this.priceView = (TextView) findViewById(R.id.fv_product_price);
        this.moneyLayout = (LinearLayout) findViewById(R.id.money);
        this.nowPriceLayout = (RelativeLayout) findViewById(R.id.fv_now_price);
        this.noDataLayout = (LinearLayout) findViewById(R.id.ll_no_data);
        final Button payButton = (Button) findViewById(R.id.fv_btn_buy);
        payButton.setOnClickListener(this);
        this.gameLayout = (LinearLayout) findViewById(R.id.layout_game_and_type);
        this.gameImage = (ImageView) findViewById(R.id.game_image);
        final TextView gameAndType = (TextView) findViewById(R.id.tv_game_and_type);
        // The loading indicator stays up until onSuccess, onError or onCancelled calls
        // hideLoading.
        GlobalVars.fvMain.showLoading("正在加载数据");
        SchInfoModel schInfo = this.schInfo;
        gameAndType.setText(schInfo.game_name + "/"
                + schInfo.product_subtype_name);
        this.gameLayout.setVisibility(View.VISIBLE);
        // Cleared before adding, so a repeated setupViews call still sends exactly one order.
        this.orders.clear();
        ProductListOrder orderItem = new ProductListOrder("price","ASC");
        this.orders.add(orderItem);
        GlobalVars.fvMain.showLoading("加载商品列表");
        ProductListRequestParam productListRequestParam = new ProductListRequestParam();
        productListRequestParam.setPackage_code(this.packageCode);
        productListRequestParam.setGame_id(this.gameId);
        productListRequestParam.setChannel_id(schInfo.channel_id);
        productListRequestParam.setSeller_uid(schInfo.seller_uid);
        productListRequestParam.setProduct_type_id(this.productTypeId);
        // Fetches the first page of up to 100 items in one request; no further page is requested.
        productListRequestParam.setStart_no(1);
        productListRequestParam.setPage_size(100);
        productListRequestParam.setSel_where(this.where);
        productListRequestParam.setSel_order(this.orders);
        // Api id 18 is what onSuccess switches on to recognise this response.
        this.requester.enqueue(18,"product.get_product_list", productListRequestParam, ProductListModel.class);
    }

    @Override
    public final void onCancelled(int apiId) {
        hideLoading();
    }

    @Override
    public final void onSuccess(int apiId, Object response) throws Exception {
        hideLoading();
        switch (apiId) {
            case 18:
                hideLoading();
                ProductListModel productListModel = (ProductListModel) response;
                this.products = productListModel.getGoods_list();
                // A fresh adapter over priceTexts is set on each load. The list is then cleared,
                // refilled in place and handed over again through setItems.
                this.adapter = new PayTypeAdapter(this.getContext(), this.priceTexts);
                this.priceGrid.setAdapter(this.adapter);
                this.priceTexts.clear();
                // A non-empty list hides the no-data view, shows the money area and selects the
                // first product. A null or empty list shows the no-data view, hides both price
                // areas and shows a toast instead.
                if (products != null && products.size() != 0) {
                    this.noDataLayout.setVisibility(View.GONE);
                    for (int i = 0; i < this.products.size(); i++) {
                        // The grid lists the original price as String.valueOf renders it, so 30
                        // becomes "30.0"; the detail pane shows product_price instead.
                        double price = ((ProductInfoModel) this.products
                                .get(i)).product_original_price;
                        this.priceTexts.add(String.valueOf(price));
                    }
                    this.moneyLayout.setVisibility(View.VISIBLE);
                    this.adapter.setItems(this.priceTexts);
                    this.priceGrid.setOnItemClickListener(new ProductGridItemClickListener(this));
                    // Index 0 exists here because the list was just checked to be non-empty.
                    showProduct(0);
                    break;
                } else {
                    this.noDataLayout.setVisibility(View.VISIBLE);
                    this.moneyLayout.setVisibility(View.GONE);
                    this.nowPriceLayout.setVisibility(View.GONE);
                    AppHelper.showToast("商品数据为空");
                    break;
                }
            default:
                break;
        }
    }

    @Override
    public final void onError(int apiId, Exception e) {
        hideLoading();
        AppHelper.showToast(e.getMessage());
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view,
                            int position, long id) {
    }

    /**
     * Precondition: products is loaded and selectedIndex lies within it, which both callers meet
     * by passing 0 after a non-empty check or passing a grid position. This method updates the
     * detail pane and selectedProduct, which the buy button reads.
     */
    final void showProduct(int selectedIndex) {
        this.nowPriceLayout.setVisibility(View.VISIBLE);
        this.selectedProduct = (ProductInfoModel) this.products.get(selectedIndex);
        this.goodsNameView.setText(this.selectedProduct.product_title);

        // An empty or null server_id shows a fixed all-servers label instead of server_name.
        String serverName = TextUtils.isEmpty(this.selectedProduct.server_id) ? "全区服通用"
                : this.selectedProduct.server_name;
        // Example: subtype "Gold" with an empty server_id gives "Gold/" followed by that label. A
        // null subtype would print "null" through String.valueOf.
        this.serverView
                .setText(new StringBuilder(String
                        .valueOf(this.selectedProduct.product_subtype_name))
                        .append("/").append(serverName).toString());
        // Html.fromHtml parses the HTML description, and toString drops the styling, leaving plain
        // text.
        this.goodsDescView.setText(Html.fromHtml(
                this.selectedProduct.product_info).toString());
        // The seller row is hidden entirely when the shop name is blank, rather than showing an
        // empty label.
        if (StringUtils.isNotBlank(this.selectedProduct.seller_shop_name)) {
            this.sellerView.setVisibility(View.VISIBLE);
            this.sellerView.setText("所属商家：" + this.selectedProduct.seller_shop_name);
        } else
            this.sellerView.setVisibility(View.GONE);
        this.priceView.setText("￥" + this.selectedProduct.product_price);
        // Uses the first image only; with no images the URL stays empty.
        String icon_url = "";
        if (this.products.get(selectedIndex).img != null && this.products.get(selectedIndex).img.length > 0)
            icon_url = this.products.get(selectedIndex).img[0];
        AQuery aquery = cn.fendedex.assistant.util.AppHelper.createAQuery(this.gameImage, cn.fendedex.assistant.util.AppHelper.rechargeCacheDir);
        ImageOptions imageOption = new ImageOptions();
        // Rounded corners of 15, and a default product drawable if the image cannot be loaded.
        imageOption.round = 15;
        imageOption.fallback = R.drawable.default_product_floatview;
        aquery.image(icon_url, imageOption);
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.fv_btn_buy:
                // A stored token is required. Without one, a token-expired broadcast is sent, and
                // only when a global context exists.
                if (!StringUtils.isBlank(AppPrefs.getToken())) {
                    // Buying one's own product is refused by comparing the seller uid with the
                    // signed-in member's uid.
                    if (this.selectedProduct.seller_uid == AppPrefs.getMemberInfo().getUid()) {
                        AppHelper.showToast("不允许购买自己的商品");
                    } else {
                        // Opens the detail plate for the selected product, carrying orderFrom
                        // along.
                        ProductDetailPlate panel = new ProductDetailPlate(
                                getContext(), this.selectedProduct.product_id,
                                this.orderFrom);
                       openView(panel);
                    }
                } else {
                    Intent intent = new Intent(
                            "cn.fendedex.assistant.action.TOKEN_EXPIRED");
                    if (GlobalVars.context != null)
                        GlobalVars.context.sendBroadcast(intent);
                }
                break;
            default:
                break;
        }
    }
}
