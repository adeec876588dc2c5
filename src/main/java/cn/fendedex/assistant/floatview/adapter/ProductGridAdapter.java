/*
 * Binds ProductInfoModel entries to grid cells showing title, price, screenshot count, a
 * thumbnail, a lower-left trade-mode badge and an upper-left channel icon. getView inflates and
 * caches the child views once per cell in a ViewHolder. It then re-binds every field, clearing
 * images first because cells are recycled. The thumbnail and channel icon are fetched through
 * AQuery into a cache folder under external storage.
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

import com.androidquery.AQuery;
import com.androidquery.util.AQUtility;

import java.io.File;
import java.util.List;

public final class ProductGridAdapter extends BaseAdapter {

	public ProductGridAdapter(Context context, List<ProductInfoModel> list) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.products = list;
	}


	static final class ViewHolder {
		TextView title; // 商品名称
		TextView price; // 商品价格
		TextView count; // 截图数量
		ImageView thumb; // 商品缩略图
		// 左下角图标
		ImageView lowerLeftIcon;
		// 左上角图标
		ImageView upperLeftIcon;
	}

	private LayoutInflater inflater;
	private List<ProductInfoModel> products;
	private Context context;

	@Override
	public final int getCount() {
		// Assumes a non-null list; a null list throws here.
		return this.products.size();
	}

	@Override
	public final Object getItem(int i) {
		return this.products.get(i);
	}

	@Override
	public final long getItemId(int i) {
		return i;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		View view = convertView;
		if (view == null) {
			holder = new ViewHolder();
			view = this.inflater.inflate(R.layout.fv_goods_grid_item, null);
			holder.title = (TextView) view.findViewById(R.id.goods_name_view);
			holder.price = (TextView) view.findViewById(R.id.price_view);
			holder.count = (TextView) view.findViewById(R.id.image_sum_view);
			holder.thumb = (ImageView) view
					.findViewById(R.id.goods_thumb_view);
			holder.lowerLeftIcon = (ImageView) view
					.findViewById(R.id.img_lowerleft);
			holder.upperLeftIcon = (ImageView) view
					.findViewById(R.id.img_upperleft);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// Clears the previous product's thumbnail at once, so a recycled cell shows nothing while
		// the new image loads.
		holder.thumb.setImageResource(0);
		holder.title.setText(this.products.get(position).product_title);
		holder.price
				.setText(""
						+ this.products.get(position).product_price);
		holder.count.setText((String.valueOf(this.products.get(position)
				.getImg_number()) + ""));

		File cacheDir = Environment.getExternalStorageDirectory();
		// Points the static AQuery cache at its own subfolder, reset on each bind before the loads
		// below.
		AQUtility.setCacheDir(new File(cacheDir, AppHelper.zhanghaoCacheDir));


		// Only the first small image is loaded, with no memory cache, with file cache, and with no
		// target width or fallback; a null or empty array leaves the thumbnail blank.
		if (this.products.get(position).getImgs_small() != null
				&& this.products.get(position).getImgs_small().length > 0) {
			AQuery aQuery = new AQuery(holder.thumb);
			aQuery.image(this.products.get(position).getImgs_small()[0], false, true, 0, 0);
		} else {
			holder.thumb.setImageResource(0);
		}
		// trade_mode 120 and 1 each map to their own badge drawable. Any other value clears the
		// badge, so a recycled cell does not keep an old one.
		switch (this.products.get(position).trade_mode) {
		case 120:
			holder.lowerLeftIcon.setImageResource(R.drawable.bao_icon);
			break;
		case 1:
			holder.lowerLeftIcon.setImageResource(R.drawable.ji_icon);
			break;
		default:
			holder.lowerLeftIcon.setImageResource(0);
			break;
		}
		AQuery aQuery = new AQuery(holder.upperLeftIcon);
		// The channel icon uses both memory and file cache, with a target width of 200.
		aQuery.image(this.products.get(position).channel_icon_url, true, true, 200, 0);
		return view;
	}

}
