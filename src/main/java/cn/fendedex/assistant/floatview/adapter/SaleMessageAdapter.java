/*
 * Shows an order chat as two kinds of rows: received messages (msgType 2) and sent ones. getView
 * picks the layout from the message type, caches the child views in a SaleMessageViewHolder, and
 * fills the text. For msgType 1 it also shows the send state, and for every row it decides whether
 * to show a timestamp. Resends go through ResendClickListener and ResendThread, which use this
 * adapter's refreshHandler and orderChatMsgDao.
 */
package cn.fendedex.assistant.floatview.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.database.OrderChatMsgDao;
import cn.fendedex.assistant.entity.SaleCustomerMsgEntity;
import cn.fendedex.assistant.util.DateFormatter;
import cn.fendedex.assistant.util.TimeFormatter;

import java.util.Date;
import java.util.List;

/**
 * 销售聊天消息适配器
 */
public final class SaleMessageAdapter extends BaseAdapter {

	/**
	 * The Handler is built with the adapter, so it runs on the looper of the thread that creates
	 * the adapter. ResendThread posts here so that notifyDataSetChanged does not run on its own
	 * thread.
	 */
	Handler refreshHandler = new MessageRefreshHandler(this);
	private Context context;
	private LayoutInflater inflater;
	private List<SaleCustomerMsgEntity> messages;
	OrderChatMsgDao orderChatMsgDao;

	public SaleMessageAdapter(Context context,
			List<SaleCustomerMsgEntity> messages, OrderChatMsgDao orderChatMsgDao) {
		this.context = context;
		this.messages = messages;
		this.orderChatMsgDao = orderChatMsgDao;
		this.inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return messages.size();
	}

	public Object getItem(int position) {
		return getMessageAt(position);
	}

	private SaleCustomerMsgEntity getMessageAt(int position) {
		return messages.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Received rows are type 0 and all others type 1. With getViewTypeCount returning 2, a
	 * received row never gets a recycled sent-row view, or the reverse.
	 */
	public int getItemViewType(int position) {
		return getMessageAt(position).getMsgType() == 2 ? 0
				: 1;
	}

	public int getViewTypeCount() {
		return 2;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

			SaleCustomerMsgEntity message = getMessageAt(position);
			SaleMessageViewHolder viewHolder;
			View view;
			if (convertView == null) {
				viewHolder = new SaleMessageViewHolder();
				if (message.getMsgType() == 2) {
					// peer message
					view = this.inflater.inflate(
							R.layout.fv_row_received_message, null);
				} else {
					// self message
					view = this.inflater.inflate(R.layout.fv_row_sent_message,
							null);
					// Only the sent layout has the progress bar and status icon, so these fields
					// stay null in holders of received rows.
					viewHolder.sendingProgress = (ProgressBar) view
							.findViewById(R.id.fv_pb_sending);
					viewHolder.statusIcon = (ImageView) view
							.findViewById(R.id.fv_msg_status);
				}
				viewHolder.content = (TextView) view
						.findViewById(R.id.fv_tv_chatcontent);
				viewHolder.timestamp = (TextView) view
						.findViewById(R.id.fv_timestamp);
				view.setTag(viewHolder);
			} else {
				view = convertView;
				viewHolder = (SaleMessageViewHolder) view.getTag();
			}
			viewHolder.content.setText(message.getMsg());

			if (message.getMsgType() == 1) {
				// Status 1 hides both views (delivered). Status 2 shows the icon that can be
				// tapped to resend. Status 3 shows the progress bar while sending.
				switch (message.getSendStatus()) {
				case 1:
					viewHolder.sendingProgress.setVisibility(View.GONE);
					viewHolder.statusIcon.setVisibility(View.GONE);
					break;
				case 2:
					viewHolder.sendingProgress.setVisibility(View.GONE);
					viewHolder.statusIcon.setVisibility(View.VISIBLE);
					break;
				case 3:
					viewHolder.sendingProgress.setVisibility(View.VISIBLE);
					viewHolder.statusIcon.setVisibility(View.GONE);
					break;
				}
				// The listener is rebound on every bind, so a recycled row's icon resends the
				// message now shown, not an earlier one.
				viewHolder.statusIcon.setOnClickListener(new ResendClickListener(
						this,message));
			}

			long messageTimeMillis = DateFormatter.toMillis(message
					.getMsgTime());

			// The first row always shows its time. A later row hides its time when
			// isWithinThirtySeconds holds for its time and the previous message's time.
			if (position == 0) {
				Date date = new Date(messageTimeMillis);
				String time = TimeFormatter.formatSmartTime(date);
				viewHolder.timestamp.setText(time);
				viewHolder.timestamp.setVisibility(View.VISIBLE);
				
			} else if (TimeFormatter.isWithinThirtySeconds(messageTimeMillis,
					DateFormatter.toMillis(messages.get(position-1).getMsgTime()))) {
				viewHolder.timestamp.setVisibility(View.GONE);
			} else{
				Date date = new Date(messageTimeMillis);
				String time = TimeFormatter.formatSmartTime(date);
				viewHolder.timestamp.setText(time);
				viewHolder.timestamp.setVisibility(View.VISIBLE);
			}

		return view;
	}

	static final class SaleMessageViewHolder {
		TextView content;
		TextView timestamp;
		ProgressBar sendingProgress;
		ImageView statusIcon;
	}
}
