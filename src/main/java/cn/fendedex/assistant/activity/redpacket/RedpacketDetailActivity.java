/*
 * Shows one red packet passed in the intent as a Serializable under "data": its id, title, limits,
 * platform, amount and range, a status from comparing now with the start time, and an expiry line
 * computed from the end time. Times are parsed with the pattern yyyy-MM-dd HH:mm:ss; a parse
 * failure is printed and skips the rest of that block, leaving the views it would set unchanged.
 */
package cn.fendedex.assistant.activity.redpacket;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.http.vo.model.redpacket.RedPacketItemModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 红包详情页面
 */
public class RedpacketDetailActivity extends BaseActivity {

	private TextView titleView;
	private RedPacketItemModel redPacketItem;

	@Override
	protected void onCreateContent(Bundle savedInstanceState) {
		super.onCreateContent(savedInstanceState);
		setContentView(R.layout.activity_red_packet_detail);

		// 获得红包对象
		this.redPacketItem = (RedPacketItemModel) getIntent().getExtras().getSerializable("data");

		// 初始化数据
		this.titleView = (TextView) findViewById(R.id.activity_title);
		this.titleView.setText("红包详情");
		findViewById(R.id.activity_back_btn).setOnClickListener(new DetailBackListener(this));
		
		RelativeLayout parentView = (RelativeLayout) findViewById(R.id.rl_frame);
		TextView textView = (TextView) findViewById(R.id.gift_title);
		textView.setText("红包 " + this.redPacketItem.getId());
		//判断是否为可用红包
		TextView statusView = (TextView) findViewById(R.id.status);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			// Formatting then parsing drops the milliseconds, so now is compared in whole seconds
			// like the parsed times.
			Date curDate = format.parse(format.format(new Date()));
			Date stratDate = format.parse(this.redPacketItem.getStart_time());
			// A start time equal to now already counts as usable.
			if(curDate.getTime() >= stratDate.getTime()){
				statusView.setText("可用");
			}else{
				statusView.setText("待使用");
			}
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		
		TextView nameView = (TextView) findViewById(R.id.title);
		TextView quotaView = (TextView) findViewById(R.id.min_price);
		TextView platformView = (TextView) findViewById(R.id.place);
		TextView moneyView = (TextView) findViewById(R.id.denomination);
		TextView validityView = (TextView) findViewById(R.id.end_time);
		TextView warnView = (TextView) findViewById(R.id.calculate_date);
		TextView useTimeView = (TextView) findViewById(R.id.shiyong);
		useTimeView.setText(this.redPacketItem.getRange());
		// Hidden by default; only the near-expiry branches below show it.
		warnView.setVisibility(View.GONE);
		nameView.setText(this.redPacketItem.getTitle());
		quotaView.setText(this.redPacketItem.getConstraints());
		platformView.setText(this.redPacketItem.getPlatform());
		moneyView.setText(this.redPacketItem.getDenomination()+"");
		try {
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date curDate = dateFormat.parse(dateFormat.format(new Date()));
			Date validityDate = dateFormat.parse(this.redPacketItem.getEnd_time());
			// Each unit takes the whole difference and subtracts the larger units already counted.
			// Example: an end 1 day 5 h 30 min away gives days 1, hours 29 - 24 = 5, minutes 1770
			// - 1440 - 300 = 30.
			long days = (validityDate.getTime() - curDate.getTime()) / (1000 * 60 * 60 * 24);
			long hours = (validityDate.getTime() - curDate.getTime()) / (1000 * 60 * 60) - 24 * days;
			long minutes = (validityDate.getTime() - curDate.getTime()) / (1000 * 60) - 24 * days * 60 - 60 * hours;
			// Splitting on the space keeps the date part, index 0, of each time.
			String[] startDate = this.redPacketItem.getStart_time().split(" ");
			String[] endDate = this.redPacketItem.getEnd_time().split(" ");
			// Days from 1 to 3 are checked first, then, when less than a day remains, the hour
			// remainder, then the minute remainder. Otherwise the full start~end date range is shown.
			if (days <= 3 && days > 0) {
				warnView.setVisibility(View.VISIBLE);
				warnView.setText(days + "天后过期");
				validityView.setText(endDate[0]);
				// The white background is set only in this branch and the last one; the hour and
				// minute branches keep the layout's own.
				parentView.setBackgroundResource(R.drawable.button_white_bg);
			} else if (days == 0 && hours > 0) {
				warnView.setVisibility(View.VISIBLE);
				warnView.setText(hours + "小时后过期");
				validityView.setText(endDate[0]);
			} else if (days == 0 && minutes > 0) {
				warnView.setVisibility(View.VISIBLE);
				warnView.setText(minutes + "分钟后过期");
				validityView.setText(endDate[0]);
			} else {
				warnView.setVisibility(View.GONE);
				validityView.setText(startDate[0] + "~" + endDate[0]);
				parentView.setBackgroundResource(R.drawable.button_white_bg);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
}
