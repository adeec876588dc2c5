/*
 * Gives Gson the generic type LinkedList<String> through getType(), for reading the fragment's
 * search history.
 */
package cn.fendedex.assistant.activity.game;

import java.util.LinkedList;

final class HistoryTypeToken extends com.google.gson.reflect.TypeToken<LinkedList<String>>
{
	final GameSearchHistoryFragment fragment;

	HistoryTypeToken(GameSearchHistoryFragment fragment)
	{
		super();
		this.fragment = fragment;
	}
}
