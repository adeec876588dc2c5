/*
 * Lets a signed-in user publish a game-currency listing: it loads the currency subtypes for a
 * game, reacts to a subtype pick, builds input rows for the product and seller attributes that the
 * server returns for that subtype, and finally validates the form and posts it. Control runs from
 * getData to getSubtypeData (product.get_product_subtype). A CoinSubBean posted on the event bus
 * with tag "my_tag" reaches updateUserWithMode, which stores the subtype's id and price bounds,
 * clears the old attribute rows and calls getParamData (product.get_coin_product_filter_info);
 * addAlterView turns a CoinPublishModel, the type that request asks for, into rows. The fields
 * coinCount, productPrice and productCount feed calculate, addEditTextListener and the submitted
 * parameters, while calculate's overLimit and limitMessage gate publicGameCoin. Client and area
 * are picked in other activities and come back through onActivityResult, and the area picker opens
 * only after a client has been chosen.
 */
package cn.fendedex.assistant.activity.product.coin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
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
import cn.fendedex.assistant.http.vo.model.coin.CoinPublishItemModel;
import cn.fendedex.assistant.http.vo.model.coin.CoinPublishModel;
import cn.fendedex.assistant.http.vo.model.coin.CoinSubtypeListModel;
import cn.fendedex.assistant.http.vo.model.coin.CoinSubtypeModel;
import cn.fendedex.assistant.http.vo.model.product.ProductPublishModel;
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
 * Clicks on the client row, the area row and the publish button are dispatched by view id in
 * onClick.
 */
public class GameCoinSoldActivity extends BaseActivity implements View.OnClickListener {

	private TextView titleText;
	TextView coinSignText;
	EditText coinCountEdit;
	EditText priceEdit;
	EditText goodsCountEdit;
	private EditText goodsTitleEdit;
	private EditText coinSumEdit;
	private EditText coinScaleEdit;
	private TextView clientText;
	private TextView areaText;
	private TextView goodsTipText;
	private TextView accountTipText;
	private TextView pageTipText;
	private LinearLayout attrsLayout;
	private LinearLayout accountLayout;
	private EditText gameAccountEdit;
	private EditText gamePwdEdit;
	private EditText pwdAgainEdit;
	private EditText roleEdit;
	private EditText rankEdit;
	private EditText lockEdit;
	private EditText qqEdit;
	private EditText mobileEdit;

	private RadioGroup expireTimeTab;
	private LinearLayout sizeLayout;
	private TextView sizeText;
	
	GridView gridView;
	CoinOptionAdapter subtypeAdapter;
	
	private LayoutInflater inflater;
	/**
	 * Read from the "index" extra. gameId is taken from the intent only when this is 0; otherwise
	 * gameId stays null and is sent as null in every request.
	 */
	private int launchIndex;

	/**
	 * Request codes that let onActivityResult tell the client picker's result (18) apart from the
	 * area picker's (19).
	 */
	private final int clientRequestCode = 18;
	private final int areaRequestCode = 19;

	private String gameId;
	/**
	 * Passed to the area picker as the current choice and sent as server_id until onActivityResult
	 * replaces them.
	 */
	private String groupId = "-1";
	private String serverId = "-1";
	private String channelId;
	private String channelName;

	List<String> names = new ArrayList<String>();
	/**
	 * updateUserWithMode reads this list by the position carried in a CoinSubBean, so it must
	 * already be filled and hold that position before any pick arrives.
	 */
	List<CoinSubtypeModel> subtypeList;

	// 参数
	double minPrice;
	/**
	 * Bounds on coins per unit of price for the current subtype, refreshed on each pick; calculate
	 * treats a zero bound as no bound.
	 */
	double maxPrice;
	String subtypeName;
	String subtypeId;
	/**
	 * Numeric form values; they start at zero, and publicGameCoin submits these fields, not the
	 * raw edit text.
	 */
	long coinCount = 0;
	double productPrice = 0;
	int productCount = 0;
	private String limitMessage;
	int validityDay;// 有效天数

	// 商品和卖家属性
	private List<CoinPublishItemModel> productFields;
	/**
	 * Attribute definitions from the latest filter-info reply; each entry becomes one inflated
	 * input row.
	 */
	private List<CoinPublishItemModel> sellerFields;

	/**
	 * Each bean holds a field's id, its key and the live EditText, so the value is read only at
	 * submit time. updateUserWithMode clears both lists before new rows are built.
	 */
	private List<CoinRemoteBean> productAttrs = new ArrayList<CoinRemoteBean>();
	private List<CoinRemoteBean> userAttrs = new ArrayList<CoinRemoteBean>();
	/**
	 * Id/key/text snapshots that publicGameCoin builds from the beans above; they are cleared at
	 * the start of each submit.
	 */
	private List<CoinRemoteDataBean> productData = new ArrayList<CoinRemoteDataBean>();
	private List<CoinRemoteDataBean> sellerData = new ArrayList<CoinRemoteDataBean>();
	/**
	 * Set by calculate when the coins-per-price ratio falls outside the subtype's bounds;
	 * publicGameCoin refuses to submit while it is true.
	 */
	private boolean overLimit = false;
	private RadioGroup.OnCheckedChangeListener checkedListener = new ExpireTimeCheckedListener(this);
	private TextWatcher textWatcher = new CoinTextWatcher(this);

	/**
	 * Returns its argument unchanged, so validityDay holds a plain number of days.
	 */
	final int calendarDate(int days) {
		return days;
	}

	@Override
	protected void onCreateContent(Bundle savedInstanceState) {
		// finish() does not return, so with an invalid token the toast is shown and the rest of
		// the setup below still runs.
		if (!AppHelper.isTokenValid())
		{
			AppHelper.showToast("");
			this.finish();
		}
		super.onCreateContent(savedInstanceState);
		setContentView(R.layout.activity_game_coin_sold);

		// Registration lets updateUserWithMode receive subtype picks; onDestroy unregisters, so
		// each registration is paired with one removal.
		EventBus.getDefault().register(this);
		inflater = LayoutInflater.from(this);
		launchIndex = getIntent().getIntExtra("index", 0);
		if (launchIndex == 0) {
			gameId = getIntent().getStringExtra("gameId");
		}
	}

	@Override
	protected void setupView() {
		super.setupView();
		gridView = (GridView) findViewById(R.id.bind_list);
		titleText = (TextView) findViewById(R.id.activity_title);
		titleText.setText("");
		coinSignText = (TextView) findViewById(R.id.coin_sign);
		coinCountEdit = (EditText) findViewById(R.id.coin_count);
		priceEdit = (EditText) findViewById(R.id.coin_price);
		goodsCountEdit = (EditText) findViewById(R.id.goods_count);
		gameAccountEdit = (EditText) findViewById(R.id.game_account);
		gamePwdEdit = (EditText) findViewById(R.id.game_pwd);
		pwdAgainEdit = (EditText) findViewById(R.id.goods_pwd_again);
		roleEdit = (EditText) findViewById(R.id.game_role);
		rankEdit = (EditText) findViewById(R.id.game_rank);
		lockEdit = (EditText) findViewById(R.id.game_lock);
		qqEdit = (EditText) findViewById(R.id.game_qq);
		mobileEdit = (EditText) findViewById(R.id.game_mobile);

		// 默认填入会员资料中的手机号和QQ
		if (AppPrefs.getMemberInfo().getMobile() != null
				&& AppPrefs.getMemberInfo().getMobile().length() != 0) {
			mobileEdit.setText(AppPrefs.getMemberInfo().getMobile());
		}
		if (AppPrefs.getMemberInfo().getQQ() != null && AppPrefs.getMemberInfo().getQQ().length() != 0) {
			qqEdit.setText(AppPrefs.getMemberInfo().getQQ());
		}

		goodsTitleEdit = (EditText) findViewById(R.id.goods_title);
		coinSumEdit = (EditText) findViewById(R.id.coin_sum);
		coinScaleEdit = (EditText) findViewById(R.id.coin_scale);
		clientText = (TextView) findViewById(R.id.text_client);
		areaText = (TextView) findViewById(R.id.text_area);
		goodsTipText = (TextView) findViewById(R.id.goods_message_tip);
		accountTipText = (TextView) findViewById(R.id.account_tip);
		pageTipText = (TextView) findViewById(R.id.page_tips);
		attrsLayout = (LinearLayout) findViewById(R.id.ll_add_view);
		accountLayout = (LinearLayout) findViewById(R.id.ll_add_account_view);
		sizeLayout = (LinearLayout) findViewById(R.id.ll_size);
		sizeText = (TextView) findViewById(R.id.text_size);

		// Stays hidden until calculate finds the ratio out of bounds.
		sizeLayout.setVisibility(View.GONE);
		
		expireTimeTab = (RadioGroup) findViewById(R.id.expire_time_tab);
		expireTimeTab.setOnCheckedChangeListener(checkedListener);

		// All three amount fields share one watcher, so an edit to any of them goes through the
		// same handler.
		coinCountEdit.addTextChangedListener(textWatcher);
		priceEdit.addTextChangedListener(textWatcher);
		goodsCountEdit.addTextChangedListener(textWatcher);

		findViewById(R.id.activity_back_btn).setOnClickListener(
				new BackClickListener2(this));

		// Default validity of 7 days, used if nothing else changes validityDay before submit.
		validityDay = calendarDate(7);
	}

	@Override
	protected void getData() {
		super.getData();
		// The loading indicator is shown before the subtype request is queued.
		this.loading("");
		this.getSubtypeData();
	}

	private void getSubtypeData()
	{
		CoinSubtypeParam param = new CoinSubtypeParam();
		param.setGame_id(gameId);
		param.setType("1");
		param.setPackage_code(null);
		// SubtypeCallback receives the CoinSubtypeListModel reply for this game.
		CachedHttpService httpService = new CachedHttpService(new SubtypeCallback(this));
	    httpService.enqueue(3000, "product.get_product_subtype", param, CoinSubtypeListModel.class);
	}

	protected void getParamData() {
		// Runs on every subtype pick; setting the listener again replaces the earlier one, so only
		// one is ever attached.
		gridView.setOnItemClickListener(new SubtypeItemClickListener2(this));
		CoinPublishTypeParam param = new CoinPublishTypeParam();
		param.setProduct_subtype_id(subtypeId);
		param.setGame_id(gameId);
		new CachedHttpService(new FilterInfoCallback(this))
				.enqueue(1000,
						"product.get_coin_product_filter_info", param,
						CoinPublishModel.class);
	}

	/**
	 * Runs on the posting thread for events tagged "my_tag". It refreshes the derived texts under
	 * the new name first, then looks up id and price bounds by position, drops the previous
	 * subtype's rows and beans so that new rows start from an empty list, and requests the new
	 * subtype's filter info.
	 */
	@Subscriber(mode = ThreadMode.POST, tag = "my_tag")
	public void updateUserWithMode(CoinSubBean positionModel) {
		subtypeName = positionModel.getName();
		coinSignText.setText(subtypeName);
		
		addEditTextListener();

		subtypeId = subtypeList.get(positionModel.getPosition()).getId();
		minPrice = subtypeList.get(positionModel.getPosition()).getMin_price();
		maxPrice = subtypeList.get(positionModel.getPosition()).getMax_price();
		
		attrsLayout.removeAllViews();
		accountLayout.removeAllViews();
		productAttrs.clear();
		userAttrs.clear();
		
		getParamData();
	}

	/**
	 * Checks coinCount / productPrice against the subtype bounds, shows the limit row and message
	 * when the ratio is out of range, and records the outcome in overLimit. If both bounds are
	 * zero, neither branch runs and overLimit keeps its previous value.
	 */
	final void calculate() {

		// 最小限制比例
		if (minPrice != 0) {
			// Example: 1000 coins at price 10 gives 100.0; with minPrice 200 that is too low and
			// the row is shown. A price of 0 gives Infinity, which passes the minimum and fails
			// any non-zero maximum.
			double mi = coinCount / productPrice;
			if (minPrice > mi) {
				overLimit = true;
				sizeLayout.setVisibility(View.VISIBLE);
				limitMessage = minPrice + "" + subtypeName ;
				sizeText.setText(limitMessage);
				// Returning here skips the maximum check, so a failed minimum is never cleared by
				// a passing maximum.
				return;
			} else {
				overLimit = false;
				sizeLayout.setVisibility(View.GONE);
			}
		}
		// 最大限制比例
		if (maxPrice != 0) {
			// Reached only when the minimum passed or is unset, so this result decides the final
			// overLimit.
			double ma = coinCount / productPrice;
			if (maxPrice < ma) {
				overLimit = true;
				sizeLayout.setVisibility(View.VISIBLE);
				limitMessage =  maxPrice + ""+subtypeName ;
				sizeText.setText(limitMessage);
				
			} else {
				overLimit = false;
				sizeLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Shows each of the three tip sections only when its text is non-empty, then appends one row
	 * per product attribute to attrsLayout and one per seller attribute to accountLayout. It does
	 * not clear earlier rows itself; updateUserWithMode does that before each request.
	 */
	protected void addAlterView(CoinPublishModel list) {

		// 购买页面提示
		if (list.getTips() != null && !list.getTips().equals("")) {
			findViewById(R.id.ll_product_tips).setVisibility(View.VISIBLE);
			goodsTipText.setText(list.getTips());
		} else
			findViewById(R.id.ll_product_tips).setVisibility(View.GONE);
		// 销售页面提示
		if (list.getSell_tips() != null && !list.getSell_tips().equals("")) {
			findViewById(R.id.ll_account_tips).setVisibility(View.VISIBLE);
			accountTipText.setText(list.getSell_tips());
		} else
			findViewById(R.id.ll_account_tips).setVisibility(View.GONE);
		// 底部提示
		if (list.getPage_tips() != null && !list.getPage_tips().equals("")) {
			findViewById(R.id.ll_page_tips).setVisibility(View.VISIBLE);
			pageTipText.setText(list.getPage_tips());
		} else
			findViewById(R.id.ll_page_tips).setVisibility(View.GONE);

		productFields = list.getProduct_attrs();
		sellerFields = list.getUser_attrs();
		
		View v;
		if (productFields != null && productFields.size() != 0) {
			for (int i = 0; i < productFields.size(); i++) {
				// Inflated without a parent; addView at the end of the loop attaches the row.
				v = inflater.inflate(R.layout.game_coin_sold_view, null);
				TextView title = (TextView) v.findViewById(R.id.title);
				final String key = productFields.get(i).getKey();
				title.setText(key);

				EditText editText = (EditText) v.findViewById(R.id.edit);

				// The bean is added before the type check, so every field, whatever its type, must
				// be filled in at submit.
				CoinRemoteBean bean = new CoinRemoteBean();
				bean.setId(productFields.get(i).getId());
				bean.setKey(key);
				bean.setValue(editText);
				productAttrs.add(bean);
				// "text" gets a hint, "number" also limits input to digits, and "radio"/"checkbox"
				// become non-focusable pickers. Any other type leaves a plain editable field.
				if (productFields.get(i).getType().equals("text")) {
					editText.setHint("" + productFields.get(i).getKey());
				} else if (productFields.get(i).getType().equals("number")) {
					editText.setHint("" + productFields.get(i).getKey());
					editText.setInputType(InputType.TYPE_CLASS_NUMBER);
				} else if (productFields.get(i).getType().equals("radio")) {
					editText.setFocusable(false);
					editText.setHint("");
					List<String> selectName1 = new ArrayList<String>();
					// Options are backtick-separated: "A`B`C" gives A, B, C. Trailing empty pieces
					// are dropped by split, so "A`B`" gives only A and B.
					String[] productNames1 = productFields.get(i).getValue().split("`");

					for (int k = 0; k < productNames1.length; k++) {
						selectName1.add(productNames1[k]);
					}
					Log.e("XX", "");
					editText.setOnClickListener(new RadioAttrClickListener(this, editText, selectName1, key)); 
				} else if (productFields.get(i).getType().equals("checkbox")) {
					
					editText.setFocusable(false);
					editText.setHint("");
					List<String> selectName1 = new ArrayList<String>();
					String[] productNames1 = productFields.get(i).getValue().split("`");

					for (int k = 0; k < productNames1.length; k++) {
						selectName1.add(productNames1[k]);
					}
					editText.setOnClickListener(new CheckboxAttrClickListener(this, editText, selectName1));
				}

				attrsLayout.addView(v);
			}
		}

		// Seller rows follow the same rules as product rows, but their beans go to userAttrs and
		// their views go into accountLayout.
		if (sellerFields != null && sellerFields.size() != 0) {
			for (int i = 0; i < sellerFields.size(); i++) {
				v = inflater.inflate(R.layout.game_coin_sold_account, null);
				TextView aTitle = (TextView) v.findViewById(R.id.title);
				final String key = sellerFields.get(i).getKey();
				aTitle.setText(key);


				EditText aEdit = (EditText) v.findViewById(R.id.edit);

				CoinRemoteBean bean = new CoinRemoteBean();
				bean.setId(sellerFields.get(i).getId());
				bean.setKey(key);
				bean.setValue(aEdit);
				userAttrs.add(bean);
				if (sellerFields.get(i).getType().equals("text")) {
					aEdit.setHint("" + sellerFields.get(i).getKey());
				} else if (sellerFields.get(i).getType().equals("number")) {
					aEdit.setHint("" + sellerFields.get(i).getKey());
					aEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
				} else if (sellerFields.get(i).getType().equals("radio")) {
					aEdit.setHint("");
					aEdit.setFocusable(false);
					List<String> selectName1 = new ArrayList<String>();
					String[] sellerNames1 = sellerFields.get(i).getValue().split("`");

					for (int k = 0; k < sellerNames1.length; k++) {
						selectName1.add(sellerNames1[k]);
					}
					aEdit.setOnClickListener(new RadioAttrClickListener(this, aEdit, selectName1, key)); 
				} else if (sellerFields.get(i).getType().equals("checkbox")) {

					aEdit.setHint("");
					aEdit.setFocusable(false);
					List<String> selectName2 = new ArrayList<String>();
					String[] sellerNames2 = sellerFields.get(i).getValue().split("`");

					for (int k = 0; k < sellerNames2.length; k++) {
						selectName2.add(sellerNames2[k]);
					}
					aEdit.setOnClickListener(new CheckboxAttrClickListener(this, aEdit, selectName2));
				}
				accountLayout.addView(v);
			}
		}
	}

	/**
	 * Wheel state shared between selectSellTime and its listeners. It is a single pair for the
	 * whole activity, so a dialog opens at the index left by the previous one.
	 */
	int selectedIndex;
	String selectedTime;

	
	/**
	 * Opens a non-cancelable single-choice wheel dialog over a copy of selectName, titled with
	 * title. Confirmation goes through TimeConfirmListener with the target EditText, and wheel
	 * moves go through WheelChangeListener.
	 */
	final void selectSellTime(final EditText editText, List<String> selectName, String title) {
		final Dialog dialog = new Dialog(this, R.style.MyAlertDialog);
		View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_goods_publish_seller_on_time, null);
		dialog.setCancelable(false);
		dialog.setContentView(dialogView);
		dialog.show();

		TextView titleText = (TextView) dialogView.findViewById(R.id.title);
		titleText.setText(title);
		
		TextView positiveText = (TextView) dialogView.findViewById(R.id.positiveText);
		positiveText.setOnClickListener(new TimeConfirmListener(this, editText, dialog));
		
		ImageButton cancelButton = (ImageButton) dialogView.findViewById(R.id.cancel_button);
		cancelButton.setOnClickListener(new DialogCancelListener(this, dialog));

		WheelView dropList = (WheelView) dialogView.findViewById(R.id.time_pv);
		List<String> wheelItems = new ArrayList<String>();
		for (int i = 0; i < selectName.size(); i++) {
			wheelItems.add(selectName.get(i));
		}
		// Seeded from the preselected index so that confirming without scrolling still has a
		// value. selectedIndex must be smaller than selectName.size(), or this get throws.
		selectedTime = selectName.get(selectedIndex);
		dropList.setOffset(1);
		dropList.setItems(wheelItems);
		dropList.setSelection(selectedIndex);
		dropList.setOnWheelViewListener(new WheelChangeListener(this));
	}

	/**
	 * Opens a non-cancelable multi-choice grid over choiceName. The strings in aIndex are handed
	 * to the adapter as already selected, and MultiConfirmListener receives the adapter and the
	 * target EditText on confirm.
	 */
	final void multiDialog(final EditText editText, List<String> choiceName, String[] aIndex) {
		final Dialog dialog = new Dialog(this, R.style.MyAlertDialog);
		View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_coin_multy, null);
		dialog.setCancelable(false);
		dialog.setContentView(dialogView);
		dialog.show();

		TextView titleText = (TextView) dialogView.findViewById(R.id.title);
		titleText.setText("");
		ImageButton cancelButton = (ImageButton) dialogView.findViewById(R.id.cancel_button);

		PullToRefreshGridView pullRefreshGridView = (PullToRefreshGridView) dialogView.findViewById(R.id.list);
		
		GridView gridView = (GridView) pullRefreshGridView.getRefreshableView();
		
		pullRefreshGridView.setScrollingWhileRefreshingEnabled(false);
		// Pulling is disabled, so the pull-to-refresh grid acts as a plain scrolling grid.
		pullRefreshGridView.setMode(PullToRefreshBase.Mode.DISABLED);
		
		final ChoiceAdapter adapter  = new ChoiceAdapter(this, choiceName);
		gridView.setAdapter(adapter);
		
		// A null or empty aIndex leaves nothing preselected.
		if (aIndex != null) {
			if (aIndex.length != 0) {
				List<String> indexs = new ArrayList<String>();
				for (int i = 0; i < aIndex.length; i++) {
					indexs.add(aIndex[i]);
				}
				adapter.setSelectedItems(indexs);
			}
		}
		TextView positiveText = (TextView) dialogView.findViewById(R.id.positiveText);
		
		positiveText.setOnClickListener(new MultiConfirmListener(this, dialog, editText, adapter));
		cancelButton.setOnClickListener(new DialogCancelListener(this, dialog));
	}

	
	/**
	 * Fills the three derived read-only fields (title, ratio and total) from coinCount,
	 * productPrice, productCount and subtypeName; whole numbers are printed without a decimal
	 * part.
	 */
	final void addEditTextListener() {
		
		// With subtype "G": 1000 coins at price 10.0 gives "1000G=10", and at 10.5 gives
		// "1000G=10.5".
		if (productPrice % 1 == 0) {
			int k = (int) productPrice;
			goodsTitleEdit.setText("" + coinCount + subtypeName + "=" + k + "");
		} else {
			goodsTitleEdit.setText("" + coinCount + subtypeName + "=" + productPrice + "");
		}

		// 1000 / 10.0 = 100.0 prints "100G"; 1000 / 3.0 prints "333.3333333333333G".
		double h = coinCount / productPrice;
		if (h % 1 == 0) {
			int j = (int) h;
			coinScaleEdit.setText("" + j + subtypeName);
		} else {
			coinScaleEdit.setText("" + h + subtypeName);
		}

		// The product of the long and the int is computed as a long: 1000 coins × 5 items gives
		// "5000G".
		coinSumEdit.setText("" + (coinCount * productCount) + subtypeName);
	}
	
	@Override
	protected void onDestroy() {
		// Unregistered before super.onDestroy(), so no event reaches the subscriber after teardown
		// starts.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_game_client: {
			Intent intent = new Intent(this, SelectChannelSubTypeActivity.class);
			intent.putExtra("type", 1);
			intent.putExtra("game_id", gameId);
			// The client picker is opened with type 1 and product_type "3" for this game; its
			// reply comes back under clientRequestCode.
			intent.putExtra("product_type", "3");
			startActivityForResult(intent, clientRequestCode);

			this.overridePendingTransition(R.anim.a_to_b_of_in_1,
					R.anim.a_to_b_of_out_1);
			break;
		}
		case R.id.rl_game_area: {
			// The area picker needs a channel id, so a client has to be picked first; otherwise
			// only a toast is shown.
			if (TextUtils.isEmpty(channelId) == true) {
				AppHelper.showToast("");
				break;
			}

			Intent intent = new Intent(this, AreaSelectActivity.class);
			intent.putExtra("type", 1);
			intent.putExtra("channel_id", channelId);
			intent.putExtra("game_id", gameId);
			// The current group and server ids are passed so that the picker can start from them
			// ("-1" before any choice).
			intent.putExtra("group_id", groupId);
			intent.putExtra("service_id", serverId);
			startActivityForResult(intent, areaRequestCode);
			this.overridePendingTransition(R.anim.a_to_b_of_in_1,
					R.anim.a_to_b_of_out_1);
			break;
		}
		case R.id.public_button:
			publicGameCoin();
			break;
		}
	}

	/**
	 * Validates the form in a fixed order and stops at the first failure with a toast. It then
	 * snapshots the dynamic attributes and posts product.publish_coin_product, and PublishCallback
	 * handles the ProductPublishModel reply.
	 */
	private void publicGameCoin() {
		String coinCount = coinCountEdit.getText().toString().trim();
		String price = priceEdit.getText().toString().trim();
		String goodsCount = goodsCountEdit.getText().toString().trim();

		String title = goodsTitleEdit.getText().toString().trim();

		String gameAccount = gameAccountEdit.getText().toString().trim();
		String gamePassword = gamePwdEdit.getText().toString().trim();
		String passwordAgain = pwdAgainEdit.getText().toString().trim();
		String gameRole = roleEdit.getText().toString().trim();
		String gameRank = rankEdit.getText().toString().trim();
		String gameLock = lockEdit.getText().toString().trim();
		String qq = qqEdit.getText().toString().trim();
		String mobile = mobileEdit.getText().toString().trim();

		// The three amount fields are only checked for being non-empty here; the values sent come
		// from the numeric fields.
		if (TextUtils.isEmpty(coinCount)) {
			AppHelper.showToast("");
			return;
		}
		if (TextUtils.isEmpty(price)) {
			AppHelper.showToast("");
			return;
		}
		if (TextUtils.isEmpty(goodsCount)) {
			AppHelper.showToast("");
			return;
		}
		
		// The limit check comes after the empty checks and shows the message that calculate
		// stored.
		if (overLimit == true) {
			AppHelper.showToast(limitMessage);
			return;
		}

		// Client and area are checked through their displayed text, which only onActivityResult
		// fills.
		if (TextUtils.isEmpty(clientText.getText().toString().trim())) {
			AppHelper.showToast("");
			return;
		}
		if (TextUtils.isEmpty(areaText.getText().toString().trim())) {
			AppHelper.showToast("");
			return;
		}

		if (TextUtils.isEmpty(gameAccount)) {
			AppHelper.showToast("");
			return;
		}
		if (TextUtils.isEmpty(gamePassword)) {
			AppHelper.showToast("");
			return;
		}
		if (TextUtils.isEmpty(passwordAgain)) {
			AppHelper.showToast("");
			return;
		}
		// Both password entries must match exactly after trimming.
		if (!gamePassword.equals(passwordAgain)) {
			AppHelper.showToast("");
			return;
		}
		if (TextUtils.isEmpty(gameRole)) {
			AppHelper.showToast("");
			return;
		}
		if (TextUtils.isEmpty(gameRank)) {
			AppHelper.showToast("");
			return;
		}

		// Mobile and QQ are required even though setupView may prefill them; the safe-lock field
		// is never checked and may be sent empty.
		if (TextUtils.isEmpty(mobile)) {
			AppHelper.showToast("");
			return;
		}

		if (TextUtils.isEmpty(qq)) {
			AppHelper.showToast("");
			return;
		}
		// Cleared first, because an earlier submit may have stopped midway with a partly filled
		// list.
		productData.clear();
		sellerData.clear();
		if (productAttrs != null && productAttrs.size() != 0) {
			for (int i = 0; i < productAttrs.size(); i++) {
				// The value is read from the EditText held in the bean; the first empty attribute
				// stops the submit with a toast naming its key.
				String content = productAttrs.get(i).getValue().getText().toString().trim();
				if (TextUtils.isEmpty(content)) {
					AppHelper.showToast("" + productAttrs.get(i).getKey());
					return;
				} else {
					CoinRemoteDataBean bean = new CoinRemoteDataBean();
					bean.setId(productAttrs.get(i).getId());
					bean.setKey(productAttrs.get(i).getKey());
					bean.setValue(content);
					productData.add(bean);
				}
			}
		}

		if (userAttrs != null && userAttrs.size() != 0) {
			for (int i = 0; i < userAttrs.size(); i++) {
				String content = userAttrs.get(i).getValue().getText().toString().trim();
				if (TextUtils.isEmpty(content)) {
					AppHelper.showToast("" + userAttrs.get(i).getKey());
					return;
				} else {
					CoinRemoteDataBean bean = new CoinRemoteDataBean();
					bean.setId(userAttrs.get(i).getId());
					bean.setKey(userAttrs.get(i).getKey());
					bean.setValue(content);
					sellerData.add(bean);
				}
			}
		}

		// 卖家信息点击提交的参数
		CoinPublishParam sellerData = new CoinPublishParam();
		// this. is needed because the local String coinCount shadows the numeric field.
		sellerData.setCoin_count(this.coinCount);
		sellerData.setGame_account_passwd(gamePassword);
		sellerData.setGame_acount_name(gameAccount);
		sellerData.setGame_id(gameId);
		// The later setMobile call with the typed number overwrites this value, so the typed
		// number is what gets sent.
		sellerData.setMobile(AppPrefs.getMemberInfo().getMobile());
		sellerData.setPackage_code("");
		sellerData.setProduct_count(productCount);
		sellerData.setProduct_price(productPrice);
		sellerData.setProduct_subtype_id(subtypeId);
		sellerData.setProduct_title(title);
		sellerData.setProduct_type_id("1");
		sellerData.setQq(qq);
		sellerData.setServer_id(serverId);
		sellerData.setProduct_subtype_name(subtypeName);
		sellerData.setGame_safe_lock(gameLock);
		sellerData.setGame_user_level(gameRank);
		sellerData.setGame_role_name(gameRole);
		sellerData.setChannel_id(channelId);
		sellerData.setValidity_day(validityDay);
		sellerData.setChannel_name(channelName);
		sellerData.setMobile(mobile);
		sellerData.setUid(AppPrefs.getMemberInfo().getUid());
		// With no dynamic attribute definitions, null is sent instead of an empty list.
		if(productAttrs!=null && productAttrs.size() != 0){
			sellerData.setProduct_attrs(productData);
		}else{
			sellerData.setProduct_attrs(null);
		}
		if(userAttrs!=null && userAttrs.size() != 0){
			// this.sellerData refers to the snapshot list, because the local parameter object
			// shadows the field name.
			sellerData.setSeller_attrs(this.sellerData);
		}else{
			sellerData.setSeller_attrs(null);
		}

		// The loading indicator is shown before the publish request is queued.
		this.loading("");
		new CachedHttpService(new PublishCallback(this)).enqueue(
				2000, "product.publish_coin_product",
				sellerData, ProductPublishModel.class);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Results other than RESULT_OK leave the current client and area unchanged.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == clientRequestCode) {
				// The returned "account_type" is used both as the displayed client and as the
				// channel name sent on publish. Picking a new client does not reset the chosen
				// area.
				channelId = data.getStringExtra("channel_id");
				clientText.setText(data.getStringExtra("account_type"));
				channelName = data.getStringExtra("account_type");
			} else if (requestCode == areaRequestCode) {
				// Server and group ids are stored for the next area pick and for publish, and the
				// server name is shown.
				serverId = data.getStringExtra("server_id");
				groupId = data.getStringExtra("group_id");
				areaText.setText(data.getStringExtra("server_name"));
			}
		}
	}

}
