/*
 * Shows a screen for choosing a first-charge account and buying a product inside a floating panel.
 * All requests go through one CachedHttpService, and the replies come back to onSuccess, onError
 * or onCancelled, keyed by request id: 17 is the channel list, 18 the product list, 19 the user's
 * accounts and 20 a single account lookup. The constructor binds the views and asks for channels,
 * and each time the plate becomes visible it asks for accounts again if a token exists. The small
 * listener classes write back into package fields, so each list must keep the same order as its
 * name list. A found or picked account opens ProductListAlert, and the buy button opens
 * ProductDetailPlate for the selected product.
 */
package cn.fendedex.assistant.floatview.panel;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.common.GlobalVars;
import cn.fendedex.assistant.entity.ProductListCondition;
import cn.fendedex.assistant.entity.ProductListOrder;
import cn.fendedex.assistant.floatview.SpinnerAlert;
import cn.fendedex.assistant.floatview.adapter.PayTypeAdapter;
import cn.fendedex.assistant.floatview.base.FvBasePlate;
import cn.fendedex.assistant.http.CachedHttpService;
import cn.fendedex.assistant.http.base.callback.TaskListener;
import cn.fendedex.assistant.http.vo.model.game.ChannelItem;
import cn.fendedex.assistant.http.vo.model.game.ChannelListModel;
import cn.fendedex.assistant.http.vo.model.product.ProductInfoModel;
import cn.fendedex.assistant.http.vo.model.product.ProductListModel;
import cn.fendedex.assistant.http.vo.model.recharge.SchInfoModel;
import cn.fendedex.assistant.http.vo.model.recharge.SchListByGameIdAndUidModel;
import cn.fendedex.assistant.http.vo.param.game.ChannelListByGameIdParam;
import cn.fendedex.assistant.http.vo.param.recharge.GetSchInfoParam;
import cn.fendedex.assistant.http.vo.param.recharge.SchListByGameIdAndUidParam;
import cn.fendedex.assistant.util.AppHelper;
import cn.fendedex.assistant.util.AppPrefs;
import cn.fendedex.assistant.util.StringUtils;
import cn.fendedex.assistant.widget.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

/*
 * 首充号选择与商品购买界面
 */
public final class BuyPlate extends PlateLayout implements View.OnClickListener,
		TaskListener {

	/**
	 * Passed on to FirstRechargeAlert when an account lookup finds nothing.
	 */
	Handler handler;
	private String tradeType;
	String gameName;
	String gameId;

	private NoScrollGridView priceGrid;
	private TextView priceView;
	private LinearLayout moneyLayout;
	private TextView goodsNameView;
	private TextView goodsDescView;
	private TextView sellerView;
	private TextView serverView;
	private RelativeLayout nowPriceLayout;
	private LinearLayout noDataLayout;
	TextView selectSchView; // 选择首充号
	TextView selectChannelView; // 选择客户端
	private EditText schInputView; // 输入首充号
	private TextView sdcDescView; // 代充描述
	private ImageView gameImage;
	LinearLayout selSchLayout;
	LinearLayout inputSchLayout;
	private LinearLayout gameAndTypeLayout;

	private LinearLayout loginLayout;
	private Button loginButton; // 登录按钮

	LinearLayout hasLoginFsLayout;
	LinearLayout hasLoginLayout;

	private RadioGroup tabGroup;

	PayTypeAdapter productAdapter;
	private ProductInfoModel selectedProduct;
	SchInfoModel selectedSch;
	/**
	 * Starts at 0. It is the preselected row when the account spinner opens, and SchSelectListener
	 * writes it back.
	 */
	int selectedSchIndex;
	ChannelItem selectedChannel;
	int selectedChannelIndex;
	/**
	 * Account handed to ProductDetailPlate on buy. It is null until a lookup (request 20) succeeds
	 * or a spinner pick sets it.
	 */
	String selectedAccount;

	private List<ProductInfoModel> products; // 代充商品列表
	private List<ProductListCondition> conditions = new ArrayList<ProductListCondition>();
	private List<ProductListOrder> orders = new ArrayList<ProductListOrder>();
	private List<String> priceStrings = new ArrayList<String>();
	int pageNo = 1;
	/**
	 * Parallel with schNames: schNames[i] is the display text of schAccounts[i], so one spinner
	 * position indexes both.
	 */
	List<SchInfoModel> schAccounts = new ArrayList<SchInfoModel>();
	List<String> schNames = new ArrayList<String>();

	/**
	 * Parallel with channelNames in the same way, so a spinner position picks the matching
	 * ChannelItem.
	 */
	List<ChannelItem> channels = new ArrayList<ChannelItem>(); // 客户端列表
	List<String> channelNames = new ArrayList<String>();

	CachedHttpService httpClient;

	public BuyPlate(Context context, FvBasePlate parent, String gameName,
			String gameId, Handler handler) {
		super(context, parent);
		this.gameName = gameName;
		this.gameId = gameId;
		this.tradeType = "5";
		// The plate is its own TaskListener, so every reply to this client lands in the callbacks
		// below.
		this.httpClient = new CachedHttpService(this);
		this.handler = handler;
		// Must come before the findViewById calls, which look up views in this layout.
		inflateLayout(R.layout.fv_cz_item_sdc);

		// Adds one ordering entry: price, ascending.
		this.orders.add(new ProductListOrder("price", "ASC"));

		// 界面布局初始化
		this.priceGrid = (NoScrollGridView) findViewById(R.id.fv_gridview_price);
		this.goodsNameView = (TextView) findViewById(R.id.goods_name);
		this.goodsDescView = (TextView) findViewById(R.id.goods_desc);
		this.sellerView = (TextView) findViewById(R.id.seller_view);
		this.serverView = (TextView) findViewById(R.id.server);
		this.priceView = (TextView) findViewById(R.id.fv_product_price);
		this.moneyLayout = (LinearLayout) findViewById(R.id.money);
		this.nowPriceLayout = (RelativeLayout) findViewById(R.id.fv_now_price);
		this.noDataLayout = (LinearLayout) findViewById(R.id.ll_no_data);
		((Button) findViewById(R.id.fv_btn_buy)).setOnClickListener(this);
		this.selectSchView = (TextView) findViewById(R.id.tv_select_sch);
		this.selectChannelView = (TextView) findViewById(R.id.tv_select_channel);
		this.schInputView = (EditText) findViewById(R.id.et_input_sch);
		this.selSchLayout = (LinearLayout) findViewById(R.id.sel_sch_layout);
		this.inputSchLayout = (LinearLayout) findViewById(R.id.input_sch_layout);
		this.gameAndTypeLayout = (LinearLayout) findViewById(R.id.layout_game_and_type);
		this.loginLayout = (LinearLayout) findViewById(R.id.layout_login);
		this.sdcDescView = (TextView) findViewById(R.id.sdc_desc);
		this.gameImage = (ImageView) findViewById(R.id.game_image);
		this.loginButton = (Button) findViewById(R.id.btn_login);
		loginButton.setOnClickListener(this);
		((Button) findViewById(R.id.btn_search)).setOnClickListener(this);

		selectSchView.setOnClickListener(this);
		selectChannelView.setOnClickListener(this);

		hasLoginFsLayout = (LinearLayout) findViewById(R.id.ll_has_login_fs);
		hasLoginLayout = (LinearLayout) findViewById(R.id.ll_has_login);

		tabGroup = (RadioGroup) findViewById(R.id.group_tab);
		// Tab changes switch between the pick-account and type-account layouts.
		tabGroup.setOnCheckedChangeListener(new TabCheckListener(this));

		// 初始化数据
		loadChannels();
	}

	/**
	 * A non-blank token counts as logged in. In that case it shows the logged-in layout and
	 * requests this game's accounts for the member's uid (request 19). Otherwise it only swaps
	 * layouts and sends nothing, so any earlier account names stay in schNames.
	 */
	protected final void refreshAccounts() {
		if (!StringUtils.isBlank(AppPrefs.getToken())) {
			// 已登录
			hasLoginFsLayout.setVisibility(View.VISIBLE);
			hasLoginLayout.setVisibility(View.GONE);

			SchListByGameIdAndUidParam param = new SchListByGameIdAndUidParam();
			param.setGame_id(gameId);
			param.setUid(AppPrefs.getMemberInfo().getUid());
			this.httpClient
					.enqueue(19,
							"order.get_sc_account_list", param,
							SchListByGameIdAndUidModel.class);
		} else {
			hasLoginFsLayout.setVisibility(View.GONE);
			hasLoginLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 加载客户端列表
	 */
	public final void loadChannels() {
		// The reply (request 17) fills channels and channelNames, which the channel spinner and
		// the search button need.
		ChannelListByGameIdParam param = new ChannelListByGameIdParam();
		param.setGame_id(this.gameId);
		this.httpClient.enqueue(17,
				"game.get_game_channel_list", param, ChannelListModel.class);
	}

	/**
	 * 显示对应的商品
	 */
	final void showProduct(int position) {
		// position must be a valid index into products. The chosen item becomes selectedProduct,
		// which the buy button reads later.
		this.nowPriceLayout.setVisibility(View.VISIBLE);
		this.selectedProduct = this.products.get(position);
		this.goodsNameView.setText(this.selectedProduct.product_title);
		// An empty server_id shows the fixed label instead of server_name. For example, subtype A
		// with no server id shows "A/全区服通用".
		String serverName = TextUtils.isEmpty(this.selectedProduct.server_id) ? "全区服通用"
				: this.selectedProduct.server_name;
		this.serverView.setText(this.selectedProduct.product_subtype_name + "/"
				+ serverName);
		// Html.fromHtml followed by toString drops the markup and keeps plain text.
		this.goodsDescView.setText(Html.fromHtml(
				this.selectedProduct.product_info).toString());
		if (StringUtils.isNotBlank(this.selectedProduct.seller_shop_name)) {
			this.sellerView.setVisibility(View.VISIBLE);
			this.sellerView.setText("所属商家：" + this.selectedProduct.seller_shop_name);
		} else {
			this.sellerView.setVisibility(View.GONE);
		}
		this.priceView.setText("￥" + this.selectedProduct.product_price);

		String imageUrl = null;
		// Uses the first image URL, or an empty string when the array is null or empty. The
		// default product drawable is passed as the fallback image.
		if (this.products.get(position).img != null
				&& this.products.get(position).img.length > 0) {
			imageUrl = this.products.get(position).img[0];
		} else {
			imageUrl = "";
		}
		AppHelper
				.createAQuery(this.gameImage, AppHelper.rechargeCacheDir)
				.image(imageUrl, true, true, 200, R.drawable.default_product);
	}

	/**
	 * 显示账号未找到弹窗
	 */
	private void showNotFound() {
		FirstRechargeAlert alert = new FirstRechargeAlert(getContext(),
				this.handler);
		showAlert(alert);
	}

	/**
	 * 按钮处理
	 */
	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			cn.fendedex.assistant.AppHelper.isTokenValid();
			break;
		case R.id.fv_btn_buy:
			// A blank token means not logged in. Instead of buying, it broadcasts the
			// token-expired action, but only when a global context exists.
			if (StringUtils.isBlank(AppPrefs.getToken())) {
				Intent intent = new Intent("cn.fendedex.assistant.action.TOKEN_EXPIRED");
				if (GlobalVars.context != null) {
					GlobalVars.context.sendBroadcast(intent);
				}
			} else if (this.selectedProduct.seller_uid == AppPrefs
					.getMemberInfo().getUid()) {
				// A product whose seller uid equals the member's own uid is refused.
				cn.fendedex.assistant.AppHelper.showToast("不允许购买自己的商品");
			} else {
				// Opens the detail plate for the selected product and passes along the account
				// chosen or looked up earlier, which may still be null.
				showAlert(new ProductDetailPlate(getContext(),
						this.selectedProduct.product_id, this.selectedAccount));
			}
			break;
		case R.id.tv_select_sch:
			// The spinner needs at least one name, and names come only from request 19.
			if (this.schNames.size() == 0) {
				cn.fendedex.assistant.AppHelper.showToast("没有获取到首充号信息");
			} else {
				SpinnerAlert spinner = new SpinnerAlert(getContext(), "选择首充号",
						this.schNames, this.selectedSchIndex);
				// The listener stores the pick back into this plate's selection fields.
				spinner.setOnItemSelectListener(new SchSelectListener(this));
				showAlert(spinner);
			}
			break;
		case R.id.tv_select_channel:
			if (this.channelNames.size() == 0) {
				cn.fendedex.assistant.AppHelper.showToast("没有获取到客户端信息");
			} else {
				SpinnerAlert spinner1 = new SpinnerAlert(getContext(), "选择客户端",
						this.channelNames, this.selectedChannelIndex);
				spinner1.setOnItemSelectListener(new ChannelSelectListener(this));
				showAlert(spinner1);
			}
			break;

		case R.id.btn_search:
			// A lookup needs a chosen channel and non-empty input. The check compares against the
			// exact empty string, so whitespace-only input is still sent.
			if (this.selectedChannel == null) {
				cn.fendedex.assistant.AppHelper.showToast("请选择客户端");
			} else if ("".equals(this.schInputView.getText().toString())) {
				cn.fendedex.assistant.AppHelper.showToast("请输入您购买的首充号");
			} else {
				// The loading overlay shown here is hidden by whichever of onSuccess, onError or
				// onCancelled receives request 20.
				GlobalVars.fvMain.showLoading("正在查找您的账号");
				GetSchInfoParam param = new GetSchInfoParam();
				param.setGame_id(this.gameId);
				param.setChannel_id(this.selectedChannel.getChannel_id());
				param.setGame_account(this.schInputView.getText().toString());
				this.httpClient.enqueue(20,
						"order.get_sc_account_info", param,
						SchInfoModel.class);
			}

			break;
		default:
			break;
		}
	}

	@Override
	public final void onCancelled(int requestId) {
		GlobalVars.fvMain.hideLoading();
	}

	@Override
	public final void onSuccess(final int requestId, Object result)
			throws Exception {
		// Hides the overlay for every reply. Only request 20 shows it, but replies of any id can
		// arrive while it is up.
		GlobalVars.fvMain.hideLoading();

		switch (requestId) {
		case 18:
			GlobalVars.fvMain.hideLoading();
			this.products = ((ProductListModel) result).getGoods_list();
			// The adapter is built over priceStrings, which is then cleared and refilled below.
			// setItems hands the refilled list back to the adapter.
			this.productAdapter = new PayTypeAdapter(getContext(),
					this.priceStrings);
			this.priceGrid.setAdapter(productAdapter);
			this.priceStrings.clear();

			// A null or empty list shows the no-data layout and hides the price grid and the
			// detail area.
			if (this.products == null || this.products.size() == 0) {
				this.noDataLayout.setVisibility(View.VISIBLE);
				this.moneyLayout.setVisibility(View.GONE);
				this.nowPriceLayout.setVisibility(View.GONE);

				cn.fendedex.assistant.AppHelper.showToast("商品数据为空");
			} else {
				this.noDataLayout.setVisibility(View.GONE);

				double price = 0.0;
				String priceString = null;
				for (int i = 0; i < this.products.size(); i++) {
					// Grid labels come from product_original_price through String.valueOf, so 6
					// becomes "6.0". Index i in priceStrings matches index i in products, which
					// the grid click listener relies on.
					price = this.products.get(i).product_original_price;
					priceString = String.valueOf(price);
					this.priceStrings.add(priceString);
				}

				this.moneyLayout.setVisibility(View.VISIBLE);

				this.productAdapter.setItems(this.priceStrings);

				// The listener is set again on every product reply, replacing the previous one.
				this.priceGrid
						.setOnItemClickListener(new ProductItemClickListener2(
								this));

				// 默认选中第一个
				this.showProduct(0);
			}
			break;
		case 17:
			ChannelListModel plistModel = (ChannelListModel) result;
			if (plistModel != null) {
				// A null channel list keeps the previous names. Otherwise the names are rebuilt in
				// list order so spinner positions map onto channels.
				this.channels = plistModel.getChannel_list();
				if (this.channels != null) {
					this.channelNames.clear();
					for (int i = 0; i < this.channels.size(); i++) {
						this.channelNames.add(this.channels.get(i)
								.getChannel_name());
					}
				}
			}
			break;
		case 19:
			SchListByGameIdAndUidModel schListModel = (SchListByGameIdAndUidModel) result;
			if (schListModel != null) {
				// Same rebuild as for channels. A null account list keeps the old names.
				this.schAccounts = schListModel.sc_account_list;
				if (this.schAccounts != null) {
					this.schNames.clear();
					for (int i = 0; i < this.schAccounts.size(); i++) {
						this.schNames.add(this.schAccounts.get(i).sc_account);
					}
				}
			}
			break;
		case 20:
			SchInfoModel schInfo = (SchInfoModel) result;
			// A non-null result records its account and opens the product list for it. A null
			// result shows the not-found alert.
			if (schInfo != null) {
				this.selectedAccount = schInfo.sc_account;
				showAlert(new ProductListAlert(getContext(), schInfo,
						this.gameName, this.gameId, this.selectedAccount));
			} else {
				this.showNotFound();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public final void onError(int requestId, Exception e) {
		GlobalVars.fvMain.hideLoading();
		// A failed account lookup is shown as "not found" rather than as an error toast. Any other
		// failure toasts the exception message.
		switch (requestId) {
		case 20:
			showNotFound();
			break;
		default:
			cn.fendedex.assistant.AppHelper.showToast(e.getMessage());
			break;
		}
	}

	@Override
	protected final void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		// Each time the plate becomes visible, it reloads accounts and shows the login button only
		// while no token is stored, so a login made in the meantime is picked up.
		if (visibility == View.VISIBLE) {
			refreshAccounts();
			if (StringUtils.isBlank(AppPrefs.getToken())) {
				this.loginButton.setVisibility(View.VISIBLE);
			} else {
				this.loginButton.setVisibility(View.GONE);
			}
		}
	}
}
