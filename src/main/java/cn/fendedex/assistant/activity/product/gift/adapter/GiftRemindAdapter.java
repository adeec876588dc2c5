/*
 * Shows the user's gift reminders as rows of activity_gift_package_mine_right_item. getTimeStatus
 * compares each start time with now, and that status picks both the action label and the behaviour
 * of the GiftRemindButtonClickListener made for the row. The adapter also holds state its helpers
 * share: the handler that GiftCodeFetchRunnable posts to, the loading dialog that the click
 * listener shows and the handler cancels, the fetched cardCode and the last errorMessage.
 */
package cn.fendedex.assistant.activity.product.gift.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.entity.vo.GiftRemind;
import cn.fendedex.assistant.util.AppHelper;
import cn.fendedex.assistant.util.DateFormatter;
import cn.fendedex.assistant.util.LoadingDialog;

import com.androidquery.AQuery;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public final class GiftRemindAdapter extends BaseAdapter {
	private LayoutInflater inflater;

	public GiftRemindAdapter(Context context, List<GiftRemind> items) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		// Built once from the adapter's context and reused by every row's listener.
		this.loadingDialog = new LoadingDialog(context);
	}

	private static final class GiftRemindViewHolder {
		TextView titleView;
		TextView timeView;
		ImageView imageView;
		TextView copyView;
		RelativeLayout headView;
	}

	@Override
	public int getCount() {
		return (this.items == null) || (this.items.size() == 0) ? 0
				: this.items.size();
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
			convertView = this.inflater.inflate(
					R.layout.activity_gift_package_mine_right_item,
					null);
		}
		GiftRemindViewHolder viewHolder = (GiftRemindViewHolder) convertView
				.getTag();
		if (viewHolder == null) {
			viewHolder = new GiftRemindViewHolder();
			viewHolder.titleView = ((TextView) convertView
					.findViewById(R.id.title));
			viewHolder.timeView = ((TextView) convertView
					.findViewById(R.id.time));

			viewHolder.imageView = ((ImageView) convertView
					.findViewById(R.id.image));
			viewHolder.copyView = ((TextView) convertView
					.findViewById(R.id.copy));
			viewHolder.headView = ((RelativeLayout) convertView
					.findViewById(R.id.rl_head));
			convertView.setTag(viewHolder);
		}

		AQuery aq = AppHelper
				.createAQuery(viewHolder.imageView, AppHelper.giftCacheDir);
		// AQuery arguments: memory cache on, file cache off, target width 200, no fallback image.
		aq.image(this.items.get(position).getGiftImg(), true,
				false, 200, 0);

		viewHolder.titleView.setText(this.items
				.get(position).getGiftName());

		viewHolder.timeView.setText(DateFormatter
				.formatDateTime(this.items.get(position).getStartTime()));

		// The status is computed at bind time and fixed in the row's listener, so a row keeps
		// acting on it until it is bound again.
		int timeStatus = getTimeStatus(this.items.get(position)
				.getStartTime());

		// Status 3 sets no label here, and its listener does nothing on click.
		if (timeStatus == 0) {
			viewHolder.copyView.setText("");
		} else if (timeStatus == 1) {
			viewHolder.copyView.setText("");
		} else if (timeStatus == 2) {
			viewHolder.copyView.setText("");
		}

		viewHolder.copyView.setOnClickListener(new GiftRemindButtonClickListener(this,
				timeStatus, position));

		viewHolder.headView.setOnClickListener(new GiftRemindDetailClickListener(this, position));

		return convertView;
	}

	List<GiftRemind> items;
	Context context;
	String cardCode;

	// 0: already started, 1: starts within five minutes, 2: starts later, 3: unknown
	private static int getTimeStatus(Date startDate) {
		// Example: diff is now minus start. A start 2 minutes ahead gives -120000, which lies
		// between -300000 and 0, so status 1. A start 10 minutes ahead gives -600000, so status 2.
		// A start at or before now gives status 0.
		Calendar startCalendar = Calendar.getInstance();
		Calendar nowCalendar = Calendar.getInstance();
		// Remains 3 only when setTime throws, as it does for a null date.
		int status = 3;
		try {
			startCalendar.setTime(startDate);
			long diff = nowCalendar.getTimeInMillis()
					- startCalendar.getTimeInMillis();

			if (diff >= 0L) {
				status = 0;
			} else if ((diff < 0L) && (diff > -300000L)) {
				status = 1;
			} else {
				status = 2;
			}
		} catch (Exception e) {
		}
		return status;
	}

	/**
	 * Replaces the backing list and tells the attached view to redraw.
	 */
	public void setItems(List<GiftRemind> gifts) {
		this.items = gifts;
		notifyDataSetChanged();
	}

	/**
	 * A Handler made this way binds to the looper of the constructing thread, so the adapter must
	 * be created on a thread that has one, such as the UI thread.
	 */
	Handler handler = new GiftRemindAdapterHandler(this);
	String errorMessage;
	LoadingDialog loadingDialog;
}
