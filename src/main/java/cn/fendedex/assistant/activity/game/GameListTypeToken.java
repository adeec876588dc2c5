/*
 * Captures List<Game> as a type argument, so that getType() returns that generic type for Gson
 * when it reads the published game history.
 */
package cn.fendedex.assistant.activity.game;

import cn.fendedex.assistant.entity.Game;

import java.util.List;

final class GameListTypeToken extends com.google.gson.reflect.TypeToken<List<Game>>
{

	final GameSelectActivity activity;
	GameListTypeToken(GameSelectActivity parent)
	{
		super();
		activity = parent;
	}
	

}
