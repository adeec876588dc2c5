/*
 * Reuses the account purchase page for first-recharge accounts, changing only the title, the
 * product name line and, for a discounted product, the unit price text.
 */
package cn.fendedex.assistant.activity.buy;

import android.os.Bundle;

/**
 * 首充号购买页面：一个首充号一单，买家填写联系方式后下单（与账号购买页相同，名称带游戏、单价带折扣）
 */
public class ScBuyActivity extends ProductBuyActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Calls initActivity directly with "4" instead of going through
        // ProductBuyActivity.onCreate, which would pass "3".
        super.initActivity(savedInstanceState, "4");
    }

    @Override
    public final void initView() {
        super.initView();
        setActivityTitle("购买首充号");
    }

    @Override
    public final void fillData() {
        super.fillData();
        // Overwrites the name the parent set: game "X" and title "Y" show as "X: Y".
        productNameView.setText(productInfo.game_name + ": " + productInfo.product_title);
        // The discount shows only when strictly between 0 and 10, as on the detail page.
        if (productInfo.product_discount_info > 0 && productInfo.product_discount_info < 10) {
            // A discount of 8.5 makes the price read "￥<price> (8.5折)"; outside that range the
            // parent's plain price stays.
            priceView.setText("￥" + productInfo.product_price + " (" + productInfo.product_discount_info + "折)");
        }
    }
}
