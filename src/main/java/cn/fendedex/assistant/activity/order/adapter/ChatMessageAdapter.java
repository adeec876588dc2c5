/*
 * Shows SaleCustomerMsgEntity chat messages, using a received-message row for type 2 and a
 * sent-message row for any other type. Sent rows show a progress bar or a failed-status icon
 * according to the send status. A tap on that icon goes through ResendClickListener to the
 * ResendListener given to setListener. The list is kept by reference, so the caller changes it and
 * calls notifyDataSetChanged to refresh the rows.
 */
package cn.fendedex.assistant.activity.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.entity.SaleCustomerMsgEntity;
import cn.fendedex.assistant.util.DateFormatter;
import cn.fendedex.assistant.util.TimeFormatter;

import java.util.Date;
import java.util.List;

/**
 * 订单聊天消息列表的adapter
 */
public final class ChatMessageAdapter extends BaseAdapter {

	/**
	 * Read by ResendClickListener at click time without a null check, so it has to be set before a
	 * failed message's icon can be tapped.
	 */
	ResendListener listener;
	private Context context;
	private LayoutInflater inflater;
	List<SaleCustomerMsgEntity> msgList;

	public ChatMessageAdapter(Context ctx, List<SaleCustomerMsgEntity> msgList) {
		context = ctx;
		this.msgList = msgList;
		inflater = LayoutInflater.from(ctx);
	}

	@Override
	public int getCount() {
		
		return msgList.size();
	}

	@Override
	public Object getItem(int position) {
		
		return msgList.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is not reused, so each row starts
		// from its layout's defaults.
		View view = null;
		
		if (msgList.get(position).getMsgType() == 2) {
			view = inflater.inflate(R.layout.row_received_message, null);
		} else {
			view = inflater.inflate(R.layout.row_sent_message, null);
            ProgressBar pb = (ProgressBar) view.findViewById(R.id.pb_sending);
            // Hidden up front so a send status outside 1 to 3 leaves the bar hidden while the icon
            // keeps its layout visibility.
            pb.setVisibility(View.GONE);
            ImageView statusImg = (ImageView) view.findViewById(R.id.msg_status);
            // Captures this row's bar, icon and position so a resend tap can switch this exact row
            // to the sending look at once.
            statusImg.setOnClickListener(new ResendClickListener(this, pb, statusImg, position));
            int sendStatus = msgList.get(position).getSendStatus();
            if (3 == sendStatus) {// 3：发送中，1：发送成功，2：发送失败
                pb.setVisibility(View.VISIBLE);
                statusImg.setVisibility(View.GONE);
            } else if (1 == sendStatus) {
                pb.setVisibility(View.GONE);
                statusImg.setVisibility(View.GONE);
            } else if (2 == sendStatus) {
                pb.setVisibility(View.GONE);
                statusImg.setVisibility(View.VISIBLE);
            }
		}

		// 时间显示逻辑
		TextView timestamp = (TextView) view.findViewById(R.id.timestamp);
		// The first row always shows its time because there is no earlier message to compare with.
		if (position == 0) {
			timestamp.setText(TimeFormatter
                    .formatSmartTime(new Date(DateFormatter.toMillis(msgList.get(
                            position).getMsgTime()))));
			timestamp.setVisibility(View.VISIBLE);
		} else {
			// 两条消息时间离得如果稍长，显示时间
			if (TimeFormatter.isWithinThirtySeconds(DateFormatter.toMillis(
                            msgList.get(position).getMsgTime()),
                    DateFormatter.toMillis(msgList.get(position - 1)
                            .getMsgTime()))) {
				timestamp.setVisibility(View.GONE);
			} else {
				timestamp.setText(TimeFormatter
                        .formatSmartTime(new Date(DateFormatter.toMillis(msgList
                                .get(position).getMsgTime()))));
				timestamp.setVisibility(View.VISIBLE);
			}
		}

        ((TextView) view.findViewById(R.id.tv_chatcontent)).setText(msgList.get(position).getMsg());

		return view;
	}

	public void setListener(ResendListener listener) {
		this.listener = listener;
	}

    public interface ResendListener{
        void onResend(int position, String text);
    }
	
}
