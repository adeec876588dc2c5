/*
 * Runs when an animation on the game list screen ends: it hides the history panel and the search,
 * cancel and clear buttons, then dismisses the soft keyboard.
 */
package cn.fendedex.assistant.activity.game;

import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;

final class GameListAnimationListener implements Animation.AnimationListener
{
	final GameListActivity activity;
	GameListAnimationListener(GameListActivity parent)
	{
		activity = parent;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		activity.historyLayout.setVisibility(View.GONE);
		activity.searchButton.setVisibility(View.GONE);
		activity.cancelSearchButton.setVisibility(View.GONE);
		activity.clearButton.setVisibility(View.GONE);
        // The keyboard is hidden only when the window's soft input mode is not exactly
        // SOFT_INPUT_STATE_HIDDEN. The focus check avoids calling getWindowToken on a null view.
        if (activity.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) 
        {
            if (activity.getCurrentFocus() != null)
            	activity.inputMethodManager.hideSoftInputFromWindow(
            			activity.getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
        }
	}
}
