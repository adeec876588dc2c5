/*
 * Fills the account purchase page from productInfo and prefills the buyer's contact fields.
 * initView must run before fillData, since fillData writes into the views it binds; the server
 * area, phone and QQ views it binds are fields of the base class.
 */
package cn.fendedex.assistant.activity.buy;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.util.AppHelper;
import cn.fendedex.assistant.util.AppPrefs;
import cn.fendedex.assistant.util.PrefsUtils;

/**
 * 账号购买页面：一个账号一单，买家填写联系方式后下单
 */
public class ProductBuyActivity extends BaseBuyActivity {

    TextView productNameView; // 商品名
    TextView productServerView; // 服务器
    TextView priceView; // 单价
    TextView totalPriceView; // 总价
    ImageView productImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base class's initActivity is given "3" here; ScBuyActivity passes "4" to the same
        // call.
        super.initActivity(savedInstanceState, "3");
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_product_buy);
        setActivityTitle("购买账号");
        productNameView = (TextView) findViewById(R.id.product_name);
        productServerView = (TextView) findViewById(R.id.product_server);
        priceView = (TextView) findViewById(R.id.price);
        totalPriceView = (TextView) findViewById(R.id.total_price);
        productImageView = (ImageView) findViewById(R.id.product_img);
        // serverAreaView, phoneEdit and qqEdit are declared in the base class; this page's layout
        // binds them.
        serverAreaView = (TextView) findViewById(R.id.server_area_view);
        phoneEdit = (EditText) findViewById(R.id.phone);
        qqEdit = (EditText) findViewById(R.id.qq);
    }

    @Override
    public void fillData() {
        productNameView.setText(productInfo.product_title);
        // An empty server name is shown as valid on all servers.
        productServerView.setText("服务器：" + productInfo.product_subtype_name + "/"
                + (TextUtils.isEmpty(productInfo.server_name) ? "全区服通用" : productInfo.server_name));
        priceView.setText("￥" + productInfo.product_price);
        // The total starts equal to the unit price because one account makes one order.
        totalPriceView.setText("￥" + productInfo.product_price);
        // Only the first image is loaded, and only when the product reports at least one;
        // otherwise the layout's image stays.
        if (productInfo.getImg_number() > 0) {
            AppHelper.createAQuery(productImageView, AppHelper.accountCacheDir).image(productInfo.img[0], true, true, 200,
                    R.drawable.default_product);
        }

        // 上次下单时的联系方式，没有则用会员信息
        PrefsUtils.forDefault(getApplicationContext());
        // Keys are built per member: uid 42 reads "u42mobile" and "u42qq".
        String mobileCache = PrefsUtils.getString("u" + AppPrefs.getMemberInfo().getUid() + "mobile", null);
        String qqCache = PrefsUtils.getString("u" + AppPrefs.getMemberInfo().getUid() + "qq", null);
        phoneEdit.setText(!TextUtils.isEmpty(mobileCache) ? mobileCache : AppPrefs.getMemberInfo().getMobile());
        qqEdit.setText(!TextUtils.isEmpty(qqCache) ? qqCache : AppPrefs.getMemberInfo().getQQ());
    }
}
