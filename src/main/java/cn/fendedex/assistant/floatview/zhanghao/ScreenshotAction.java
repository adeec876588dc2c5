/*
 * Takes screenshots for a listing. A click is refused once five paths are pending; otherwise it
 * hides the main floating menu and starts DelayedMessageTask, which leads to capture. capture adds
 * an 80dp thumbnail cell with a delete button to the camera view's selected-images row. It then
 * records the path in BitmapCompressor.pendingPaths and hands the cell to ScreenshotTask.
 */
package cn.fendedex.assistant.floatview.zhanghao;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.fendedex.assistant.AppHelper;
import cn.fendedex.assistant.common.GlobalVars;
import cn.fendedex.assistant.util.BitmapCompressor;

/**
 * 截图按钮：收起菜单，一秒后（DelayedMessageTask）截取屏幕（ScreenshotTask）
 */
final class ScreenshotAction implements View.OnClickListener {
    static final int MAX_IMAGES = 5;

    final CameraView floatView;

    ScreenshotAction(CameraView floatView) {
        this.floatView = floatView;
    }

    @Override
    public final void onClick(View v) {
        // The limit counts pendingPaths, which capture adds to, so with five pending a sixth click
        // only shows the toast.
        if (BitmapCompressor.pendingPaths.size() >= MAX_IMAGES) {
            AppHelper.showToast("最多5张");
            return;
        }
        // The menu is hidden before the delayed capture so it is not in the shot.
        GlobalVars.fvMain.setVisibility(View.GONE);
        new DelayedMessageTask(this).start();
    }

    /**
     * 菜单已收起：为这张截图加一个缩略图位置，在后台截屏
     */
    final void capture() {
        // The millisecond timestamp keeps file names distinct between captures.
        String fileName = "shot" + System.currentTimeMillis();
        String imagePath = AppHelper.getScreencapDir() + fileName + ".png";
        int size = AppHelper.dpToPx(80);
        RelativeLayout item = new RelativeLayout(floatView.getContext());
        // Both the cell and its image carry the path as tag, linking the views to the file.
        item.setTag(imagePath);
        ImageView imageView = new ImageView(floatView.getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setTag(imagePath);
        item.addView(imageView, new RelativeLayout.LayoutParams(size, size));
        ImageButton deleteButton = new ImageButton(floatView.getContext());
        deleteButton.setImageResource(android.R.drawable.ic_delete);
        deleteButton.setBackgroundColor(0);
        // The remover gets this cell and path, so a delete affects only this shot.
        deleteButton.setOnClickListener(new SelectedItemRemover(floatView, item, imagePath));
        RelativeLayout.LayoutParams deleteParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        deleteParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        item.addView(deleteButton, deleteParams);
        floatView.selectedImagesLayout.addView(item);
        // The path counts as pending before the capture ends, so the five-image limit already
        // includes shots still in progress.
        BitmapCompressor.pendingPaths.add(imagePath);
        new ScreenshotTask(this, fileName, imagePath, imageView, item).start();
    }
}
