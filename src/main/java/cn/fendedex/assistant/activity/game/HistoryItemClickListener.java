/*
 * Forwards a tapped search history entry, taken by position from the fragment's history list, to
 * the fragment's keyword listener. When no listener is set, the tap is ignored.
 */
package cn.fendedex.assistant.activity.game;

import android.view.View;
import android.widget.AdapterView;

final class HistoryItemClickListener implements AdapterView.OnItemClickListener
{
	final GameSearchHistoryFragment fragment;
	HistoryItemClickListener(GameSearchHistoryFragment parent)
	{
		fragment = parent;
	}
	
	@Override public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (fragment.listener != null)
			fragment.listener.onKeywordSelected(fragment.history.get(position));
	}

}
