/*
 * Shows one product's details with a quantity editor, built on DetailBasePlate, which supplies
 * product, account, quantity, attrs, gameServerView and setState. createView sets the layout and
 * wires the back button, the minus and plus buttons and a text watcher on the quantity field.
 * bindProduct fills the views from product. Every quantity path goes through getQuantity, which
 * clamps to at least 1, and the watcher writes the total into totalPriceView, so bindProduct must
 * have run before the quantity text changes.
 */
package cn.fendedex.assistant.floatview.panel;

import android.content.Context;
import android.graphics.Paint;
import android.os.Environment;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.floatview.base.DetailBasePlate;
import cn.fendedex.assistant.util.AppHelper;
import cn.fendedex.assistant.util.StringUtils;

import com.androidquery.AQuery;
import com.androidquery.callback.ImageOptions;
import com.androidquery.util.AQUtility;

import java.io.File;

public final class ProductDetailPlate extends DetailBasePlate {

	/**
	 * Edited directly by the user and also by the minus and plus listeners.
	 */
	EditText amountInput;
	/**
	 * Assigned in bindProduct. QuantityWatcher writes unit price times quantity into it.
	 */
	TextView totalPriceView;

	/**
	 * Both constructors pass the same code "5" to the base class. This one leaves account unset.
	 */
	public ProductDetailPlate(Context context, String productId) {
		super(context, productId, "5");
	}

	public ProductDetailPlate(Context context, String productId, String account) {
		super(context, productId, "5");
		this.account = account;
	}

	@Override
	public final void createView() {
		setContentLayout(R.layout.fv_alert_product_dc_detail);
		((TextView) findViewById(R.id.fv_back)).setOnClickListener(
				new BackClickListener(this));
		this.amountInput = (EditText) findViewById(R.id.fv_et_number);
		this.amountInput.addTextChangedListener(new QuantityWatcher(this));

		((TextView) findViewById(R.id.fv_num_minus)).setOnClickListener(
				new MinusClickListener(this));
		((TextView) findViewById(R.id.fv_num_plus)).setOnClickListener(
				new PlusClickListener(this));
	}

	@Override
	public final void bindProduct() {
		TextView nameView = (TextView) findViewById(R.id.fv_product_name);
		TextView serverView = (TextView) findViewById(R.id.fv_product_server);
		TextView descView = (TextView) findViewById(R.id.fv_product_desc);
		TextView sellerView = (TextView) findViewById(R.id.seller_view);
		TextView sellerTitleView = (TextView) findViewById(R.id.seller_title);
		TextView priceView = (TextView) findViewById(R.id.fv_product_price);
		TextView discountView = (TextView) findViewById(R.id.fv_product_discount);
		TextView originPriceView = (TextView) findViewById(R.id.fv_origin_price);
		// Strikes through the original price.
		originPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		this.totalPriceView = (TextView) findViewById(R.id.fv_product_total_price);
		ImageView productImage = (ImageView) findViewById(R.id.fv_product_img);
		File sdcard = Environment.getExternalStorageDirectory();
		// Points the AQuery file cache at a directory under external storage before the image load
		// below uses it.
		AQUtility.setCacheDir(new File(sdcard, AppHelper.dcdetailCacheDir));
		// With no image URL nothing is loaded, and the image view keeps its layout default.
		if (product.img != null && product.img.length > 0) {
			// 加载图片
			AQuery query = new AQuery(productImage);
			ImageOptions options = new ImageOptions();
			// Rounded corners of 15 and a target width of 200, cached both in memory and on file.
			options.round = 15;
			options.memCache = true;
			options.fileCache = true;
			options.targetWidth = 200;
			query.image(product.img[0], options);
		}
		nameView.setText(product.product_title);
		String serverName = TextUtils.isEmpty(product.server_id) ? "全区服通用"
				: product.server_name;
		serverView.setText(product.product_subtype_name + "/" + serverName);
		descView.setText(Html.fromHtml(product.product_info).toString());
		if (StringUtils.isNotBlank(product.seller_shop_name)) {
			sellerView.setText(product.seller_shop_name);
		} else {
			sellerView.setVisibility(View.GONE);
			sellerTitleView.setVisibility(View.GONE);
		}
		// The discount and original price appear only when the discount lies strictly between 0
		// and 10. For example, 8.5 shows "8.5折", while 0 or 10 hides both.
		if (product.product_discount_info > 0
				&& product.product_discount_info < 10) {
			discountView.setText(product.product_discount_info + "折");
			originPriceView.setText(product.product_original_price + "元");
		} else {
			discountView.setVisibility(View.GONE);
			originPriceView.setVisibility(View.GONE);
		}
		priceView.setText("￥" + product.product_price);
		// The total starts equal to the unit price, matching a quantity of 1.
		this.totalPriceView.setText("￥" + product.product_price);
		this.gameServerView = (TextView) findViewById(R.id.game_server_view);
		this.attrs = product.attrs;
		setState(1);
	}

	/**
	 * 获取当前输入的数量，无效时为1
	 */
	final int getQuantity() {
		// Any parse failure leaves 1, including empty text, letters or a value beyond int range.
		// Zero and negatives also become 1: "" gives 1, "-3" gives 1 and "4" gives 4.
		String num = this.amountInput.getText().toString();
		int quan = 1;
		try {
			quan = Integer.parseInt(num);
		} catch (Exception e) {
		}
		if (quan <= 0) {
			quan = 1;
		}
		return quan;
	}
}
