/*
 * Moves user uid to a new mobile number and carries an SMS code along with it. All three values
 * are stored as set, with no validation.
 */
package cn.fendedex.assistant.http.vo.param.user;

import cn.fendedex.assistant.http.base.BaseParam;

/**
 * account.update_mobile 的参数
 */
public class UpdateMobileParam extends BaseParam {
    private static final long serialVersionUID = 1L;

    private int uid;
    private String mobile;
    private String vcode;

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setVcode(String vcode) {
        this.vcode = vcode;
    }
}
