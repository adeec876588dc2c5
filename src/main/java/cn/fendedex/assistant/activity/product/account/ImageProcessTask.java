/*
 * Turns the paths in BitmapCompressor.pendingPaths into loadedPaths. Network URLs pass through
 * unchanged, while local files are decoded, saved into the image cache under their own file name,
 * and the saved path is kept. When done it empties pendingPaths and sends message 1 to the
 * activity's handler, which cancels the loading dialog and finishes the activity.
 */
package cn.fendedex.assistant.activity.product.account;

import android.graphics.Bitmap;
import android.webkit.URLUtil;

import cn.fendedex.assistant.util.BitmapCompressor;
import cn.fendedex.assistant.util.ImageCacheUtil;

import java.io.File;

final class ImageProcessTask implements Runnable {
   final ImageGridActivity activity;

   ImageProcessTask(ImageGridActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void run() {
      // loadedPaths is rebuilt from scratch on each run and keeps the order of pendingPaths. A
      // local file whose decode returns null is left out.
      BitmapCompressor.loadedPaths.clear();

      for(int index = 0; index < BitmapCompressor.pendingPaths.size(); ++index) {
         // An image already on the server (the modify form's URL) is kept as it is.
         if(URLUtil.isNetworkUrl((String)BitmapCompressor.pendingPaths.get(index))) {
            BitmapCompressor.loadedPaths.add((String)BitmapCompressor.pendingPaths.get(index));
            continue;
         }
         try {
            Bitmap bitmap = BitmapCompressor.decodeSampledBitmap((String)BitmapCompressor.pendingPaths.get(index));
            if(bitmap != null) {
               String savedPath = ImageCacheUtil.saveBitmap(bitmap, (new File((String)BitmapCompressor.pendingPaths.get(index))).getName());
               BitmapCompressor.loadedPaths.add(savedPath);
            }
         } catch (Exception e) {
            // fall back to the original path when compressing fails
            BitmapCompressor.loadedPaths.add((String)BitmapCompressor.pendingPaths.get(index));
         }
      }

      // pendingPaths is cleared only after the loop, because the loop reads it by index.
      BitmapCompressor.pendingPaths.clear();
      this.activity.handler.sendEmptyMessage(1);
   }
}
