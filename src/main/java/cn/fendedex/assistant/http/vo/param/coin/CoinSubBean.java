/*
 * Immutable pair of a coin type name and its list position, fixed at construction.
 */
package cn.fendedex.assistant.http.vo.param.coin;

/**
 * 选中的金币类型（经 EventBus 以 tag "my_tag" 发给发布/编辑金币页）
 */
public class CoinSubBean {
    private final String name; // 金币类型名
    private final int position; // 在金币类型列表中的位置

    public CoinSubBean(String name, int position) {
        this.name = name;
        this.position = position;
    }

    public String getName() {
        return name;
    }

    public int getPosition() {
        return position;
    }
}
