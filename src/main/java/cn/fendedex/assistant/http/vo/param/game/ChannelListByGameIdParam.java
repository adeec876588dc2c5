/*
 * Request for a game's client channels, keyed only by game id.
 */
package cn.fendedex.assistant.http.vo.param.game;

import cn.fendedex.assistant.http.base.BaseParam;

/**
 * game.get_game_channel_list 的参数
 */
public class ChannelListByGameIdParam extends BaseParam {
    private static final long serialVersionUID = 1L;

    private String game_id;

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }
}
