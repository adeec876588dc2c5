/*
 * Binds OrderModel entries to order rows that show the order id, a rounded product image, the
 * product name and a coloured price-and-count line. Each row's connect button gets that row's
 * OrderModel as its tag and the single shared OrderClickListener. On click, the listener reads the
 * tag and opens a chat view in the plate. getView inflates a row only when no recycled view is
 * given and caches its child views in a ViewHolder stored in the row's tag.
 */
package cn.fendedex.assistant.floatview.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.floatview.base.FvBasePlate;
import cn.fendedex.assistant.http.vo.model.order.OrderModel;

import com.androidquery.AQuery;
import com.androidquery.callback.ImageOptions;

import java.util.List;

public final class OrderListAdapter extends BaseAdapter {

	public OrderListAdapter(Context context, List<OrderModel> list, FvBasePlate plate) {

		this.context = context;
		this.orders = list;
		this.plate = plate;

		this.inflater = LayoutInflater.from(context);

		// Decoded once when the adapter is built, not once per row.
		this.defaultImage = BitmapFactory.decodeResource(
				context.getResources(), R.drawable.default_product_floatview_f);
	}

	public Bitmap defaultImage;

	public final class ViewHolder {
		public TextView orderId;
		public ImageView image;
		public TextView title;
		public TextView priceText;
		public TextView connectButton;

		public ViewHolder(View view) {
			this.orderId = (TextView) view.findViewById(R.id.txt_order_id);
			this.image = (ImageView) view.findViewById(R.id.img_pro);
			this.title = (TextView) view.findViewById(R.id.txt_title);
			this.priceText = (TextView) view.findViewById(R.id.txt_price_num);
			this.connectButton = (TextView) view
					.findViewById(R.id.txt_connect_service);
		}
	}

	private LayoutInflater inflater;
	private List<OrderModel> orders;
	FvBasePlate plate;
	Context context;

	/**
	 * One listener is shared by all rows; it finds the clicked order from the button's tag, not
	 * from a captured position.
	 */
	View.OnClickListener clickListener = new OrderClickListener(this);

	@Override
	public final int getCount() {
		// Assumes a non-null list; a null list throws here.
		return this.orders.size();
	}

	@Override
	public final Object getItem(int i) {
		return this.orders.get(i);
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
			view = this.inflater.inflate(R.layout.fv_orders_item, null);
			holder = new ViewHolder(view);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		OrderModel m = this.orders.get(position);

		holder.orderId.setText(m.getOrder_id() + "");

		AQuery aQuery = new AQuery(holder.image);
		ImageOptions options = new ImageOptions();
		// Rounds the image corners with a radius of 15.
		options.round = 15;
		aQuery.image(m.getGame_pic(), options);

		holder.title.setText(m.getProduct_name());
		// An opaque ARGB colour (alpha ff) applied to the start of the price text.
		ColorStateList colorState = ColorStateList.valueOf(0xfff14118);
		String content = "" + m.getGoods_price()
				+ "" + m.getProduct_count();
		SpannableStringBuilder ssb = new SpannableStringBuilder(content);
		// With no family, style 0, size 0 and no link colour, the span changes only the text
		// colour.
		ssb.setSpan(new TextAppearanceSpan(null, 0, 0, colorState, null), 0,
				content.indexOf(""),
				Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		holder.priceText.setText(ssb);

		// The tag is set again on every bind because rows are recycled and would otherwise point
		// at an earlier order.
		holder.connectButton.setTag(m);
		holder.connectButton.setOnClickListener(this.clickListener);
		return view;
	}

}
