/*
 * Redraws the image grid on every item tap. It changes no selection itself and only asks
 * imageGridAdapter to rebind its views.
 */
package cn.fendedex.assistant.activity.product.account;

import android.view.View;
import android.widget.AdapterView;

final class ImageGridItemClickListener implements AdapterView.OnItemClickListener {
   final ImageGridActivity activity;

   ImageGridItemClickListener(ImageGridActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      this.activity.imageGridAdapter.notifyDataSetChanged();
   }
}
