/*
 * Drives the order payment screen: it loads one order by the id in the launching intent, shows its
 * product, price, red packets and balance, and lets the user pick red packets, balance, Alipay or
 * card payment before submitting. The order reply and then the fee-rate reply fill the amount
 * fields, and refreshPayState turns them into what the screen shows and which boxes are ticked.
 * Checkbox changes go through onCheckedChanged, which keeps at least one way of paying ticked
 * while money is still owed. The pay button either opens OrderPayCardActivity or sends a pay
 * request whose reply starts Alipay or PayPollThread.
 */
package cn.fendedex.assistant.activity.buy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.activity.redpacket.RedPacketSelectActivity;
import cn.fendedex.assistant.http.CachedHttpService;
import cn.fendedex.assistant.http.base.callback.TaskListener;
import cn.fendedex.assistant.http.request.CommonService;
import cn.fendedex.assistant.http.vo.model.order.OrderModel;
import cn.fendedex.assistant.http.vo.model.order.PayModel;
import cn.fendedex.assistant.http.vo.model.order.PayRatioModel;
import cn.fendedex.assistant.http.vo.model.redpacket.RedPacketItemModel;
import cn.fendedex.assistant.http.vo.param.order.OrderInfoRequestParam;
import cn.fendedex.assistant.http.vo.param.order.OrderPayParam;
import cn.fendedex.assistant.util.AppHelper;
import cn.fendedex.assistant.util.AppPrefs;
import cn.fendedex.assistant.util.alipay.AlipayPayment;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

//支付订单页
public class PayActivity extends BaseActivity implements OnClickListener, android.widget.CompoundButton.OnCheckedChangeListener, TaskListener{
	//当前activity的弱引用
	public static WeakReference<Activity> currentActivity;
	
	/**
	 * Each new instance replaces the shared weak reference, so it points at the most recently
	 * built PayActivity; the weak reference does not by itself keep a finished activity alive.
	 */
	public PayActivity(){
		currentActivity = new WeakReference<Activity>(this);
	}
	
	/**
	 * httpClient loads the order details, while payClient sends the fee-rate and pay requests.
	 * Replies from both arrive in onSuccess/onError, keyed by the integer request code.
	 */
	private CachedHttpService httpClient;
	private CommonService payClient;
	
	
	/**
	 * Always prints two decimals and at least one integer digit, e.g. 5 becomes "5.00" and 0.5
	 * becomes "0.50".
	 */
	private DecimalFormat priceFormat;
	
	private ImageButton backButton;
	private TextView titleText;
	
	private RelativeLayout proInfoLayout;
	private TextView proNameText;
	private ImageView extArrowImage;
	private LinearLayout extContentLayout;
	private TextView gameNameText;
	private TextView gameChannelText;
	private TextView proPriceText;
	
	private RelativeLayout redBagLayout;
	private TextView usableRedBagText;
	private TextView selectedRedBagText;
	
	private RelativeLayout balanceLayout;
	private TextView usableBalanceText;
	private CheckBox balanceCheck;
	
	private RelativeLayout payPasswordLayout;
	private EditText payPasswordEdit;
	private TextView forgetPasswordText;
	
	private RelativeLayout setPasswordLayout;
	
	private TextView payPriceText;
	
	private RelativeLayout alipayLayout;
	private CheckBox alipayCheck;
	private TextView alipayFeeText;
	
	private RelativeLayout cardPayLayout;
	private CheckBox cardPayCheck;
	private TextView cardPayFeeText;
	
	private Button payButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_order);
		
		//初始化HTTP客户端对象
		httpClient = new CachedHttpService(this);
		//支付客户端对象
		payClient = new CommonService(this);
		
		//控件初始化
		priceFormat = new DecimalFormat("######0.00");
		
		backButton = (ImageButton) findViewById(R.id.activity_back_btn);
		titleText = (TextView) findViewById(R.id.activity_title);
		backButton.setOnClickListener(this);
		titleText.setText("支付订单");
		
		proInfoLayout = (RelativeLayout) findViewById(R.id.layout_pro_info);
		proNameText = (TextView) findViewById(R.id.txt_pro_name);
		extArrowImage = (ImageView) findViewById(R.id.img_ext_content);
		extContentLayout = (LinearLayout) findViewById(R.id.layout_content_ext);
		gameNameText = (TextView) findViewById(R.id.txt_game_name);
		gameChannelText = (TextView) findViewById(R.id.txt_game_channle);
		proPriceText = (TextView) findViewById(R.id.txt_pro_price);
		proInfoLayout.setOnClickListener(this);
		
		redBagLayout = (RelativeLayout) findViewById(R.id.layout_redbag);
		usableRedBagText = (TextView) findViewById(R.id.txt_can_use_num);
		selectedRedBagText = (TextView) findViewById(R.id.txt_select_num);
		redBagLayout.setOnClickListener(this);
		
		balanceLayout = (RelativeLayout) findViewById(R.id.layout_balance);
		usableBalanceText = (TextView) findViewById(R.id.txt_can_use_balance);
		balanceCheck = (CheckBox) findViewById(R.id.cb_use_balance);
		balanceLayout.setOnClickListener(this);
		balanceCheck.setOnCheckedChangeListener(this);
		
		payPasswordLayout = (RelativeLayout) findViewById(R.id.layout_enter_password);
		payPasswordEdit = (EditText) findViewById(R.id.edt_pay_psw);
		forgetPasswordText = (TextView) findViewById(R.id.txt_forget_pay_psw);
		forgetPasswordText.setOnClickListener(this);
		
		setPasswordLayout = (RelativeLayout) findViewById(R.id.layout_set_pay_psw);
		setPasswordLayout.setOnClickListener(this);
		
		payPriceText = (TextView) findViewById(R.id.txt_pay_price);
		
		alipayLayout = (RelativeLayout) findViewById(R.id.layout_alipay);
		alipayCheck = (CheckBox) findViewById(R.id.cb_alipay);
		alipayFeeText = (TextView) findViewById(R.id.txt_alipay_poundage);
		alipayLayout.setOnClickListener(this);
		alipayCheck.setOnCheckedChangeListener(this);
		
		cardPayLayout = (RelativeLayout) findViewById(R.id.layout_card_pay);
		cardPayCheck = (CheckBox) findViewById(R.id.cb_card_pay);
		cardPayFeeText = (TextView) findViewById(R.id.txt_card_pay_poundage);
		cardPayLayout.setOnClickListener(this);
		cardPayCheck.setOnCheckedChangeListener(this);
		
		payButton = (Button) findViewById(R.id.btn_pay);
		payButton.setOnClickListener(this);
		
		//加载订单信息
		loading("加载订单信息中,请稍候...");
		
		// The loading dialog opened just above stays up after the order reply and is only closed
		// in the 6669 or 9656 branches, or in the 9865 error branch.
		orderId = this.getIntent().getStringExtra("order_id");
		OrderInfoRequestParam param = new OrderInfoRequestParam();
		param.setUid(AppPrefs.getMemberInfo().getUid());
		param.setOrder_id(orderId);
		// 9865 is the request code that onSuccess and onError match to recognise the order reply.
		this.httpClient.enqueue(9865, "order.get_order_info", param, OrderModel.class);
	}
	
	
	boolean loadingFlag = false;
	
	//订单id
	String orderId = "";
	//商品名
	String productName = "";
	//商品id
	private String productId = "";
	//订单总价
	private double totalAmount = 0.00;
	//商品原价
	private double initialAmount = 0.00;
	//选中红包的总面额
	private double redPacketTotal = 0.00;
	//拥有的红币
	private double balanceAmount = 0.00;
	//选中红包个数
	private int selectedRedPacketCount = 0;
	
	/**
	 * Ids of the red packets chosen in RedPacketSelectActivity. They are sent back to that screen
	 * as the current selection and put into every OrderPayParam.
	 */
	private List<String> redPacketList = new ArrayList<String>();
	
	// 卡充比例
	private double cardFeeRatio = 94.00;
	// 支付宝自带手续费
	private double alipayFeeRatio = 0.00;
	
	/**
	 * Row clicks only flip their checkbox; the payment rules themselves run in onCheckedChanged,
	 * which setChecked triggers.
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		//返回键
		case R.id.activity_back_btn:
			this.finish();
			break;
	    //商品详情
		case R.id.layout_pro_info:
			// The arrow rotation and the details panel are switched together, and extExpanded
			// records which state is showing.
			if (extExpanded) {
				extContentLayout.setVisibility(View.GONE);
				extArrowImage.setRotation(360);
			} else {
				extContentLayout.setVisibility(View.VISIBLE);
				extArrowImage.setRotation(180);
			}
			extExpanded = !extExpanded;
			break;
			
		//选择红包
		case R.id.layout_redbag:
	        Intent intent = new Intent();
			intent.setClass(PayActivity.this, RedPacketSelectActivity.class);
			intent.putExtra("product_id", this.productId);
			// The selector gets the amount from before any red packet was applied, as a float.
			intent.putExtra("order_pay", (float)this.initialAmount);
			intent.putExtra("order_id",this.orderId);
			Bundle bundle = new Bundle();
			bundle.putSerializable("red_packet_list", (Serializable)this.redPacketList);
			intent.putExtras(bundle);
			// Request code 0 is the one onActivityResult checks for.
			startActivityForResult(intent, 0);
			break;
			
		//使用代币
		case R.id.layout_balance:
			// Flipping the box fires onCheckedChanged, which may refuse the change and untick it
			// again.
			this.balanceCheck.setChecked(!this.balanceCheck.isChecked() ? true : false);
			break;
			
		//忘记密码
		case R.id.txt_forget_pay_psw:
			showPasswordDialog();
			break;
			
		//设置密码
		case R.id.layout_set_pay_psw:
			showPasswordDialog();
			break;
			
		//使用支付宝支付
		case R.id.layout_alipay:
            this.alipayCheck.setChecked(!this.alipayCheck.isChecked() ? true : false);
			break;
			
		//使用卡充支付
		case R.id.layout_card_pay:
			this.cardPayCheck.setChecked(!this.cardPayCheck.isChecked() ? true : false);
			break;
			
		//支付订单
		case R.id.btn_pay:
			// The card path sends nothing from here. It passes the filled pay parameters, the card
			// ratio and the amount left to pay to OrderPayCardActivity.
			if (this.cardPayCheck.isChecked()) { //点卡支付
				OrderPayParam param = new OrderPayParam();
				param.setUid(AppPrefs.getMemberInfo().getUid());
				param.setOrder_id(orderId);
				param.setPay_passwd(this.payPasswordEdit.getText().toString());
				param.setPay_type(1);
				param.setRedenvelop(redPacketList);
				param.setUse_balance(this.balanceCheck.isChecked() ? 1:-1);
				param.setUse_redenvelop(this.selectedRedPacketCount > 0 ? 1: -1);
                //启动卡充Activity
				Intent cardIntent = new Intent(this,OrderPayCardActivity.class);
	            Bundle cardBundle = new Bundle();
	            cardBundle.putSerializable("param", param);
	            cardIntent.putExtras(cardBundle);
	            cardIntent.putExtra("fee", this.cardFeeRatio);
	            // Amount left for the card: with balance ticked, total minus red packets minus
	            // balance (100 - 30 - 50 = 20), otherwise total minus red packets (100 - 30 = 70).
	            cardIntent.putExtra("price", this.balanceCheck.isChecked() ? (this.totalAmount - this.redPacketTotal - this.balanceAmount) : (this.totalAmount - this.redPacketTotal));
	            startActivity(cardIntent);
			} else { //支付宝或余额支付
				// This dialog is closed in the 9656 success and error branches of the HTTP
				// callbacks.
				loading("正在提交支付申请,请稍候...");
				OrderPayParam param = new OrderPayParam();
				param.setUid(AppPrefs.getMemberInfo().getUid());
				param.setOrder_id(orderId);
				param.setPay_passwd(this.payPasswordEdit.getText().toString());
				// Pay type 2 means Alipay is ticked; 0 means neither Alipay nor card, so the order
				// is paid from balance and red packets only.
				param.setPay_type(this.alipayCheck.isChecked() ? 2 : 0);
				param.setRedenvelop(redPacketList);
				param.setUse_balance(this.balanceCheck.isChecked() ? 1:-1);
				param.setUse_redenvelop(this.selectedRedPacketCount > 0 ? 1: -1);
				this.payClient.requestPay(param);
			}
		    break;
		}
	}
	
	//红包选择
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The returned list replaces the earlier selection completely. An empty list resets the
		// count and total to zero, so use_redenvelop becomes -1.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			List<RedPacketItemModel> packetList = (List<RedPacketItemModel>) data.getSerializableExtra("red_packet_list");
			this.selectedRedPacketCount = packetList.size();
			redPacketTotal = 0.00;
			redPacketList.clear();
			for (RedPacketItemModel item: packetList) {
				redPacketList.add(item.getId());
				redPacketTotal += item.getDenomination();
			}
			// Amounts changed, so the visible boxes, prices and fee are rebuilt from the new red
			// packet total.
			refreshPayState();
		}
	}
	

	//是否显示更多详细信息
	private boolean extExpanded = false;

	//刷新价格
	final void refreshPayState() {
		
		ColorStateList csl = ColorStateList.valueOf(0xFFFE641E);
		
		// The span covers index 2 to 3, the first digit of the count; for example "已选3个" colours
		// just the "3".
		String bagCountText = "已选" + this.selectedRedPacketCount + "个";
		SpannableStringBuilder bagCountBuilder = new SpannableStringBuilder(bagCountText);
		bagCountBuilder.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL, 0, csl, null), 2, 3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		this.selectedRedBagText.setText(bagCountBuilder);
		
		// 可用金额-红色，不可用和0 为灰色
		// 订单面值大于0，则起码要显示成可用的
		if ((totalAmount - redPacketTotal) > 0) {
			// When money is still due, the usable balance shown is the smaller of the balance and
			// what is owed. With total 100, red packets 30 and balance 80, 100-30-80 < 0, so it
			// shows 70.00元; with balance 50 it shows 50.00元.
			this.usableBalanceText.setText(priceFormat.format(totalAmount - redPacketTotal - balanceAmount < 0 ? totalAmount - redPacketTotal
							: balanceAmount)
					+ "元");
			ColorStateList orangeColor = ColorStateList.valueOf(0xFFFF0000);
			this.usableBalanceText.setTextColor(orangeColor);
		} else {
			this.usableBalanceText.setText("(可用￥" + priceFormat.format(balanceAmount) + ")");
			ColorStateList orangeColor = ColorStateList.valueOf(0xFF646464);
			this.usableBalanceText.setTextColor(orangeColor);
		}
		
		// 选择红包后看看是否可以选择代币、点卡、支付宝支付方式
		if ((totalAmount - redPacketTotal) > 0) { // 选择红包后物品价格大于0
			// 看看是不要余额支付，余额为0或用过其他方式也不要选择余额支付
			if (balanceAmount > 0) {//有余额
				// Any balance is ticked by default while money is owed. The password row or the
				// set-password row is shown depending on whether the member has a pay password.
				this.balanceLayout.setVisibility(View.VISIBLE);
				// setChecked fires onCheckedChanged when the state changes, so that handler also
				// runs and updates the texts before this method overwrites them below.
				this.balanceCheck.setChecked(true);
				if (AppPrefs.getMemberInfo().isSetPayPassword()) {//已设置支付密码
					payPasswordLayout.setVisibility(View.VISIBLE);
					setPasswordLayout.setVisibility(View.GONE);
				} else {
					payPasswordLayout.setVisibility(View.GONE);
					setPasswordLayout.setVisibility(View.VISIBLE);
				}
			} else { //余额为0
				this.balanceLayout.setVisibility(View.GONE);
				this.balanceCheck.setChecked(false);
				payPasswordLayout.setVisibility(View.GONE);
				setPasswordLayout.setVisibility(View.GONE);
			}
			
			// 分别判断 点卡和支付宝
			if ((totalAmount - redPacketTotal - (balanceAmount)) > 0) {// 判断用代币选红包后物品价格大于0
				// 默认选择支付宝
				alipayCheck.setChecked(true);
				cardPayCheck.setChecked(false);
			} else {
				// Reached when the balance covers what the red packets leave, e.g. 100 - 30 - 80 <
				// 0, so neither Alipay nor card is ticked.
				alipayCheck.setChecked(false);
				cardPayCheck.setChecked(false);
			}
		} else {// 选择红包后物品价格不大于0，不需要支付宝支付
			// 有余额的话展示余额
			if (balanceAmount > 0) {//有余额
				this.balanceLayout.setVisibility(View.VISIBLE);
			} else { //余额为0
				this.balanceLayout.setVisibility(View.GONE);
			}
			// Red packets alone cover the order, so every payment box is cleared. The balance row
			// may still be visible but stays unticked.
			balanceCheck.setChecked(false);
			payPasswordLayout.setVisibility(View.GONE);
			setPasswordLayout.setVisibility(View.GONE);
			alipayCheck.setChecked(false);
			cardPayCheck.setChecked(false);
		}

		//当金额不足够从余额里支付的时候，还需要
		String payPriceText = "还需支付:￥"
				+ priceFormat.format((totalAmount - redPacketTotal - (balanceAmount) > 0 ? totalAmount - redPacketTotal - (balanceAmount) : 0));
		// "还需支付:￥" has six characters, so the span from index 5 colours the "￥" and the amount,
		// e.g. "￥20.00".
		SpannableStringBuilder payPriceBuilder = new SpannableStringBuilder(payPriceText);
		payPriceBuilder.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL, 0, csl, null), 5, payPriceText.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		this.payPriceText.setText(payPriceBuilder);
		
		// 支付宝手续费不同
		double alipayFeePrice = AppHelper.computeMarkup((totalAmount - redPacketTotal - (balanceAmount) > 0 ? totalAmount - redPacketTotal - (balanceAmount) : 0), this.alipayFeeRatio);
		// The fee is computed on the amount left after red packets and balance, clamped at 0,
		// using the Alipay ratio from the rate list; the result is shown without priceFormat.
		this.alipayFeeText.setText("手续费:￥" + alipayFeePrice);
	}
	
	//HTTP回调,加载产品信息
	@Override
	public final void onSuccess(int method, Object result) throws java.lang.Exception {
		
		// Request codes: 9865 is the order details, 6669 the payment fee-rate list, 9656 the pay
		// submission.
		switch (method) {
		
		//订单详情
		case 9865 :
			if (result != null && result instanceof OrderModel) {
				// Fills the product header, then stores the pay amount as both the current total
				// and the initial amount, along with the balance and product id. It ends by asking
				// payClient for the fee rates, whose reply finishes loading.
				OrderModel vo = (OrderModel) result;
				// 订单
				this.proNameText.setText(vo.getProduct_name());
				this.gameNameText.setText(vo.getGame_name());
				ColorStateList orangeColor = ColorStateList.valueOf(0xFFFE641E);
				String channelName = "区服:" + vo.getProduct_server_info();
				String priceText = "总价:￥" + vo.getOrder_amount();
				SpannableStringBuilder channelTitleBuilder = new SpannableStringBuilder(channelName);
				SpannableStringBuilder priceTitleBuilder = new SpannableStringBuilder(priceText);
				// "区服:" and "总价:" are three characters long, so the spans from index 3 colour only
				// the server info and the "￥" plus price.
				channelTitleBuilder.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL, 0, orangeColor, null), 3, channelName.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				priceTitleBuilder.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL, 30, orangeColor, null), 3, priceText.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				this.proPriceText.setText(priceTitleBuilder);
				this.gameChannelText.setText(channelTitleBuilder);
				
				// 红包个数
				usableRedBagText.setText("可用" + vo.getEnvelope_count() + "个");

				// 订单总额
				this.totalAmount = vo.getPay_amount();
                // 初始总价
				this.initialAmount = vo.getPay_amount();
				// 商品名
				this.productName = vo.getProduct_name();
				// 用户代币
				this.balanceAmount = vo.getUser_balance();
                // 商品ID
				this.productId = vo.getProduct_id();
				
				// 获取支付方式费率
				payClient.loadChargeRatio();
			}
			break;
		
		//充值手续费率
		case 6669 :
			//隐藏加载层
			destroyDialog();
			// Only entries named "ALIPAY" and "NOCARD" are read; others are ignored. If no
			// "NOCARD" entry arrives, the card ratio keeps its default value.
			if (result != null) {
				for (PayRatioModel item: (List<PayRatioModel>) result) {
					if (item.getPay_way_name().equals("ALIPAY")) {
						this.alipayFeeRatio = item.getPay_fee_ratio();
					} else if (item.getPay_way_name().equals("NOCARD")) {
						// Whole ratios print without decimals: 94.0 gives "100:94到账", while 94.5
						// gives "100:94.5到账".
						if ((item.getPay_fee_ratio() % 1) == 0.00) {
							this.cardPayFeeText.setText("100:" + (long)item.getPay_fee_ratio() + "到账");
						} else {
							this.cardPayFeeText.setText("100:" + item.getPay_fee_ratio() + "到账");
						}
						this.cardFeeRatio = item.getPay_fee_ratio();
					}
				}
			}
			// Runs even when the list is null, so the screen is laid out with whatever ratios are
			// stored.
			refreshPayState();
			break;
			
		//充值申请
		case 9656 :
			//隐藏加载层
			destroyDialog();
			if (result != null && result instanceof PayModel) {
				PayModel payVo = (PayModel) result;
				// Only pay status 10 or 20 continues. For any other status the dialog is closed
				// and nothing else happens.
				if (payVo.getPay_status() == 10 || payVo.getPay_status() == 20) { //提交成功，开始支付
					if (payVo.getPay_type() == 2) { //支付宝支付
						//转入支付宝继续支付
						AlipayPayment.pay(this, callbackHandler, payVo);
					} else {
						// Non-Alipay submissions go to PayPollThread, which is given this
						// activity.
						new PayPollThread(this).start();
					}
				}
			}
			break;
		}
	}

	Handler resultHandler = new PayResultHandler(this);

	/**
	 * Passed to AlipayPayment.pay as the handler for the Alipay result.
	 */
	protected Handler callbackHandler = new PayCallbackHandler(this);

	/**
	 * Every branch closes the loading dialog. Only a failed order load closes the page, since
	 * nothing can be shown without the order.
	 */
	@Override
	public final void onError(int method, Exception e) {

		switch (method) {
		//订单详情
		case 9865 :
			//隐藏加载层
			destroyDialog();
			showToast(e.getMessage());
			this.finish();
			break;
			
		//充值手续费率
		case 6669 :
			destroyDialog();
			// A failed rate load still lays out the screen, using the ratios already stored.
			refreshPayState();
			break;
			
			
		//充值申请
		case 9656 :
			destroyDialog();
			showToast(e.getMessage());
			break;
		}
	}
	
	/**
	 * Nothing is done here, so any open loading dialog stays up.
	 */
	@Override
	public final void onCancelled(int method) {
	}
	
	/**
	 * Because setChecked calls made here and in refreshPayState fire this handler again, the
	 * branches can nest. Each one reads the other boxes' already-updated states, which is what
	 * stops an endless toggle loop.
	 */
	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		switch(button.getId()) {
		//是否使用余额
		case R.id.cb_use_balance:
			ColorStateList orangeColor = ColorStateList.valueOf(0xFFFE641E);
			if (isChecked) {
				// When red packets already cover the total, ticking balance is undone with a toast
				// and the method returns before any text is touched.
				if ((totalAmount - this.redPacketTotal) <= 0) { 
					cn.fendedex.assistant.AppHelper.showToast("您选中的红包已足够支付订单金额,如果您需要选择其他支付方式，请先取消使用红包！");
					this.balanceCheck.setChecked(false);
					return;
				}
				if (AppPrefs.getMemberInfo().isSetPayPassword()) {
					payPasswordLayout.setVisibility(View.VISIBLE);
					setPasswordLayout.setVisibility(View.GONE);
				} else {
					payPasswordLayout.setVisibility(View.GONE);
					setPasswordLayout.setVisibility(View.VISIBLE);
				}
				
				// The required external method is chosen from what remains after balance: Alipay
				// is ticked if nothing else is, otherwise both external boxes are cleared.
				if (totalAmount - redPacketTotal - balanceAmount > 0) { //如果用了余额之后订单金额还大于0
					if (!this.alipayCheck.isChecked() && !this.cardPayCheck.isChecked()) {
						this.alipayCheck.setChecked(true);
					}
				} else {
					this.alipayCheck.setChecked(false);
					this.cardPayCheck.setChecked(false);
				}
				
				
				
				String payPriceText = "还需支付:￥" + priceFormat.format(totalAmount - redPacketTotal - balanceAmount > 0 ? totalAmount - redPacketTotal - balanceAmount: 0);
				SpannableStringBuilder payPriceBuilder = new SpannableStringBuilder(payPriceText);
				payPriceBuilder.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL, 0, orangeColor, null), 5, payPriceText.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				this.payPriceText.setText(payPriceBuilder);
				
				if ((totalAmount - redPacketTotal) > 0) { 
					 // Same usable-balance rule as in refreshPayState: the smaller of the balance
					 // and the amount left after red packets.
					 this.usableBalanceText.setText((priceFormat.format(totalAmount - redPacketTotal - balanceAmount < 0 ? totalAmount - redPacketTotal : balanceAmount)) + "元");
					 ColorStateList orangeColor2 = ColorStateList.valueOf(0xFFFF0000);
					 this.usableBalanceText.setTextColor(orangeColor2);
				 } else {
					 this.usableBalanceText.setText("(可用￥" + priceFormat.format(balanceAmount) + ")");
					 ColorStateList grayColor = ColorStateList.valueOf(0xFF646464);
					 this.usableBalanceText.setTextColor(grayColor);
				 }
				
				//支付宝手续费不同
				double alipayFeePrice = AppHelper.computeMarkup((totalAmount - redPacketTotal - (balanceAmount) > 0 ? totalAmount - redPacketTotal - (balanceAmount) : 0), this.alipayFeeRatio);
				this.alipayFeeText.setText("手续费:￥" + priceFormat.format(alipayFeePrice));
				
				
			} else {
				// Unticking balance hides both password rows. The amount due falls back to total
				// minus red packets, and if that is positive an external method is forced on.
				payPasswordLayout.setVisibility(View.GONE);
				setPasswordLayout.setVisibility(View.GONE);
				
				// Example: total 100 and red packets 30 show "￥70.00" due, and the Alipay fee is
				// computed on 70.
				if ((totalAmount - this.redPacketTotal) > 0) { 
					if (!this.alipayCheck.isChecked() && !this.cardPayCheck.isChecked()) {
						this.alipayCheck.setChecked(true);
					}
					String payPriceText = "还需支付:￥" + priceFormat.format((totalAmount - this.redPacketTotal > 0 ? totalAmount - this.redPacketTotal: 0));
					SpannableStringBuilder payPriceBuilder = new SpannableStringBuilder(payPriceText);
					payPriceBuilder.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL, 0, orangeColor, null), 5, payPriceText.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					this.payPriceText.setText(payPriceBuilder);
					
					this.usableBalanceText.setText("(可用￥" + priceFormat.format(balanceAmount) + ")");
					ColorStateList grayColor = ColorStateList.valueOf(0xFF646464);
					this.usableBalanceText.setTextColor(grayColor);
					
					//支付宝手续费不同
					double alipayFeePrice = AppHelper.computeMarkup((totalAmount - this.redPacketTotal > 0 ? totalAmount - this.redPacketTotal : 0), this.alipayFeeRatio);
					this.alipayFeeText.setText("手续费:￥" + priceFormat.format(alipayFeePrice));
				} else {
					this.alipayCheck.setChecked(false);
					this.cardPayCheck.setChecked(false);
				}
			}
			break;
			
		//是否使用支付宝
		case R.id.cb_alipay:
			// Alipay and card exclude each other. Balance is dropped only when it alone would
			// cover the remainder, so it is not used together with an external method it makes
			// unneeded.
			if (isChecked) {
				if ((totalAmount - this.redPacketTotal) <= 0) { 
					cn.fendedex.assistant.AppHelper.showToast("您选中的红包已足够支付订单金额,如果您需要选择其他支付方式，请先取消使用红包！");
					this.alipayCheck.setChecked(false);
					return;
				}
				this.cardPayCheck.setChecked(false);
				//如果还有其他的支付方式，那就不选择余额了
				if (this.balanceCheck.isChecked() && (totalAmount - balanceAmount - this.redPacketTotal) <= 0) { 
					this.balanceCheck.setChecked(false);
				}
			} else {
				// Unticking Alipay is reverted while money is still owed and card is not ticked.
				// When card is ticked first, card is already true here, so Alipay stays off.
				if ((!this.cardPayCheck.isChecked()) && (totalAmount - (balanceAmount) - this.redPacketTotal) > 0) {
					this.alipayCheck.setChecked(true);
				} else if ((!this.cardPayCheck.isChecked()) && (!this.balanceCheck.isChecked()) && (totalAmount - this.redPacketTotal) > 0) { 
					this.alipayCheck.setChecked(true);
				}
			}
			break;
			
		//是否使用点卡充值
		case R.id.cb_card_pay:
			// Mirrors the Alipay branch: the same red packet guard, unticking Alipay, and dropping
			// balance when it covers the remainder.
			if (isChecked) {
				if ((totalAmount - this.redPacketTotal) <= 0) { 
					cn.fendedex.assistant.AppHelper.showToast("您选中的红包已足够支付订单金额,如果您需要选择其他支付方式，请先取消使用红包！");
					this.cardPayCheck.setChecked(false);
					return;
				}
				this.alipayCheck.setChecked(false);
				//如果还有其他的支付方式，那就不选择余额了
				if (this.balanceCheck.isChecked() && (totalAmount - balanceAmount - this.redPacketTotal) <= 0) { 
					this.balanceCheck.setChecked(false);
				}
			} else {
				// Unticking card is reverted unless Alipay is ticked or nothing more is owed.
				if ((!this.alipayCheck.isChecked()) && (totalAmount - (balanceAmount) - this.redPacketTotal) > 0) {
					this.cardPayCheck.setChecked(true);
				} else if ((!this.alipayCheck.isChecked()) && (!this.balanceCheck.isChecked()) && (totalAmount - this.redPacketTotal) > 0) { 
					this.cardPayCheck.setChecked(true);
				}
			}
			break;
		}
	}
	
	/**
	 * Builds a non-cancellable dialog for entering a new pay password with an SMS code; both the
	 * forget-password link and the set-password row open it.
	 */
	private void showPasswordDialog() {
		final Dialog dialog = new Dialog(this, R.style.MyAlertDialog);
		LayoutInflater inflaterPop = LayoutInflater.from(this);
		View viewPop = inflaterPop.inflate(R.layout.dialog_pay_pwd_set, null);
		dialog.setCancelable(false);
		dialog.setContentView(viewPop);
		dialog.show();
		
		Window win = dialog.getWindow();
		
		final EditText payPassword = (EditText) win.findViewById(R.id.pay_password);
		final EditText passwordAgain = (EditText) win.findViewById(R.id.phone);
		// This field is filled with the member's stored mobile number and is what the send-code
		// button validates.
		passwordAgain.setText(AppPrefs.getMemberInfo().getMobile());
		final EditText yzmCode = (EditText) win.findViewById(R.id.yzm);
		final Button sendCode = (Button) win.findViewById(R.id.btn_send_yzm);
		final ImageButton lookPassword = (ImageButton) win.findViewById(R.id.btn_look_pwd);
		
		// 弹出输入法
		Timer timer = new Timer();
		// Focus and the soft keyboard are requested once 300 ms have passed after show(), from the
		// Timer's task.
		timer.schedule(new TimerTask() {
			public void run() {
				payPassword.setFocusable(true);
				payPassword.setFocusableInTouchMode(true);
				payPassword.requestFocus();
				AppHelper.showSoftInputFromWindow(PayActivity.this, payPassword);
			}
		}, 300);
		
		lookPassword.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Switches between visible and masked input, swapping the eye icon to match.
				if (payPassword.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
					payPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					lookPassword.setImageResource(R.drawable.pwd_hide);
				} else {
					payPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					lookPassword.setImageResource(R.drawable.pwd_display);
				}
				// 设置焦点
				payPassword.setFocusable(true);
				payPassword.setFocusableInTouchMode(true);
				payPassword.requestFocus();
				String input = payPassword.getText().toString();
				// Puts the caret back at the end of the text after the input type changes.
				payPassword.setSelection(input.length());
			}
		});
		
		sendCode.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The number must be non-empty and pass AppHelper.isMobileNum. Toasts here come
				// from cn.fendedex.assistant.AppHelper, not from the imported util AppHelper.
				if (passwordAgain.getText().toString() == "" || passwordAgain.getText().toString().length() <= 0) {
					cn.fendedex.assistant.AppHelper.showToast("手机号不能为空");
					return;
				}
				if (!AppHelper.isMobileNum(passwordAgain.getText().toString())) {
					cn.fendedex.assistant.AppHelper.showToast("手机号格式错误");
					return;
				}
				// The button is disabled before SendCodeHelper is given it along with the number.
				sendCode.setEnabled(false);
				SendCodeHelper helper = new SendCodeHelper(PayActivity.this, sendCode);
				helper.sendMobileCode(passwordAgain.getText().toString());

			}
		});

		// Checks in order: password non-empty, password length 6 to 20 inclusive, code non-empty.
		// The first failure shows a toast and stops.
		win.findViewById(R.id.positiveButton).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						// 密码
						if (payPassword.getText().toString() == "" || payPassword.getText().toString().length() <= 0) {
							cn.fendedex.assistant.AppHelper.showToast("密码不能为空");
							return;
						}
						if (payPassword.getText().toString().length() < 6 || payPassword.getText().toString().length() > 20 ) {
							cn.fendedex.assistant.AppHelper.showToast("密码长度有误");
							return;
						}
						// 短信验证码
						if (yzmCode.getText().toString() == "" || yzmCode.getText().toString().length() <= 0) {
							cn.fendedex.assistant.AppHelper.showToast("验证码不能为空");
							return;
						}
						// On valid input this page closes and PayActivity opens again for the same
						// order.
						dialog.dismiss();
						finish();
						Intent intent = new Intent();
						intent.setClass(PayActivity.this, PayActivity.class);
						intent.putExtra("order_id", orderId);
						startActivity(intent);
					}
				});
		// Cancel only closes the dialog; the pay page stays as it was.
		win.findViewById(R.id.negativeButton).setOnClickListener(
				new android.view.View.OnClickListener() {
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
	}
}
