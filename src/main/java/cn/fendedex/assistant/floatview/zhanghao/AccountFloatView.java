/*
 * Static helpers for screenshots. rotateBitmap returns a new bitmap turned 90 degrees, and
 * saveBitmap writes a bitmap to a path as PNG, printing I/O errors rather than throwing them.
 */
package cn.fendedex.assistant.floatview.zhanghao;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 截图的处理：横屏时转正竖着的截图，存回文件
 */
final class AccountFloatView {

    private AccountFloatView() {
    }

    /** 顺时针转 90 度 */
    static Bitmap rotateBitmap(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(90);
        // Filtering is on for a smoother result. Width and height swap, so a 1080x1920 bitmap
        // becomes 1920x1080.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** 以 PNG 存到 path */
    static void saveBitmap(Bitmap bitmap, String path) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path);
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The stream is closed even when compress fails; out stays null if opening the file
            // threw.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
