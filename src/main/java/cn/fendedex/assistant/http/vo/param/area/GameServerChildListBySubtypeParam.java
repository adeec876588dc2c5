/*
 * Request for the servers under one server group, narrowed by game and product subtype. It has
 * setters only, so it is filled and then handed off.
 */
package cn.fendedex.assistant.http.vo.param.area;

import cn.fendedex.assistant.http.base.BaseParam;

/**
 * game.get_game_server_list_by_subtype 的参数
 */
public class GameServerChildListBySubtypeParam extends BaseParam {
    private static final long serialVersionUID = 1L;

    private String game_id;
    private String product_subtype_id;
    /**
     * The parent group whose servers are requested.
     */
    private String server_group_id;

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public void setProduct_subtype_id(String product_subtype_id) {
        this.product_subtype_id = product_subtype_id;
    }

    public void setServer_group_id(String server_group_id) {
        this.server_group_id = server_group_id;
    }
}
