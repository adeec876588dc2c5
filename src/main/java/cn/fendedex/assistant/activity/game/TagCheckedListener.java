/*
 * Refills the shared game grid list for the tag whose button was checked.
 */
package cn.fendedex.assistant.activity.game;

import android.widget.RadioGroup;

final class TagCheckedListener implements RadioGroup.OnCheckedChangeListener
{
	final GameSelectActivity activity ;
	TagCheckedListener(GameSelectActivity parent)
	{
		activity = parent;
	}
	@Override
	public final void onCheckedChanged(RadioGroup group, int id) {
		
		// All other ids came from tag.hashCode(). For a one-character tag that hash equals the
		// character's code, so casting it back gives the tag: "A" hashes to 65, and (char) 65 is
		// A.
		if (id == 1111111)
			activity.selectedTag = "HOT";
		else
			activity.selectedTag = String.valueOf((char) id);
		if (activity.games != null) {
			activity.games.clear();
			activity.games.addAll(activity.allGameModel.getGame_list().get(activity.selectedTag));
			activity.gameAdapter.notifyDataSetChanged();
		}
	}
}
