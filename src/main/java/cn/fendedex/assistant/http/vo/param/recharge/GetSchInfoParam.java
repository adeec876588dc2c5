/*
 * Looks up one first-recharge account by game id, channel id and account name. The three strings
 * are independent, and each stays null unless its setter is called.
 */
package cn.fendedex.assistant.http.vo.param.recharge;

import cn.fendedex.assistant.http.base.BaseParam;

/**
 * order.get_sc_account_info 的参数
 */
public class GetSchInfoParam extends BaseParam {
    private static final long serialVersionUID = 1L;

    private String game_id;
    private String channel_id;
    private String game_account; // 首充号账号

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public void setGame_account(String game_account) {
        this.game_account = game_account;
    }
}
