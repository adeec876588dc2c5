/*
 * Registration guide data: background image, guide text and last change time, each with a getter
 * and setter.
 */
package cn.fendedex.assistant.http.vo.model.other;

import cn.fendedex.assistant.http.base.BaseModel;

/**
 * 注册引导信息
 */
public class RegisteGuideModel extends BaseModel {
    private static final long serialVersionUID = 1L;

    private String bg_img_url; // 背景图地址
    private String guide_msg; // 引导文字
    /**
     * Stored as an unparsed string; no date format is checked here.
     */
    private String modify_time; // 修改时间

    public String getBg_img_url() {
        return bg_img_url;
    }

    public void setBg_img_url(String bg_img_url) {
        this.bg_img_url = bg_img_url;
    }

    public String getGuide_msg() {
        return guide_msg;
    }

    public void setGuide_msg(String guide_msg) {
        this.guide_msg = guide_msg;
    }

    public String getModify_time() {
        return modify_time;
    }

    public void setModify_time(String modify_time) {
        this.modify_time = modify_time;
    }
}
