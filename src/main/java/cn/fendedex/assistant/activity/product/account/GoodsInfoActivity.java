/*
 * Product detail screen for an account listing. It scales the image pager in from a point given in
 * the launching intent, requests the product by id with request code 0, and fills text views,
 * image pages and a dot indicator from the reply. initListeners uses the dialog and request
 * service built in initViews, so it must run after it. rotation and currentPage are shared with
 * the prev/next listeners that rotate the current photo. Buying requires a stored token; without
 * one, a token-expired broadcast is sent.
 */
package cn.fendedex.assistant.activity.product.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fendedex.assistant.AppHelper;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.buy.ProductBuyActivity;
import cn.fendedex.assistant.activity.product.BaseProductActivity;
import cn.fendedex.assistant.adapter.ImagePageAdapter;
import cn.fendedex.assistant.common.GlobalVars;
import cn.fendedex.assistant.entity.ProductListFilter;
import cn.fendedex.assistant.http.CachedHttpService;
import cn.fendedex.assistant.http.base.callback.TaskListener;
import cn.fendedex.assistant.http.vo.model.product.ProductInfoModel;
import cn.fendedex.assistant.http.vo.param.product.ProductInfoRequestParam;
import cn.fendedex.assistant.util.AppPrefs;
import cn.fendedex.assistant.util.LoadingDialog;
import cn.fendedex.assistant.util.ShareUtils;
import cn.fendedex.assistant.util.StringUtils;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.List;

public class GoodsInfoActivity extends BaseProductActivity implements
		View.OnClickListener, TaskListener {

	/**
	 * Created with this activity as its TaskListener, so results arrive in onSuccess, onError or
	 * onCancelled with the request code.
	 */
	private CachedHttpService requestManager;

	private ViewPager viewPager;

	ImagePageAdapter pageAdapter;

	/**
	 * Handed to the page adapter once in initViews; after that it is only cleared and refilled,
	 * never reassigned.
	 */
	private List<String> imageUrls = null;

	private TextView productTitleView;
	private TextView productInfoView;
	private TextView serverNameView;
	private TextView priceView;
	private TextView bindingInfoView;
	private TextView onlineTimeView;
	private TextView tradeCountView;
	private Button buyButton;
	private ImageButton exitButton;
	private ImageButton leftButton;
	private ImageButton rightButton;
	private ImageButton shareButton;
	private ViewGroup pointGroup;
	/**
	 * Index of the dot drawn as focused when the indicator is first built, fixed at 0, the first
	 * image.
	 */
	private final int pageIndex = 0;
	private LoadingDialog loadingDialog;
	/**
	 * Pivot coordinates for the opening scale animation, read from the "x" and "y" extras; they
	 * stay 0 when there are no extras.
	 */
	private float pivotX;
	private float pivotY;
	/**
	 * currentPage is the index of the shown page, set by the page listener. rotation is the angle
	 * in degrees that the prev/next buttons step by 90, and selecting a page resets it to 0.
	 */
	int currentPage = 0;
	int rotation = 0;
	private ImageView[] pointViews;
	/**
	 * Null until the detail request succeeds; buying and sharing check it first.
	 */
	ProductInfoModel productInfo;
	 String productId;
	String gameName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected final void initViews() {
		loadingDialog = new LoadingDialog(this);
		requestManager = new CachedHttpService(this);
		exitButton = (ImageButton) this.findViewById(R.id.exit_button);
		exitButton.setOnClickListener(this);
		productTitleView = (TextView) this.findViewById(R.id.product_title_view);
		serverNameView = (TextView) this.findViewById(R.id.server_name_view);
		productInfoView = (TextView) this.findViewById(R.id.product_info_view);
		priceView = (TextView) this.findViewById(R.id.price_view);
		bindingInfoView = (TextView) this.findViewById(R.id.binding_info_view);
		onlineTimeView = (TextView) this.findViewById(R.id.online_time_view);
		tradeCountView = (TextView) this.findViewById(R.id.trade_count_view);
		buyButton = (Button) this.findViewById(R.id.buy_button);
		leftButton = (ImageButton) this.findViewById(R.id.left);
		rightButton = (ImageButton) this.findViewById(R.id.right);
		shareButton = (ImageButton) this.findViewById(R.id.btn_share);
		buyButton.setOnClickListener(this);
		leftButton.setOnClickListener(leftClickListener);
		rightButton.setOnClickListener(rightClickListener);
		viewPager = (ViewPager) findViewById(R.id.view_pager);
		shareButton.setOnClickListener(new ShareClickListener(this));
		
		if (getIntent().getExtras() != null) {
			pivotX = getIntent().getExtras().getFloat("x");
			pivotY = getIntent().getExtras().getFloat("y");
			productId = getIntent().getExtras().getString("product_id");
		}

		imageUrls = new ArrayList<String>();

		
		pageAdapter = new ImagePageAdapter(this, imageUrls);

		viewPager.setAdapter(pageAdapter);

		AnimationSet animationSet = new AnimationSet(true);
		// Scales both axes from 0 to 1 over 500 ms about the absolute pixel point (pivotX,
		// pivotY), so the pager appears to grow out of that point.
		ScaleAnimation scaleAnimation = new ScaleAnimation(0f, 1.0f, 0f, 1.0f,
				Animation.ABSOLUTE, pivotX, Animation.ABSOLUTE, pivotY);
		// 设置执行时间
		scaleAnimation.setDuration(500);
		animationSet.addAnimation(scaleAnimation);
		// 执行动画
		viewPager.startAnimation(animationSet);
		
	}

	private View.OnClickListener leftClickListener = new GoodsPrevClickListener(this);

	private View.OnClickListener rightClickListener = new GoodsNextClickListener(this);

	@Override
	protected final void initData() {

	}

	/**
	 * Passes the result to the share service's single-sign-on handler for this request code, if
	 * one exists, so a login started while sharing can finish.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		UMSsoHandler ssoHandler = ShareUtils.shareService.getConfig().getSsoHandler(requestCode) ;
		if(ssoHandler != null){
			ssoHandler.authorizeCallBack(requestCode, resultCode, intent);
		}
	}
	
	@Override
	protected final void initListeners() {
		// Shown here and closed by whichever of onSuccess, onError or onCancelled fires.
		loadingDialog.show();
		ProductInfoRequestParam param = new ProductInfoRequestParam();
		param.setUid(AppPrefs.getMemberInfo().getUid());
		param.setProduct_id(productId);
		param.setProduct_type_id("3");
		// Request code 0 is the only code that onSuccess and onError handle; the model class tells
		// the service how to parse the reply.
		requestManager.enqueue(0, "product.get_product_detail", param,
				ProductInfoModel.class);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.exit_button:
			finishWithAnimation();
			break;

		case R.id.buy_button:
			
			// Taps before the detail has loaded do nothing.
			if(productInfo != null) {
				// A blank token sends a token-expired broadcast through the global context, if one
				// is set, and leaves the buy screen unopened.
				if (StringUtils.isBlank(AppPrefs.getToken())) {
					Intent intent = new Intent("cn.fendedex.assistant.action.TOKEN_EXPIRED");
					if (GlobalVars.context != null)
					{
						GlobalVars.context.sendBroadcast(intent);
					}
					break;
				}
				
				Intent intent = new Intent(this , ProductBuyActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("product_id", productInfo.product_id);
				intent.putExtras(bundle);
				startActivity(intent);
				// This screen is finished, so going back from the buy screen does not return here.
				finish();
				overridePendingTransition(R.anim.a_to_b_of_in_1,
						R.anim.a_to_b_of_out_1);
			}
			break;
		}
	}

	@Override
	public final void finishWithAnimation() {
		finish();
		overridePendingTransition(R.anim.a_back_b_of_in_1,
				R.anim.a_scale_back_b_of_in_1);
	}

	@Override
	protected final int getLayoutId() {
		return R.layout.activity_goods_info;
	}

	/**
	 * Keeps the dots and currentPage in step with swipes. For example, selecting page 2 of 4
	 * focuses dot 2, unfocuses dots 0, 1 and 3, and resets rotation to 0.
	 */
	private final class PageChangeListener implements ViewPager.OnPageChangeListener {
		private PageChangeListener() {
		}

		@Override
		public final void onPageSelected(int position) {
			currentPage = position;
			rotation = 0;
			for (int i = 0; i < pointViews.length; i++) {
				pointViews[position]
						.setBackgroundResource(R.drawable.viewpage_point_focused);
				if (position != i) {
					pointViews[i]
							.setBackgroundResource(R.drawable.viewpage_point_unfocused);
				}
			}
		}

		@Override
		public final void onPageScrolled(int i, float f, int j) {
		}

		@Override
		public final void onPageScrollStateChanged(int i) {
		}

	}

	/**
	 * Builds one 10 dp dot per product image and registers the page listener. It needs productInfo
	 * to be loaded and is called from onSuccess.
	 */
	private void initPointIndicator() {
		pointGroup = (ViewGroup) findViewById(R.id.pointgroup);
		PageChangeListener pagerListener = new PageChangeListener();
		viewPager.setOnPageChangeListener(pagerListener);
		// Sized from img, so an empty image array yields no dots.
		pointViews = new ImageView[productInfo.img.length];
		for (int index = 0; index < productInfo.img.length; index++) {
			// 循环加入点点
			ImageView point = new ImageView(this);
			point.setLayoutParams(new FrameLayout.LayoutParams(AppHelper.dpToPx(10),
					AppHelper.dpToPx(10)));
			pointViews[index] = point;
			if (index == pageIndex) {
				pointViews[index]
						.setBackgroundResource(R.drawable.viewpage_point_focused);
			} else {
				pointViews[index]
						.setBackgroundResource(R.drawable.viewpage_point_unfocused);
			}
			pointGroup.addView(pointViews[index]);
		}
		
	}

	@Override
	public final void onCancelled(int requestCode) {
		loadingDialog.cancel();
	}

	@Override
	public final void onError(int requestCode, Exception exception) {
		loadingDialog.cancel();
		switch (requestCode) {
		case 0:
			// A failed detail load hides the pager but keeps its space in the layout.
			viewPager.setVisibility(View.INVISIBLE);
			break;
		}
	}

	@Override
	public final void onSuccess(int requestCode, Object object) throws Exception {
		loadingDialog.cancel();
		switch (requestCode) {
		case 0:// get_product_detail
			productInfo = (ProductInfoModel) object;

			// A null result leaves every view unchanged and productInfo null, which keeps buy and
			// share inactive.
			if (productInfo != null) {
				

				productTitleView.setText(productInfo.product_title);
				gameName = productInfo.game_name;
				String serverString = "全区服通用";

				if (!TextUtils.isEmpty(productInfo.server_id))
					serverString = productInfo.server_name;

				serverNameView.setText("版本-区服：" + productInfo.product_subtype_name
						+ "/" + serverString);
				productInfoView.setText(productInfo.product_info);

				priceView.setText(String.valueOf(productInfo.product_price)
						+ "元");

				// Only three filter keys are mapped to views; other keys are ignored, and a
				// missing key leaves its view unchanged.
				List<ProductListFilter> filter_list = productInfo
						.getFilter_list();
				if (filter_list != null) {
					for (int index = 0; index < filter_list.size(); index++) {
						String key = filter_list.get(index).getKey();
						String value = filter_list.get(index).getValue();

						if ("account_bind_info".equals(key))
							bindingInfoView.setText(value);
						else if ("seller_online_time".equals(key))
							onlineTimeView.setText(value);
						else if ("trade_count".equals(key))
							tradeCountView.setText(value);
					}
				}

				imageUrls.clear();

				for (int index = 0; index < productInfo.img.length; index++) {
					imageUrls.add(productInfo.img[index]);
				}
				pageAdapter.notifyDataSetChanged();

				// The buy button is hidden when the logged-in member's uid equals the listing's
				// seller_uid, so sellers cannot buy their own listing.
				if (AppPrefs.getMemberInfo().getUid() == productInfo.seller_uid)
					buyButton.setVisibility(View.GONE);
				else
					buyButton.setVisibility(View.VISIBLE);

				// Built last, after imageUrls is filled, because the dot count comes from the same
				// img array.
				initPointIndicator();
			}
			
			break;
		}
	}
}
