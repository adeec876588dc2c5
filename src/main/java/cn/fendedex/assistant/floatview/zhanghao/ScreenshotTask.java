/*
 * Worker thread that takes a screenshot with a root shell command, fixes its orientation and
 * reports the outcome to the float view's handler. The capture is written to the screencap
 * directory under the given file name, then read back from imagePath and saved again. Before
 * saving, it is rotated when the screen is landscape but the image is portrait. Success posts
 * message 0 carrying the image view; a failed command or an undecodable file posts message 1
 * carrying the layout, so the handler knows which view the result belongs to.
 */
package cn.fendedex.assistant.floatview.zhanghao;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.fendedex.assistant.AppHelper;
import cn.fendedex.assistant.util.ShellUtils;

import java.io.File;

final class ScreenshotTask extends Thread {
    final ScreenshotAction owner;

    private final String fileName;
    private final String imagePath;
    private final RelativeLayout layout;
    private final ImageView imageView;

    ScreenshotTask(ScreenshotAction owner, String fileName, String imagePath, ImageView imageView, RelativeLayout layout) {
        this.owner = owner;
        this.fileName = fileName;
        this.imagePath = imagePath;
        this.imageView = imageView;
        this.layout = layout;
    }

    @Override
    public final void run() {
        String filename = this.fileName;
        String DIRPATH = AppHelper.getScreencapDir();
        File folder = new File(DIRPATH);
        // The output directory has to exist before the shell command writes into it.
        if (!folder.exists()) {
            folder.mkdirs();
        }
        //创建屏幕截图命令
        String changeModeCommand = "screencap -p " + (DIRPATH + filename) + ".png";
        //执行命令
        System.out.println(changeModeCommand);
        ShellUtils.CommandResult r = ShellUtils.execRoot(
                new String[]{changeModeCommand}
        );
        Message msg = Message.obtain();
        if (r.exitCode == 0) {
            Bitmap b = BitmapFactory.decodeFile(imagePath);
            if (b != null) {
                // 横屏时若截图为竖图则旋转
                int localWidth = owner.floatView.screenWidth;
                int localHeight = owner.floatView.screenHeight;
                // Example: on a 1920x1080 landscape screen a 1080x1920 capture is rotated, while a
                // 1920x1080 capture is saved unchanged; on a portrait screen nothing is ever
                // rotated.
                if (localWidth > localHeight) {
                    if (b.getWidth() < b.getHeight()) {
                        Bitmap bitmap = AccountFloatView.rotateBitmap(b);
                        AccountFloatView.saveBitmap(bitmap, imagePath);
                    } else {
                        AccountFloatView.saveBitmap(b, imagePath);
                    }
                } else {
                    AccountFloatView.saveBitmap(b, imagePath);
                }
                msg.what = 0;
                msg.obj = imageView;
                owner.floatView.handler.sendMessage(msg);
                return;
            }
        }
        msg.what = 1;
        msg.obj = layout;
        owner.floatView.handler.sendMessage(msg);
    }
}
