/*
 * Detail screen for first-charge accounts, built from two chained requests. setupViews asks for
 * the product detail with this class as the listener. onSuccess uses that result to request up to
 * 100 products from the same seller, game, channel and subtype, cheapest first, through
 * ProductListCallback. Once goodsList holds that list, getSelectedIndex finds the opened product's
 * position, showProduct displays an entry and records it, and the buy button opens
 * ProductDetailPlate for the recorded entry.
 */
package cn.fendedex.assistant.floatview.panel;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import cn.fendedex.assistant.http.vo.model.product.ProductInfoModel;
import cn.fendedex.assistant.http.vo.model.product.ProductListModel;
import cn.fendedex.assistant.http.vo.param.product.ProductInfoRequestParam;
import cn.fendedex.assistant.http.vo.param.product.ProductListRequestParam;
import cn.fendedex.assistant.util.AppPrefs;
import cn.fendedex.assistant.util.StringUtils;
import cn.fendedex.assistant.widget.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 首充号详情：加载商品（product.get_product_detail），再列出同一卖家、同一客户端、同一子类的首充号
 * （product.get_product_list，由 ProductListCallback 填价格格子），选中当前商品；购买打开下单页。
 */
public final class ScProductDetailPlate extends FvBaseAlert implements View.OnClickListener, TaskListener {

    private final String productId;
    /**
     * Detail result from the first request; its game, channel, seller and subtype scope the list
     * request.
     */
    ProductInfoModel product;
    /** 同一卖家的首充号，按价格从低到高 */
    List<ProductInfoModel> goodsList;
    /** 价格文字，与 goodsList 一一对应 */
    List<String> prices = new ArrayList<String>();
    PayTypeAdapter adapter;
    NoScrollGridView gridView;
    /** 价格格子所在的布局 */
    LinearLayout priceLayout;
    /**
     * The entry last passed to showProduct. It is null until then, which makes the buy button do
     * nothing.
     */
    private ProductInfoModel selectedProduct;
    /**
     * Reused across loads and cleared before each list request, so conditions don't accumulate.
     */
    private final List<ProductListCondition> conditions = new ArrayList<ProductListCondition>();
    private final List<ProductListOrder> orders = new ArrayList<ProductListOrder>();

    public ScProductDetailPlate(Context context, String productId) {
        super(context);
        this.productId = productId;
    }

    @Override
    public void setupViews() {
        setContentLayout(R.layout.fv_sdc_result);
        findViewById(R.id.fv_back).setOnClickListener(this);
        findViewById(R.id.fv_btn_buy).setOnClickListener(this);
        gridView = (NoScrollGridView) findViewById(R.id.fv_gridview_price);
        priceLayout = (LinearLayout) findViewById(R.id.money);
        // Loading is shown on the shared main float view. onError and onCancelled hide it;
        // onSuccess here does not.
        GlobalVars.fvMain.showLoading("加载商品详情");
        ProductInfoRequestParam param = new ProductInfoRequestParam();
        param.setUid(AppPrefs.getMemberInfo().getUid());
        // Product type 4 is used for both the detail request and the list request.
        param.setProduct_type_id("4");
        param.setProduct_id(productId);
        // Request id 0 identifies the detail call; the list call uses id 1 with its own callback.
        new CachedHttpService(this).enqueue(0, "product.get_product_detail", param, ProductInfoModel.class);
    }

    /**
     * goodsList 中当前商品的位置，没有时为 0
     */
    final int getSelectedIndex() {
        // Compares by the product_id string, so product must already be loaded.
        for (int i = 0; i < goodsList.size(); i++) {
            if (product.product_id.equals(goodsList.get(i).product_id)) {
                return i;
            }
        }
        // Falls back to 0, the cheapest entry, when the opened product isn't in the list. It also
        // returns 0 for an empty list, so showProduct needs a non-empty goodsList.
        return 0;
    }

    final void showProduct(int position) {
        // Recorded first, so the buy button acts on whichever entry is displayed.
        selectedProduct = goodsList.get(position);
        findViewById(R.id.fv_now_price).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.goods_name)).setText(selectedProduct.product_title);
        // An empty server_id means the product isn't tied to one server, and it is shown as valid
        // for all servers.
        String serverName = TextUtils.isEmpty(selectedProduct.server_id) ? "全区服通用" : selectedProduct.server_name;
        ((TextView) findViewById(R.id.server)).setText(selectedProduct.product_subtype_name + "/" + serverName);
        ((TextView) findViewById(R.id.goods_desc)).setText(Html.fromHtml(String.valueOf(selectedProduct.product_info)).toString());
        TextView sellerView = (TextView) findViewById(R.id.seller_view);
        // The seller line is hidden when the shop name is blank.
        if (StringUtils.isNotBlank(selectedProduct.seller_shop_name)) {
            sellerView.setText("所属商家：" + selectedProduct.seller_shop_name);
            sellerView.setVisibility(View.VISIBLE);
        } else {
            sellerView.setVisibility(View.GONE);
        }
        ((TextView) findViewById(R.id.fv_product_price)).setText("￥" + selectedProduct.product_price);
        // Uses the first image, or an empty URL when there are none; the default product drawable
        // is passed as the fallback.
        String imageUrl = selectedProduct.img != null && selectedProduct.img.length > 0 ? selectedProduct.img[0] : "";
        // Images load through the scdetail cache directory with memory and file caching on and a
        // target width of 200.
        cn.fendedex.assistant.util.AppHelper.createAQuery((ImageView) findViewById(R.id.game_image),
                cn.fendedex.assistant.util.AppHelper.scdetailCacheDir).image(imageUrl, true, true, 200,
                R.drawable.default_product_floatview);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.fv_back:
            close();
            break;
        case R.id.fv_btn_buy:
            // Ignored until an entry has been shown.
            if (selectedProduct == null) {
                return;
            }
            // A blank token broadcasts the token-expired action instead of buying; the broadcast
            // is skipped when no global context exists.
            if (StringUtils.isBlank(AppPrefs.getToken())) {
                Intent intent = new Intent("cn.fendedex.assistant.action.TOKEN_EXPIRED");
                if (GlobalVars.context != null) {
                    GlobalVars.context.sendBroadcast(intent);
                }
            } else if (selectedProduct.seller_uid == AppPrefs.getMemberInfo().getUid()) {
                // Buyer and seller are compared by uid.
                AppHelper.showToast("不允许购买自己的商品");
            } else {
                // Opens the order page for the selected entry, which may differ from the product
                // that was first opened.
                openView(new ProductDetailPlate(getContext(), selectedProduct.product_id));
            }
            break;
        }
    }

    /**
     * 商品加载到了：列出同一卖家、同一客户端、同一子类的首充号，价格从低到高
     */
    @Override
    public void onSuccess(int requestId, Object result) throws Exception {
        // The cast matches ProductInfoModel.class passed with request 0, the only request that
        // uses this class as its listener.
        product = (ProductInfoModel) result;
        ((TextView) findViewById(R.id.tv_game_and_type)).setText(product.game_name + "/" + product.product_subtype_name);
        findViewById(R.id.layout_game_and_type).setVisibility(View.VISIBLE);
        conditions.clear();
        // The subtype is the only filter condition; seller, game and channel go into dedicated
        // parameter fields.
        conditions.add(new ProductListCondition("product_subtype_id", "EQ", "" + product.product_subtype_id));
        orders.clear();
        // Ascending price order produces the cheapest-first list.
        orders.add(new ProductListOrder("price", "ASC"));
        ProductListRequestParam param = new ProductListRequestParam();
        param.setGame_id(product.game_id);
        param.setChannel_id(product.channel_id);
        param.setSeller_uid(product.seller_uid);
        param.setProduct_type_id("4");
        param.setStart_no(1);
        // Asks for a single page of up to 100 products, starting at 1.
        param.setPage_size(100);
        param.setSel_where(conditions);
        param.setSel_order(orders);
        // A separate callback handles the list result, so onSuccess here only ever receives the
        // detail.
        new CachedHttpService(new ProductListCallback(this)).enqueue(1, "product.get_product_list", param,
                ProductListModel.class);
    }

    @Override
    public void onError(int requestId, Exception e) {
        GlobalVars.fvMain.hideLoading();
        AppHelper.showToast(e.getMessage());
    }

    @Override
    public void onCancelled(int requestId) {
        GlobalVars.fvMain.hideLoading();
    }
}
