/*
 * Detail screen for a first-recharge account product, loaded by two chained requests. onCreate
 * reads product_id from the launching intent, shows the loading dialog and requests that product's
 * detail, with this activity as the listener. onSuccess then stores the result in product and
 * requests up to 100 products with the same subtype, game, channel and seller, sorted by price.
 * ProductListCallback handles that second response. Views, productId, imageUrl and the lists are
 * package-visible so that the callback and click listeners can fill and read them.
 */
package cn.fendedex.assistant.activity.product.recharge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.buy.ScBuyActivity;
import cn.fendedex.assistant.activity.product.recharge.adapter.PriceAdapter;
import cn.fendedex.assistant.entity.ProductListCondition;
import cn.fendedex.assistant.entity.ProductListOrder;
import cn.fendedex.assistant.http.CachedHttpService;
import cn.fendedex.assistant.http.base.callback.TaskListener;
import cn.fendedex.assistant.http.vo.model.product.ProductInfoModel;
import cn.fendedex.assistant.http.vo.model.product.ProductListModel;
import cn.fendedex.assistant.http.vo.param.product.ProductInfoRequestParam;
import cn.fendedex.assistant.http.vo.param.product.ProductListRequestParam;
import cn.fendedex.assistant.util.AppPrefs;
import cn.fendedex.assistant.util.LoadingDialog;
import cn.fendedex.assistant.util.ShareUtils;
import cn.fendedex.assistant.widget.NoScrollGridView;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 首充号详情
 */
public class ScDetailActivity extends Activity implements TaskListener{

	TextView productTitleView;
	TextView productNameView;
	TextView priceView;
	TextView discountView;
	TextView serverView;
	TextView sellerView;
	TextView descView;
	ImageView productImageView;
	TextView totalPriceView;
	TextView tipView;
	LoadingDialog loadingDialog;
	
	/**
	 * Starts as the intent's product_id and is replaced by each grid selection. The buy and share
	 * actions both read it.
	 */
	String productId;
	ImageButton shareButton;
	String shareUrl;
	/**
	 * First image URL of the selected product, set by the list callbacks and passed on when
	 * sharing.
	 */
	String imageUrl;
	
	// 金额的adapter

	NoScrollGridView amountGridView;
	PriceAdapter amountAdapter;
	/**
	 * One original-price string per listed product, in list order. This is the data behind the
	 * price grid.
	 */
	List<String> prices = new ArrayList<String>();
	
	CachedHttpService request;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_detail_sc);
		
		amountGridView  = (NoScrollGridView)findViewById(R.id.gridview_jiner);
		ImageButton backButton = (ImageButton) findViewById(R.id.activity_back_btn);

		shareButton = (ImageButton) findViewById(R.id.btn_share);
		shareButton.setVisibility(View.VISIBLE);
		shareButton.setOnClickListener(new ShareClickListener(this));
		backButton.setOnClickListener(new BackClickListener(this));
		moneyLayout = (LinearLayout) findViewById(R.id.money);
		
		loadingDialog = new LoadingDialog(this);

		TextView titleTextView = (TextView) findViewById(R.id.activity_title);
		productTitleView = (TextView) findViewById(R.id.product_title);
		productNameView = (TextView) findViewById(R.id.product_name);
		priceView = (TextView) findViewById(R.id.price);
		discountView = (TextView) findViewById(R.id.discount_info);
		serverView = (TextView) findViewById(R.id.product_server);
		sellerView = (TextView) findViewById(R.id.seller_view);
		descView = (TextView) findViewById(R.id.product_desc);
		productImageView = (ImageView) findViewById(R.id.product_img);
		totalPriceView = (TextView) findViewById(R.id.total_price);
		tipView = (TextView) findViewById(R.id.product_tip);
		titleTextView.setText("首充号详情");
		// Callers must start this screen with a product_id extra, since the detail request is
		// built from it.
		Bundle bundle = getIntent().getExtras();
		productId = bundle.getString("product_id");
		
		ProductInfoRequestParam param = new ProductInfoRequestParam();
		param.setUid(AppPrefs.getMemberInfo().getUid());
		// The same type id "4" is sent again in the list request, and the two must agree.
		param.setProduct_type_id("4");
		param.setProduct_id(productId);
		
		loadingDialog.show();

		request = new CachedHttpService(this);
		request.enqueue(1000, "product.get_product_detail", param, ProductInfoModel.class);
	}
	
	/**
	 * Compares ids as strings, because the detail model's id goes through String.valueOf while
	 * list ids are compared as they are. It returns 0 when nothing matches. Both product and
	 * products must already be set, which holds only after the list request succeeds.
	 */
	protected final int findProductIndex() {
		for (int i = 0; i < products.size(); i++) {
			if (String.valueOf(product.product_id).equals(products.get(i).product_id))
				return i;
		}
		return 0;
	}
	
	@Override
	public final void onSuccess(int requestId,Object body) throws Exception {

		// The loading dialog is deliberately left open here. It closes only when the list request
		// finishes in ProductListCallback.
		product = (ProductInfoModel) body;
		// Clearing first keeps a repeated success from stacking a second subtype filter. The
		// orders list is cleared for the same reason.
		conditions.clear();
		// The filter asks for products whose product_subtype_id equals the detail's subtype. The
		// empty-string prefix turns the id into text.
		ProductListCondition condition = new ProductListCondition("product_subtype_id",
				"EQ",
				"" + product.product_subtype_id);
		conditions.add(condition);
		
		ProductListRequestParam param = new ProductListRequestParam();
		
		orders.clear();
		ProductListOrder order = new ProductListOrder("price", "ASC");
		orders.add(order);
		param.setPackage_code(null);
		param.setGame_id(product.game_id);
		param.setChannel_id(product.channel_id);
		param.setSeller_uid (product.seller_uid);
		param.setProduct_type_id("4");
		// Only the first page of 100 products is requested, so any products beyond that never
		// reach the grid.
		param.setStart_no(1);
		param.setPage_size(100);
		param.setSel_where(conditions);
		param.setSel_order(orders);
		
		// This local request shadows the field, and its result goes to ProductListCallback rather
		// than to this activity.
		CachedHttpService request = new CachedHttpService(new ProductListCallback(this));
		request.enqueue(2000, "product.get_product_list", param, ProductListModel.class);
	}
	
	@Override
	public final void onError(int requestId,Exception ex) {

		// The dialog closes and the raw exception message is shown as a toast.
		loadingDialog.cancel();
		cn.fendedex.assistant.AppHelper.showToast(ex.getMessage());
	}

	// 金额列表所在的布局
	LinearLayout moneyLayout;
	ProductInfoModel product;
	List<ProductInfoModel> products;
	private List<ProductListCondition> conditions = new ArrayList<ProductListCondition>();
	private List<ProductListOrder> orders = new ArrayList<ProductListOrder>();

	@Override
	public final void onCancelled(int requestId) {

	}
	
	/**
	 * Does nothing when AppHelper.isTokenValid returns false. Otherwise it opens the buy screen
	 * with the currently selected productId, which may differ from the id this screen opened with.
	 */
	public void buyBtnClick(View clickView){
		if (!cn.fendedex.assistant.AppHelper.isTokenValid()) {
			return;
		}
		Intent intent = new Intent(ScDetailActivity.this, ScBuyActivity.class);
		intent.putExtra("product_id", productId);
		startActivity(intent);
		overridePendingTransition(R.anim.a_to_b_of_in_1,
				R.anim.a_to_b_of_out_1);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are forwarded to the Umeng SSO handler registered for this request code, so
		// share logins started here can complete. Codes without a handler are ignored.
		UMSsoHandler ssoHandler = ShareUtils.shareService.getConfig()
				.getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	
}
