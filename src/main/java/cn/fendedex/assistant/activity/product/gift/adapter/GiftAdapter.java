/*
 * Binds a list of Gift items to rows of fragment_app_gift_package_item. Each getView reuses a
 * recycled row and the holder stored in its tag. It fills in the title, counts, image and button
 * text, and attaches a GiftItemClickListener for that position. The packageName and gameName given
 * to the constructor are read by that listener when it opens the detail screen. Gifts of type 6
 * are shown and handled differently from all other types.
 */
package cn.fendedex.assistant.activity.product.gift.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.common.GlobalVars;
import cn.fendedex.assistant.entity.Gift;
import cn.fendedex.assistant.util.AppHelper;

import com.androidquery.AQuery;
import com.androidquery.callback.ImageOptions;

import java.io.File;
import java.util.List;

public final class GiftAdapter extends BaseAdapter {

	public GiftAdapter(Context context, List<Gift> gifts, String packageName,
			String gameName) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.gifts = gifts;
		this.packageName = packageName;
		this.gameName = gameName;
	}

	/**
	 * Caches the row's views in the row's tag, so findViewById runs once per inflated row rather
	 * than on every bind.
	 */
	private static final class GiftAdapterViewHolder {
		TextView titleView;
		TextView leaveView;
		TextView totalView;
		Button buttonView;
		TextView sourceText;
		TextView timeText;
		ImageView imageView;
		LinearLayout timeLayout;
		LinearLayout sourceLayout;
	}

	@Override
	public int getCount() {
		// A null or empty list gives zero rows, so getItem and getView are never asked for a
		// position in it.
		return (gifts != null) && (gifts.size() != 0) ? gifts.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return gifts.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position; rows have no stable ids.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		if (convertView == null) {
			view = inflater.inflate(R.layout.fragment_app_gift_package_item,
					null);

		} else {
			view = convertView;
		}
		// A recycled row already carries its holder in the tag; a freshly inflated row has none,
		// so the holder is built and stored below.
		GiftAdapterViewHolder viewHolder = (GiftAdapterViewHolder) view
				.getTag();
		if (viewHolder == null) {
			viewHolder = new GiftAdapterViewHolder();
			viewHolder.titleView = ((TextView) view
					.findViewById(R.id.fv_gift_tit));
			viewHolder.leaveView = ((TextView) view
					.findViewById(R.id.fv_gift_leave));
			viewHolder.totalView = ((TextView) view
					.findViewById(R.id.fv_gift_total));

			viewHolder.imageView = ((ImageView) view
					.findViewById(R.id.fv_gift_img));
			viewHolder.buttonView = ((Button) view
					.findViewById(R.id.fv_gift_btn));
			viewHolder.timeText = (TextView) view.findViewById(R.id.fv_text_time);
			viewHolder.sourceText = (TextView) view.findViewById(R.id.fv_text_resource);
			viewHolder.timeLayout = (LinearLayout) view.findViewById(R.id.ll_time);
			viewHolder.sourceLayout = (LinearLayout) view.findViewById(R.id.ll_source);
			view.setTag(viewHolder);
		}

		// A new listener is set on every bind because a recycled button would otherwise keep the
		// listener, and the position, of the row it showed before.
		viewHolder.buttonView.setOnClickListener(new GiftItemClickListener(
				this,  position));

		Gift gift = gifts.get(position);

		viewHolder.titleView.setText(gift.getTit());

		// type 6 is an external gift that shows its source instead of a start time
		if (gift.getType() == 6) {
			// Both branches set every visibility they touch, because a recycled row may last have
			// shown a gift of the other kind.
			viewHolder.timeLayout.setVisibility(View.GONE);
			viewHolder.sourceLayout.setVisibility(View.VISIBLE);
			viewHolder.sourceText.setText(gift.getSource());
			viewHolder.leaveView.setText(gift.getPercent() + "");
			viewHolder.totalView.setVisibility(View.GONE);
		} else {
			viewHolder.timeLayout.setVisibility(View.VISIBLE);
			viewHolder.sourceLayout.setVisibility(View.GONE);
			viewHolder.timeText.setText(gift.getStartTime());
			// For example, leave 12 and total 50 show as "12" and "/50".
			viewHolder.leaveView.setText(gift.getLeave() + "");
			viewHolder.totalView.setText("/" + gift.getTotal());
			viewHolder.totalView.setVisibility(View.VISIBLE);
		}

		// The image loads through AQuery using giftCacheDir, with corners rounded by 15 and the
		// fallback drawable used when the image can't be loaded.
		AQuery aq = AppHelper.createAQuery(viewHolder.imageView, AppHelper.giftCacheDir);

		ImageOptions options = new ImageOptions();
		options.round = 15;
		options.fallback = R.drawable.default_product_floatview;

		aq.image(gifts.get(position).getImg(), options);
		int type = gift.getType();
		Log.e("XX", "type:" + type);
		// The button label depends on the type: types 1 to 6 each set their own text, and any
		// other type shows "--".
		switch (type) {
		case 1:
			viewHolder.buttonView.setText("");
			break;
		case 2:
			viewHolder.buttonView.setText("");
			break;
		case 3:
			viewHolder.buttonView.setText("");
			break;
		case 4:
			viewHolder.buttonView.setText("");
			break;
		case 5:
			viewHolder.buttonView.setText("");
			break;
		case 6:
			viewHolder.buttonView.setText("");
			break;

		default:
			viewHolder.buttonView.setText("--");
			break;
		}

		return view;
	}

	List<Gift> gifts;
	String packageName;
	String gameName;
	Context context;
	private LayoutInflater inflater;
	/**
	 * Resolved when the adapter is constructed, so GlobalVars.context must already be set by then.
	 */
	File cacheDir = GlobalVars.context.getCacheDir()
			.getAbsoluteFile();


}
