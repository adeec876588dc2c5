/*
 * Plain holder for one claimed gift pack's code, title, picture and validity times. It has no
 * logic, so each value is exactly what was set.
 */
package cn.fendedex.assistant.entity;

/**
 * 我领取的礼包（激活码）
 */
public class GiftBean {
    private int id; // 礼包id
    private String pic; // 礼包图片
    private String code; // 激活码
    private String title; // 礼包名称
    /**
     * Stored as given; nothing here parses or checks the two validity times.
     */
    private String startTime; // 有效期开始
    private String endTime; // 有效期结束

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
