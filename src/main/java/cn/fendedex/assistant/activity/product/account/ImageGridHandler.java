/*
 * Handles messages for ImageGridActivity. A what of 0 shows a toast saying at most five images are
 * allowed. A what of 1, sent by ImageProcessTask when it finishes, cancels the loading dialog and
 * closes the activity.
 */
package cn.fendedex.assistant.activity.product.account;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class ImageGridHandler extends Handler {
   final ImageGridActivity activity;

   ImageGridHandler(ImageGridActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void handleMessage(Message message) {
      switch(message.what) {
      case 0:
         Toast.makeText(this.activity, "最多5张", 400).show();
         break;
      case 1:
         this.activity.loadingDialog.cancel();
         this.activity.finish();
      }

   }
}
