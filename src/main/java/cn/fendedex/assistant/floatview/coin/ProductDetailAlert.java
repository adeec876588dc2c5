/*
 * Detail popup for one coin listing. createView wires the back, minus, plus and quantity controls,
 * and bindProduct fills the fields from the product held by the base plate. The buttons only
 * rewrite quantityInput, and QuantityTextWatcher reacts by reading getQuantity, storing it and
 * updating totalPriceView, which bindProduct assigns.
 */
package cn.fendedex.assistant.floatview.coin;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.floatview.base.DetailBasePlate;
import cn.fendedex.assistant.util.AppHelper;

import com.androidquery.AQuery;
import com.androidquery.callback.ImageOptions;
import com.androidquery.util.AQUtility;

import java.io.File;
import java.math.BigDecimal;

public final class ProductDetailAlert extends DetailBasePlate {

	EditText quantityInput;
	TextView totalPriceView;

	public ProductDetailAlert(Context context, String productId) {
		super(context, productId, "1");
	}

	@Override
	public final void createView() {
		setContentLayout(R.layout.fv_alert_product_yxb_detail);
		((TextView) findViewById(R.id.fv_back)).setOnClickListener(new BackClickListener(this));
		this.quantityInput = ((EditText) findViewById(R.id.fv_et_number));
		this.quantityInput.addTextChangedListener(new QuantityTextWatcher(this));
		((TextView) findViewById(R.id.fv_num_minus)).setOnClickListener(new MinusClickListener(this));
		((TextView) findViewById(R.id.fv_num_plus)).setOnClickListener(new PlusClickListener(this));
	}

	@Override
	public final void bindProduct() {
		TextView productName = (TextView) findViewById(R.id.fv_product_name);
		TextView productServer = (TextView) findViewById(R.id.fv_product_server);
		TextView productPrice = (TextView) findViewById(R.id.fv_product_price);
		this.totalPriceView = ((TextView) findViewById(R.id.fv_product_total_price));
		TextView productRatio = (TextView) findViewById(R.id.fv_product_ratio);
		((TextView) findViewById(R.id.fv_product_leave)).setText(this.product.product_stock + "");
		// Both values must be positive, which also keeps the division below from dividing by zero.
		if ((this.product.product_price > 0.0D) && (this.product.coin_count > 0)) {
			// Whole ratios print as integers, and others are rounded half-up to two decimals.
			// Example: 1000 coins at price 50 shows 20; 1000 at price 30 gives 33.333... and shows
			// 33.33.
			if (this.product.coin_count % this.product.product_price == 0.0D) {
				productRatio.setText((int) (this.product.coin_count / this.product.product_price) + "" + this.product.product_subtype_name);
			} else {
				productRatio.setText(new BigDecimal(this.product.coin_count / this.product.product_price).setScale(2, 4).doubleValue() + "" + this.product.product_subtype_name);
			}
		}
		ImageView productImage = (ImageView) findViewById(R.id.fv_product_img);
		File sdcardDir = Environment.getExternalStorageDirectory();
		// Points the image library's cache at external storage; only the first image is loaded,
		// with rounded corners and a 200-pixel target width.
		AQUtility.setCacheDir(new File(sdcardDir, AppHelper.dcdetailCacheDir));
		if ((this.product.img != null) && (this.product.img.length > 0)) {
			AQuery aq = new AQuery(productImage);
			ImageOptions imageOption = new ImageOptions();
			imageOption.round = 15;
			imageOption.memCache = true;
			imageOption.fileCache = true;
			imageOption.targetWidth = 200;
			aq.image(this.product.img[0], imageOption);
		}
		productName.setText(this.product.product_title);
		// The server name is shown only when the product has a server id.
		String serverName = TextUtils.isEmpty(this.product.server_id) ? "" : this.product.server_name;
		productServer.setText(this.product.product_subtype_name + "/" + serverName);
		productPrice.setText(this.product.product_price + "");
		// Starts as the total for one unit until QuantityTextWatcher recomputes it.
		this.totalPriceView.setText(this.product.product_price + "");
		this.attrs = this.product.attrs;
		setState(0);
	}

	/**
	 * Falls back to 1 for text that is not an int or is zero or negative: "" gives 1, "0" gives 1,
	 * "12" gives 12, and an int overflow gives 1.
	 */
	final int getQuantity() {
		String quantityText = this.quantityInput.getText().toString();
		int quantity = 1;
		try {
			quantity = Integer.parseInt(quantityText);
		} catch (Exception ignored) {
		}
		if (quantity <= 0)
			quantity = 1;
		return quantity;
	}
}
