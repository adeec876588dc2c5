/*
 * Carries only the uid whose profile is requested; it stays 0 until setUid runs.
 */
package cn.fendedex.assistant.http.vo.param.user;

import cn.fendedex.assistant.http.base.BaseParam;

/**
 * account.get_userinfo 的参数
 */
public class GetUserInfoParam extends BaseParam {
    private static final long serialVersionUID = 1L;

    private int uid;

    public void setUid(int uid) {
        this.uid = uid;
    }
}
