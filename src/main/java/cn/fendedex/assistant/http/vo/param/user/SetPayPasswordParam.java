/*
 * Sets or changes a user's pay password in one of the two modes chosen by type. Which of the other
 * fields matter depends on the mode: the old pay password for one, the mobile number and vcode for
 * the other. The class stores every field without checking that the needed ones are present.
 */
package cn.fendedex.assistant.http.vo.param.user;

import cn.fendedex.assistant.http.base.BaseParam;

/**
 * account.update_pay_passwd 的参数
 */
public class SetPayPasswordParam extends BaseParam {
    private static final long serialVersionUID = 1L;

    private int uid;
    private int type; // 0 用验证码设置, 1 用旧密码修改
    private String old_pay_passwd;
    private String new_pay_passwd;
    private String mobile;
    private String vcode;

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setOld_pay_passwd(String old_pay_passwd) {
        this.old_pay_passwd = old_pay_passwd;
    }

    public void setNew_pay_passwd(String new_pay_passwd) {
        this.new_pay_passwd = new_pay_passwd;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setVcode(String vcode) {
        this.vcode = vcode;
    }
}
