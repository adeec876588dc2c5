/*
 * Lazily builds a tab that finds a user's first-charge account and lists the products that can be
 * bought for it. When the tab is first visible and its view exists, it inflates the real layout
 * and requests the game's client list (code 17) and, if a token is present, the user's account
 * list (code 19). The user picks an account or types one for a chosen client and searches it (code
 * 20). A found account triggers a product request (code 18). Its results fill a price grid, show
 * the first product, and the confirm button opens DcDetailActivity. Every response returns through
 * onSuccess, onError or onCancelled, keyed by those codes.
 */
package cn.fendedex.assistant.activity.product.recharge.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.buy.DcDetailActivity;
import cn.fendedex.assistant.activity.product.BaseProductFragment;
import cn.fendedex.assistant.activity.product.GameInfoActivity;
import cn.fendedex.assistant.activity.product.recharge.adapter.PriceAdapter;
import cn.fendedex.assistant.common.GlobalVars;
import cn.fendedex.assistant.entity.ProductListCondition;
import cn.fendedex.assistant.entity.ProductListOrder;
import cn.fendedex.assistant.http.CachedHttpService;
import cn.fendedex.assistant.http.base.callback.TaskListener;
import cn.fendedex.assistant.http.vo.model.game.ChannelItem;
import cn.fendedex.assistant.http.vo.model.game.ChannelListModel;
import cn.fendedex.assistant.http.vo.model.product.ProductInfoModel;
import cn.fendedex.assistant.http.vo.model.product.ProductListModel;
import cn.fendedex.assistant.http.vo.model.recharge.SchInfoModel;
import cn.fendedex.assistant.http.vo.model.recharge.SchListByGameIdAndUidModel;
import cn.fendedex.assistant.http.vo.param.game.ChannelListByGameIdParam;
import cn.fendedex.assistant.http.vo.param.product.ProductListRequestParam;
import cn.fendedex.assistant.http.vo.param.recharge.GetSchInfoParam;
import cn.fendedex.assistant.http.vo.param.recharge.SchListByGameIdAndUidParam;
import cn.fendedex.assistant.util.AppHelper;
import cn.fendedex.assistant.util.AppPrefs;
import cn.fendedex.assistant.util.LoadingDialog;
import cn.fendedex.assistant.util.StringUtils;
import cn.fendedex.assistant.widget.NoScrollGridView;
import cn.fendedex.assistant.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

public class RechargeSdcFragment extends BaseProductFragment implements View.OnClickListener,TaskListener{

	/**
	 * Replaced by each code 18 response and may be null. showProduct indexes into it directly.
	 */
	private List<ProductInfoModel> productList;
	
	private ImageView gameImage;
	private TextView titleView;
	private TextView serverView;
	private TextView detailView;
	private TextView sellerView;
	private TextView selectPriceView;
	private NoScrollGridView priceGridView;

	/**
	 * Recreated on every code 18 response and bound to priceLabels.
	 */
	PriceAdapter priceAdapter;
	private String packageCode;
	private String productTypeId;
	/**
	 * Set only by showProduct. The confirm button reads its seller_uid and product_id.
	 */
	private ProductInfoModel selectedProduct;
	
	/**
	 * Stored in onAttach, and later cast to GameInfoActivity to read packageName and gameId.
	 */
	Activity activity;
	public String gameId; //游戏编号

	/**
	 * Created in initViews with this fragment as its TaskListener, so every enqueue call reports
	 * back to onSuccess, onError or onCancelled with the code it was given.
	 */
	CachedHttpService apiRequester;//http工具类
	
	TextView gameAndTypeView;
	RadioGroup tabGroup;
	
	LinearLayout selSchLayout;//选择首充号布局
	LinearLayout inputSchLayout;//输入首充号布局
	LinearLayout gameAndTypeLayout;//游戏信息布局
	
	LinearLayout loginFsLayout;//选择首充号布局
	LinearLayout loginLayout;//登录界面布局
	
	TextView selectSchView;
	TextView selectChannelView;
	EditText scInput;
	Button loginButton;
	Button positiveButton;
	
	SchInfoModel selectedSch;//选择的首充号信息项
	/**
	 * Used as the wheel's starting row when the account dialog opens, and starts at 0.
	 */
	int selectedSchIndex;//选择的首充号的编号
	
	/**
	 * The search button refuses to run while this is null.
	 */
	ChannelItem selectedChannel;//选择的客户端
	/**
	 * Used as the wheel's starting row when the client dialog opens.
	 */
	int selectedChannelIndex;//选择的客户端的编号
	
	/**
	 * Filled from a code 20 result and sent to DcDetailActivity as the sc_account extra.
	 */
	String scAccount;//选择的首充号账号
	           
	private LinearLayout noDataLayout;
	private LinearLayout moneyLayout;
	private RelativeLayout priceLayout;
	
	private TextView sdcDescView;
	
	private ViewStub viewStub;
	private ProgressBar preProgressBar;
	private LoadingDialog loadingDialog;
	
	/**
	 * Sent as sel_where with every product request.
	 */
	private List<ProductListCondition> productConditions = new ArrayList<ProductListCondition>();
	private List<ProductListOrder> productOrders = new ArrayList<ProductListOrder>();
	/**
	 * Shared with PriceAdapter. It holds one label per product, in the same order as productList,
	 * so grid position i matches productList entry i.
	 */
	private List<String> priceLabels = new ArrayList<String>();
	
	List<SchInfoModel> schList = new ArrayList<SchInfoModel>();
	/**
	 * Kept parallel to schList, so wheel row i names schList entry i.
	 */
	List<String> schNames = new ArrayList<String>();
	
	List<ChannelItem> channelList = new ArrayList<ChannelItem>();
	/**
	 * Kept parallel to channelList, so wheel row i names channelList entry i.
	 */
	List<String> channelNames = new ArrayList<String>();
	
	//懒加载：可见且视图已创建时才初始化一次
	private boolean visibleToUser = false;
	/**
	 * Ensures initViews runs at most once. onResume refreshes only after it is true, because the
	 * views it touches exist only after initViews.
	 */
	private boolean dataLoaded = false;
	
	/**
	 * The visibility hint can arrive before the view exists. In that case only visibleToUser is
	 * recorded, and onActivityCreated performs the load later.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser){
		super.setUserVisibleHint(isVisibleToUser);
		visibleToUser = isVisibleToUser;
		if(isVisibleToUser){
			if(getView() != null && !dataLoaded){
				dataLoaded = true;
				initViews();
			}
		}
	}
	
	@Override
	public void onAttach(Activity activity) { 
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflates only a light shell holding the stub and a progress bar, so the real content is
		// deferred until the tab is actually shown.
		View view = inflater.inflate(R.layout.fragment_recharge_sdc_lazy, null);
		viewStub = (ViewStub) view.findViewById(R.id.viewStub);
		preProgressBar = (ProgressBar) view.findViewById(R.id.preProgressBar);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if(visibleToUser){
			if(getView() != null && !dataLoaded){
				dataLoaded = true;
				initViews();
			}
		}
	}
	
	/**
	 * Requires getView() to be non-null and the activity to be a GameInfoActivity.
	 */
	private void initViews(){
		//加载ViewStub引入的布局
		viewStub.inflate();
		
		loadingDialog= new LoadingDialog(activity);
		
		apiRequester = new CachedHttpService(this);
		
		packageCode = ((GameInfoActivity) activity).packageName;
		productTypeId = "5";
		gameId = ((GameInfoActivity) activity).gameId;
		
		priceGridView = (NoScrollGridView) getView().findViewById(R.id.gridview_jiner);
		noDataLayout = (LinearLayout) getView().findViewById(R.id.ll_no_data);
		
		gameImage = (ImageView) getView().findViewById(R.id.game_image);
		titleView = (TextView) getView().findViewById(R.id.game_title);
		serverView = (TextView) getView().findViewById(R.id.game_server);
		detailView = (TextView) getView().findViewById(R.id.game_detail);
		sellerView = (TextView) getView().findViewById(R.id.seller_view);
		priceLayout = (RelativeLayout) getView().findViewById(R.id.rl_now_price);
		selectPriceView = (TextView) getView().findViewById(R.id.select_price);
		moneyLayout = (LinearLayout) getView().findViewById(R.id.money);
		gameAndTypeView = (TextView) getView().findViewById(R.id.tv_game_and_type);
		selectSchView = (TextView) getView().findViewById(R.id.tv_select_sch);
		selectChannelView = (TextView) getView().findViewById(R.id.tv_select_channel);
		scInput = (EditText) getView().findViewById(R.id.et_input_sch);
		selSchLayout = (LinearLayout) getView().findViewById(R.id.sel_sch_layout);
		inputSchLayout = (LinearLayout) getView().findViewById(R.id.input_sch_layout);
		gameAndTypeLayout = (LinearLayout) getView().findViewById(R.id.layout_game_and_type);
		
		sdcDescView = (TextView) getView().findViewById(R.id.sdc_desc);
		
		loginFsLayout = (LinearLayout) getView().findViewById(R.id.ll_has_login_fs);
		loginLayout = (LinearLayout) getView().findViewById(R.id.ll_has_login);
		
		loginButton = (Button) getView().findViewById(R.id.btn_login);
		loginButton.setOnClickListener(this);
		
		((Button) getView().findViewById(R.id.btn_search)).setOnClickListener(this);
		selectSchView.setOnClickListener(this);
		
		selectChannelView.setOnClickListener(this);
		positiveButton = (Button) getView().findViewById(R.id.positiveButton);
		positiveButton.setOnClickListener(this);
		
		tabGroup = (RadioGroup) getView().findViewById(R.id.group_tab);
		tabGroup.setOnCheckedChangeListener(new SdcRadioCheckListener(this));
		
		// The login button shows only while there is no token.
		if(StringUtils.isBlank(AppPrefs.getToken())){
			loginButton.setVisibility(View.VISIBLE);
		} else {
			loginButton.setVisibility(View.GONE);
		}
		
		// Hides the placeholder spinner now that the real content is inflated.
		preProgressBar.setVisibility(View.GONE);
		
		// The loading dialog is cancelled in onSuccess, onError or onCancelled once a response
		// arrives.
		loadingDialog.showWithTip("\u52a0\u8f7d\u5ba2\u6237\u7aef\u5217\u8868");
		ChannelListByGameIdParam p = new ChannelListByGameIdParam();
		p.setGame_id(gameId);
		apiRequester.enqueue(17, "game.get_game_channel_list", p, ChannelListModel.class);
		
		loadScAccounts();
	}
	
	/**
	 * 加载首充号列表
	 */
	protected final void loadScAccounts(){
		if(!StringUtils.isBlank(AppPrefs.getToken())){
			loginFsLayout.setVisibility(View.VISIBLE);
			loginLayout.setVisibility(View.GONE);
			SchListByGameIdAndUidParam p = new SchListByGameIdAndUidParam();
			p.setGame_id(gameId);
			p.setUid(AppPrefs.getMemberInfo().getUid());
			apiRequester.enqueue(19, "order.get_sc_account_list", p,
					SchListByGameIdAndUidModel.class);
		} else {
			loginFsLayout.setVisibility(View.GONE);
			loginLayout.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
    public void onResume() {
		super.onResume();
		if(dataLoaded){
			loadScAccounts();
			if(StringUtils.isBlank(AppPrefs.getToken())){
				loginButton.setVisibility(View.VISIBLE);
			} else {
				loginButton.setVisibility(View.GONE);
			}
		}
    }
	
	/**
	 * Requires productList to be non-null with position in range. It fills the detail panel and
	 * records the chosen product for the confirm button.
	 */
	final void showProduct(int position) {
		priceLayout.setVisibility(View.VISIBLE);
		selectedProduct = productList.get(position);
		titleView.setText(selectedProduct.product_title);
		// A product with an empty server_id gets a fixed text instead of its server_name.
		String ts = TextUtils.isEmpty(selectedProduct.server_id)?"\u5168\u533a\u670d\u901a\u7528":selectedProduct.server_name;
		serverView.setText("\u670d\u52a1\u5668\uff1a"+selectedProduct.product_subtype_name+"/"+ts);
		// Html.fromHtml parses the HTML description, and toString drops the markup to plain text.
		detailView.setText("\u5546\u54c1\u63cf\u8ff0\uff1a"+Html.fromHtml(selectedProduct.product_info).toString());
		if (StringUtils.isNotBlank(selectedProduct.seller_shop_name)) {
			sellerView.setText("\u6240\u5c5e\u5546\u5bb6\uff1a"+selectedProduct.seller_shop_name);
			sellerView.setVisibility(View.VISIBLE);
		} else {
			sellerView.setVisibility(View.GONE);
		}
		selectPriceView.setText("\uffe5"+selectedProduct.product_price);
		
		// load images
		String img = productList.get(position).img != null && productList.get(position).img.length > 0 ? 
				productList.get(position).img[0] : "";
		AppHelper.createAQuery(gameImage, AppHelper.rechargeCacheDir).image(img, true, true, 200, R.drawable.default_product);
	}
	
	//访问私有方法 loadProductList
	static void loadProductListOf(RechargeSdcFragment fragment, SchInfoModel item) {
		fragment.loadProductList(item);
	}
	
	/**
	 * Shows the account's game, client and account name, then requests one page of up to 100
	 * products for that client and seller (code 18).
	 */
	private void loadProductList(SchInfoModel item) {
		sdcDescView.setVisibility(View.GONE);
		gameAndTypeView.setText(item.game_name+"/"+item.channel_name+"/"+item.sc_account);
		gameAndTypeLayout.setVisibility(View.VISIBLE);
		
		// Clearing before adding keeps exactly one price ASC order, however many times this runs.
		productOrders.clear();
		ProductListOrder order = new ProductListOrder("price", "ASC");
		productOrders.add(order);
		
		loadingDialog.showWithTip("\u52a0\u8f7d\u5546\u54c1\u5217\u8868");
		ProductListRequestParam param = new ProductListRequestParam();
		param.setPackage_code(packageCode);
		param.setGame_id(gameId);
		param.setChannel_id(item.channel_id);
		param.setSeller_uid(item.seller_uid);
		param.setProduct_type_id(productTypeId);
		param.setStart_no(1);
		param.setPage_size(100);
		param.setSel_where(productConditions);
		param.setSel_order(productOrders);
		apiRequester.enqueue(18, "product.get_product_list", param, ProductListModel.class);
	}
	
	@Override
	public void onClick(View v) {
		// Dispatches by the id of the clicked view.
		switch (v.getId()) {
		case R.id.tv_select_sch:
			// With no accounts loaded, only a toast appears and no dialog opens.
			if(schNames.size()==0) {
				cn.fendedex.assistant.AppHelper.showToast("\u6ca1\u6709\u83b7\u53d6\u5230\u9996\u5145\u53f7\u4fe1\u606f");
				break;
			}
			Dialog dialog = new Dialog(activity, R.style.MyAlertDialog);
			View view = LayoutInflater.from(activity).inflate(R.layout.dialog_spinner, null);
			// The dialog cannot be dismissed by back or outside taps, so it closes only through
			// its own buttons' listeners.
			dialog.setCancelable(false);
			dialog.setContentView(view);
			dialog.show();
			
			((TextView) view.findViewById(R.id.positiveText)).setOnClickListener(new SdcAccountConfirmListener(this, dialog));
			((ImageButton) view.findViewById(R.id.cancel_button)).setOnClickListener(new SdcDialogDismissListener(this, dialog));
			WheelView wv = (WheelView) view.findViewById(R.id.time_pv);
			wv.setVisibleItemCount(2);// 显示几个索引
			wv.setItems(schNames);
			wv.setCurrentItem(selectedSchIndex);
			wv.setOnWheelSelectListener(new SdcAccountWheelListener(this));
			break;
		case R.id.tv_select_channel:
			if(channelNames.size()==0) {
				cn.fendedex.assistant.AppHelper.showToast("\u6ca1\u6709\u83b7\u53d6\u5230\u5ba2\u6237\u7aef\u4fe1\u606f");
				break;
			}
			Dialog schAcountDialog = new Dialog(activity, R.style.MyAlertDialog);
			View view2 = LayoutInflater.from(activity).inflate(R.layout.dialog_spinner, null);
			schAcountDialog.setCancelable(false);
			schAcountDialog.setContentView(view2);
			schAcountDialog.show();
			
			((TextView) view2.findViewById(R.id.positiveText)).setOnClickListener(new SdcChannelConfirmListener(this, schAcountDialog));
			((ImageButton) view2.findViewById(R.id.cancel_button)).setOnClickListener(new SdcDialogCancelListener(this, schAcountDialog));
			WheelView wv2 = (WheelView) view2.findViewById(R.id.time_pv);
			wv2.setVisibleItemCount(2);// 显示几个索引
			wv2.setItems(channelNames);
			wv2.setCurrentItem(selectedChannelIndex);
			wv2.setOnWheelSelectListener(new SdcChannelWheelListener(this));
			break;
		case R.id.btn_search:
			// Checks run in order: a client must be chosen first, then the typed account must be
			// non-empty.
			if(selectedChannel==null) {
				cn.fendedex.assistant.AppHelper.showToast("\u8bf7\u9009\u62e9\u5ba2\u6237\u7aef");
				break;
			}
			if ("".equals(scInput.getText().toString())) {
				cn.fendedex.assistant.AppHelper.showToast("\u8bf7\u8f93\u5165\u60a8\u8d2d\u4e70\u7684\u9996\u5145\u53f7");
				break;
			}
			loadingDialog.showWithTip("\u6b63\u5728\u67e5\u627e\u60a8\u7684\u8d26\u53f7");
			GetSchInfoParam p3 = new GetSchInfoParam();
			p3.setGame_id(gameId);
			p3.setChannel_id(selectedChannel.getChannel_id());
			p3.setGame_account(scInput.getText().toString());
			// The code 20 result is handled in onSuccess. Both a null result and an error open
			// showFirstRechargeDialog.
			apiRequester.enqueue(20, "order.get_sc_account_info", p3, SchInfoModel.class);
			break;
		case R.id.btn_login:
			cn.fendedex.assistant.AppHelper.isTokenValid();
			break;
		case R.id.positiveButton:
			// Stops a member from buying their own product. This needs selectedProduct, which is
			// set by showProduct.
			if(selectedProduct.seller_uid == AppPrefs.getMemberInfo().getUid()){
				cn.fendedex.assistant.AppHelper.showToast("\u4e0d\u80fd\u8d2d\u4e70\u60a8\u81ea\u5df1\u53d1\u5e03\u7684\u5546\u54c1");
				break;
			}
			
			// Without a token, broadcasts the TOKEN_EXPIRED action when GlobalVars.context is set
			// and does not open the detail screen.
			if(StringUtils.isBlank(AppPrefs.getToken())){
				Intent intent = new Intent("cn.fendedex.assistant.action.TOKEN_EXPIRED");
				if(GlobalVars.context != null){
					GlobalVars.context.sendBroadcast(intent);
				}
				break;
			}
			
			// Passes the chosen product and the account found by the last successful search.
			Intent intent = new Intent(activity, DcDetailActivity.class);
			intent.putExtra("product_id", selectedProduct.product_id);
			intent.putExtra("sc_account", scAccount);
			startActivity(intent);
			break;
		}

	}
	
	/**
	 * 未查到首充号时弹出的提示对话框
	 */
	private void showFirstRechargeDialog(){
		Dialog dialog = new Dialog(activity, R.style.MyAlertDialog);
		View view = LayoutInflater.from(activity).inflate(R.layout.dialog_recharge_first, null);
		dialog.setCancelable(false);
		dialog.setContentView(view);
		dialog.show();
		
		ImageButton cancelButton = (ImageButton) view.findViewById(R.id.cancel_button);
		Button positive = (Button) view.findViewById(R.id.positiveButton);
		positive.setOnClickListener(this);
		
		positive.setOnClickListener(new SdcDialogGoToTabListener(this, dialog));
		cancelButton.setOnClickListener(new SdcDialogCloseListener(this, dialog));
	}

	@Override
	public final void onCancelled(int method) {
		loadingDialog.cancel();
	}

	@Override
	public final void onSuccess(int method, Object data) throws Exception {
		loadingDialog.cancel();
		
		switch (method) {
		case 18:
			ProductListModel param = (ProductListModel) data;
			productList = param.getGoods_list();
			
			// A fresh adapter bound to priceLabels is set before the labels are cleared and
			// refilled, so the grid always reflects the latest result.
			priceAdapter = new PriceAdapter(activity, priceLabels);
			priceGridView.setAdapter(priceAdapter);
			
			priceLabels.clear();
			// A null or empty list hides the price and money areas, shows the no-data layout, and
			// leaves selectedProduct unchanged.
			if (productList == null || productList.size() == 0) {
				noDataLayout.setVisibility(View.VISIBLE);
				moneyLayout.setVisibility(View.GONE);
				priceLayout.setVisibility(View.GONE);
				cn.fendedex.assistant.AppHelper.showToast("\u5546\u54c1\u6570\u636e\u4e3a\u7a7a");
			} else {
				noDataLayout.setVisibility(View.GONE);
				
				// Example: products with original prices 10.0 and 30.0 produce the labels "10.0"
				// and "30.0" at grid positions 0 and 1.
				for (int i = 0; i < productList.size(); i++) {
					double product_original_price = productList.get(i).product_original_price;
					priceLabels.add(String.valueOf(product_original_price));
				}
				moneyLayout.setVisibility(View.VISIBLE);
				priceAdapter.setItems(priceLabels);
				priceGridView.setOnItemClickListener(new SdcItemClickListener(this));
				
				// Shows the first product, which is the lowest priced one if the server applied
				// the price ASC order.
				showProduct(0);
			}
			
			break;
		case 17:
			// A null model or list leaves channelNames as it was. Otherwise each channel name is
			// appended in list order.
			ChannelListModel channelModel = (ChannelListModel) data;
			if(channelModel!=null) {
				channelList = channelModel.getChannel_list();
				if(channelList!=null) {
					for(int i=0;i<channelList.size();i++) {
						channelNames.add(channelList.get(i).getChannel_name());
					}
				}
			}
			break;
		case 19:
			SchListByGameIdAndUidModel schModel = (SchListByGameIdAndUidModel)data;
			if(schModel!=null) {
				// schNames is cleared and rebuilt so that repeated loads from onResume do not
				// duplicate rows.
				schList = schModel.sc_account_list;
				if(schList!=null) {
					schNames.clear();
					for(int i=0;i<schList.size();i++) {
						schNames.add(schList.get(i).sc_account);
					}
				}
			}
			break;
		case 20:
			// A null lookup opens the not-found dialog. A found account is remembered and its
			// products are loaded.
			SchInfoModel item = (SchInfoModel)data;
			if(item==null) {
				showFirstRechargeDialog();
				break;
			} else {
				scAccount = item.sc_account;
				loadProductList(item);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public final void onError(int method, Exception e) {
		cn.fendedex.assistant.AppHelper.showToast(e.getMessage());
		loadingDialog.cancel();
		switch (method) {
		case 20:
			showFirstRechargeDialog();
			break;
		default:
			break;
		}
	}
	
	@Override
	public final String getTitle() {
		return "\u9996\u5145\u53f7\u4ee3\u5145";
	}
}
