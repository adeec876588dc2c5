/*
 * Holds the signed-in user's profile as plain fields that AppPrefs saves and restores. The class
 * adds no checks or defaults of its own, so a new instance starts with uid 0, null strings, zero
 * balance and false until the setters run.
 */
package cn.fendedex.assistant.entity;

/**
 * 当前登录用户信息（由 AppPrefs 保存/读取）
 */
public class MemberInfo {
    private int uid; // 用户id，未登录为 -1
    private String token; // 登录令牌
    private String nickname; // 昵称
    private String mobile; // 绑定手机
    private float balance; // 账户余额
    private boolean setPayPassword; // 是否已设置支付密码
    private String qq; // QQ
    private String birthday; // 生日 yyyy-MM-dd

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public float getBalance() {
        return balance;
    }

    public void setBalance(float balance) {
        this.balance = balance;
    }

    public boolean isSetPayPassword() {
        return setPayPassword;
    }

    public void setSetPayPassword(boolean setPayPassword) {
        this.setPayPassword = setPayPassword;
    }

    /**
     * Because the accessors are named getQQ and setQQ, JavaBeans introspection names the property
     * QQ, not qq.
     */
    public String getQQ() {
        return qq;
    }

    public void setQQ(String qq) {
        this.qq = qq;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }
}
