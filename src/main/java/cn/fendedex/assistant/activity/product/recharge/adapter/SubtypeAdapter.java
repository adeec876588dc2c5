/*
 * Binds subtype rows with a name, an optional discount label and an icon; the row at position 0
 * always gets a fixed local icon, while the others load their icon URL through AQuery.
 */
package cn.fendedex.assistant.activity.product.recharge.adapter;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.http.vo.model.product.ProductSubtypeModel.SubtypeInfo;
import cn.fendedex.assistant.util.AppHelper;

import com.androidquery.AQuery;
import com.androidquery.util.AQUtility;

import java.io.File;
import java.util.List;

public final class SubtypeAdapter extends BaseAdapter {

	private List<SubtypeInfo> subtypes;
	private LayoutInflater inflater;

	public SubtypeAdapter(Context context, List<SubtypeInfo> subtypes) {
		this.subtypes = subtypes;
		inflater = LayoutInflater.from(context);
	}

	public final int getCount() {
		return subtypes.size();
	}

	public final Object getItem(int position) {
		return subtypes.get(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored and a new row is inflated on every call, so the holder is never
		// stored or reused.
		SubtypeHolder holder = new SubtypeHolder();
		convertView = inflater.inflate(R.layout.recharge_channel_item, null);
		holder.image = (ImageView) convertView.findViewById(R.id.image_view);
		holder.title = (TextView) convertView.findViewById(R.id.text_view);
		holder.discount = (TextView) convertView.findViewById(R.id.discount_view);
		holder.title.setText(subtypes.get(position).getName());
		
		double discountPrice = subtypes.get(position).getHighest_discount();
		if (discountPrice > 0 && discountPrice < 10) {
			// Only values strictly between 0 and 10 are shown, e.g. 7.5 gives "7.5折起".
			holder.discount.setText(discountPrice + "折起");
		} else {
			// Values of 0 or less, or 10 and above, leave the label empty.
			holder.discount.setText("");
		}

		File cacheDir = Environment.getExternalStorageDirectory();
		cacheDir = new File(cacheDir, AppHelper.rechargeCacheDir);
		// Sets the shared AQuery cache directory each time a row is bound, before any remote icon
		// is requested.
		AQUtility.setCacheDir(cacheDir);

		// 第一项为“全部”，使用固定图标
		if (position == 0) {
			holder.image.setImageResource(R.drawable.product_subtype_all);
		} else {
			String iconUrl = subtypes.get(position).getIcon();
			// With an empty URL no request is made, and the freshly inflated layout's own image
			// stays.
			if (!TextUtils.isEmpty(iconUrl)) {
				new AQuery(holder.image).image(iconUrl, true, true, 200, R.drawable.banner_default_img);
			}
		}
		return convertView;
	}

	final class SubtypeHolder {
		ImageView image;
		TextView title;
		TextView discount;
	}
}
