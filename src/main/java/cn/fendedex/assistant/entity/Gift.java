/*
 * One gift pack in a game's gift list. It is a data holder whose only logic is getType, which
 * derives a display state from the source, the three time strings, the remaining count and the
 * user's status.
 */
package cn.fendedex.assistant.entity;

import cn.fendedex.assistant.AppHelper;

/**
 * 游戏礼包列表中的一个礼包
 */
public class Gift {
    private int id; // 礼包id
    private String tit; // 礼包名称
    private String img; // 图片
    private String source; // 来源："8868" 为本站礼包，其他为外站礼包（打开 url）
    private int leave; // 剩余个数
    private int total; // 总个数
    private String percent; // 剩余百分比
    private String remindTime; // 预告开始时间
    private String startTime; // 开抢时间
    private String endTime; // 结束时间
    private String url; // 外站礼包地址
    private int userStatus; // 0 无, 1 已设提醒, 2 已领取

    /**
     * 礼包状态（与悬浮窗 GiftInfo.computeStatus 的规则相同）：
     * 1 正在进行, 2 即将进行, 3 已被抢光, 4 免费淘号, 5 免费领取, 0 结束, 6 外站礼包。
     * 时间按 "yyyy-MM-dd HH:mm:ss" 字符串比较。
     */
    public int getType() {
        // Any source other than "8868", null included, is an off-site gift (6) and skips the time
        // checks.
        if (!"8868".equals(source)) {
            return 6;
        }
        // The times are compared as strings, which orders correctly only while every value has the
        // same fixed-width layout. A start time equal to now counts as started, and an end time
        // equal to now counts as ended.
        String now = AppHelper.getCurrentTimestamp();
        // A null startTime or endTime makes compareTo throw a NullPointerException, so both must
        // be set for on-site gifts. Inside [start, end) the result is 1 while some remain, 4 while
        // some remain but the user already claimed one, and 3 when none remain, whatever the
        // status.
        if (now.compareTo(startTime) >= 0 && now.compareTo(endTime) < 0) {
            if (leave > 0) {
                return userStatus == 2 ? 4 : 1;
            }
            return 3;
        }
        // This check is reached only outside the running window, and remindTime must then be
        // non-null. From remindTime up to startTime the result is 2, or 5 when the user has set a
        // reminder. Any other time, before remindTime or at or after endTime, gives 0.
        if (now.compareTo(remindTime) >= 0 && now.compareTo(startTime) < 0) {
            return userStatus == 1 ? 5 : 2;
        }
        return 0;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTit() {
        return tit;
    }

    public void setTit(String tit) {
        this.tit = tit;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getLeave() {
        return leave;
    }

    public void setLeave(int leave) {
        this.leave = leave;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getPercent() {
        return percent;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }

    public void setRemindTime(String remindTime) {
        this.remindTime = remindTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUserStatus(int userStatus) {
        this.userStatus = userStatus;
    }
}
