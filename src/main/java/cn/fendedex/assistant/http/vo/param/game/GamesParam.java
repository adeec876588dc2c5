/*
 * Hot game list request; page_size says how many games to return and is 0 unless set.
 */
package cn.fendedex.assistant.http.vo.param.game;

import cn.fendedex.assistant.http.base.BaseParam;

/**
 * game.get_hot_game_list 的参数
 */
public class GamesParam extends BaseParam {
    private static final long serialVersionUID = 1L;

    private int page_size; // 个数

    public void setPage_size(int page_size) {
        this.page_size = page_size;
    }
}
