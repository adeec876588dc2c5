/*
 * Pairs a game id with a user id to request that user's first-recharge accounts for the game. uid
 * stays 0 when it is not set.
 */
package cn.fendedex.assistant.http.vo.param.recharge;

import cn.fendedex.assistant.http.base.BaseParam;

/**
 * order.get_sc_account_list 的参数
 */
public class SchListByGameIdAndUidParam extends BaseParam {
    private static final long serialVersionUID = 1L;

    private String game_id;
    private int uid;

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
