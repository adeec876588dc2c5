/*
 * Token check response; ok stays false when the field is missing, which reads the same as an
 * invalid token.
 */
package cn.fendedex.assistant.http.vo.model.user;

import cn.fendedex.assistant.http.base.BaseModel;

/**
 * account.check_token_and_prolong_expired 的返回
 */
public class CheckTokenModel extends BaseModel {
    private static final long serialVersionUID = 1L;

    private boolean ok; // 令牌是否有效

    public boolean isOk() {
        return ok;
    }
}
