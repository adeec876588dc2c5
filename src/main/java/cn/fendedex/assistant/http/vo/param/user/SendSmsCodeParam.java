/*
 * Carries only the mobile number that a verification SMS should be sent to.
 */
package cn.fendedex.assistant.http.vo.param.user;

import cn.fendedex.assistant.http.base.BaseParam;

/**
 * sms.send_vcode 的参数
 */
public class SendSmsCodeParam extends BaseParam {
    private static final long serialVersionUID = 1L;

    private String mobile;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
