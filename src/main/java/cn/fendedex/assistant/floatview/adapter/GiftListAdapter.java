/*
 * Binds a list of GiftBean entries to rows that show the gift image, title, start date and code,
 * with a copy button. getView reuses the ViewHolder kept in each row's tag and loads the picture
 * through AQuery into a cache folder under external storage. It then attaches a CopyCodeListener
 * for the trimmed code and a GiftItemClickListener for the position. Those listeners read context,
 * gifts, source and alert directly from this adapter, so the fields are package-private. setGifts
 * swaps the list and triggers a redraw.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.entity.GiftBean;
import cn.fendedex.assistant.floatview.base.FvBaseAlert;
import cn.fendedex.assistant.util.AppHelper;

import com.androidquery.AQuery;
import com.androidquery.util.AQUtility;

import java.io.File;
import java.util.List;

public final class GiftListAdapter extends BaseAdapter {

	public GiftListAdapter(Context ctx, List<GiftBean> gifts, FvBaseAlert alert,
			String source) {
		this.context = ctx;

		this.inflater = LayoutInflater.from(ctx);

		this.gifts = gifts;

		this.alert = alert;

		this.source = source;
	}

	private static final class ViewHolder {
		ImageView image;
		TextView title;
		TextView copyButton;
		TextView time;
		TextView codeText;
		LinearLayout codeLayout;
		RelativeLayout headLayout;
	}

	private LayoutInflater inflater;
	List<GiftBean> gifts;
	FvBaseAlert alert;
	String source;
	Context context;

	@Override
	public final int getCount() {
		// A null list and an empty list both report zero rows, so a null list shows as empty
		// instead of failing here.
		return ((this.gifts == null) || (this.gifts.size() == 0)) ? 0
				: this.gifts.size();
	}

	@Override
	public final Object getItem(int position) {
		return this.gifts.get(position);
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
			view = this.inflater.inflate(R.layout.fv_plate_my_gift_item, null);
		}
		// The holder is looked up separately from inflation, so any view that has no tag yet gets
		// its child views found and cached once.
		holder = (ViewHolder) view.getTag();
		if (holder == null) {
			holder = new ViewHolder();
			holder.title = (TextView) view.findViewById(R.id.title);
			holder.time = (TextView) view.findViewById(R.id.time);
			holder.codeText = (TextView) view.findViewById(R.id.text_code);
			holder.headLayout = (RelativeLayout) view.findViewById(R.id.rl_head);

			holder.image = (ImageView) view.findViewById(R.id.image);
			holder.codeLayout = (LinearLayout) view.findViewById(R.id.ll_code);
			holder.copyButton = (TextView) view.findViewById(R.id.copy);

			view.setTag(holder);
		}

		holder.codeLayout.setVisibility(View.VISIBLE);

		// AQUtility.setCacheDir is a static setting, reset here on every bind to a subfolder of
		// external storage, and it applies to all AQuery loads that follow.
		File cacheDir = Environment.getExternalStorageDirectory();
		AQUtility.setCacheDir(new File(cacheDir, AppHelper.giftCacheDir));

		AQuery aQuery = new AQuery(holder.image);

		// Loads with the memory cache but not the file cache, at a target width of 200 and with no
		// fallback resource.
		aQuery.image(this.gifts.get(position).getPic(), true, false, 200, 0);

		holder.title.setText(this.gifts.get(position).getTitle());
		// Keeps only the text before the first space of the start time's string form, e.g. a value
		// printed as "day time" shows as "day".
		holder.time.setText(this.gifts.get(position).getStartTime().toString().split(" ")[0]);
		holder.copyButton.setText("");
		holder.codeText.setText(this.gifts.get(position).getCode());
		// The copy listener gets the code read back from the TextView and trimmed, so leading and
		// trailing whitespace is not copied.
		String fetchCode = holder.codeText.getText().toString().trim();
		holder.copyButton.setOnClickListener(new CopyCodeListener(this, fetchCode));
		// The position is captured now but resolved against gifts only at click time, so the list
		// must still hold that index when the header is clicked.
		holder.headLayout.setOnClickListener(new GiftItemClickListener(this, position));
		return view;
	}

	/**
	 * Replaces the backing list, where null is allowed and shows as empty, and asks attached views
	 * to re-bind.
	 */
	public final void setGifts(List<GiftBean> gifts) {
		this.gifts = gifts;
		notifyDataSetChanged();
	}

}
