/*
 * Lets the user edit an existing product listing and passes the edited values on to
 * GoodsModifyNextActivity. The stored product details are requested in initListeners. Screenshots
 * are picked elsewhere into the static BitmapCompressor.loadedPaths list, which each onResume
 * reconciles with the grid, and each newly added image starts uploading at once. Account type and
 * then server are chosen in child activities whose results come back through onActivityResult. The
 * next button validates the form and sends everything in a Bundle. initListeners shows
 * loadingDialog, which initData creates, so initData must run first.
 */
package cn.fendedex.assistant.activity.publish;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.product.BaseProductActivity;
import cn.fendedex.assistant.activity.product.area.AreaSelectActivity;
import cn.fendedex.assistant.entity.ImageUploadEntity;
import cn.fendedex.assistant.http.CachedHttpService;
import cn.fendedex.assistant.http.vo.model.product.MyProductDetailModel;
import cn.fendedex.assistant.http.vo.param.product.GoodsModifyParam;
import cn.fendedex.assistant.util.AppHelper;
import cn.fendedex.assistant.util.AppPrefs;
import cn.fendedex.assistant.util.BitmapCompressor;
import cn.fendedex.assistant.util.ImageUploader;
import cn.fendedex.assistant.util.LoadingDialog;
import cn.fendedex.assistant.widget.FixGridLayout;
import cn.fendedex.assistant.widget.RoundProgressBar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Acts as the click listener for the back button, the next button and the two option rows, and
 * tells them apart by view id in onClick.
 */
public class GoodsModifyActivity extends BaseProductActivity implements View.OnClickListener {

    // 显示图片列表
    FixGridLayout gridLayout;
    // 待上传及已上传的图片
    List<ImageUploadEntity> uploadImages;

    // 出售类型
    private int tradeMode;

    // 游戏区服
    private LinearLayout areaServerLayout;
    /**
     * Holds the chosen server name, which onActivityResult fills in; an empty text blocks the next
     * step.
     */
    TextView serverAreaView;

    // 账号
    private LinearLayout accountTypeLayout;

    /**
     * Shows the image count as "x/5", and onResume rewrites it after each reconciliation.
     */
    TextView uploadImageSumView;
    /**
     * Holds the channel id returned from the account-type screen; the server picker refuses to
     * open while it is empty.
     */
    String productSubTypeId;
    /**
     * Holds the server id returned from the server picker; it is sent back to that picker and
     * passed on in the Bundle.
     */
    String serverId;
    String groupId;

    /**
     * These request codes let onActivityResult tell the account-type result from the server
     * result.
     */
    private final int accountTypeRequestCode = 0;
    private final int serverAreaRequestCode = 1;

    /**
     * Caps the grid at five images; at that count the add button is left out.
     */
    private final int maxImageCount = 5;
    /**
     * The default expiry is seven days ahead (defaultExpireDays + 1), while the third tab sets
     * six, so the default differs from every tab.
     */
    private final int defaultExpireDays = 6;

    TextView accountTypeView;
    // 标题栏
    TextView titleView;
    private ImageButton backButton;

    // 商品出售价格
    EditText priceEdit;

    /**
     * Holds the expiry as a "yyyy-MM-dd HH:mm:ss" string set by getDateAfterDays; the radio group
     * overwrites it.
     */
    String expireTime;
    RadioGroup expireTimeTab;

    // 商品名称
    EditText goodsTitleEdit;
    // 详细描述
    EditText goodsDescEdit;
    // 商品id
    private String productId;

    /**
     * Sent as game_id to both selection screens and passed on in the Bundle.
     */
    String gameId = "";

    /**
     * The fetched product; the next button reads trade_mode, the type ids and filter_list from it.
     */
    MyProductDetailModel productDetail;

    // 下一步按钮
    private Button nextButton;

    /**
     * These account and contact values are passed on in the Bundle unchanged; the shown code never
     * assigns them.
     */
    String password;
    String account;
    String qq;
    String mobile;
    String codeStr;
    private String timeValue;// 卖家在线时间
    private String bindValue;//绑定是否;

    /**
     * Points at the live instance. It is set in initViews and cleared in onDestroy only when it
     * still refers to this instance, so a newer instance stays registered.
     */
    public static GoodsModifyActivity current = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_goods_edit_publish;
    }

    @Override
    protected final void initViews() {
        // Registers this instance as current before any other setup.
        current = this;
        if (getIntent().getExtras() != null) {
            // productId may stay null when the intent carries no extras; it is sent as-is in the
            // detail request.
            productId = getIntent().getExtras().getString("product_id");
        }
        gridLayout = (FixGridLayout) findViewById(R.id.fix_grid_layout);

        // 初始化标题栏
        titleView = (TextView) findViewById(R.id.activity_title);

        backButton = (ImageButton) findViewById(R.id.activity_back_btn);
        backButton.setOnClickListener(this);

        // 下一步按钮
        nextButton = (Button) findViewById(R.id.next_button);
        nextButton.setOnClickListener(this);

        // 选择账号类型
        accountTypeLayout = (LinearLayout) findViewById(R.id.account_type_option_layout);
        accountTypeLayout.setOnClickListener(this);

        // 选择游戏区服
        areaServerLayout = (LinearLayout) findViewById(R.id.area_server_option_layout);
        areaServerLayout.setOnClickListener(this);

        uploadImageSumView = (TextView) findViewById(R.id.upload_image_sum_view);
        accountTypeView = (TextView) findViewById(R.id.account_type_view);
        serverAreaView = (TextView) findViewById(R.id.server_area_view);

        priceEdit = (EditText) findViewById(R.id.price_edittext);
        goodsTitleEdit = (EditText) findViewById(R.id.goods_title_edit);
        goodsDescEdit = (EditText) findViewById(R.id.goods_desc_edit);

        // Sets an initial expiry so one is present even if no tab is ever checked.
        expireTime = getDateAfterDays(defaultExpireDays + 1);
        expireTimeTab = (RadioGroup) findViewById(R.id.expire_time_tab);

        expireTimeTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each tab stores a time one day later than its label suggests: the first tab
                // stores two days ahead, the second four and the third six. An unknown id leaves
                // expireTime unchanged.
                switch (checkedId) {
                    case R.id.one_day_expire_btn:
                        expireTime = getDateAfterDays(2);
                        break;
                    case R.id.three_day_expire_btn:
                        expireTime = getDateAfterDays(4);
                        break;
                    case R.id.five_day_expire_btn:
                        expireTime = getDateAfterDays(defaultExpireDays);
                        break;
                }
            }
        });

        // Starts empty; onResume fills it from BitmapCompressor.loadedPaths.
        uploadImages = new ArrayList<>();

        // Limits the title to 70 characters and the description to 150.
        AppHelper.setMaxInputLength(goodsTitleEdit, 70);
        AppHelper.setMaxInputLength(goodsDescEdit, 150);
    }

    @Override
    protected final void initData() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int w = metrics.widthPixels;
        int h = metrics.heightPixels;
        // Fits three square cells per row with 20 px trimmed from each; a 1080 px wide screen
        // gives 360 - 20 = 340 px cells.
        int itemWidth = (w / 3) - 20;

        loadingDialog = new LoadingDialog(this);

        gridLayout.setCellWidth(itemWidth);
        gridLayout.setCellHeight(itemWidth);

        // The add button goes last in the grid, and onResume relies on that position.
        addPickImageButton();
    }

    LoadingDialog loadingDialog;

    @Override
    protected final void initListeners() {

        //====获取我的商品详情====//
        loadingDialog.show();
        GoodsModifyParam param = new GoodsModifyParam();
        param.setUid(AppPrefs.getMemberInfo().getUid());
        param.setProduct_id(productId);
        param.setType("3");

        // ProductDetailListener receives the MyProductDetailModel response for the
        // "product.get_my_product_detail" call.
        new CachedHttpService(new ProductDetailListener(this)).enqueue(1000, "product.get_my_product_detail", param, MyProductDetailModel.class);
    }

    Handler handler = new GoodsModifyHandler(this);

    @Override
    protected void onResume() {
        super.onResume();
        // Removes the add button, which is the last child while under the cap, so grid indices
        // line up with uploadImages indices for the removal loop below.
        if (uploadImages.size() < maxImageCount) {
            gridLayout.removeViewAt(gridLayout.getChildCount() - 1);
        }

        List<String> tmpImages = new ArrayList<>();

        for (int i = 0; i < uploadImages.size(); i++) {
            tmpImages.add(uploadImages.get(i).getSourcePath());
        }
        // 取得交集，保留仍被选中的图片
        tmpImages.retainAll(BitmapCompressor.loadedPaths);

        // 去掉已取消选择的图片
        for (int i = 0; i < uploadImages.size(); i++) {
            if (!BitmapCompressor.loadedPaths.contains(uploadImages.get(i).getSourcePath())) {
                // The entity and its view at the same index are removed together, and i-- revisits
                // the slot the next item shifted into.
                uploadImages.remove(i);
                gridLayout.removeViewAt(i);
                i--;
            }
        }

        // 展示新的图片
        for (int i = 0; i < BitmapCompressor.loadedPaths.size(); i++) {

            // 已显示的图片不再显示
            if (tmpImages.contains(BitmapCompressor.loadedPaths.get(i))) {
                continue;
            }

            ImageUploadEntity uploadImageEntity = new ImageUploadEntity();
            uploadImageEntity.setSourcePath(BitmapCompressor.loadedPaths.get(i));
            uploadImages.add(uploadImageEntity);

            addUploadImageView(uploadImageEntity);
        }

        uploadImageSumView.setText("上传游戏截图（" + uploadImages.size() + "/5）");
        if (uploadImages.size() < maxImageCount) {
            // The add button is put back at the end only while there is room. With five images it
            // is left out and is not removed on the next resume either.
            addPickImageButton();
        }
    }

    /**
     * Adds one image cell and starts its upload.
     */
    final void addUploadImageView(ImageUploadEntity uploadEntity) {
        View item = LayoutInflater.from(this).inflate(R.layout.item_upload_image, null);

        RoundProgressBar progressBar = (RoundProgressBar) item.findViewById(R.id.progress_wheel);
        // Binds the cell's progress bar to the entity so the upload callback can update the bar.
        uploadEntity.setRoundProgressBar(progressBar);
        progressBar.setProgress(uploadEntity.getProgress());

        ImageView imageView = (ImageView) item.findViewById(R.id.item_grid_image);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        AppHelper.createAQuery(imageView, AppHelper.productCacheDir).image(uploadEntity.getUploadPath(), true, false, 200, 0);

        ImageButton deleteButton = (ImageButton) item.findViewById(R.id.item_delete_view);
        // DeleteImageClickListener receives both the entity and the cell view.
        deleteButton.setOnClickListener(new DeleteImageClickListener(this, uploadEntity, item));

        gridLayout.addView(item);

        // The uploading flag is set before upload starts, so a repeat call with the same entity
        // does not start a second upload.
        if (!uploadEntity.isUploading()) {
            uploadEntity.setUploading(true);
            ImageUploader.upload(ImageUploader.uploadUrl, uploadEntity, new ImageUploadCallback(this));
        }
    }

    /**
     * The add cell reuses the image-cell layout with its progress bar and delete button hidden.
     */
    final void addPickImageButton() {
        View item = LayoutInflater.from(this).inflate(R.layout.item_upload_image, null);

        RoundProgressBar progressBar = (RoundProgressBar) item.findViewById(R.id.progress_wheel);
        progressBar.setVisibility(View.GONE);

        ImageButton deleteButton = (ImageButton) item.findViewById(R.id.item_delete_view);
        deleteButton.setVisibility(View.GONE);

        ImageView imageView = (ImageView) item.findViewById(R.id.item_grid_image);
        imageView.setImageResource(R.drawable.add_image);
        imageView.setOnClickListener(new AddImageClickListener(this));

        gridLayout.addView(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_back_btn:
                finishWithAnimation();
                break;
            case R.id.account_type_option_layout:
                Intent intent1 = new Intent(this, SelectChannelSubTypeActivity.class);
                intent1.putExtra("game_id", gameId);
                intent1.putExtra("type", 1);//修改来源
                intent1.putExtra("product_type", "3");
                startActivityForResult(intent1, accountTypeRequestCode);
                this.overridePendingTransition(R.anim.a_to_b_of_in_1, R.anim.a_to_b_of_out_1);
                break;
            case R.id.area_server_option_layout:

                // Server choice depends on the account type, so the picker is refused until
                // productSubTypeId is set.
                if (TextUtils.isEmpty(productSubTypeId)) {
                    cn.fendedex.assistant.AppHelper.showToast("\u8bf7\u5148\u9009\u62e9\u8d26\u53f7\u7c7b\u578b");
                    return;
                }
                // 跳转到选择区服界面
                Intent intent = new Intent(this, AreaSelectActivity.class);
                intent.putExtra("game_id", gameId);
                intent.putExtra("product_subtype_id", productSubTypeId);
                intent.putExtra("group_id", groupId);
                intent.putExtra("service_id", serverId);
                intent.putExtra("type", 1); // 表示修改；
                startActivityForResult(intent, serverAreaRequestCode);
                this.overridePendingTransition(R.anim.a_to_b_of_in_1, R.anim.a_to_b_of_out_1);

                break;

            case R.id.next_button:
                // 表单校验
                // 商品名称
                String goodsTitle = goodsTitleEdit.getText().toString().trim();
                String desc = goodsDescEdit.getText().toString().trim();

                ArrayList<String> images = new ArrayList<>();

                // Any image whose progress is not 100 stops the whole submit. Finished images with
                // an empty upload path are skipped, so they do not count toward the minimum.
                for (int i = 0; i < uploadImages.size(); i++) {

                    if (uploadImages.get(i).getProgress() != 100) {
                        cn.fendedex.assistant.AppHelper.showToast("\u6b63\u5728\u4e0a\u4f20\u56fe\u7247");
                        return;
                    }

                    if (!TextUtils.isEmpty(uploadImages.get(i).getUploadPath())) {
                        images.add(uploadImages.get(i).getUploadPath());
                    }

                }

                // At least two uploaded images are required, so a single finished image is
                // rejected.
                if (images.size() < 2) {
                    cn.fendedex.assistant.AppHelper.showToast("\u81f3\u5c11\u4e0a\u4f20\u4e24\u5f20\u622a\u56fe");
                    return;
                }

                if (TextUtils.isEmpty(priceEdit.getText().toString().trim())) {
                    cn.fendedex.assistant.AppHelper.showToast("\u8bf7\u8f93\u5165\u51fa\u552e\u4ef7\u683c");
                    return;
                }
                double productPrice = 0;
                try {
                    // Double.valueOf throws NumberFormatException on text such as "12a", and the
                    // catch turns that into a toast instead of a crash.
                    productPrice = Double.valueOf(priceEdit.getText().toString().trim());
                } catch (Exception e) {
                    cn.fendedex.assistant.AppHelper.showToast("\u51fa\u552e\u4ef7\u8f93\u5165\u9519\u8bef");
                    return;
                }

                // The checks run in a fixed order (images, price, account type, server, title),
                // and only the first failure is reported. The description may be empty.
                if (TextUtils.isEmpty(accountTypeView.getText().toString().trim())) {
                    cn.fendedex.assistant.AppHelper.showToast("\u8bf7\u9009\u62e9\u8d26\u53f7\u6e20\u9053");
                    return;
                }

                if (TextUtils.isEmpty(serverAreaView.getText().toString().trim())) {
                    cn.fendedex.assistant.AppHelper.showToast("\u8bf7\u9009\u62e9\u6e38\u620f\u533a\u670d");
                    return;
                }

                if (TextUtils.isEmpty(goodsTitle)) {
                    cn.fendedex.assistant.AppHelper.showToast("\u8bf7\u8f93\u5165\u5546\u54c1\u6807\u9898");
                    return;
                }

                // Reads the online-time and bind values from the fetched details before they go
                // into the Bundle.
                applyFilterValues();

                // tradeMode comes from the fetched details, not from anything on this screen.
                tradeMode = productDetail.trade_mode;

                Bundle bundle = new Bundle();
                bundle.putString("gameId", gameId);
                bundle.putString("productSubTypeId", productSubTypeId);
                bundle.putString("serverId", serverId);
                bundle.putString("expireTime", expireTime);
                bundle.putString("productTitle", goodsTitle);
                bundle.putString("productDesc", desc);
                bundle.putString("productId", productId);
                // The type ids in the Bundle come from the fetched details; productSubTypeId sits
                // beside them under a key that differs only in letter case.
                bundle.putString("productTypeId", productDetail.product_type_id);
                bundle.putString("productSubtypeId", productDetail.product_subtype_id);
                bundle.putString("account", account);
                bundle.putString("pwd", password);
                bundle.putString("mobile", mobile);
                bundle.putString("qq", qq);
                bundle.putString("codeStr", codeStr);
                bundle.putString("timeValue", timeValue);
                bundle.putString("bindValue", bindValue);
                bundle.putDouble("productPrice", productPrice);
                bundle.putStringArrayList("imgUrls", images);
                bundle.putInt("tradeMode", tradeMode);


                // The next screen gets every edited value through this Bundle, with the images
                // passed as their uploaded paths.
                AppHelper.startActivityClearTopWithExtras(this, GoodsModifyNextActivity.class, bundle);
                break;
            default:
                break;
        }
    }

    /**
     * Copies two filter values out of productDetail.filter_list. An empty or null list leaves
     * timeValue and bindValue unchanged, and when a key repeats the last entry wins.
     */
    private void applyFilterValues() {
        if (productDetail.filter_list == null || productDetail.filter_list.size() == 0) {
            return;
        }

        for (int i = 0; i < productDetail.filter_list.size(); i++) {
            if (productDetail.filter_list.get(i).getKey().equals("seller_online_time")) {
                timeValue = productDetail.filter_list.get(i).getValue();
            }

            if (productDetail.filter_list.get(i).getKey().equals("account_bind_info")) {
                bindValue = productDetail.filter_list.get(i).getValue();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result changes nothing, so earlier choices stay.
        if (resultCode == Activity.RESULT_OK) {
            // 选择账号类型返回
            if (requestCode == accountTypeRequestCode) {
                productSubTypeId = data.getStringExtra("channel_id");
                accountTypeView.setText(data.getStringExtra("account_type"));
            } else if (requestCode == serverAreaRequestCode) {
                serverId = data.getStringExtra("server_id");
                groupId = data.getStringExtra("group_id");
                serverAreaView.setText(data.getStringExtra("server_name"));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (current == this) {
            current = null;
        }
        // These static selection lists are shared with the image picker; clearing them means the
        // next editing session starts with no images.
        BitmapCompressor.loadedPaths.clear();
        BitmapCompressor.pendingPaths.clear();
    }

    /**
     * Returns the current local time shifted by the given number of days, formatted as "yyyy-MM-dd
     * HH:mm:ss". For example, 2 gives the same clock time two days ahead.
     */
    static String getDateAfterDays(int days) {
        Calendar c = Calendar.getInstance();
        Date date = new Date();
        c.setTime(date);
        c.add(Calendar.DATE, days);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(c.getTime());
    }

    /**
     * Returns the number of whole calendar days from smdate to bdate, negative when bdate is
     * earlier. Both dates are first cut to midnight by formatting and re-parsing with
     * "yyyy-MM-dd", so a time late on one day and an early time the next day give 1.
     */
    public static int daysBetween(Date smdate, Date bdate) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        smdate = sdf.parse(sdf.format(smdate));
        bdate = sdf.parse(sdf.format(bdate));
        Calendar cal = Calendar.getInstance();
        cal.setTime(smdate);
        long time1 = cal.getTimeInMillis();
        cal.setTime(bdate);
        long time2 = cal.getTimeInMillis();
        // Divides by 86,400,000 ms per day; the division truncates toward zero.
        long between_days = (time2 - time1) / (1000 * 3600 * 24);

        // A result outside the int range makes parseInt throw NumberFormatException.
        return Integer.parseInt(String.valueOf(between_days));
    }
}
