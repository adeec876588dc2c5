/*
 * Posted by StickyLayoutListener to move the game select scroll view back to its top once the grid
 * has been filled.
 */
package cn.fendedex.assistant.activity.game;

final class GameGridScrollRunnable implements Runnable
{
	final StickyLayoutListener holder;
	GameGridScrollRunnable(StickyLayoutListener holder)
	{
		this.holder = holder;
	}

	@Override public final void run() {
		holder.activity.scrollView.scrollTo(0, 0);
	}

}
