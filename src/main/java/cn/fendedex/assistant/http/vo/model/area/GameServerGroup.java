/*
 * One server group entry that Gson fills from the response's group_id and group_name.
 */
package cn.fendedex.assistant.http.vo.model.area;

/**
 * 游戏大区
 */
public class GameServerGroup {
    private String group_id; // 大区id
    private String group_name; // 大区名

    public String getGroup_id() {
        return group_id;
    }

    public String getGroup_name() {
        return group_name;
    }
}
