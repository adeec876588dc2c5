/*
 * Sets a new password for an account identified by mobile number and SMS code. Unlike
 * ResetPasswordParam, it carries no uid and no old password.
 */
package cn.fendedex.assistant.http.vo.param.user;

import cn.fendedex.assistant.http.base.BaseParam;

/**
 * account.update_forgot_passwd 的参数
 */
public class SetPasswordParam extends BaseParam {
    private static final long serialVersionUID = 1L;

    private String mobile;
    private String vcode;
    private String new_passwd;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setVcode(String vcode) {
        this.vcode = vcode;
    }

    public void setNew_passwd(String new_passwd) {
        this.new_passwd = new_passwd;
    }
}
