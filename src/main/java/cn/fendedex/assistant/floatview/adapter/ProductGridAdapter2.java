/*
 * Fills a grid of product cards from ProductInfoModel entries. For each card, getView either
 * inflates it and caches its seven child views in a ProductViewHolder tag, or reuses the holder of
 * a recycled card. It then writes the title, price and discount, the optional seller and follow-up
 * discount lines, and starts AQuery loads for the channel icon and the first product image. The
 * product list must be non-null, since getCount reads its size directly.
 */
package cn.fendedex.assistant.floatview.adapter;

import android.content.Context;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.http.vo.model.product.ProductInfoModel;
import cn.fendedex.assistant.util.AppHelper;
import cn.fendedex.assistant.util.StringUtils;

import com.androidquery.AQuery;
import com.androidquery.callback.ImageOptions;
import com.androidquery.util.AQUtility;

import java.io.File;
import java.util.List;

/**
 * 商品 gridview适配器
 */
public final class ProductGridAdapter2 extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<ProductInfoModel> products;

	public ProductGridAdapter2(Context context, List<ProductInfoModel> products) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.products = products;
	}

	public int getCount() {
		return this.products.size();
	}

	public Object getItem(int position) {
		return products.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ProductViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ProductViewHolder();
			convertView = inflater
					.inflate(R.layout.fv_recharge_grid_item, null);
			viewHolder.title = (TextView) convertView
					.findViewById(R.id.goods_name_view);
			viewHolder.price = (TextView) convertView
					.findViewById(R.id.price_view);
			viewHolder.discount = (TextView) convertView
					.findViewById(R.id.discount_view);
			viewHolder.seller = (TextView) convertView
					.findViewById(R.id.seller_view);
			viewHolder.sdcDiscount = (TextView) convertView
					.findViewById(R.id.sdc_discount_view);
			viewHolder.thumb = (ImageView) convertView
					.findViewById(R.id.goods_thumb_view);
			viewHolder.subTypeIcon = (ImageView) convertView
					.findViewById(R.id.sub_type_icon_view);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ProductViewHolder) convertView.getTag();
		}

		// Clears the thumbnail first, so a recycled card does not show the previous product's
		// picture while loading, or at all when this product has no images.
		viewHolder.thumb.setImageResource(0);
		viewHolder.title.setText(products.get(position).product_title);
		// The price gets a yuan-sign prefix and the discount gets a 折 suffix; a price of 30 shows
		// as ￥30.
		viewHolder.price.setText("￥" + products.get(position).product_price);
		viewHolder.discount.setText(products.get(position).product_discount_info
				+ "折");
		if (StringUtils.isNotBlank(products.get(position).seller_shop_name)) {
			viewHolder.seller.setText("所属商家：" + products.get(position).seller_shop_name);
			viewHolder.seller.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE keeps the seller line's space. The follow-up discount below uses GONE
			// instead and collapses.
			viewHolder.seller.setVisibility(View.INVISIBLE);
		}
		double sdcDiscount = products.get(position).sdc_discount_info;
		// Shown only for values strictly between 0 and 10. For example, 9.5 gives "后续代充：9.5折起",
		// while 0 or 10 hide the view.
		if (sdcDiscount > 0 && sdcDiscount < 10) {
			viewHolder.sdcDiscount.setText("后续代充：" + sdcDiscount + "折起");
			viewHolder.sdcDiscount.setVisibility(View.VISIBLE);
		} else {
			viewHolder.sdcDiscount.setVisibility(View.GONE);
		}

		// 图标
		AQuery aq;
		aq = new AQuery(viewHolder.subTypeIcon);
		// The flags ask AQuery to use its memory and file caches and to scale to a 200-pixel
		// target width. The fallback resource id is 0.
		aq.image(products.get(position).channel_icon_url, true, true, 200, 0);
		File cacheDir = Environment.getExternalStorageDirectory();
		// Points AQuery's file cache at the AppHelper.rechargeCacheDir folder under external
		// storage. This runs on every bind, ahead of the thumbnail load.
		AQUtility.setCacheDir(new File(cacheDir, AppHelper.rechargeCacheDir));
		// Only the first entry of img is shown. A null or empty array leaves the thumbnail
		// cleared.
		if (products.get(position).img != null
				&& products.get(position).img.length > 0) {
			aq = new AQuery(viewHolder.thumb);
			ImageOptions options = new ImageOptions();
			// round gives the loaded bitmap a corner radius of 15, and targetWidth 200 scales it
			// like the icon.
			options.round = 15;
			options.memCache = true;
			options.fileCache = true;
			options.targetWidth = 200;
			aq.image(products.get(position).img[0], options);
		}
		return convertView;
	}

	static final class ProductViewHolder {
		TextView title;
		TextView price;
		TextView discount;
		TextView seller;
		TextView sdcDiscount;
		ImageView thumb;
		ImageView subTypeIcon;
	}

}
