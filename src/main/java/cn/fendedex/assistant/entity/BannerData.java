package cn.fendedex.assistant.entity;

/**
 * 首页轮播数据（列表元素，调用方只持有列表）
 */
public class BannerData {
}
