/*
 * Response model whose group_list Gson fills with GameServerGroup entries; it stays null when the
 * response lacks that field.
 */
package cn.fendedex.assistant.http.vo.model.area;

import cn.fendedex.assistant.http.base.BaseModel;

import java.util.List;

/**
 * game.get_game_server_group_list_by_subtype 的返回
 */
public class GameServerGroupListModel extends BaseModel {
    private static final long serialVersionUID = 1L;

    private List<GameServerGroup> group_list;

    public List<GameServerGroup> getGroup_list() {
        return group_list;
    }
}
