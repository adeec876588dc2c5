/*
 * Detail and purchase screen for a top-up product, showing the productInfo that fillData reads as
 * already set. initView binds the views and attaches the share and quantity listeners. fillData
 * then writes title, server, seller, discount, price and image, and pre-fills phone and QQ from
 * values cached per user or from the member profile. The quantity buttons keep the entered amount
 * at 1 or more, and onActivityResult hands results to the social-sharing SSO handler.
 */
package cn.fendedex.assistant.activity.buy;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.util.AppHelper;
import cn.fendedex.assistant.util.AppPrefs;
import cn.fendedex.assistant.util.PrefsUtils;
import cn.fendedex.assistant.util.ShareUtils;
import cn.fendedex.assistant.util.StringUtils;

import com.umeng.socialize.sso.UMSsoHandler;

/**
 * 代充商品详情、购买页面
 * 
 */
public class DcDetailActivity extends BaseBuyActivity {

    EditText numberEdit;// 数量输入框

    TextView productNameView;// 商品名
    TextView sellerView; // 所属商家
    TextView productServerView;// 服务器
    TextView priceView;// 单价视图
    TextView discountView; //折扣信息
    TextView originPriceView; //原价
    TextView totalPriceView;// 总价视图
    ImageView productImageView;

    ImageButton shareButton;

    String productImageUrl; //商品图片地址
    String productTitle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.initActivity(savedInstanceState, "6");
    }

    @Override
    public final void initView() {
        setContentView(R.layout.activity_product_buy_dc);
        setActivityTitle("代充详情");
        productNameView = (TextView) findViewById(R.id.product_name);
        sellerView = (TextView) findViewById(R.id.seller_view);
        priceView = (TextView) findViewById(R.id.price);
        discountView = (TextView) findViewById(R.id.discount_info);
        originPriceView = (TextView) findViewById(R.id.origin_price);
        // Strike-through marks the original price as replaced by the current one.
        originPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        productImageView = (ImageView) findViewById(R.id.product_img);
        productServerView = (TextView) findViewById(R.id.product_server);
        phoneEdit = (EditText) findViewById(R.id.phone);
        qqEdit = (EditText) findViewById(R.id.qq);
        serverAreaView = (TextView) findViewById(R.id.server_area_view);
        totalPriceView = (TextView) findViewById(R.id.total_price);
        numSelectLayout = (LinearLayout) findViewById(R.id.num_select_layout);

        shareButton = (ImageButton) findViewById(R.id.btn_share);
        shareButton.setOnClickListener(new DetailShareClickListener(this));

        numberEdit = (EditText) findViewById(R.id.et_number);
        // Each change to the quantity text, including setText from numberMinus and numberPlus,
        // passes through this watcher.
        numberEdit.addTextChangedListener(new DetailNumberWatcher(this));
    }

    @Override
    public final void fillData() {
        // The share button is made visible only once product data is being filled in.
        shareButton.setVisibility(View.VISIBLE);

        productNameView.setText(productInfo.product_title);// 商品名
        productTitle = productInfo.product_title;
        // Unlike the fast-buy screen, emptiness is judged on server_name here; an empty name shows
        // the all-servers label.
        String productServer = TextUtils.isEmpty(productInfo.server_name) ? "全区服通用"
                : productInfo.server_name;
        productServerView.setText("服务器：" + productInfo.product_subtype_name + "/"
                + productServer);

        // Blank includes whitespace-only names, which hide the seller line.
        if (StringUtils.isNotBlank(productInfo.seller_shop_name)) {
            sellerView.setText("所属商家："+productInfo.seller_shop_name);
        }
        else {
            sellerView.setVisibility(View.GONE);
        }

        // A discount shows only when strictly between 0 and 10, e.g. 8.5 reads "8.5折" with the
        // original price beside it; 0, 10 or more hide both views.
        if(productInfo.product_discount_info > 0 && productInfo.product_discount_info < 10) {
            discountView.setText(productInfo.product_discount_info + "折");
            originPriceView.setText("原价：" + productInfo.product_original_price + "元");
        }
        else {
            discountView.setVisibility(View.GONE);
            originPriceView.setVisibility(View.GONE);
        }

        // Price and total both show the unit price, i.e. the total for a single item.
        priceView.setText("￥" + productInfo.product_price);
        totalPriceView.setText("￥" + productInfo.product_price);

        // Only the first image is shown, and its URL is kept in productImageUrl.
        if (productInfo.getImg_number() > 0) {
            AppHelper.createAQuery(productImageView, AppHelper.dcdetailCacheDir).image(productInfo.img[0], true, true, 200,
                    R.drawable.default_product);
            productImageUrl = productInfo.img[0];
        }

        PrefsUtils.forDefault(getApplicationContext());
        // Cache keys are per user, e.g. uid 1001 reads "u1001mobile" and "u1001qq"; a non-empty
        // cached value takes precedence over the member profile.
        String mobileCache = PrefsUtils.getString("u" + AppPrefs.getMemberInfo().getUid() + "mobile", null);
        PrefsUtils.forDefault(getApplicationContext());
        String qqCache = PrefsUtils.getString("u" + AppPrefs.getMemberInfo().getUid() + "qq", null);

        if(!android.text.TextUtils.isEmpty(mobileCache)){
            phoneEdit.setText(mobileCache);
        } else {
            phoneEdit.setText(AppPrefs.getMemberInfo().getMobile());// 填入会员信息中的手机号
        }

        if(!android.text.TextUtils.isEmpty(qqCache)) {
            qqEdit.setText(qqCache);
        } else {
            qqEdit.setText(AppPrefs.getMemberInfo().getQQ());// 填入会员信息中的QQ号码
        }
    }

    /**
     * 数量减一
     * 
     * @param view
     */
    public void numberMinus(View view) {
        // Keeps the quantity at 1 or more: 2 becomes 1, and 1 becomes 0 and is raised back to 1.
        int number = readNumber();
        number--;
        number = number > 1 ? number : 1;
        numberEdit.setText(String.valueOf(number));
    }

    /**
     * 数量增一
     * 
     * @param view
     */
    public void numberPlus(View view) {
        int number = readNumber();
        number++;
        numberEdit.setText(String.valueOf(number));
    }

    /**
     * 读取购买数量
     * 
     * @return
     */
    final int readNumber() {
        String text = numberEdit.getText().toString();
        // Empty or non-numeric text leaves the default of 1.
        int number = 1;
        try {
            number = Integer.parseInt(text);
        } catch (Exception e) {
        }
        // buyNumber holds the parsed value before clamping, so "0" stores 0 while 1 is returned.
        buyNumber = number;
        number = number <= 0 ? 1 : number;

        return number;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request codes the sharing service registered for SSO login yield a handler; for any
        // other code it is null and nothing more is done.
        UMSsoHandler ssoHandler = ShareUtils.shareService.getConfig()
                .getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
}
