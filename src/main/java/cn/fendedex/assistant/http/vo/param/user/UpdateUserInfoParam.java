/*
 * Holds the profile fields to update for user uid: nickname, QQ number, birthday and email. Each
 * is a plain string with no format check, so the birthday is kept in whatever form the caller
 * wrote it.
 */
package cn.fendedex.assistant.http.vo.param.user;

import cn.fendedex.assistant.http.base.BaseParam;

/**
 * account.update_userinfo 的参数
 */
public class UpdateUserInfoParam extends BaseParam {
    private static final long serialVersionUID = 1L;

    private int uid;
    private String nickname;
    private String qq;
    private String birthday;
    private String email;

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
