/*
 * Read-only user profile: nickname, contact, birthday, registration time and platform, and login
 * name.
 */
package cn.fendedex.assistant.http.vo.model.user;

import cn.fendedex.assistant.http.base.BaseModel;

/**
 * account.get_userinfo 的返回
 */
public class UserInfoModel extends BaseModel {
    private static final long serialVersionUID = 1L;

    private String nickname;
    private String qq;
    /**
     * Dates stay strings in the stated patterns. Parse each with its matching format: date-only
     * here, date-time in reg_time.
     */
    private String birthday; // yyyy-MM-dd
    private String reg_time; // 注册时间 yyyy-MM-dd HH:mm:ss
    private String reg_platform; // 注册平台
    private String login_name; // 登录名

    public String getNickname() {
        return nickname;
    }

    public String getQq() {
        return qq;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getReg_time() {
        return reg_time;
    }

    public String getReg_platform() {
        return reg_platform;
    }

    public String getLogin_name() {
        return login_name;
    }
}
