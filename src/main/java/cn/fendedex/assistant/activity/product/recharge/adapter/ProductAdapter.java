/*
 * Binds product rows for a recharge list: each row shows a half-width title, a ￥ price, optional
 * discount, seller and follow-up discount labels, two remote images loaded through AQuery, and an
 * action button whose label depends on the product type. Button taps go through a
 * ButtonClickListener built on each bind, which reads this adapter's listener at tap time and
 * reports the row position. Rows are recycled through the ProductHolder stored as each view's tag.
 */
package cn.fendedex.assistant.activity.product.recharge.adapter;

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
import com.androidquery.util.AQUtility;

import java.io.File;
import java.util.List;

public final class ProductAdapter extends BaseAdapter {

	public interface OnButtonClickListener {
		public void onButtonClick(int position);
	}

	/**
	 * Package-visible so ButtonClickListener can read it; when null, button taps do nothing.
	 */
	OnButtonClickListener listener;

	private Context context;
	private List<ProductInfoModel> products;
	private LayoutInflater inflater;

	public ProductAdapter(Context context, List<ProductInfoModel> products) {
		this.context = context;
		this.products = products;
		this.inflater = LayoutInflater.from(context);
	}

	public final int getCount() {
		// The product list must not be null, since it is used here without a check.
		return products.size();
	}

	public final Object getItem(int position) {
		return products.get(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		ProductHolder holder = null;
		if (convertView == null) {
			holder = new ProductHolder();
			convertView = inflater.inflate(R.layout.recharge_list_item, null);
			holder.image = (ImageView) convertView.findViewById(R.id.image_view);
			holder.subTypeIcon = (ImageView) convertView.findViewById(R.id.sub_type_icon_view);
			holder.title = (TextView) convertView.findViewById(R.id.title_view);
			holder.price = (TextView) convertView.findViewById(R.id.price_view);
			holder.discount = (TextView) convertView.findViewById(R.id.discount_view);
			holder.seller = (TextView) convertView.findViewById(R.id.seller_view);
			holder.sdcDiscount = (TextView) convertView.findViewById(R.id.sdc_discount);
			holder.handler = (TextView) convertView.findViewById(R.id.handler_button);
			convertView.setTag(holder);
		} else {
			holder = (ProductHolder) convertView.getTag();
		}
		holder.title.setText(StringUtils.toHalfWidth(products.get(position).product_title));
		holder.price.setText("￥" + String.valueOf(products.get(position).product_price));

		double discountPrice = products.get(position).product_discount_info;
		// Only values strictly between 0 and 10 are shown, e.g. 8.5 gives "8.5折"; 0, negatives and
		// 10 or more hide the label.
		if (discountPrice > 0 && discountPrice < 10) {
			holder.discount.setText(discountPrice + "折");
			holder.discount.setVisibility(View.VISIBLE);
		} else {
			holder.discount.setVisibility(View.GONE);
		}
		
		if(StringUtils.isNotBlank(products.get(position).seller_shop_name)) {
			holder.seller.setText("所属商家：" + products.get(position).seller_shop_name);
			holder.seller.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the seller line's space in the row layout.
			holder.seller.setVisibility(View.INVISIBLE);
		}
		
		double sdc = products.get(position).sdc_discount_info;
		if (sdc > 0 && sdc < 10) {
			holder.sdcDiscount.setText("后续代充：" + sdc + "折起");
			holder.sdcDiscount.setVisibility(View.VISIBLE);
		} else {
			holder.sdcDiscount.setVisibility(View.GONE);
		}

		File cacheDir = Environment.getExternalStorageDirectory();
		cacheDir = new File(cacheDir, AppHelper.rechargeCacheDir);
		// Sets AQuery's shared cache directory under external storage on every bind, before the
		// image requests below.
		AQUtility.setCacheDir(cacheDir);

		// img must be non-null; an empty array clears the image so a recycled row does not keep
		// the previous product's picture.
		if(products.get(position).img.length > 0) {
			// Loads the first image with memory and file caching, a target width of 200 and no
			// fallback resource.
			new AQuery(holder.image).image(products.get(position).img[0], true, true, 200, 0);
		} else {
			holder.image.setImageDrawable(null);
		}
		
		new AQuery(holder.subTypeIcon).image(products.get(position).channel_icon_url, true, true, 200, 0);
		//类型 4 显示为购买，其它显示为充值
		if("4".equals(products.get(position).product_type_id)){
			holder.handler.setText("购买");
		}else{
			holder.handler.setText("充值");
		}

		// A fresh listener on each bind is needed because a recycled view must report its current
		// position, not the one it was first built for.
		holder.handler.setOnClickListener(new ButtonClickListener(this, position));

		return convertView;
	}

	public final void setOnButtonClickListener(OnButtonClickListener listener) {
		this.listener = listener;
	}

	static final class ProductHolder {
		ImageView image;
		ImageView subTypeIcon;
		TextView title;
		TextView price;
		TextView discount;
		TextView seller;
		TextView sdcDiscount;
		TextView handler;
	}
}
