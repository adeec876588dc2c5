/*
 * Response model whose channel_list Gson fills with ChannelItem entries; null when the field is
 * missing.
 */
package cn.fendedex.assistant.http.vo.model.game;

import cn.fendedex.assistant.http.base.BaseModel;

import java.util.List;

/**
 * game.get_game_channel_list 的返回
 */
public class ChannelListModel extends BaseModel {
    private static final long serialVersionUID = 1L;

    private List<ChannelItem> channel_list;

    public List<ChannelItem> getChannel_list() {
        return channel_list;
    }
}
