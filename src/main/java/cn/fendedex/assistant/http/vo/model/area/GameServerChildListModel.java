/*
 * Response model whose server_list Gson fills with GameServerChild entries; it stays null when the
 * response lacks that field.
 */
package cn.fendedex.assistant.http.vo.model.area;

import cn.fendedex.assistant.http.base.BaseModel;

import java.util.List;

/**
 * game.get_game_server_list_by_subtype 的返回
 */
public class GameServerChildListModel extends BaseModel {
    private static final long serialVersionUID = 1L;

    private List<GameServerChild> server_list;

    public List<GameServerChild> getServer_list() {
        return server_list;
    }
}
