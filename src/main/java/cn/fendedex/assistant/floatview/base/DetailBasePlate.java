package cn.fendedex.assistant.floatview.base;

import android.content.Context;
import android.widget.TextView;

import cn.fendedex.assistant.AppHelper;
import cn.fendedex.assistant.http.CachedHttpService;
import cn.fendedex.assistant.http.base.callback.TaskListener;
import cn.fendedex.assistant.http.vo.model.product.ProductInfoModel;
import cn.fendedex.assistant.http.vo.param.product.ProductInfoRequestParam;
import cn.fendedex.assistant.util.AppPrefs;

import java.util.List;

/**
 * 商品详情弹框：createView 建立界面，随后加载商品详情（product.get_product_detail），
 * 加载成功后 bindProduct 显示商品
 */
public abstract class DetailBasePlate extends FvBaseAlert implements TaskListener {

    private final String productId;
    private final String productTypeId;
    private final CachedHttpService requester = new CachedHttpService(this);

    /** 加载到的商品 */
    public ProductInfoModel product;
    /** 商品要买家填写的属性 */
    public List<ProductInfoModel.WidgetAttr> attrs;
    /** 购买数量 */
    public int quantity = 1;
    /** 首充续充的账号，可为 null */
    public String account;
    /** 区服 */
    public TextView gameServerView;

    public DetailBasePlate(Context context, String productId, String productTypeId) {
        super(context);
        this.productId = productId;
        this.productTypeId = productTypeId;
    }

    public abstract void createView();

    public abstract void bindProduct();

    @Override
    public final void setupViews() {
        createView();
        showLoading("加载商品详情");
        ProductInfoRequestParam param = new ProductInfoRequestParam();
        param.setUid(AppPrefs.getMemberInfo().getUid());
        param.setProduct_id(productId);
        param.setProduct_type_id(productTypeId);
        requester.enqueue(0, "product.get_product_detail", param, ProductInfoModel.class);
    }

    @Override
    public void onSuccess(int type, Object result) throws Exception {
        hideLoading();
        product = (ProductInfoModel) result;
        bindProduct();
    }

    @Override
    public void onError(int type, Exception exception) {
        hideLoading();
        AppHelper.showToast(exception.getMessage());
    }

    @Override
    public void onCancelled(int type) {
        hideLoading();
    }
}
