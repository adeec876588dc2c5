/*
 * Carries a QQ access token plus a type string for login. The type is not filled in here, so
 * callers must set it to the value noted on the field.
 */
package cn.fendedex.assistant.http.vo.param.user;

import cn.fendedex.assistant.http.base.BaseParam;

/**
 * account.login（QQ 登录）的参数
 */
public class LoginByQqParam extends BaseParam {
    private static final long serialVersionUID = 1L;

    private String qq_access_token;
    private String type; // qq

    public void setQq_access_token(String qq_access_token) {
        this.qq_access_token = qq_access_token;
    }

    public void setType(String type) {
        this.type = type;
    }
}
