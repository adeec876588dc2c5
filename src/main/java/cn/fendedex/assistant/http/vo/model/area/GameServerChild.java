/*
 * One server entry that Gson fills from server_id and server_name; the picker sends both onward.
 */
package cn.fendedex.assistant.http.vo.model.area;

/**
 * 游戏服务器
 */
public class GameServerChild {
    private String server_id; // 服务器id
    private String server_name; // 服务器名

    public String getServer_id() {
        return server_id;
    }

    public String getServer_name() {
        return server_name;
    }
}
