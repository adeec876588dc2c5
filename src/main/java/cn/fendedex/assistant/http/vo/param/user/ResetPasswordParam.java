/*
 * Changes the password of user uid by pairing the current password with the new one. Both are
 * plain strings set through setters, and nothing checks that they differ.
 */
package cn.fendedex.assistant.http.vo.param.user;

import cn.fendedex.assistant.http.base.BaseParam;

/**
 * account.reset_passwd 的参数
 */
public class ResetPasswordParam extends BaseParam {
    private static final long serialVersionUID = 1L;

    private int uid;
    private String old_passwd;
    private String new_passwd;

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setOld_passwd(String old_passwd) {
        this.old_passwd = old_passwd;
    }

    public void setNew_passwd(String new_passwd) {
        this.new_passwd = new_passwd;
    }
}
