/*
 * Contact details for the about page, exposed read-only.
 */
package cn.fendedex.assistant.http.vo.model.other;

import cn.fendedex.assistant.http.base.BaseModel;

/**
 * other.about_8868 的返回：关于页面的联系方式
 */
public class AboutUsModel extends BaseModel {
    private static final long serialVersionUID = 1L;

    /**
     * The four fields are strings with getters only, so they are filled reflectively and stay null
     * when absent.
     */
    private String site_url; // 官网
    private String email; // 邮箱
    private String phone; // 电话
    private String qq_group; // QQ群

    public String getSite_url() {
        return site_url;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getQq_group() {
        return qq_group;
    }
}
