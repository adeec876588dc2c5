/*
 * Plain data holder for one whitelisted game; its public fields are mutable and it has no behavior
 * of its own.
 */
package cn.fendedex.assistant.entity.vo;

/**
 * 白名单中的游戏实体
 *
 */
public class GameWhite {

    public String gameId;
    public String packageName; // 应用包名
    public String gameName;
    public boolean isHaveCoin = false;
    public String gameImageUrl;
    public String channelId;

}
