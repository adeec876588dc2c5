package cn.fendedex.assistant.activity.game;

import cn.fendedex.assistant.entity.Game;

import java.util.List;

/**
 * Subclass fixing the type argument to List<Game>.
 */
final class GameListTypeToken extends com.a.a.c.a_2<List<Game>>
{

	final GameSelectActivity activity;
	GameListTypeToken(GameSelectActivity parent)
	{
		super();
		activity = parent;
	}
	

}
