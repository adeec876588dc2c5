/*
 * Payment request that combines balance, red packets and card payment in one object. pay_type
 * picks the channel, and the use flags say whether balance and red packets apply.
 */
package cn.fendedex.assistant.http.vo.param.order;

import cn.fendedex.assistant.http.base.BaseParam;

import java.util.List;

/**
 * pay.all_pay 的参数
 */
public class OrderPayParam extends BaseParam {
    private static final long serialVersionUID = 1L;

    private int uid;
    private String order_id;
    private String pay_passwd; // 支付密码
    private int pay_type; // 0 余额/红包, 1 充值卡, 2 支付宝
    /**
     * Red packet ids as strings, the same type as RedPacketItemModel ids; stored by reference.
     */
    private List<String> redenvelop; // 使用的红包id
    /**
     * The use flags take 1 and -1, so an unset int, which is 0, matches neither; set both
     * explicitly.
     */
    private int use_balance; // 1 使用余额, -1 不使用
    private int use_redenvelop; // 1 使用红包, -1 不使用
    /**
     * The card fields apply only when pay_type is 1.
     */
    private String card_type; // 充值卡类型
    /**
     * Card face value in whole units as an int, unlike the double amounts elsewhere.
     */
    private int card_amount; // 充值卡面额
    private String card_no; // 充值卡卡号
    private String card_passwd; // 充值卡密码

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setPay_passwd(String pay_passwd) {
        this.pay_passwd = pay_passwd;
    }

    public void setPay_type(int pay_type) {
        this.pay_type = pay_type;
    }

    public void setRedenvelop(List<String> redenvelop) {
        this.redenvelop = redenvelop;
    }

    public void setUse_balance(int use_balance) {
        this.use_balance = use_balance;
    }

    public void setUse_redenvelop(int use_redenvelop) {
        this.use_redenvelop = use_redenvelop;
    }

    public void setCard_type(String card_type) {
        this.card_type = card_type;
    }

    public void setCard_amount(int card_amount) {
        this.card_amount = card_amount;
    }

    public void setCard_no(String card_no) {
        this.card_no = card_no;
    }

    public void setCard_passwd(String card_passwd) {
        this.card_passwd = card_passwd;
    }
}
