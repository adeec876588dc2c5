/*
 * Gathers the parts of a goods listing and hands them to GoodsModifyNextActivity. Screenshots come
 * from the static BitmapCompressor.loadedPaths list. Each onResume matches uploadImages and the
 * image grid against that list, starts an upload for each new path, and puts back the trailing
 * add-image cell while fewer than five images are held. Account type and server area return
 * through onActivityResult under request codes 0 and 1, and the area picker needs the subtype id
 * from the first. The next button checks uploads, price and choices before building the Bundle,
 * and onDestroy clears the shared compressor path lists.
 */
package cn.fendedex.assistant.activity.publish;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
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

import cn.fendedex.assistant.AppHelper;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.product.BaseProductActivity;
import cn.fendedex.assistant.activity.product.area.AreaSelectActivity;
import cn.fendedex.assistant.entity.ImageUploadEntity;
import cn.fendedex.assistant.util.BitmapCompressor;
import cn.fendedex.assistant.util.ImageUploader;
import cn.fendedex.assistant.widget.FixGridLayout;
import cn.fendedex.assistant.widget.RoundProgressBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Screen for publishing a goods listing. It collects screenshots, account type, server area,
 * price, title, description and expiry, then passes them to GoodsModifyNextActivity in a Bundle;
 * with no productId there, that screen publishes a new listing.
 */
public class GoodsPublishActivity extends BaseProductActivity implements View.OnClickListener {

    /**
     * Set in initViews. onDestroy clears it only while it still points at this activity, so a
     * later instance is not nulled when an older one is destroyed.
     */
    public static GoodsPublishActivity instance = null;
    private ImageButton backButton;
    private TextView titleView;
    private Button nextButton;
    /**
     * Formatted as "yyyy-MM-dd HH:mm:ss" and seven days ahead by default. It is package-private,
     * like imageGridLayout and uploadImages, so the helper listener classes built with this
     * activity can reach it.
     */
    String expireTime;
    private LinearLayout accountTypeLayout; // 选择账号类型
    private LinearLayout serverAreaLayout; // 游戏区服layout
    /**
     * The grid's children follow uploadImages in the same order, then hold at most one add-image
     * cell at the end. onResume removes cells by list index and depends on that layout.
     */
    FixGridLayout imageGridLayout;
    private TextView uploadCountView; // 上传游戏截图数
    private TextView accountTypeView; // 账号类型
    private TextView serverAreaView; // 游戏区服
    private EditText priceEdit; // 出售价格
    private EditText goodsTitleEdit;
    private EditText goodsDescEdit;

    private RadioGroup expireTimeTab;
    /**
     * Created when the field is initialized and attached to the radio group in initViews.
     */
    private RadioGroup.OnCheckedChangeListener expireTimeListener = new ExpireTimeCheckedListener(this);
    /**
     * Read only in onResume's check, as maxImageCount + 2, which gives 5.
     */
    private final int maxImageCount = 3;
    /**
     * Both stay "-1" until the area picker returns a result. They are sent back to that picker as
     * the current selection.
     */
    private String groupId = "-1";
    private String serverId = "-1";

    private String gameId; // 游戏ID
    private String gameName; //游戏名称
    private String gameImageUrl;
    private String productSubTypeId; //商品子类型ID
    private String packageName; // 游戏包名

    // 上传图片
    List<ImageUploadEntity> uploadImages; // 待上传的图片
    Handler uploadHandler = new UploadHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected final int getLayoutId() {
        // Without a valid token it shows a toast and calls finish, but it still returns the layout
        // id.
        if (!AppHelper.isTokenValid()) {
            AppHelper.showToast("您还未登陆");
            finish();
        }
        return R.layout.activity_goods_publish;
    }

    @Override
    protected final void initViews() {
        instance = this;
        // Extras are optional. Without them the game fields stay null and the title shows nothing.
        if (getIntent().getExtras() != null) {
            this.gameId = getIntent().getExtras().getString("game_id");
            this.gameName = getIntent().getExtras().getString("game_name");
            this.gameImageUrl = getIntent().getExtras().getString("game_image_url");
            this.packageName = getIntent().getExtras().getString("package_name");
        }
        imageGridLayout = (FixGridLayout) findViewById(R.id.fix_grid_layout);
        titleView = (TextView) findViewById(R.id.activity_title);
        titleView.setText(gameName);
        backButton = (ImageButton) findViewById(R.id.activity_back_btn);
        backButton.setOnClickListener(this);
        nextButton = (Button) findViewById(R.id.next_button);
        nextButton.setOnClickListener(this);
        accountTypeLayout = (LinearLayout) findViewById(R.id.account_type_option_layout);
        accountTypeLayout.setOnClickListener(this);
        serverAreaLayout = (LinearLayout) findViewById(R.id.area_server_option_layout);
        serverAreaLayout.setOnClickListener(this);
        uploadCountView = (TextView) findViewById(R.id.upload_image_sum_view);
        accountTypeView = (TextView) findViewById(R.id.account_type_view);
        serverAreaView = (TextView) findViewById(R.id.server_area_view);
        priceEdit = (EditText) findViewById(R.id.price_edittext);
        goodsTitleEdit = (EditText) findViewById(R.id.goods_title_edit);
        goodsDescEdit = (EditText) findViewById(R.id.goods_desc_edit);

        // The default expiry is computed once here, seven days from the moment the views are set
        // up.
        expireTime = getDateAfterDays(7);

        expireTimeTab = (RadioGroup) findViewById(R.id.expire_time_tab);
        expireTimeTab.setOnCheckedChangeListener(expireTimeListener);

        // Created here so onResume, which runs after creation, can read it.
        uploadImages = new ArrayList<ImageUploadEntity>();

        // Limits the title to 70 characters and the description to 150.
        cn.fendedex.assistant.util.AppHelper.setMaxInputLength(goodsTitleEdit, 70);
        cn.fendedex.assistant.util.AppHelper.setMaxInputLength(goodsDescEdit, 150);
    }

    @Override
    protected final void initData() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        // Fits three square cells per row, each with a 20 px margin taken off. For a 1080 px wide
        // screen that is 1080 / 3 - 20 = 340 px.
        int itemWidth = screenWidth / 3 - 20;
        imageGridLayout.setCellHeight(itemWidth);
        imageGridLayout.setCellWidth(itemWidth);

        // Adds the first add-image cell. The first onResume removes it as the last child and adds
        // it back after reconciling.
        addAddImageButton();
    }


    @Override
    protected final void initListeners() {

    }

    @Override
    protected void onResume() {
        super.onResume();

        // The last child is the add cell whenever the previous pass ended with fewer than 5
        // images. It is taken off first so list indexes match grid indexes in the removal loop. At
        // 5 images no add cell was appended, so the last child is an image and stays.
        if (uploadImages.size() < maxImageCount + 2) {
            // 去掉最后一个
            imageGridLayout.removeViewAt(imageGridLayout.getChildCount() - 1);
        }

        // uploadImages 移除 loaded 中不存在的
        List<String> loadedContainsUploadPaths = new ArrayList<String>();
        // Collects the paths already held. After retainAll, only those still in loadedPaths
        // remain, and those need no new entry.
        for (int i = 0; i < uploadImages.size(); i++) {
            loadedContainsUploadPaths.add(uploadImages.get(i).getSourcePath());
        }
        loadedContainsUploadPaths.retainAll(BitmapCompressor.loadedPaths);
        // Drops entries whose path has left loadedPaths, from the list and from the grid cell at
        // the same index. The i-- re-checks the slot that shifted down. With list [a,b,c] and
        // loaded [a,c], b goes at i=1, and i then returns to 1 and checks c.
        for (int i= 0; i < uploadImages.size(); i++) {
            if (!BitmapCompressor.loadedPaths.contains(uploadImages.get(i).getSourcePath())) {
                uploadImages.remove(i);
                imageGridLayout.removeViewAt(i);
                i--;
            }
        }

        //Loaded 中存在 uploadPaths 中不存在的
        for (int i = 0; i < BitmapCompressor.loadedPaths.size(); i++) {
            // Each loaded path not already held becomes a new entity with its own cell and delete
            // button, added after the existing image cells.
            if (!loadedContainsUploadPaths.contains(BitmapCompressor.loadedPaths.get(i))) {
                ImageUploadEntity imageEntity = new ImageUploadEntity();
                imageEntity.setSourcePath(BitmapCompressor.loadedPaths.get(i));
                uploadImages.add(imageEntity);

                View itemView = LayoutInflater.from(this).inflate(R.layout.item_upload_image, null);
                RoundProgressBar progressWheel = (RoundProgressBar) itemView.findViewById(R.id.progress_wheel);
                imageEntity.setRoundProgressBar(progressWheel);
                progressWheel.setProgress(imageEntity.getProgress());
                ImageView itemImage = (ImageView) itemView.findViewById(R.id.item_grid_image);
                itemImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                itemImage.setImageBitmap(BitmapFactory.decodeFile(imageEntity.getSourcePath()));
                ImageButton deleteButton = (ImageButton) itemView.findViewById(R.id.item_delete_view);
                deleteButton.setOnClickListener(new ImageDeleteListener(this,imageEntity, itemView));
                imageGridLayout.addView(itemView);

                // The flag is set before upload is called, so an entity marked as uploading is not
                // submitted again.
                if (!imageEntity.isUploading()) {
                    imageEntity.setUploading(true);
                    ImageUploader.upload(ImageUploader.uploadUrl, imageEntity, new ImageUploadCallback(this));
                }
            }
        }

        // The counter shows 5 as the limit.
        uploadCountView.setText("上传游戏截图（" + uploadImages.size() + "/5）");

        // The add cell comes back only below 5 images, which keeps it at the end of the grid.
        if (uploadImages.size() < 5) {
            addAddImageButton();
        }
    }

    /**
     * Builds a cell from the same item layout with the progress wheel and delete button hidden.
     * Its image forwards clicks to AddImageClickListener, and the cell is appended to the end of
     * the grid.
     */
    final void addAddImageButton() {

        View itemView = LayoutInflater.from(this).inflate(R.layout.item_upload_image, null);
        RoundProgressBar progressWheel = (RoundProgressBar) itemView.findViewById(R.id.progress_wheel);
        progressWheel.setVisibility(View.GONE);
        ImageButton deleteButton = (ImageButton) itemView.findViewById(R.id.item_delete_view);
        deleteButton.setVisibility(View.GONE);
        ImageView itemImage = (ImageView) itemView.findViewById(R.id.item_grid_image);
        itemImage.setImageResource(R.drawable.add_image);
        itemImage.setOnClickListener(new AddImageClickListener(this));
        imageGridLayout.addView(itemView);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_back_btn:
                finishWithAnimation();
                break;
            case R.id.account_type_option_layout:
                // Uses request code 0, which onActivityResult reads as an account-type result. The
                // product type "3" is passed on as it is.
                Intent intent = new Intent(this, SelectChannelSubTypeActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("game_id", this.gameId);
                intent.putExtra("product_type", "3");
                startActivityForResult(intent, 0);
                overridePendingTransition(R.anim.a_to_b_of_in_1, R.anim.a_to_b_of_out_1);
                break;
            case R.id.area_server_option_layout:
                // The area picker needs the subtype id from the account-type result. Without it
                // the click only shows a toast.
                if (TextUtils.isEmpty(productSubTypeId)) {
                    AppHelper.showToast("请先选择账号类型");
                    break;
                }
                // Uses request code 1 and passes the current group and server ids.
                intent = new Intent(this, AreaSelectActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("product_subtype_id", this.productSubTypeId);
                intent.putExtra("game_id", this.gameId);
                intent.putExtra("group_id", groupId);
                intent.putExtra("service_id", serverId);
                startActivityForResult(intent, 1);
                overridePendingTransition(R.anim.a_to_b_of_in_1, R.anim.a_to_b_of_out_1);
                break;
            case R.id.next_button:
                String title = goodsTitleEdit.getText().toString().trim();
                String desc = goodsDescEdit.getText().toString().trim();

                ArrayList<String> imgUrls = new ArrayList<String>();
                // Any image whose progress is not 100 stops the whole submit. Finished images that
                // have no upload path are skipped and not counted.
                for (int i= 0; i < uploadImages.size(); i++) {
                    if (uploadImages.get(i).getProgress() != 100) {
                        AppHelper.showToast("正在上传图片");
                        return;
                    }
                    if (!TextUtils.isEmpty(uploadImages.get(i).getUploadPath())) {
                        imgUrls.add(uploadImages.get(i).getUploadPath());
                    }
                }
                // Counts only uploaded URLs. Three images at 100 with one empty upload path still
                // give 2 and pass.
                if (imgUrls.size() < 2) {
                    AppHelper.showToast("至少上传两张截图");
                    break;
                }
                // The empty check comes first, so the parse below only sees text that is not
                // blank. A parse failure shows a toast and stops the submit.
                if (TextUtils.isEmpty(priceEdit.getText().toString().trim())) {
                    AppHelper.showToast("请输入出售价格");
                    break;
                }

                double price;
                try {
                    price = Double.valueOf(priceEdit.getText().toString().trim());
                } catch (Exception e) {
                    AppHelper.showToast("出售价输入错误");
                    break;
                }

                // The account type and area are judged from their text views, and only
                // onActivityResult fills those.
                if (TextUtils.isEmpty(accountTypeView.getText().toString().trim())) {
                    AppHelper.showToast("请选择账号类型");
                    break;
                }
                if (TextUtils.isEmpty(serverAreaView.getText().toString().trim())) {
                    AppHelper.showToast("请选择游戏区服");
                    break;
                }
                if (TextUtils.isEmpty(title)) {
                    AppHelper.showToast("请输入商品标题");
                    break;
                }

                // The description may be empty. No productId is put in the Bundle, so the next
                // screen publishes a new listing.
                Bundle bundle = new Bundle();
                bundle.putString("packageName", packageName);
                bundle.putString("gameId", this.gameId);
                bundle.putString("productSubTypeId", this.productSubTypeId);
                bundle.putString("serverId", this.serverId);
                bundle.putString("expireTime", expireTime);
                bundle.putString("productTitle", title);
                bundle.putString("productDesc", desc);
                bundle.putDouble("productPrice", price);
                bundle.putStringArrayList("imgUrls", imgUrls);
                bundle.putString("gameImageUrl", gameImageUrl);
                bundle.putString("gameName", gameName);
                cn.fendedex.assistant.util.AppHelper.startActivityClearTopWithExtras(this, GoodsModifyNextActivity.class, bundle);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK leave every field unchanged. On OK the data Intent is read
        // without a null check.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 0) {
                this.productSubTypeId = data.getStringExtra("channel_id");
                this.accountTypeView.setText(data.getStringExtra("account_type"));
            } else if (requestCode == 1) {
                this.serverId = data.getStringExtra("server_id");
                groupId = data.getStringExtra("group_id");
                this.serverAreaView.setText(data.getStringExtra("server_name"));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
        // Empties the static path lists so a later instance's onResume finds no leftover
        // screenshots.
        BitmapCompressor.loadedPaths.clear();
        BitmapCompressor.pendingPaths.clear();
    }

    /**
     * Calendar.add handles month and year rollover, so adding 7 days on the 28th lands in the next
     * month. The result is formatted on a 24-hour clock in the default time zone.
     */
    static String getDateAfterDays(int days) {

        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        cal.add(Calendar.DATE, days);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(cal.getTime());
    }
}
