/*
 * Decodes an image file at reduced resolution, re-encodes it as JPEG until it fits a size limit,
 * and returns a bitmap decoded from the compressed bytes. decodeSampledBitmap measures the file,
 * picks a sampling factor and decodes, then passes the result to compressBitmap. The two static
 * path lists are not touched by this code.
 */
package cn.fendedex.assistant.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public final class BitmapCompressor {
	public static List<String> loadedPaths = new ArrayList<String>();
	public static List<String> pendingPaths = new ArrayList<String>();
	
	private static Bitmap compressBitmap(Bitmap image) {
		// 尝试压缩到250k以下
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int options = 90;
		image.compress(Bitmap.CompressFormat.JPEG, options, baos);
		while (baos.toByteArray().length / 1024 > 250) {
			baos.reset(); // 重置baos以便清空baos
			image.compress(Bitmap.CompressFormat.JPEG, options -= 10, baos);// 不断减小压缩比率
		}
		// 把压缩后的数据baos存放到ByteArrayInputStream中
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
		// 把ByteArrayInputStream数据生成图片
		BitmapFactory.Options options2 = new BitmapFactory.Options();
		options2.inPreferredConfig = Bitmap.Config.RGB_565; // 减少解码图片的内存
		Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, options2);
		return bitmap;
	}
	
	public static Bitmap decodeSampledBitmap(String path) {
		
		BitmapFactory.Options opts = new BitmapFactory.Options();
        // This first pass only reads the dimensions into outWidth and outHeight, without
        // allocating pixels.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);

        final int width = opts.outWidth;
        final int height = opts.outHeight;
        int inSampleSize = 1;

        // Landscape images are scaled by width against 480, portrait ones by height against 800.
        // 1920x1080 gives 1920/480 = 4, and 2000x3000 gives 3000/800 = 3.75, truncated to 3; the
        // decoder may round this down to a power of two.
        if (width >= height && width > 480f) {
            inSampleSize = (int) (opts.outWidth / 480f);
        } else if (width < height && height > 800f) {
            inSampleSize = (int) (opts.outHeight / 800f);
        }

        inSampleSize = inSampleSize > 0 ? inSampleSize : 1;
        opts.inSampleSize = inSampleSize;
        opts.inJustDecodeBounds = false;
    	Bitmap bmp = BitmapFactory.decodeFile(path,opts);
    	
        // An unreadable file yields a null bitmap, and null is returned without compression.
        return null == bmp ? null : compressBitmap(bmp);
    }
}
