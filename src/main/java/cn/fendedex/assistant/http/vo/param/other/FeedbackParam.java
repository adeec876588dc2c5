/*
 * Holds the four values of a feedback submission (user id, mobile number, message text and QQ
 * number), each written through its own setter, with no getters in the class.
 */
package cn.fendedex.assistant.http.vo.param.other;

import cn.fendedex.assistant.http.base.BaseParam;

/**
 * other.feedback 的参数
 */
public class FeedbackParam extends BaseParam {
    private static final long serialVersionUID = 1L;

    private int uid;
    private String mobile;
    private String content;
    private String qq;

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }
}
