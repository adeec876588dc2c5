/*
 * Lists red packets as rows with a checkbox. On first use, getView inflates a row and stores its
 * five child views in a RedPacketViewHolder. For every row it then copies the model's selection
 * flag into the checkbox, and its denomination, title, constraints and end time into the text
 * views. The checkbox only mirrors the model: this adapter sets no listener on it and writes
 * nothing back.
 */
package cn.fendedex.assistant.floatview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.http.vo.model.redpacket.RedPacketItemModel;

import java.util.List;

public final class RedPacketAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<RedPacketItemModel> items;

    public RedPacketAdapter(Context context,
                                List<RedPacketItemModel> items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    public int getCount() {
        // A null list counts as empty, so no row is requested. getItem and getView still index the
        // list directly.
        return items == null ? 0 : items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            RedPacketViewHolder viewHolder = new RedPacketViewHolder();
            convertView = inflater
                    .inflate(R.layout.fv_red_packet_select_item, null);

            viewHolder.title = (TextView) convertView
                    .findViewById(R.id.title_view);
            viewHolder.value = (TextView) convertView
                    .findViewById(R.id.value_view);
            viewHolder.description = (TextView) convertView
                    .findViewById(R.id.description_view);
            viewHolder.deadLine = (TextView) convertView
                    .findViewById(R.id.dead_line_view);
            viewHolder.selectCheck = (CheckBox) convertView
                    .findViewById(R.id.is_selected_check);

            convertView.setTag(viewHolder);
        }

        // The holder is read back from the tag in both cases, so freshly inflated and recycled
        // rows take the same binding path.
        RedPacketViewHolder viewHolder = (RedPacketViewHolder) convertView.getTag();
        // Both states are set explicitly because a recycled checkbox may still be checked from
        // another packet.
        if (items.get(position).isSelected()) {
            viewHolder.selectCheck.setChecked(true);
        } else {
            viewHolder.selectCheck.setChecked(false);
        }

        viewHolder.value.setText(String.valueOf(items.get(position).getDenomination()));
        viewHolder.title.setText(items.get(position).getTitle());
        viewHolder.description.setText(items.get(position).getConstraints());
        viewHolder.deadLine.setText(items.get(position).getEnd_time());
        return convertView;
    }

    static final class RedPacketViewHolder {

        TextView title;
        TextView value;
        TextView description;
        TextView deadLine;
        CheckBox selectCheck;
    }

}
