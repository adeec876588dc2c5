/*
 * Shows the user's claimed gift codes, one GiftBean per row of
 * activity_gift_package_mine_right_item. Each bind loads the picture and shows the title, the
 * start date and the code. It also wires a CopyCodeClickListener for the code and a
 * GiftBeanDetailClickListener on the row head; both read context or items from this adapter.
 * setItems swaps in a new list and redraws.
 */
package cn.fendedex.assistant.activity.product.gift.adapter;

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
import cn.fendedex.assistant.util.AppHelper;

import com.androidquery.AQuery;
import com.androidquery.util.AQUtility;

import java.io.File;
import java.util.List;

public final class GiftCodeAdapter extends BaseAdapter {
	private LayoutInflater inflater;

	public GiftCodeAdapter(Context context, List<GiftBean> items) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.items = items;
	}

	private static final class GiftCodeViewHolder {
		TextView titleView;
		TextView timeView;
		ImageView imageView;
		TextView copyView;
		RelativeLayout headView;
		LinearLayout codeLayout;
		TextView codeText;
	}

	@Override
	public int getCount() {
		// A null or empty list yields zero rows.
		return (this.items == null) || (this.items.size() == 0) ? 0 : this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.activity_gift_package_mine_right_item, null);
		}
		GiftCodeViewHolder viewHolder = (GiftCodeViewHolder) convertView.getTag();
		// The holder is built once per inflated row and then found again through the view tag on
		// reuse.
		if (viewHolder == null) {
			viewHolder = new GiftCodeViewHolder();
			viewHolder.titleView = ((TextView) convertView.findViewById(R.id.title));
			viewHolder.timeView = ((TextView) convertView.findViewById(R.id.time));
			viewHolder.codeText = ((TextView) convertView.findViewById(R.id.text_code));
			viewHolder.headView = ((RelativeLayout) convertView.findViewById(R.id.rl_head));
			viewHolder.imageView = ((ImageView) convertView.findViewById(R.id.image));
			viewHolder.codeLayout = ((LinearLayout) convertView.findViewById(R.id.ll_code));
			viewHolder.copyView = ((TextView) convertView.findViewById(R.id.copy));
			
			convertView.setTag(viewHolder);
		}

		// Set visible on every bind. The same layout is also used by GiftRemindAdapter, which
		// never touches this view.
		viewHolder.codeLayout.setVisibility(View.VISIBLE);

		File sd = Environment.getExternalStorageDirectory();
		// AQUtility's cache directory is static, so this redirects the cache for every AQuery
		// user, not only this row.
		AQUtility.setCacheDir(new File(sd, "/fendedex/gift"));

		AQuery aq = AppHelper
				.createAQuery(viewHolder.imageView, AppHelper.giftCacheDir);

		// AQuery arguments: memory cache on, file cache off, target width 200, no fallback image.
		aq.image(this.items.get(position).getPic(),
				true, false, 200, 0);

		viewHolder.titleView.setText(this.items.get(position).getTitle());

		// Keeps only the text before the first space, so a date followed by a clock time shows
		// just the date; a value with no space is shown whole.
		viewHolder.timeView.setText(this.items.get(position).getStartTime()
				.toString().split(" ")[0]);

		viewHolder.copyView.setText("");

		viewHolder.codeText.setText(this.items.get(position).getCode());
		// The copy listener gets the code exactly as displayed, with surrounding whitespace
		// trimmed.
		String myCode = viewHolder.codeText.getText().toString().trim();

		viewHolder.copyView.setOnClickListener(new CopyCodeClickListener(this, myCode));

		viewHolder.headView.setOnClickListener(new GiftBeanDetailClickListener(this, position));

		return convertView;
	}

	List<GiftBean> items;
	Context context;

	/**
	 * Replaces the backing list and tells the attached view to redraw.
	 */
	public void setItems(List<GiftBean> gifts) {
		this.items = gifts;
		notifyDataSetChanged();
	}

}
