/*
 * Plain data holder for one game's counts and a recharge discount value.
 */
package cn.fendedex.assistant.entity.vo;

public class GoodsTotal {
    public String gameId;
    public int accountTotal; // 账号数量
    public int giftTotal; // 锦囊数量
    public double rechargeDiscount; // 充值折扣
}
