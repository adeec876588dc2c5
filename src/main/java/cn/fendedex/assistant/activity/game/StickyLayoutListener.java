/*
 * Runs once, after the first layout of the sticky tag bar, to finish building the game select
 * screen.
 */
package cn.fendedex.assistant.activity.game;

import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.entity.Game;
import cn.fendedex.assistant.widget.NoScrollGridView;

import java.util.ArrayList;

final class StickyLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
	final GameSelectActivity activity;
	StickyLayoutListener(GameSelectActivity parent)
	{
		activity = parent;
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public final void onGlobalLayout() {
		// Removing itself first makes the setup run only once; without this, every later layout
		// would rebuild the grid.
		activity.stickyView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		
		// The placeholder takes the sticky bar's measured height, so the grid starts below the bar
		// that floats over it.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, activity.stickyView.getMeasuredHeight());
		activity.placeholderView.setLayoutParams(params);
		
		activity.games = new ArrayList<Game>();
		// Starts with the HOT list. TagCheckedListener later replaces the contents of this same
		// list object.
		activity.games.addAll(activity.allGameModel.getGame_list().get("HOT"));
		
		activity.gameGridView = (NoScrollGridView) activity.findViewById(R.id.game_gridview);
		activity.gameAdapter = activity.new GameGridAdapter(activity, activity.games);
		activity.gameGridView.setAdapter(activity.gameAdapter);
		activity.gameGridView.setOnItemClickListener(new GameGridItemClickListener(this));
		// Posting the runnable defers the scroll reset until after the grid's layout.
		activity.scrollView.post(new GameGridScrollRunnable(this));
	}
}
