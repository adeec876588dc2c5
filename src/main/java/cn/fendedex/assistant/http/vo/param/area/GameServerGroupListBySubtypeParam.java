/*
 * Request keyed by game and product subtype, the same keys as GameServerChildListBySubtypeParam
 * but without a group id.
 */
package cn.fendedex.assistant.http.vo.param.area;

import cn.fendedex.assistant.http.base.BaseParam;

/**
 * game.get_game_server_group_list_by_subtype 的参数
 */
public class GameServerGroupListBySubtypeParam extends BaseParam {
    private static final long serialVersionUID = 1L;

    private String game_id;
    private String product_subtype_id;

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public void setProduct_subtype_id(String product_subtype_id) {
        this.product_subtype_id = product_subtype_id;
    }
}
