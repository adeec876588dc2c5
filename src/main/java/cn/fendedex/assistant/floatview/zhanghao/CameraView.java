/*
 * Screenshot picker for the publish form. The shot button's ScreenshotAction takes screenshots,
 * CameraHandler updates thumbnails in selectedImagesLayout, and the paths collect in the shared
 * BitmapCompressor.pendingPaths. Completing compresses those paths into loadedPaths on a worker
 * thread, then posts COMPRESSED, whose handling closes the views and notifies the form. Going back
 * discards the pending paths.
 */
package cn.fendedex.assistant.floatview.zhanghao;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.floatview.base.FvBaseView;
import cn.fendedex.assistant.util.BitmapCompressor;
import cn.fendedex.assistant.util.ImageCacheUtil;

import java.io.File;

/**
 * 截取游戏画面作为账号截图（需要 root）：每截一张，缩略图加到下面一排；完成时压缩截图，
 * 交给发布表单（handler 消息 0）。
 */
public final class CameraView extends FvBaseView implements View.OnClickListener {
    /** 发布表单的 handler */
    final Handler callbackHandler;
    /** 截图的进度：0 截好（ImageView），1 截图失败（缩略图的布局），2 菜单已收起，可以截图 */
    final Handler handler = new CameraHandler(this);
    LinearLayout selectedImagesLayout;
    /**
     * Screen size is read once, at setup.
     */
    int screenWidth;
    int screenHeight;
    /**
     * Created in setupViews; the handler's MENU_HIDDEN case also calls it to capture.
     */
    ScreenshotAction shotAction;

    public CameraView(Context context, Handler callbackHandler) {
        super(context);
        this.callbackHandler = callbackHandler;
    }

    @Override
    public void setupViews() {
        setContentLayout(R.layout.fv_camera);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        selectedImagesLayout = (LinearLayout) findViewById(R.id.fv_camera_selected);
        shotAction = new ScreenshotAction(this);
        findViewById(R.id.fv_camera_shot).setOnClickListener(shotAction);
        findViewById(R.id.back_button).setOnClickListener(this);
        findViewById(R.id.btn_complete).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back_button:
            // Clearing the shared list drops the screenshots taken here, so they are not
            // compressed later.
            BitmapCompressor.pendingPaths.clear();
            close();
            break;
        case R.id.btn_complete:
            showLoading("正在压缩图片");
            // Compression runs off the main thread; the result returns through handler, so closing
            // the views happens on the handler's thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    compress();
                    handler.sendEmptyMessage(CameraHandler.COMPRESSED);
                }
            }).start();
            break;
        }
    }

    /** 把选中的图片压缩后放进 loadedPaths（发布表单的九宫格读它） */
    static void compress() {
        // Emptied first, so loadedPaths holds only this round's results.
        BitmapCompressor.loadedPaths.clear();
        for (String path : BitmapCompressor.pendingPaths) {
            Bitmap bitmap = BitmapCompressor.decodeSampledBitmap(path);
            // A path whose decode or save fails is skipped and does not appear in loadedPaths.
            String saved = bitmap == null ? null : ImageCacheUtil.saveBitmap(bitmap, new File(path).getName());
            if (saved != null) {
                BitmapCompressor.loadedPaths.add(saved);
            }
        }
        // Cleared after the loop so that the next round starts empty.
        BitmapCompressor.pendingPaths.clear();
    }
}
