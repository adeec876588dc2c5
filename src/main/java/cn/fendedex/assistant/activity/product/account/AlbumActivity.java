/*
 * Lists the device's image folders in a grid. initViews sets the title and a shared placeholder
 * bitmap, then initialises the image loader and an adapter over a bucket list that starts empty.
 * It then shows a loading dialog and starts AlbumLoadTask on a new thread. The task, AlbumHandler
 * and AlbumItemClickListener each receive this activity. The back button clears BitmapCompressor's
 * pending paths before closing the screen.
 */
package cn.fendedex.assistant.activity.product.account;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.product.BaseProductActivity;
import cn.fendedex.assistant.activity.product.account.shelve.ImageBucketAdapter;
import cn.fendedex.assistant.entity.ImageBucket;
import cn.fendedex.assistant.util.BitmapCompressor;
import cn.fendedex.assistant.util.ImageLoader;
import cn.fendedex.assistant.util.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * @des 这个Activity主要是显示所有的图片文件夹，点击每个item后进行跳转到具体文件夹下的图片 系统相册
 */
public class AlbumActivity extends BaseProductActivity implements View.OnClickListener {
    // UI Object
    private TextView titleView; // 标题
    private ImageButton backButton; // 返回按钮
    LoadingDialog loadingDialog;
    /**
     * Static, so it outlives this screen; each run of initViews replaces it.
     */
    public static Bitmap defaultBitmap;
    /**
     * The adapter is built over this same list instance, so changes to the list appear in the grid
     * once the adapter is notified.
     */
    List<ImageBucket> imageBuckets;
    ImageLoader imageLoader;
    private GridView gridView;
    ImageBucketAdapter adapter;
    Handler handler = new AlbumHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_image_bucket;
    }

    @Override
    protected final void initViews() {
        titleView = (TextView) findViewById(R.id.activity_title);
        titleView.setText(R.string.gallery);
        backButton = (ImageButton) findViewById(R.id.activity_back_btn);
        backButton.setOnClickListener(this);

        defaultBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.friends_sends_pictures_no);
        loadingDialog = new LoadingDialog(this);

        imageLoader = ImageLoader.getInstance();

        imageLoader.init(getApplicationContext());
        imageBuckets = new ArrayList<ImageBucket>();
        gridView = (GridView) findViewById(R.id.gridview);
        adapter = new ImageBucketAdapter(AlbumActivity.this, imageBuckets);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AlbumItemClickListener(AlbumActivity.this));


        // The dialog is shown before the worker thread starts, so it is on screen while buckets
        // load away from the main thread.
        loadingDialog.show();
        new Thread(new AlbumLoadTask(AlbumActivity.this)).start();

    }

    @Override
    protected final void initData() {

    }

    @Override
    protected final void initListeners() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_back_btn:
                // Pending selections are cleared only on the on-screen back button; the hardware
                // back path inherited from the base class only calls finishWithAnimation.
                BitmapCompressor.pendingPaths.clear();
                finishWithAnimation();
                break;
            default:
                break;

        }
    }
}
