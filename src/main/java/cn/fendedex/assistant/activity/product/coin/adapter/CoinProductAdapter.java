/*
 * Fills each row of the coin product list from a ProductInfoModel. It uses CoinHolder so that the
 * row's views are looked up only when the row is first inflated. The row shows the title, the
 * server or an all-server label, the price, a coins-per-yuan ratio and the stock.
 */
package cn.fendedex.assistant.activity.product.coin.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.http.vo.model.product.ProductInfoModel;

import java.math.BigDecimal;
import java.util.List;

/**
 * 游戏币商品列表：标题、区服、单价、1元可得的游戏币数和库存。
 */
public final class CoinProductAdapter extends BaseAdapter {

	private final LayoutInflater inflater;
	private final List<ProductInfoModel> products;

	public CoinProductAdapter(Context context, List<ProductInfoModel> products) {
		this.inflater = LayoutInflater.from(context);
		this.products = products;
	}

	public final int getCount() {
		return products.size();
	}

	public final Object getItem(int position) {
		return products.get(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		CoinHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.coin_product_list_item, null);
			holder = new CoinHolder();
			holder.title = (TextView) convertView.findViewById(R.id.coin_title_view);
			holder.area = (TextView) convertView.findViewById(R.id.txt_area);
			holder.price = (TextView) convertView.findViewById(R.id.coin_price_view);
			holder.ratio = (TextView) convertView.findViewById(R.id.coin_ratio_view);
			holder.stock = (TextView) convertView.findViewById(R.id.coin_stock_view);
			// The holder goes into the row's tag and is read back when convertView is reused.
			convertView.setTag(holder);
		} else {
			holder = (CoinHolder) convertView.getTag();
		}
		ProductInfoModel product = products.get(position);
		holder.title.setText(product.product_title);
		// An empty or null server name shows the all-server label instead.
		holder.area.setText(TextUtils.isEmpty(product.server_name) ? "全区服通用" : product.server_name);
		holder.price.setText("￥" + product.product_price);
		// Only a positive price gives a ratio, which avoids dividing by zero. Otherwise the text
		// is cleared so a reused row shows no stale ratio.
		if (product.product_price > 0) {
			// Rounds the quotient half-up to two decimals; a quotient of 333.333… becomes 333.33.
			double ratio = new BigDecimal(product.coin_count / product.product_price)
					.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
			// Whole values drop the decimal: 125.0 shows as "125", and 333.33 stays "333.33".
			String ratioText = ratio % 1 == 0 ? String.valueOf((long) ratio) : String.valueOf(ratio);
			holder.ratio.setText("1元=" + ratioText + product.product_subtype_name);
		} else {
			holder.ratio.setText("");
		}
		holder.stock.setText("库存" + product.product_stock + "件");
		return convertView;
	}

	/**
	 * Caches the five text views of one inflated row; there is one holder per row view.
	 */
	static final class CoinHolder {
		TextView title;
		TextView area;
		TextView price;
		TextView ratio;
		TextView stock;
	}
}
