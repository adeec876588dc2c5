/*
 * Main-thread handler for CameraView's capture flow. After a capture it shows the float menu again
 * and either fills or removes the thumbnail; it starts the actual capture once the menu is hidden;
 * after compression it closes the views and notifies the form. For a shot, the message object is
 * an ImageView tagged with the file path; for a failure, it is the thumbnail's layout.
 */
package cn.fendedex.assistant.floatview.zhanghao;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.fendedex.assistant.AppHelper;
import cn.fendedex.assistant.common.GlobalVars;
import cn.fendedex.assistant.util.BitmapCompressor;

final class CameraHandler extends Handler {
    static final int SHOT = 0;
    static final int SHOT_FAILED = 1;
    static final int MENU_HIDDEN = 2;
    static final int COMPRESSED = 3;

    final CameraView cameraView;

    CameraHandler(CameraView view) {
        cameraView = view;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case SHOT:
            // The float menu was hidden for the capture and is shown again on both success and
            // failure.
            GlobalVars.fvMain.setVisibility(View.VISIBLE);
            ImageView imageView = (ImageView) msg.obj;
            // The thumbnail's tag holds the saved screenshot path, and the same decoded bitmap
            // fills both the thumbnail and the animation.
            Bitmap bitmap = BitmapFactory.decodeFile((String) imageView.getTag());
            imageView.setImageBitmap(bitmap);
            ScreenShotAnimation animation = new ScreenShotAnimation(cameraView.getContext());
            animation.screenshotImage.setImageBitmap(bitmap);
            animation.startAnimation();
            break;
        case SHOT_FAILED:
            GlobalVars.fvMain.setVisibility(View.VISIBLE);
            RelativeLayout item = (RelativeLayout) msg.obj;
            // Removes the thumbnail, and its tagged path from pendingPaths, so the failed shot is
            // not compressed later.
            cameraView.selectedImagesLayout.removeView(item);
            BitmapCompressor.pendingPaths.remove(item.getTag());
            AppHelper.showToast("截图失败");
            break;
        case MENU_HIDDEN:
            // Capture waits for this message so that it happens only after the menu is hidden.
            cameraView.shotAction.capture();
            break;
        case COMPRESSED:
            CameraView.hideLoading();
            // Closes the camera view and its parent, if any, before telling the form with message
            // 0 that loadedPaths is ready.
            cameraView.close();
            if (cameraView.parentView != null) {
                cameraView.parentView.close();
            }
            cameraView.callbackHandler.sendEmptyMessage(0);
            break;
        }
    }
}
