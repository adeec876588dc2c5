/*
 * Represents a message-center entry saved locally through LitePal's DataSupport and passed to the
 * detail screen as Serializable under "model". The message id is exposed as getModelId and
 * setModelId. myThing and create_time have no setters, so only parsing or loading fills them.
 */
package cn.fendedex.assistant.http.vo.model.message;

import org.litepal.crud.DataSupport;

import java.io.Serializable;

/**
 * 消息中心的一条消息（LitePal 保存在本地，也作为 Intent 的 "model" 传给详情页）
 */
public class MessageCenterModel extends DataSupport implements Serializable {
    private static final long serialVersionUID = 1L;

    private int id; // 消息id（也是本地 LitePal 行的 id，按它删除）
    /**
     * Read-only in app code; used as last_id when fetching newer messages.
     */
    private int myThing; // 消息序号，取最新消息时作为 last_id
    private String type; // url / html / txt / order
    /**
     * type decides how content is read, e.g. "order" means content holds an order number.
     */
    private String title; // 标题
    private String content; // 内容（url、html、文本或订单号）
    private String brief; // 摘要
    /**
     * An int flag rather than a boolean: 0 is unread. setIs_readed updates it locally.
     */
    private int is_readed; // 0 未读
    private String create_time; // 创建时间

    public int getModelId() {
        return id;
    }

    public void setModelId(int modelId) {
        this.id = modelId;
    }

    public int getMyThing() {
        return myThing;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public int getIs_readed() {
        return is_readed;
    }

    public void setIs_readed(int is_readed) {
        this.is_readed = is_readed;
    }

    public String getCreate_time() {
        return create_time;
    }
}
