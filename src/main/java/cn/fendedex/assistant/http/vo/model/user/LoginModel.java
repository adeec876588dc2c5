/*
 * Login response carrying the user id, session token, profile basics and whether a payment
 * password exists, all read-only.
 */
package cn.fendedex.assistant.http.vo.model.user;

import cn.fendedex.assistant.http.base.BaseModel;

/**
 * account.login 的返回
 */
public class LoginModel extends BaseModel {
    private static final long serialVersionUID = 1L;

    private int uid;
    private String token;
    private String nickname;
    private String mobile;
    private String qq;
    /**
     * The getter keeps the field's is_ prefix, which gives the name isIs_set_pay_passwd.
     */
    private boolean is_set_pay_passwd; // 是否已设置支付密码

    public int getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public String getNickname() {
        return nickname;
    }

    public String getMobile() {
        return mobile;
    }

    public String getQq() {
        return qq;
    }

    public boolean isIs_set_pay_passwd() {
        return is_set_pay_passwd;
    }
}
