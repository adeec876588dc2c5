/*
 * Reacts to focus changes of a view on the game list screen. Button visibility follows the search
 * text the same way as in GameListTextWatcher: empty text shows only the cancel button, and any
 * other text shows the search and clear buttons. Gaining focus shows the history panel with the
 * slide-in animation, and losing focus hides it and starts the slide-out animation.
 */
package cn.fendedex.assistant.activity.game;

import android.text.TextUtils;
import android.view.View;

final class GameListFocusListener implements View.OnFocusChangeListener
{
	final GameListActivity activity;
	GameListFocusListener(GameListActivity parent)
	{
		activity = parent;
	}
	
	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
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
		
		if(hasFocus)
		{
			activity.historyLayout.setVisibility(View.VISIBLE);
			activity.historyLayout.startAnimation(activity.slideInAnimation);
		}
		else
		{
			activity.historyLayout.setVisibility(View.GONE);
			activity.historyLayout.startAnimation(activity.slideOutAnimation);
		}
	}

}
