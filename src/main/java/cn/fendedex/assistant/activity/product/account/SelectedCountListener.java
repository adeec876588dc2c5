/*
 * Updates the selected-image counter whenever the grid selection changes. It reads the size of the
 * shared static BitmapCompressor.pendingPaths list, not any adapter state.
 */
package cn.fendedex.assistant.activity.product.account;

import cn.fendedex.assistant.activity.product.account.shelve.ImageGridAdapter;
import cn.fendedex.assistant.util.BitmapCompressor;

final class SelectedCountListener implements ImageGridAdapter.OnSelectionChangeListener {
   final ImageGridActivity activity;

   SelectedCountListener(ImageGridActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onSelectionChanged() {
      this.activity.selectedCountView.setText(String.valueOf(BitmapCompressor.pendingPaths.size()));
   }
}
