/*
 * One game channel that Gson fills from the response's channel_id and channel_name.
 */
package cn.fendedex.assistant.http.vo.model.game;

/**
 * 游戏渠道（客户端）
 */
public class ChannelItem {
    private String channel_id; // 渠道id
    private String channel_name; // 渠道名

    public String getChannel_id() {
        return channel_id;
    }

    public String getChannel_name() {
        return channel_name;
    }
}
