/*
 * Runs common requests. Each public method starts a task under a fixed tag and keeps the task's
 * completion source in callbacks, and execute2 does the work for that tag. Most tags send a
 * RequestParam that names a remote method as JSON, check the reply with validateMessage, and turn
 * its data field into models. Tag 8000 instead downloads an image into the image cache. A tag with
 * no case leaves the result null.
 */
package cn.fendedex.assistant.http.request;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.fendedex.assistant.http.base.BaseParam;
import cn.fendedex.assistant.http.base.BaseService;
import cn.fendedex.assistant.http.base.RequestParam;
import cn.fendedex.assistant.http.base.callback.TaskListener;
import cn.fendedex.assistant.http.base.request.RequestSender;
import cn.fendedex.assistant.http.vo.model.order.PayModel;
import cn.fendedex.assistant.http.vo.model.order.PayRatioModel;
import cn.fendedex.assistant.http.vo.model.other.AdvModel;
import cn.fendedex.assistant.http.vo.model.other.HomeDiscountModel;
import cn.fendedex.assistant.http.vo.model.other.RegisteGuideModel;
import cn.fendedex.assistant.http.vo.param.order.OrderPayParam;
import cn.fendedex.assistant.http.vo.param.other.OtherParam;
import cn.fendedex.assistant.util.ImageCacheUtil;
import cn.fendedex.assistant.util.JsonUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 基本服务类，获取一些基础信息或下载图片等
 */
public final class CommonService extends BaseService {
    public CommonService(TaskListener listener) {
        super(listener);
    }

    /**
     * 获取充值比例
     */
    public final void loadChargeRatio() {
        BaseParam param = new BaseParam();
        // Putting a value under the same tag again replaces the completion source held for an
        // earlier call.
        callbacks.put(6669, handler.execute(6669, param));
    }

    /**
     * 按广告位取幻灯片
     */
    public final void getBanenrsByTag(String tag) {
        OtherParam param = new OtherParam();
        param.setTag(tag);
        // The tag is sent inside the slider request that case 4000 builds.
        callbacks.put(4000, handler.execute(4000, param));
    }

    /**
     * 充值商品最高折扣
     */
    public final void getHomeDiscont() {
        callbacks.put(6000, handler.execute(6000, new BaseParam()));
    }

    /**
     * 充值支付
     */
    public final void requestPay(OrderPayParam param) {
        // super.handler is the same field as handler. The param reaches case 9656 unchanged as
        // params[0].
        callbacks.put(9656, super.handler.execute(9656, param));
    }

    @Override
    public final Object execute2(int tag, Object... params) throws Exception {
        Object retObj = null;
        switch (tag) {
            case 4000:
                OtherParam param7 = (OtherParam) params[0];

                String result7 = RequestSender.postRaw(new GsonBuilder().disableHtmlEscaping().create().toJson(new RequestParam("other.get_slider_list", param7)));

                if (validateMessage(result7)) {
                    JSONObject jsonObject7 = new JSONObject(result7);
                    // getString returns the data value as text, which is then parsed again to
                    // reach the slider_list array inside it.
                    JSONObject data7 = new JSONObject(jsonObject7.getString("data"));

                    retObj = JsonUtils.parseList(data7.getJSONArray("slider_list"), AdvModel.class);
                }
                break;
            // Sends the same slider request and does the same parsing as case 4000, under a
            // different tag.
            case 5000:
                OtherParam param5 = (OtherParam) params[0];

                String result5 = RequestSender.postRaw(new GsonBuilder().disableHtmlEscaping().create().toJson(new RequestParam("other.get_slider_list", param5)));

                if (validateMessage(result5)) {
                    JSONObject jsonObject5 = new JSONObject(result5);
                    JSONObject data5 = new JSONObject(jsonObject5.getString("data"));

                    retObj = JsonUtils.parseList(data5.getJSONArray("slider_list"), AdvModel.class);
                }
                break;
            case 6000: //最高充值折扣
                BaseParam param6 = (BaseParam) params[0];

                Gson gson6 = new GsonBuilder().disableHtmlEscaping().create();

                String result6 = RequestSender.postRaw(gson6.toJson(
                        new RequestParam("product.get_recharge_product_highest_discount", param6)));

                if (validateMessage(result6)) {
                    String data6 = new JSONObject(result6).getString("data");

                    // The data object is mapped directly onto HomeDiscountModel by Gson, which
                    // uses the same instance that encoded the request.
                    retObj = gson6.fromJson(data6, HomeDiscountModel.class);
                }
                break;
            case 9000:
                OtherParam param9 = (OtherParam) params[0];

                String result9 = RequestSender.postRaw(new GsonBuilder().disableHtmlEscaping().create().toJson(new RequestParam("other.get_slider_list", param9)));

                if (validateMessage(result9)) {
                    JSONObject jsonObject9 = new JSONObject(result9);
                    JSONObject data9 = new JSONObject(jsonObject9.getString("data"));

                    retObj = JsonUtils.parseList(data9.getJSONArray("slider_list"), AdvModel.class);
                }
                break;
            case 6669: //获取充值比例
                BaseParam param66 = (BaseParam) params[0];

                Gson gson66 = new GsonBuilder().disableHtmlEscaping().create();

                String result66 = RequestSender.postRaw(gson66.toJson(
                        new RequestParam("pay.get_charge_ratio", param66)));

                if (validateMessage(result66)) {
                    JSONObject jsonObject66 = new JSONObject(result66);
                    JSONObject data66 = new JSONObject(jsonObject66.getString("data"));
                    // The ratios are an array also named data inside the outer data object, as in
                    // {"data":{"data":[...]}}.
                    retObj = JsonUtils.parseList(data66.getJSONArray("data"), PayRatioModel.class);
                }
                break;
            case 9656: //充值支付
                OrderPayParam param965 = (OrderPayParam) params[0];

                Gson gson965 = new GsonBuilder().disableHtmlEscaping().create();

                String result965 = RequestSender.postRaw(gson965.toJson(
                        new RequestParam("pay.all_pay", param965)));

                if (validateMessage(result965)) {
                    String data965 = new JSONObject(result965).getString("data");
                    // The payment reply's data is mapped onto PayModel and returned as the task
                    // result.
                    retObj = gson965.fromJson(data965, PayModel.class);
                }
                break;
            case 7000: //注册向导
                BaseParam param70 = (BaseParam) params[0];

                Gson gson70 = new GsonBuilder().disableHtmlEscaping().create();

                String result70 = RequestSender.postRaw(gson70.toJson(new RequestParam("other.register_guide", param70)));

                if (validateMessage(result70)) {
                    String data70 = new JSONObject(result70).getString("data");

                    // Tag 8000 has no starter method in this class; the guide data is mapped onto
                    // RegisteGuideModel.
                    retObj = gson70.fromJson(data70, RegisteGuideModel.class);
                }
                break;
            case 8000: //下载图片
                // params[0] is the image URL. Its last path segment is the cache key; for example,
                // a path ending in /img/a.png uses a.png.
                String imgUrl80 = (String) params[0];

                boolean ret = true;

                //已缓存，不需要下载
                if (ImageCacheUtil.isCached(new File(imgUrl80).getName())) {
                    ret = true;
                } else {
                    HttpClient httpClient = new DefaultHttpClient();
                    HttpGet httpGet = new HttpGet(imgUrl80);

                    try {
                        HttpResponse httpResponse = httpClient.execute(httpGet);

                        // Only status 200 stores the image, and any other status returns false. If
                        // execute itself throws, the exception leaves execute2 after the finally
                        // block runs.
                        if (httpResponse.getStatusLine().getStatusCode() == 200) {
                            byte[] bytes = EntityUtils.toByteArray(httpResponse.getEntity());

                            Bitmap pic = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                            ImageCacheUtil.save(pic, new File(imgUrl80).getName());
                        } else {
                            ret = false;
                        }
                    } finally {
                        // Shuts down the client's connections whether the request succeeds or
                        // throws.
                        httpClient.getConnectionManager().shutdown();
                    }
                }

                // The boolean is boxed as the task result: true for cached or saved, false for a
                // non-200 status.
                retObj = ret;
                break;
        }

        return retObj;
    }
}
