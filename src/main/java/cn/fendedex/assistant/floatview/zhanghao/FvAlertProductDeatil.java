/*
 * Shows a product's details in a floating alert. setupViews finds the views, shows a global
 * loading indicator and sends request 0 for the detail of the product it was given. onSuccess
 * replaces that product with the reply, fills the image pager and binds the text fields. It also
 * wires the exit, buy, expand and arrow buttons and builds the indicator dots. PageChangeListener
 * keeps currentPage, pageOffset and the focused dot in step with the pager. Every callback calls
 * hideLoading, and an error or a null reply only hides the pager.
 */
package cn.fendedex.assistant.floatview.zhanghao;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.fendedex.assistant.AppHelper;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.adapter.ImagePageAdapter;
import cn.fendedex.assistant.common.GlobalVars;
import cn.fendedex.assistant.entity.ProductListFilter;
import cn.fendedex.assistant.floatview.base.FvBaseAlert;
import cn.fendedex.assistant.http.CachedHttpService;
import cn.fendedex.assistant.http.base.callback.TaskListener;
import cn.fendedex.assistant.http.vo.model.product.ProductInfoModel;
import cn.fendedex.assistant.http.vo.param.product.ProductInfoRequestParam;
import cn.fendedex.assistant.util.AppPrefs;
import cn.fendedex.assistant.widget.scrollviewpager.AutoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public final class FvAlertProductDeatil extends FvBaseAlert implements TaskListener {

    private ViewGroup pointGroup;
    private TextView descriptionView;
    private TextView bindingInfoView;
    private TextView onlineTimeView;
    private TextView tradeCountView;
    private ImageView[] pointViews;
    private final int pageStart = 0;
    private AutoScrollViewPager viewPager;
    private ImageButton leftButton, rightButton;

    private CachedHttpService httpClient;

    ScrollView scrollView;
    // 是否展开商品描述
    boolean detailExpanded = false;
    // 当前页面索引
    int currentPage = 0;
    // 页面滚动偏移量
    int pageOffset = 0;

    /**
     * At first this is the product passed in, and setupViews reads only its product_id from it.
     * onSuccess replaces it with the full reply.
     */
    ProductInfoModel product;

    public FvAlertProductDeatil(Context context, ProductInfoModel product) {
        super(context);
        this.product = product;
    }

    @Override
    public void setupViews() {
        setContentLayout(R.layout.fv_alert_product_detail);

        scrollView = (ScrollView) findViewById(R.id.scrollview);
        leftButton = (ImageButton) findViewById(R.id.left);
        rightButton = (ImageButton) findViewById(R.id.right);
        viewPager = (AutoScrollViewPager) findViewById(R.id.viewpager);
        bindingInfoView = (TextView) findViewById(R.id.binding_info_view);
        onlineTimeView = (TextView) findViewById(R.id.online_time_view);
        tradeCountView = (TextView) findViewById(R.id.trade_count_view);

        httpClient = new CachedHttpService(this);

        // Shown through the global main float view. Each of the three callbacks calls hideLoading.
        GlobalVars.fvMain.showLoading("努力加载中...");
        ProductInfoRequestParam productInfoRequestParam = new ProductInfoRequestParam();
        // The request carries the stored member uid, the product id and a fixed product type id of
        // "3".
        productInfoRequestParam.setUid(AppPrefs.getMemberInfo().getUid());
        productInfoRequestParam.setProduct_id(product.product_id);
        productInfoRequestParam.setProduct_type_id("3");
        // Task id 0 is the only id that onSuccess and onError act on. Any other id falls to
        // default and does nothing.
        httpClient.enqueue(0, "product.get_product_detail", productInfoRequestParam, ProductInfoModel.class);
    }

    /**
     * Reads every field from product, so it is only called after the detail reply has replaced
     * product.
     */
    private void bindProductInfo() {
        TextView productNameView;
        TextView productSpecView;
        TextView productPriceView;

        productNameView = (TextView) findViewById(R.id.fv_product_name);
        descriptionView = (TextView) findViewById(R.id.fv_product_desc);
        productSpecView = (TextView) findViewById(R.id.fv_product_server);
        productPriceView = (TextView) findViewById(R.id.fv_product_price);

        //游戏信息
        productNameView.setText(product.product_title);
        // A null or empty server_id makes the text say the product works on all servers instead of
        // showing server_name. For example, server_id "" with subtype name A gives "服务器：A/全区服通用".
        String serverName = TextUtils.isEmpty(product.server_id)?"全区服通用":product.server_name;
        productSpecView.setText("服务器：" + product.product_subtype_name + "/" + serverName);

        //商品描述
        descriptionView.setText("商品描述：" + product.product_info);
        productPriceView.setText("￥" + this.product.product_price);


        // Entries are matched by key and unknown keys are ignored. If a key appears twice, the
        // later value wins because each match overwrites the text. A null list leaves the three
        // fields as the layout set them.
        List<ProductListFilter> filter_list = product.getFilter_list();
        if(filter_list != null) {
            for(int i = 0; i < filter_list.size(); i++) {
                String key = filter_list.get(i).getKey();
                String value = filter_list.get(i).getValue();
                //账号信息
                if("account_bind_info".equals(key)) {
                    bindingInfoView.setText(value);
                } else if ("seller_online_time".equals(key)) {
                    onlineTimeView.setText(value);
                } else if ("trade_count".equals(key)) {
                    tradeCountView.setText(value);
                }
            }
        }
    }

    /**
     * Registers the page listener and adds one 10 dp dot per image to pointGroup, with the first
     * dot focused.
     */
    private void initPointIndicator() {
        pointGroup = (ViewGroup) findViewById(R.id.pointgroup);
        PageChangeListener pageChangeListener = new PageChangeListener();
        viewPager.setOnPageChangeListener(pageChangeListener);

        // The dot count comes from getImg_number, not from the length of img, so the two can
        // differ. If a selected page index is past the dot array, onPageSelected finds no match
        // and leaves every dot unfocused.
        pointViews = new ImageView[product.getImg_number()];
        for (int i = 0; i < product.getImg_number(); i++) {
            ImageView image = new ImageView(this.getContext());
            image.setLayoutParams(new FrameLayout.LayoutParams(AppHelper.dpToPx(10), AppHelper.dpToPx(10)));
            pointViews[i] = image;
            if (i == 0) {
                pointViews[i].setBackgroundResource(R.drawable.viewpage_point_focused);
            } else {
                pointViews[i].setBackgroundResource(R.drawable.viewpage_point_unfocused);
            }
            pointGroup.addView(pointViews[i]);
        }
    }

    /**
     * Cancelling only hides the loader. The pager and the texts stay as they were.
     */
    @Override
    public void onCancelled(int taskId) {
        hideLoading();
    }

    @Override
    public void onSuccess(int taskId, Object ret) throws Exception {
        hideLoading();
        switch (taskId) {
            case 0:
                product = (ProductInfoModel) ret;
                if (product != null) {

                    // The adapter is built around this list while it is still empty. The URLs are
                    // added afterwards and notifyDataSetChanged is called once at the end.
                    final List<String> imageUrlList = new ArrayList<>();

                    final ImagePageAdapter pageAdapter = new ImagePageAdapter(getContext(), imageUrlList);
                    viewPager.setAdapter(pageAdapter);

                    // URLs are copied only when getImg_number is positive and img is not null.
                    // Otherwise the pager gets an empty list.
                    if(product.getImg_number() > 0) {
                        imageUrlList.clear();
                        if(product.img != null) {
                            for(int i = 0; i<product.img.length; i++){
                                imageUrlList.add(product.img[i]);
                            }
                        }
                    }
                    pageAdapter.notifyDataSetChanged();
                    bindProductInfo();

                    //退出侧边栏
                    ImageButton finishButton = (ImageButton) findViewById(R.id.fv_exit_button);
                    finishButton.setOnClickListener(new ProductExitListener(this));

                    // 立即购买点击事件
                    Button purchaseBtn = (Button) findViewById(R.id.fv_btn_buy);
                    // The buy button is hidden when the seller uid equals the stored member uid,
                    // but its click listener is still set.
                    if (product.seller_uid == AppPrefs.getMemberInfo().getUid()) {
                        purchaseBtn.setVisibility(View.GONE);
                    }
                    purchaseBtn.setOnClickListener(new ProductBuyListener(this));

                    // 展开商品说明按钮
                    TextView expandBtn = (TextView) findViewById(R.id.product_info_toggle);
                    expandBtn.setOnClickListener(new ProductInfoToggleListener(this, expandBtn));

                    /*设置观察者*/
                    initPointIndicator();
                    leftButton.setOnClickListener(new ProductLeftArrowListener(this, pageAdapter));
                    rightButton.setOnClickListener(new ProductRightArrowListener(this, pageAdapter));

                } else {
                    //数据为空
                    viewPager.setVisibility(View.INVISIBLE);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onError(int requestID, Exception e) {
        hideLoading();
        // Only a failure of request 0 changes the view.
        switch (requestID) {
            case 0:
                // INVISIBLE, unlike GONE, keeps the pager's space in the layout.
                viewPager.setVisibility(View.INVISIBLE);
                break;

            default:
                break;
        }
    }

    /**
     * Pages come from pageViews. instantiateItem adds the view at the given position to the pager
     * and returns that same view as its key, so isViewFromObject is a plain identity check.
     * destroyItem removes the same view again.
     */
    public class MyPageAdapter extends PagerAdapter {
        private List<View> pageViews;

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(View arg0, int arg1) {
            ((ViewPager) arg0).addView(pageViews.get(arg1));
            return pageViews.get(arg1);
        }

        /**
         * 销毁图片实例的方法
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pageViews.get(position));
        }
    }

    /**
     * Keeps the dot row in step with the selected page, so at most one dot is focused.
     */
    private final class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            // Every selection records the new index and resets pageOffset to 0.
            currentPage = arg0;
            pageOffset = 0;
            // 描绘分页点
            for (int i = 0; i < pointViews.length; i++) {
                // 选中的页面
                if (arg0 == i) {
                    // For example, selecting page 2 of 4 focuses dot 2 and unfocuses dots 0, 1 and
                    // 3.
                    pointViews[i].setBackgroundResource(R.drawable.viewpage_point_focused);
                } else {
                    pointViews[i].setBackgroundResource(R.drawable.viewpage_point_unfocused);
                }
            }
        }
    }
}
