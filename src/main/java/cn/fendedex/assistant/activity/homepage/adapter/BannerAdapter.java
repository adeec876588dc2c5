/*
 * Feeds a banner that cycles without end. It reports a near-unlimited item count and maps each
 * position back onto the advertisement list with a modulo, so the list repeats. Each item is a
 * bare ImageView kept in a holder tag for reuse. Its picture comes from the advertisement's image
 * URL through AQuery, or from a default drawable when the URL is null or empty. Clicks go to
 * BannerClickListener, which gets the raw position and applies the same modulo.
 */
package cn.fendedex.assistant.activity.homepage.adapter;

import android.content.Context;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.http.vo.model.other.AdvModel;
import cn.fendedex.assistant.util.AppHelper;

import com.androidquery.AQuery;
import com.androidquery.util.AQUtility;

import java.io.File;
import java.util.List;

public final class BannerAdapter extends BaseAdapter {
	List<AdvModel> advList;
	Context context;
	private LayoutInflater inflater;
	private int mode;

	public BannerAdapter(Context context, List<AdvModel> list, int mode) {
		this.context = context;
		this.inflater = ((LayoutInflater) context.getSystemService("layout_inflater"));
		this.advList = list;
		this.mode = mode;
	}

	public int getCount() {
		// Integer.MAX_VALUE, so the banner never runs out of positions to scroll to.
		return 2147483647;
	}

	public Object getItem(int position) {
		return Integer.valueOf(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		BannerHolder holder;
		if (convertView == null) {
			holder = new BannerHolder();
			ImageView imageView = new ImageView(this.context);
			convertView = imageView;
			holder.imageView = imageView;
			convertView.setTag(holder);
		} else {
			holder = (BannerHolder) convertView.getTag();
		}

		File cacheDir = new File(Environment.getExternalStorageDirectory(), AppHelper.viewflowCacheDir);
		AQUtility.setCacheDir(cacheDir);

		holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		AQuery aq = new AQuery(holder.imageView);

		// advList must hold at least one entry, since the position is divided by its size; e.g. 3
		// entries and position 7 give index 1.
		int index = position % advList.size();
		if (advList.get(index).getImage_url() == null || advList.get(index).getImage_url().equals("")) {

			holder.imageView.setImageResource(R.drawable.banner_default_img);

		} else {

			aq.image(advList.get(index).getImage_url(), false, true, 0, R.drawable.banner_default_img);
		}

		convertView.setOnClickListener(new BannerClickListener(this, position));
		return convertView;
	}

	private static final class BannerHolder {
		ImageView imageView;
	}
}
