/*
 * Handles product requests for tag 1000 (filter options) and tag 2000 (hot account products). Each
 * request names a remote method, validates the reply and maps its data with Gson. The filter data
 * is also written as raw text to json/productfilter.json under the app's files directory.
 */
package cn.fendedex.assistant.http.request;

import cn.fendedex.assistant.common.GlobalVars;
import cn.fendedex.assistant.http.base.BaseParam;
import cn.fendedex.assistant.http.base.BaseService;
import cn.fendedex.assistant.http.base.RequestParam;
import cn.fendedex.assistant.http.base.callback.TaskListener;
import cn.fendedex.assistant.http.base.request.RequestSender;
import cn.fendedex.assistant.http.vo.model.product.HotAccountProductModel;
import cn.fendedex.assistant.http.vo.model.product.ProductFilterModel;
import cn.fendedex.assistant.http.vo.param.product.HotAccountProductParam;
import cn.fendedex.assistant.util.FileUtil;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;

import org.json.JSONObject;

/**
 * 产品购买服务类，获取游戏、帐号等信息
 */
public final class ProductService extends BaseService {
    public ProductService(TaskListener listener) {
        super(listener);
    }

    @Override
    public final Object execute2(int tag, Object... params) throws Exception {
        Object retObj = null;
        switch (tag) {
            case 1000: //产品筛选条件
                // The result is null when the reply is empty; otherwise it is the parsed filter
                // model.
                retObj =loadProductFilter((BaseParam) params[0]);
                break;
            case 2000: //热门帐号游戏
                HotAccountProductParam param2 = (HotAccountProductParam) params[0];

                Gson gson2 = new GsonBuilder().disableHtmlEscaping().create();

                String result2 = RequestSender.postRaw(gson2.toJson(
                        new RequestParam("product.get_hot_account_product_list", param2)));

                if (validateMessage(result2)) {
                    String data2 = new JSONObject(result2).getString("data");

                    // The data object of the reply is mapped onto HotAccountProductModel.
                    retObj = gson2.fromJson(data2, HotAccountProductModel.class);
                }
                break;
        }

        return retObj;
    }

    /**
     * Fetches the filter options, parses them, and caches the same data text to a file. Parsing
     * happens before the write, so a cache failure never loses the returned model.
     */
    private static ProductFilterModel loadProductFilter(BaseParam param) throws Exception {
        ProductFilterModel retObj = null;

        Gson gson1 = new GsonBuilder().disableHtmlEscaping().create();

        String result1 = RequestSender.postRaw(gson1.toJson(new RequestParam("product.get_account_product_filter_info", param)));

        if (validateMessage(result1)) {
            String data1 = new JSONObject(result1).getString("data");

            retObj = gson1.fromJson(data1, ProductFilterModel.class);

            // This needs GlobalVars.context to be set, because the cache folder is inside the
            // app's private files directory.
            File json_cache_folder = new File(GlobalVars.context.getFilesDir().getAbsolutePath() + "/json");

            // The result of mkdirs is not checked. If the folder cannot be made, the write below
            // throws, and that exception is caught.
            if (!json_cache_folder.exists()) json_cache_folder.mkdirs();

            File json_cache = new File(json_cache_folder.getAbsolutePath() + "/productfilter.json");

            try {
                // getBytes uses the platform default charset. Write failures are only printed and
                // do not change the returned model.
                FileUtil.writeBytesToFile(data1.getBytes(), json_cache.getAbsolutePath());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return retObj;
    }
}
