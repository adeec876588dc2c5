/*
 * Holds the mobile number, password and login type for a mobile login. Nothing here fills in the
 * type, so a caller that skips setType leaves it null.
 */
package cn.fendedex.assistant.http.vo.param.user;

import cn.fendedex.assistant.http.base.BaseParam;

/**
 * account.login 的参数
 */
public class LoginParam extends BaseParam {
    private static final long serialVersionUID = 1L;

    private String mobile;
    private String passwd;
    private String type; // mobile

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPasswd(String passwd) {
        this.passwd = passwd;
    }

    public void setType(String type) {
        this.type = type;
    }
}
