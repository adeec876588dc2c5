/*
 * Shows saved game-search strings in a list, one row per entry with its text and a delete icon.
 * history and formatter are package-visible because DeleteClickListener removes an entry from
 * history, serializes the list with formatter and saves it before calling notifyDataSetChanged
 * here.
 */
package cn.fendedex.assistant.activity.game.history;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fendedex.assistant.R;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.LinkedList;

public final class SearchHistoryAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    LinkedList<String> history;
    /**
     * Gson with HTML escaping turned off, so characters such as < or & in a search term are
     * written as they are rather than as unicode escapes.
     */
    Gson formatter;

    public SearchHistoryAdapter(Context context, LinkedList<String> history) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.history = history;
        formatter = new GsonBuilder().disableHtmlEscaping().create();
    }

    @Override
    public final int getCount() {
        return history.size();
    }

    @Override
    public final Object getItem(int position) {
        return history.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The id is just the index, so ids shift whenever an earlier entry is removed.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call, and it gets its own delete listener bound to this
        // position.
        convertView = inflater.inflate(R.layout.game_search_history_list_item, null);
        TextView textView = (TextView) convertView.findViewById(R.id.text_view);
        ImageView deleteView  = (ImageView) convertView.findViewById(R.id.delete_view);

        textView.setText(history.get(position));
        deleteView.setOnClickListener(new DeleteClickListener(this, position));

        return convertView;
    }
}
