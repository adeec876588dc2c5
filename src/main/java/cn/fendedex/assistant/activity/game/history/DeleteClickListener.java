/*
 * Removes one search-history entry when its delete icon is tapped, saves the shorter list as JSON
 * through AppPrefs, then asks the adapter to redraw.
 */
package cn.fendedex.assistant.activity.game.history;

import android.view.View;

import cn.fendedex.assistant.util.AppPrefs;

final class DeleteClickListener implements View.OnClickListener {
    final SearchHistoryAdapter adapter;
    private final int position;

    DeleteClickListener(SearchHistoryAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        // position is fixed when getView builds the row, and notifyDataSetChanged below makes the
        // list rebuild its rows, so each new listener gets the entry's current index.
        adapter.history.remove(position);
        AppPrefs.saveGameSearchHistory(adapter.formatter.toJson(adapter.history));
        adapter.notifyDataSetChanged();
    }
}
