/*
 * Binds GiftInfo entries to reminder rows showing a title, an image, a status-dependent button
 * label, and either a time row or a source row. getView inflates a row when needed and creates the
 * ViewHolder only when the row has no tag. It then binds fields by computeStatus. Status 6 shows
 * the channel and link text in the source row and hides the total; other statuses show the start
 * time and a stock/quota pair. Images load through AQuery with rounded corners and a fallback
 * drawable, into a cache folder under external storage.
 */
package cn.fendedex.assistant.floatview.adapter;

import android.content.Context;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.common.GlobalVars;
import cn.fendedex.assistant.util.AppHelper;

import com.androidquery.AQuery;
import com.androidquery.callback.ImageOptions;
import com.androidquery.util.AQUtility;

import java.io.File;
import java.util.List;

public final class RemindListAdapter extends BaseAdapter {


	/**
	 * Evaluated when the adapter is constructed, so GlobalVars.context must already be set by
	 * then.
	 */
	File cacheDir = GlobalVars.context
			.getCacheDir().getAbsoluteFile();
	private LayoutInflater inflater;
	List<GiftInfo> items;

	private Context context;

	public RemindListAdapter(Context context, List<GiftInfo> list) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.items = list;
	}


	private static final class ViewHolder {
		TextView title;
		TextView leaveText;
		TextView totalText;
		ImageView image;
		TextView button;

		TextView timeText;
		TextView resourceText;

		LinearLayout timeLayout;
		LinearLayout sourceLayout;
	}

	@Override
	public final int getCount() {
		// A null list and an empty list both count as zero rows.
		return (this.items == null || this.items.size() == 0) ? 0 : this.items
				.size();
	}

	@Override
	public final Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		View view = convertView;
		if (view == null) {
			view = this.inflater.inflate(R.layout.fv_plate_my_lb_item, null);
		}
		// The tag is looked up separately from inflation, so any view without a holder gets one
		// built and cached on its first bind.
		holder = (ViewHolder) view.getTag();
		if (holder == null) {
			holder = new ViewHolder();
			holder.title = (TextView) view.findViewById(R.id.fv_gift_tit);
			holder.leaveText = (TextView) view.findViewById(R.id.fv_gift_leave);
			holder.totalText = (TextView) view.findViewById(R.id.fv_gift_total);
			holder.image = (ImageView) view.findViewById(R.id.fv_gift_img);
			holder.button = (TextView) view.findViewById(R.id.fv_gift_btn);

			holder.timeText = (TextView) view.findViewById(R.id.fv_text_time);
			holder.resourceText = (TextView) view
					.findViewById(R.id.fv_text_resource);

			holder.timeLayout = (LinearLayout) view.findViewById(R.id.ll_time);
			holder.sourceLayout = (LinearLayout) view
					.findViewById(R.id.ll_source);
			view.setTag(holder);
		}

		GiftInfo m = this.items.get(position);
		holder.title.setText(m.getTitle());
		// status 6 shows the source row, the others the time row
		if (m.computeStatus() == 6) {
			// Every visibility is set in both branches, because a recycled row may last have been
			// bound by the other branch.
			holder.timeLayout.setVisibility(View.GONE);
			holder.sourceLayout.setVisibility(View.VISIBLE);
			holder.resourceText.setText(m.getChannel());
			// In this branch leaveText shows the link URL instead of the stock count.
			holder.leaveText.setText(m.getLinkUrl() + "");
			holder.totalText.setVisibility(View.GONE);
		} else {
			holder.timeLayout.setVisibility(View.VISIBLE);
			holder.sourceLayout.setVisibility(View.GONE);
			holder.timeText.setText(m.getActiveFrom());
			holder.leaveText.setText(m.getStock() + "");
			// leaveText and totalText read together as stock over quota, e.g. stock 3 and quota 10
			// show "3" then "/10".
			holder.totalText.setText("/" + m.getQuota());
			holder.totalText.setVisibility(View.VISIBLE);
		}

		File cacheDir = Environment.getExternalStorageDirectory();
		// Uses the same gift cache subfolder as GiftListAdapter; the static setting is reset on
		// every bind.
		AQUtility.setCacheDir(new File(cacheDir, AppHelper.giftCacheDir));

		AQuery aQuery = new AQuery(holder.image);
		ImageOptions options = new ImageOptions();
		options.round = 15;
		// The fallback drawable is shown when the image cannot be loaded. The value loaded is
		// whatever getName returns.
		options.fallback = R.drawable.default_product_floatview;
		aQuery.image(this.items.get(position).getName(), options);
		// set btn's text
		switch (m.computeStatus()) {
		// Statuses 1 to 6 each set their own label. Any other value, including 0 or a negative,
		// shows "--".
		case 1:
			holder.button.setText("");
			break;
		case 2:
			holder.button.setText("");
			break;
		case 3:
			holder.button.setText("");
			break;
		case 4:
			holder.button.setText("");
			break;
		case 5:
			holder.button.setText("");
			break;
		case 6:
			holder.button.setText("");
			break;
		default:
			holder.button.setText("--");
			break;
		}


		return view;
	}

}
