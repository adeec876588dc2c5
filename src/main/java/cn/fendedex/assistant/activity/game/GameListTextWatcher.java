/*
 * Keeps the search bar buttons in step with the search box on each text change: empty text shows
 * only the cancel button, and any other text shows the search and clear buttons. It reads the
 * box's current text rather than the s argument, and the before and after callbacks do nothing.
 */
package cn.fendedex.assistant.activity.game;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

final class GameListTextWatcher implements TextWatcher
{
	final GameListActivity activity;
	GameListTextWatcher(GameListActivity parent)
	{
		activity = parent;
	}
	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count)
	{
		if (TextUtils.isEmpty(activity.searchEdit.getText().toString())) 
		{
			activity.searchButton.setVisibility(View.GONE);
			activity.cancelSearchButton.setVisibility(View.VISIBLE);
			activity.clearButton.setVisibility(View.GONE);
		} 
		else 
		{
			activity.searchButton.setVisibility(View.VISIBLE);
			activity.cancelSearchButton.setVisibility(View.GONE);
			activity.clearButton.setVisibility(View.VISIBLE);
		}
	}

	@Override public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override public final void afterTextChanged(Editable s) {
		
	}
	
}
