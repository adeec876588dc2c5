/*
 * Request for hot games plus the full alphabetical game list. hot_game_quantity sets how many hot
 * games to return and is 0 unless set.
 */
package cn.fendedex.assistant.http.vo.param.game;

import cn.fendedex.assistant.http.base.BaseParam;

/**
 * game.get_hot_game_and_all_game_by_alphabet 的参数
 */
public class AllGamesParam extends BaseParam {
    private static final long serialVersionUID = 1L;

    private int hot_game_quantity; // 热门游戏个数

    public void setHot_game_quantity(int hot_game_quantity) {
        this.hot_game_quantity = hot_game_quantity;
    }
}
