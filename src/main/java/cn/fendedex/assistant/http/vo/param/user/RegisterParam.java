/*
 * Bundles a mobile number, a password and the SMS code received for account registration. The
 * three strings are set separately and are not validated here.
 */
package cn.fendedex.assistant.http.vo.param.user;

import cn.fendedex.assistant.http.base.BaseParam;

/**
 * account.register 的参数
 */
public class RegisterParam extends BaseParam {
    private static final long serialVersionUID = 1L;

    private String mobile;
    private String passwd;
    private String vcode; // 短信验证码

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPasswd(String passwd) {
        this.passwd = passwd;
    }

    public void setVcode(String vcode) {
        this.vcode = vcode;
    }
}
