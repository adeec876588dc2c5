/*
 * One red packet with its face value, conditions, validity window and usage record. Server fields
 * are read-only; only the client-side selection flag can change.
 */
package cn.fendedex.assistant.http.vo.model.redpacket;

import cn.fendedex.assistant.http.base.BaseModel;

/**
 * 红包
 */
public class RedPacketItemModel extends BaseModel {
    private static final long serialVersionUID = 1L;

    private String id; // 红包id
    private double denomination; // 面额
    private String title; // 标题
    private String constraints; // 使用条件
    private String platform; // 适用平台
    private String range; // 适用范围
    /**
     * Parse both this and end_time with the stated pattern before comparing them to decide whether
     * the packet is currently valid.
     */
    private String start_time; // 生效时间 yyyy-MM-dd HH:mm:ss
    private String end_time; // 过期时间 yyyy-MM-dd HH:mm:ss
    private String use_time; // 使用时间
    private String order_id; // 使用该红包的订单
    /**
     * Toggled by the UI through setSelected; it starts false on every new instance.
     */
    private boolean selected; // 客户端选中状态

    public String getId() {
        return id;
    }

    public double getDenomination() {
        return denomination;
    }

    public String getTitle() {
        return title;
    }

    public String getConstraints() {
        return constraints;
    }

    public String getPlatform() {
        return platform;
    }

    public String getRange() {
        return range;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getUse_time() {
        return use_time;
    }

    public String getOrder_id() {
        return order_id;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
