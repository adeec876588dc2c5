/*
 * Describes one payment option by its config id, fee ratio and method name, with a getter and
 * setter for each.
 */
package cn.fendedex.assistant.http.vo.model.order;

public class PayRatioModel {
    // 支付配置id
    private int id;
    // 支付手续费费率
    private double pay_fee_ratio;
    // 支付方式名
    private String pay_way_name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public double getPay_fee_ratio() {
        return pay_fee_ratio;
    }

    /**
     * Stored as given. This class never applies the ratio to an amount or checks its range.
     */
    public void setPay_fee_ratio(double pay_fee_ratio) {
        this.pay_fee_ratio = pay_fee_ratio;
    }

    public String getPay_way_name() {
        return pay_way_name;
    }

    public void setPay_way_name(String pay_way_name) {
        this.pay_way_name = pay_way_name;
    }
}
