/*
 * List adapter for gift reminders. Each row shows the gift image, name and start time, and a
 * button whose label and click handlers depend on how near the start time is. getView computes a
 * time state per row and passes it with the position to two click listeners built on each binding.
 * claimGift shows a loading message on the global FvMain and runs a RemindCodeTask on a new
 * thread. setGifts swaps the list and redraws.
 */
package cn.fendedex.assistant.floatview.adapter;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.common.GlobalVars;
import cn.fendedex.assistant.entity.vo.GiftRemind;
import cn.fendedex.assistant.floatview.base.FvBaseAlert;
import cn.fendedex.assistant.util.AppHelper;
import cn.fendedex.assistant.util.DateFormatter;

import com.androidquery.AQuery;
import com.androidquery.util.AQUtility;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public final class GiftRemindAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    Context context;
    List<GiftRemind> gifts;
    /**
     * These fields are package-private so classes in this package can reach them.
     */
    FvBaseAlert alert;
    String source;
    Handler updateHandler, callbackHandler;
    String titleText, subtitleText;

    public GiftRemindAdapter(Context context, FvBaseAlert alert, List<GiftRemind> gifts, String source, Handler callbackHandler) {
        this.context = context;

        inflater = LayoutInflater.from(context);

        this.gifts = gifts;
        // updateHandler is created here around this adapter; callbackHandler comes from the
        // caller.
        this.updateHandler = new RemindMessageHandler(this);

        this.alert = alert;
        this.source = source;

        this.callbackHandler = callbackHandler;
    }

    @Override
    public final int getCount() {
        // A null or empty list gives zero rows.
        return (gifts == null || gifts.size() == 0) ? 0 : gifts.size();
    }

    @Override
    public final Object getItem(int position) {
        return gifts.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        if (view == null) {
            view = inflater.inflate(R.layout.fv_plate_my_gift_item, null);
        }

        // The holder is looked up from the tag even for new views; a view with no holder gets one
        // built and attached.
        GiftViewHolder holder = (GiftViewHolder) view.getTag();
        if (holder == null) {
            holder = new GiftViewHolder();
            holder.titleView = (TextView) view.findViewById(R.id.title);
            holder.timeView = (TextView) view.findViewById(R.id.time);
            holder.imageView = (ImageView) view.findViewById(R.id.image);
            holder.copyView = (TextView) view.findViewById(R.id.copy);
            holder.headLayout = (RelativeLayout) view.findViewById(R.id.rl_head);
            view.setTag(holder);
        }

        // 设置缓存路径
        File sdcard = Environment.getExternalStorageDirectory();
        File dir = new File(sdcard, AppHelper.giftCacheDir);
        AQUtility.setCacheDir(dir);
        AQuery aq = new AQuery(holder.imageView);
        aq.image(gifts.get(position).getGiftImg(), true, false, 200, 0);


        holder.titleView.setText(gifts.get(position).getGiftName());
        holder.timeView.setText(DateFormatter.formatDateTime(gifts.get(position).getStartTime()));

        // State 3, from a failed time check, clears the button text, so a recycled row does not
        // keep its old text.
        int state = getTimeState(gifts.get(position).getStartTime());
        if (state == 0)
            holder.copyView.setText("快速领取");
        else if (state == 1)
            holder.copyView.setText("查看");
        else if (state == 2)
            holder.copyView.setText("取消提醒");
        else
            holder.copyView.setText("");

        // New listeners are made on every bind so they capture this row's state and position,
        // replacing those of a recycled row.
        holder.copyView.setOnClickListener(new RemindClickListener(this,state, position));
        holder.headLayout.setOnClickListener(new RemindActionListener(this,state, position));

        return view;
    }

    // 显示领取提示并在后台线程领取礼包
    final void claimGift(int state, int position) {
        // Relies on GlobalVars.fvMain, which FvMain's constructor sets.
        GlobalVars.fvMain.showLoading("正在领取");
        new Thread(new RemindCodeTask(this, state, position)).start();
    }

    /**
     * 传入Date,与当前时间比较,返回时间状态.
     * */
    private static int getTimeState(Date date) {
        Calendar curCal = Calendar.getInstance();
        Calendar dateCal = Calendar.getInstance();

        // 5分钟前提醒即将开始
        long before5min = 1000 * 60 * 5;

        try {
            dateCal.setTime(date);
            long curTime = curCal.getTimeInMillis();
            long dateTime = dateCal.getTimeInMillis();

            // Zero or positive once the start time has passed. For example, a start three minutes
            // ahead gives -180000, which is above -300000, so state 1; ten minutes ahead gives
            // state 2.
            long result = curTime - dateTime;

            int state = 0;
            if (result >= 0) {// 领取中
                state = 0;
            } else if (result < 0 && result > -1 * before5min) {// 即将开始
                state = 1;
            } else {// 暂未开始
                state = 2;
            }

            return state;
        } catch (Exception e) {
            return 3;
        }
    }

    public final void setGifts(List<GiftRemind> gifts) {
        // Replaces the list reference and redraws; a null list is allowed because getCount treats
        // it as empty.
        this.gifts = gifts;
        notifyDataSetChanged();
    }

    private static final class GiftViewHolder {
        TextView titleView;
        TextView timeView;
        ImageView imageView;
        TextView copyView;
        RelativeLayout headLayout;
    }
}
