/*
 * Runs on the adapter's handler thread. A what of 20 or 22 toasts a failed unshelve or shelve
 * submission and calls dismissLoading, which posts 257. A what of 257 cancels loadingDialog if
 * there is one. The failure toast therefore appears first and the dialog closes on a later
 * message, and any exception during handling is caught and dropped.
 */
package cn.fendedex.assistant.activity.product.account.shelve;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class GoodsManagerHandler extends Handler {
   final GoodsManagerAdapter owner;

   GoodsManagerHandler(GoodsManagerAdapter owner) {
      this.owner = owner;
   }

   @Override
   public final void handleMessage(Message message) {
      try {
         switch(message.what) {
         case 20:
            this.owner.dismissLoading();
            Toast.makeText(this.owner.activity, "提交下架请求失败", 1).show();
            break;
         case 22:
            this.owner.dismissLoading();
            Toast.makeText(this.owner.activity, "提交上架请求失败", 1).show();
            break;
         case 257:
            if(this.owner.loadingDialog != null) {
               this.owner.loadingDialog.cancel();
            }
         }
      } catch (Exception e) {
         return;
      }

   }
}
