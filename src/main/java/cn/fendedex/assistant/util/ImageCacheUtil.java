package cn.fendedex.assistant.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 压缩/下载的图片保存在 CompressionPath.compressionDir 下，以文件名为键
 */
public final class ImageCacheUtil {

    private ImageCacheUtil() {
    }

    public static boolean isCached(String fileName) {
        return new File(CompressionPath.compressionDir + fileName).exists();
    }

    public static void save(Bitmap bitmap, String fileName) throws IOException {
        if (saveBitmap(bitmap, fileName) == null) {
            throw new IOException("无法保存图片: " + fileName);
        }
    }

    /**
     * 以 JPEG 保存，返回保存的路径；写不了文件时为 null
     */
    public static String saveBitmap(Bitmap bitmap, String fileName) {
        File dir = new File(CompressionPath.compressionDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File f = new File(dir, fileName);
        try {
            FileOutputStream out = new FileOutputStream(f);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return f.getAbsolutePath();
    }
}
