package cn.fendedex.assistant.activity.game;

import java.util.LinkedList;

/**
 * Subclass fixing the type argument to LinkedList<String>.
 */
final class HistoryTypeToken extends com.a.a.c.a_2<LinkedList<String>>
{
	final GameSearchHistoryFragment fragment;

	HistoryTypeToken(GameSearchHistoryFragment fragment)
	{
		super();
		this.fragment = fragment;
	}
}
