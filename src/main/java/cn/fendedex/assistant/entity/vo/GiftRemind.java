/*
 * Mutable holder for one gift-pack reminder: an id, a name, an image and three Date moments for
 * notice, start and end. The Date setters keep the reference passed in as is. noticeTime and
 * endTime have setters but no getters in this class.
 */
package cn.fendedex.assistant.entity.vo;

import java.util.Date;

/**
 * 礼包开抢提醒
 */
public class GiftRemind {
    private int id; // 礼包id
    private String giftName; // 礼包名称
    private String giftImg; // 礼包图片
    private Date noticeTime; // 提醒时间
    private Date startTime; // 开抢时间
    private Date endTime; // 结束时间

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getGiftImg() {
        return giftImg;
    }

    public void setGiftImg(String giftImg) {
        this.giftImg = giftImg;
    }

    public void setNoticeTime(Date noticeTime) {
        this.noticeTime = noticeTime;
    }

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }
}
