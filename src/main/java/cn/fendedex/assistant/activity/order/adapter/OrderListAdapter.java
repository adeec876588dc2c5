/*
 * Renders OrderModel rows with a cached ViewHolder and wires two buttons in each row to an
 * OrderActionListener. Each getView call points the AQuery image cache at external storage, loads
 * the product picture, and fills the text fields. It then picks the status text and the visibility
 * and caption of the arbitration and handler buttons from the order status and, for some statuses,
 * the product type id. Every status branch sets the visibility of both buttons, and each button it
 * shows gets a caption. This matters because recycled rows keep whatever the previous order left.
 * Button clicks report the row position, which getItem turns back into the order.
 */
package cn.fendedex.assistant.activity.order.adapter;

import android.content.Context;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.http.vo.model.order.OrderModel;
import cn.fendedex.assistant.util.AppHelper;

import com.androidquery.util.AQUtility;

import java.io.File;
import java.util.List;

/**
 * 订单列表的adapter
 */
public final class OrderListAdapter extends BaseAdapter {

	/**
	 * Package-visible so the click listeners read it when a click happens; a null value makes both
	 * buttons do nothing.
	 */
	OrderActionListener listener;
	private Context context;
	private LayoutInflater inflater;
	private List<OrderModel> orderList;

	public OrderListAdapter(Context context, List<OrderModel> orderList) {
		this.context = context;
		this.orderList = orderList;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return orderList.size();
	}

	@Override
	public Object getItem(int position) {
		return orderList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup arg2) {
		ViewHolder viewholder;
		// Only a fresh row is inflated and has its views looked up; a recycled row gets them back
		// from the tag set below.
		if (contentView == null) {
			viewholder = new ViewHolder();
			contentView = inflater.inflate(
					R.layout.activity_myorder_main_item, null);
			viewholder.imageView = (ImageView) contentView.findViewById(R.id.imageView);
			viewholder.orderNumberView = (TextView) contentView.findViewById(R.id.order_text_number);
			viewholder.dateView = (TextView) contentView.findViewById(R.id.date);
			viewholder.titleView = (TextView) contentView.findViewById(R.id.title_view);
			viewholder.priceView = (TextView) contentView.findViewById(R.id.price_view);
			viewholder.countView = (TextView) contentView.findViewById(R.id.product_count_view);
			viewholder.statusView = (TextView) contentView.findViewById(R.id.status_view);
			viewholder.arbitrationButton = (Button) contentView.findViewById(R.id.arbitration_button);
			viewholder.handlerButton = (Button) contentView.findViewById(R.id.handler_button);
			contentView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) contentView.getTag();
		}

		// Set on every call and before createAQuery, so the cache directory is in place when the
		// image load starts.
		File cacheDir1 = Environment.getExternalStorageDirectory();
		AQUtility.setCacheDir(new File(cacheDir1,
				AppHelper.orderCacheDir));

		// In AQuery's image call, the two true flags turn on memory and file caching, 200 is the
		// target width used to downsample, and default_product is the fallback shown when loading
		// fails.
		AppHelper
				.createAQuery(viewholder.imageView, AppHelper.orderCacheDir)
				.image(orderList.get(position).getGame_pic(), true, true, 200,
						R.drawable.default_product);
		viewholder.titleView.setText(orderList.get(position).getProduct_name());

		// Joining with an empty string sends the value to setText as text; an int on its own would
		// pick the resource-id overload.
		viewholder.priceView.setText("" + orderList.get(position).getOrder_amount());

		viewholder.orderNumberView.setText(orderList.get(position).getOrder_id());
		viewholder.dateView.setText(orderList.get(position).getProduct_server_info());
		// Same empty-string join as the price, so the count is shown as text and not read as a
		// resource id.
		viewholder.countView.setText("" + orderList.get(position).getProduct_count());

		int status = orderList.get(position).getOrder_status();
		String product_type_id = orderList.get(position).getProduct_type_id();

		// Any status without a case falls to default, which shows the unknown state and hides both
		// buttons.
		switch (status) {
		// INVISIBLE keeps the arbitration button's space in the row, while GONE removes the
		// handler button from the layout.
		case -1:
			viewholder.statusView.setText(R.string.order_state_delete);
			viewholder.arbitrationButton.setVisibility(View.INVISIBLE);
			viewholder.handlerButton.setVisibility(View.GONE);
			break;
		case 0:
			viewholder.statusView.setText(R.string.order_state_not_pay);
			viewholder.arbitrationButton.setVisibility(View.INVISIBLE);
			viewholder.handlerButton.setText("");
			viewholder.handlerButton.setVisibility(View.VISIBLE);
			break;
		case 2:
			viewholder.statusView.setText(R.string.order_state_handling);
			viewholder.arbitrationButton.setVisibility(View.GONE);
			viewholder.handlerButton.setText("");
			viewholder.handlerButton.setVisibility(View.VISIBLE);
			break;
		case 4:
			viewholder.statusView.setText("");
			// Under status 4, only product types "3" and "4" show the account button, and only "3"
			// also shows arbitration; a null type id fails both equals checks and takes the else
			// branch.
			if ("3".equals(product_type_id)) {
				viewholder.handlerButton.setText("查看账号密码");
				viewholder.arbitrationButton.setVisibility(View.VISIBLE);
				viewholder.arbitrationButton.setText("");
				viewholder.handlerButton.setVisibility(View.VISIBLE);
			} else  if ("4".equals(product_type_id)) {
				viewholder.handlerButton.setText("查看账号密码");
			viewholder.arbitrationButton.setVisibility(View.INVISIBLE);
			viewholder.handlerButton.setVisibility(View.VISIBLE);
				
			} else {
				viewholder.arbitrationButton.setVisibility(View.INVISIBLE);
				viewholder.handlerButton.setVisibility(View.GONE);
			}
			break;
		case 5:
			viewholder.statusView.setText("");
			viewholder.arbitrationButton.setVisibility(View.INVISIBLE);
			// Statuses 5 and 7 follow the same rule: arbitration is hidden, and the account button
			// appears only for product types "3" and "4".
			if ("3".equals(product_type_id) || "4".equals(product_type_id)) {
				viewholder.handlerButton.setText("查看账号密码");
				viewholder.handlerButton.setVisibility(View.VISIBLE);
			} else {
				viewholder.handlerButton.setVisibility(View.GONE);
			}
			break;
		case 6:
			// Status 6 always shows the arbitration button with the view-chat-history caption,
			// whatever the product type.
			viewholder.statusView.setText(R.string.order_state_success);
			viewholder.arbitrationButton.setVisibility(View.VISIBLE);
			viewholder.arbitrationButton.setText("查看聊天记录");
			if ("3".equals(product_type_id) || "4".equals(product_type_id)) {
				viewholder.handlerButton.setText("查看账号密码");
				viewholder.handlerButton.setVisibility(View.VISIBLE);
			} else {
				viewholder.handlerButton.setVisibility(View.GONE);
			}
			break;
		case 7:
			viewholder.statusView.setText("");
			viewholder.arbitrationButton.setVisibility(View.INVISIBLE);
			if ("3".equals(product_type_id) || "4".equals(product_type_id)) {
				viewholder.handlerButton.setText("查看账号密码");
				viewholder.handlerButton.setVisibility(View.VISIBLE);
			} else {
				viewholder.handlerButton.setVisibility(View.GONE);
			}
			break;
		case 8:
			viewholder.statusView.setText("");
			viewholder.arbitrationButton.setVisibility(View.INVISIBLE);
			viewholder.handlerButton.setVisibility(View.GONE);
			break;
		case 10:
			viewholder.statusView.setText(R.string.order_state_refund);
			viewholder.arbitrationButton.setVisibility(View.INVISIBLE);
			viewholder.handlerButton.setVisibility(View.GONE);
			break;
		case 100:
			viewholder.statusView.setText(R.string.order_state_paying);
			viewholder.arbitrationButton.setVisibility(View.INVISIBLE);
			viewholder.handlerButton.setVisibility(View.GONE);
			break;
		case 110:
			viewholder.statusView.setText("");
			viewholder.arbitrationButton.setVisibility(View.INVISIBLE);
			viewholder.handlerButton.setVisibility(View.GONE);
			break;
		default:
			viewholder.statusView.setText(R.string.order_state_unknown);
			viewholder.arbitrationButton.setVisibility(View.INVISIBLE);
			viewholder.handlerButton.setVisibility(View.GONE);
			break;
		}

		// New listeners are set on every call, so a recycled row reports its current position and
		// not the one it was first built for.
		viewholder.arbitrationButton.setOnClickListener(new ArbitrationClickListener(this, position));

		viewholder.handlerButton.setOnClickListener(new HandlerClickListener(this, position));

		return contentView;
	}

	public void setListener(OrderActionListener listener) {
		this.listener = listener;
	}

	/**
	 * Kept in the row's tag so findViewById runs once per inflated row instead of on every bind.
	 */
	static final class ViewHolder {
		ImageView imageView;
		TextView titleView;
		TextView priceView;
		TextView orderNumberView;
		TextView countView;
		TextView dateView;
		TextView statusView;
		Button arbitrationButton;
		Button handlerButton;
	}
	
	/**
	 * Gets the row position of the tapped button; the caller looks the order up with getItem(pos).
	 */
	public interface OrderActionListener {
		void onArbitrationClick(int pos);
		void onHandlerClick(int pos);
	}

}
