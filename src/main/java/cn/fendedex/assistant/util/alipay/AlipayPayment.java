package cn.fendedex.assistant.util.alipay;

import android.os.Handler;
import android.util.Base64;

import cn.fendedex.assistant.activity.buy.PayActivity;
import cn.fendedex.assistant.common.GlobalVars;
import cn.fendedex.assistant.entity.AppConfigData;
import cn.fendedex.assistant.http.vo.model.order.PayModel;
import cn.fendedex.assistant.util.log.Logger;

import com.alipay.sdk.app.PayTask;

import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.DecimalFormat;

/**
 * 支付宝支付：把服务器开好的交易（PayModel）按应用配置的 partner、seller、回调地址写成订单信息，
 * 用配置的 RSA 私钥签名后交给支付宝 SDK；SDK 的结果字符串作为消息 1 发给 handler。
 */
public final class AlipayPayment {

    private AlipayPayment() {
    }

    public static void pay(final PayActivity activity, final Handler handler, PayModel payModel) {
        AppConfigData cfg = GlobalVars.appConfigs != null ? GlobalVars.appConfigs : new AppConfigData();
        String orderInfo = orderInfo(cfg, payModel);
        String sign = sign(orderInfo, cfg.getAlipayRsaPrivateKey());
        final String payInfo;
        try {
            payInfo = orderInfo + "&sign=\"" + URLEncoder.encode(sign, "UTF-8") + "\"&sign_type=\"RSA\"";
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        // PayTask.pay blocks until the payment app returns, so it runs off the UI thread.
        new Thread() {
            @Override
            public void run() {
                String result = new PayTask(activity).pay(payInfo);
                handler.obtainMessage(1, result).sendToTarget();
            }
        }.start();
    }

    /** The resultStatus of an SDK result string ("9000" paid, "8000" being confirmed, "6001" cancelled). */
    public static String resultStatus(String result) {
        if (result != null) {
            for (String part : result.split(";")) {
                if (part.startsWith("resultStatus={") && part.endsWith("}")) {
                    return part.substring("resultStatus={".length(), part.length() - 1);
                }
            }
        }
        return "";
    }

    private static String orderInfo(AppConfigData cfg, PayModel payModel) {
        // The amount charged is the amount due plus the fee.
        String totalFee = new DecimalFormat("0.00").format(payModel.getAlipay_order_amount() + payModel.getAlipay_order_fee());
        return "partner=\"" + cfg.getAlipayPartner() + "\""
                + "&seller_id=\"" + cfg.getAlipaySeller() + "\""
                + "&out_trade_no=\"" + payModel.getAlipay_order_no() + "\""
                + "&subject=\"" + payModel.getAlipay_order_title() + "\""
                + "&body=\"" + payModel.getAlipay_order_desc() + "\""
                + "&total_fee=\"" + totalFee + "\""
                + "&notify_url=\"" + cfg.getAlipayCallbackUrl() + "\""
                + "&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"";
    }

    /** SHA1withRSA signature (Base64) of content with a Base64 PKCS#8 private key; "" when the key is unusable. */
    private static String sign(String content, String privateKey) {
        try {
            PKCS8EncodedKeySpec spec = new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT));
            Signature signature = Signature.getInstance("SHA1WithRSA");
            signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(spec));
            signature.update(content.getBytes("UTF-8"));
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            Logger.error("AlipayPayment", "sign", "unusable private key: " + e);
            return "";
        }
    }
}
