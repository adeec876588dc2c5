/*
 * Coin product buy screen built on BaseBuyActivity with trade type "1". It shows the name, server,
 * coins-per-yuan ratio, unit price, stock and total. The count field has a CoinNumberWatcher
 * attached; readNumber clamps the count between 1 and the stock, and showTotal copies it into
 * buyNumber for the order.
 */
package cn.fendedex.assistant.activity.buy;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.util.AppPrefs;
import cn.fendedex.assistant.util.PrefsUtils;

import java.math.BigDecimal;

/**
 * 游戏币商品详情、购买页面：按件购买，件数不超过库存。
 */
public class CoinDetailActivity extends BaseBuyActivity {

    EditText numberEdit; // 件数输入框
    TextView productNameView; // 商品名
    TextView productServerView; // 类型/服务器
    TextView ratioView; // 1元可得的游戏币
    TextView priceView; // 单价
    TextView stockView; // 库存
    TextView totalPriceView; // 总价

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // "1" is the trade type sent when loading the product.
        super.initActivity(savedInstanceState, "1");
    }

    @Override
    public final void initView() {
        setContentView(R.layout.activity_product_buy_coin);
        setActivityTitle("游戏币详情");
        productNameView = (TextView) findViewById(R.id.product_name);
        productServerView = (TextView) findViewById(R.id.product_server);
        ratioView = (TextView) findViewById(R.id.coin_ratio_view);
        priceView = (TextView) findViewById(R.id.price);
        stockView = (TextView) findViewById(R.id.coin_stock_view);
        totalPriceView = (TextView) findViewById(R.id.total_price);
        serverAreaView = (TextView) findViewById(R.id.server_area_view);
        numSelectLayout = (LinearLayout) findViewById(R.id.num_select_layout);
        phoneEdit = (EditText) findViewById(R.id.phone);
        qqEdit = (EditText) findViewById(R.id.qq);
        numberEdit = (EditText) findViewById(R.id.et_number);
        // The watcher is attached before any product has loaded, so readNumber and showTotal
        // handle a null productInfo.
        numberEdit.addTextChangedListener(new CoinNumberWatcher(this));
    }

    @Override
    public final void fillData() {
        productNameView.setText(productInfo.product_title);
        productServerView.setText("服务器：" + productInfo.product_subtype_name + "/"
                + (TextUtils.isEmpty(productInfo.server_name) ? "全区服通用" : productInfo.server_name));
        // A zero price would give an infinite ratio, which BigDecimal cannot take, so the ratio
        // line is skipped.
        if (productInfo.product_price > 0) {
            // 500 coins for 3 yuan gives 166.666…, rounded half up to 166.67. 300 coins for 3 yuan
            // gives 100.0, shown as 100 because it has no fraction.
            double ratio = new BigDecimal(productInfo.coin_count / productInfo.product_price)
                    .setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            ratioView.setText("比例：1元=" + (ratio % 1 == 0 ? String.valueOf((long) ratio) : String.valueOf(ratio))
                    + productInfo.product_subtype_name);
        }
        priceView.setText("￥" + productInfo.product_price + "/件（" + productInfo.coin_count
                + productInfo.product_subtype_name + "）");
        stockView.setText("库存" + productInfo.product_stock + "件");
        showTotal();

        // 上次下单时的联系方式，没有则用会员信息
        PrefsUtils.forDefault(getApplicationContext());
        // Same per-user keys that BaseBuyActivity writes after an order is created; the member's
        // own mobile and QQ are the fallback.
        String mobileCache = PrefsUtils.getString("u" + AppPrefs.getMemberInfo().getUid() + "mobile", null);
        String qqCache = PrefsUtils.getString("u" + AppPrefs.getMemberInfo().getUid() + "qq", null);
        phoneEdit.setText(!TextUtils.isEmpty(mobileCache) ? mobileCache : AppPrefs.getMemberInfo().getMobile());
        qqEdit.setText(!TextUtils.isEmpty(qqCache) ? qqCache : AppPrefs.getMemberInfo().getQQ());
    }

    /** 件数减一，最少 1 件 */
    public void numberMinus(View view) {
        // readNumber already clamps to the stock, so with a stock of 5 and "9" typed, minus writes
        // 4.
        numberEdit.setText(String.valueOf(Math.max(readNumber() - 1, 1)));
    }

    /** 件数加一，最多为库存 */
    public void numberPlus(View view) {
        // Plus can write one more than the stock: with a stock of 5 and a field of 5 it writes 6,
        // but the next readNumber returns 5.
        numberEdit.setText(String.valueOf(readNumber() + 1));
    }

    /** 输入的件数：空或无法解析时为 1，超过库存时为库存 */
    final int readNumber() {
        // "" or "abc" gives 1, "0" or "-3" gives 1, and "12" with a stock of 10 gives 10. A stock
        // of 0 or less sets no upper cap.
        int number = 1;
        try {
            number = Integer.parseInt(numberEdit.getText().toString().trim());
        } catch (NumberFormatException e) {
        }
        number = Math.max(number, 1);
        if (productInfo != null && productInfo.product_stock > 0) {
            number = Math.min(number, productInfo.product_stock);
        }
        return number;
    }

    /** 记下件数并显示总价 */
    final void showTotal() {
        // buyNumber is the count submitOrder sends, so it reflects the field only after this runs.
        buyNumber = readNumber();
        if (productInfo != null) {
            // The total is rounded half up to two places: a price of 2.5 for 3 pieces shows ￥7.5.
            totalPriceView.setText("￥" + new BigDecimal(productInfo.product_price * buyNumber)
                    .setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
        }
    }
}
