/*
 * Toggles the activity's noticeBar between visible (0) and gone (8) on each click.
 */
package cn.fendedex.assistant.activity.product.account;

import android.view.View;

final class FilterToggleClickListener implements View.OnClickListener {
   final GoodsManagerActivity activity;

   FilterToggleClickListener(GoodsManagerActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      if(this.activity.noticeBar.getVisibility() == 0) {
         this.activity.noticeBar.setVisibility(8);
      } else {
         // Any state other than VISIBLE, INVISIBLE included, is made visible, and only this branch
         // plays slideAnimation on emptyNoticeLayout.
         this.activity.noticeBar.setVisibility(0);
         this.activity.emptyNoticeLayout.startAnimation(this.activity.slideAnimation);
      }
   }
}
