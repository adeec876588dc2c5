/*
 * Registration response with the same identity and token fields as login, plus a starting balance
 * and without the contact number.
 */
package cn.fendedex.assistant.http.vo.model.user;

import cn.fendedex.assistant.http.base.BaseModel;

/**
 * account.register 的返回
 */
public class RegisterModel extends BaseModel {
    private static final long serialVersionUID = 1L;

    private int uid;
    private String token;
    private String nickname;
    private String mobile;
    /**
     * A double, so arithmetic on this amount is subject to binary rounding.
     */
    private double balance; // 余额
    private boolean is_set_pay_passwd; // 是否已设置支付密码

    public int getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public String getNickname() {
        return nickname;
    }

    public String getMobile() {
        return mobile;
    }

    public double getBalance() {
        return balance;
    }

    public boolean isIs_set_pay_passwd() {
        return is_set_pay_passwd;
    }
}
