/*
 * Wraps one value, the ad-slot tag, which is written through its only setter.
 */
package cn.fendedex.assistant.http.vo.param.other;

import cn.fendedex.assistant.http.base.BaseParam;

/**
 * other.get_slider_list 的参数
 */
public class OtherParam extends BaseParam {
    private static final long serialVersionUID = 1L;

    private String tag; // 广告位

    public void setTag(String tag) {
        this.tag = tag;
    }
}
