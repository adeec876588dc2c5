/*
 * Shows a grid of pay-type price labels and highlights one selected cell. getView inflates each
 * cell once and caches its price text and background layout in a ViewHolder. It then picks the
 * selected or normal background by comparing the position with selectedIndex. setSelectedIndex and
 * setItems both store the new value and call notifyDataSetChanged, so visible cells are re-bound
 * and the highlight moves.
 */
package cn.fendedex.assistant.floatview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fendedex.assistant.R;

import java.util.ArrayList;
import java.util.List;

public final class PayTypeAdapter extends BaseAdapter {
    // 适配器上下文对象
    private Context context;
    // 定义要显示的数据
    private List<String> items;
    //定义选中的item索引，默认为第一个
    private int selectedIndex;

    public PayTypeAdapter(Context context, List<String> list) {
        this.context = context;
        // Callers must pass an ArrayList or null here; other List types fail this cast.
        this.items = (ArrayList<String>) list;
    }

    @Override
    public final int getCount() {
        // A null list shows as an empty grid, and getItem then returns null. getView has no null
        // check, so it relies on getCount being zero.
        return items == null ? 0 : items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView =
                    LayoutInflater.from(context).inflate(
                            R.layout.activity_recharge_gridview_item2, null, false);
            holder.priceText = (TextView) convertView.findViewById(R.id.price);
            holder.channelLayout = (RelativeLayout) convertView.findViewById(R.id.rl_channel);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.priceText.setText(items.get(position) + "");
        // 这里判断点击状态，改变背景
        if (position == selectedIndex) {
            // Both branches set the background explicitly, since a recycled cell still carries the
            // background from its previous position.
            holder.channelLayout.setBackgroundResource(R.drawable.fv_pay_type_bg_select);
        } else {
            holder.channelLayout.setBackgroundResource(R.drawable.fv_pay_type_bg_n);
        }
        return convertView;
    }

    private final class ViewHolder {
        TextView priceText;
        RelativeLayout channelLayout;
    }

    // 设置选中的item索引
    public final void setSelectedIndex(int index) {
        // There is no bounds check: an index outside 0..count-1 just leaves no cell highlighted.
        // selectedIndex starts at 0, the first cell.
        selectedIndex = index;
        notifyDataSetChanged();
    }

    /**
     * Accepts any List type, unlike the constructor. selectedIndex is kept, so it may now point at
     * a different item or past the end.
     */
    public final void setItems(List<String> payTypes) {
        this.items = payTypes;
        this.notifyDataSetChanged();
    }
}
