/*
 * Opens a detail screen for a tapped goods row, chosen by product_type_id. Type "3" opens
 * GoodsInfoActivity and type "1" opens CoinDetailActivity, each given the row's product_id, and
 * other types do nothing.
 */
package cn.fendedex.assistant.activity.product.account;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.fendedex.assistant.activity.buy.CoinDetailActivity;
import cn.fendedex.assistant.http.vo.model.product.MyProductInfoModel;
import cn.fendedex.assistant.util.AppHelper;

final class GoodsListItemClickListener implements AdapterView.OnItemClickListener {
   final GoodsManagerActivity activity;

   GoodsListItemClickListener(GoodsManagerActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      // The adapter position is one past the goodsList index, so a tap at position 1 reads
      // goodsList.get(0).
      String productTypeId = ((MyProductInfoModel)this.activity.goodsList.get(position - 1)).product_type_id;
      if("3".equals(productTypeId)) {
         Bundle extras = new Bundle();
         extras.putSerializable("product_id", ((MyProductInfoModel)this.activity.goodsList.get(position - 1)).product_id);
         AppHelper.startActivityClearTopWithExtras(this.activity, GoodsInfoActivity.class, extras);
      } else if("1".equals(productTypeId)) {
         Bundle coinExtras = new Bundle();
         coinExtras.putString("product_id", ((MyProductInfoModel)this.activity.goodsList.get(position - 1)).product_id);
         AppHelper.startActivityClearTopWithExtras(this.activity, CoinDetailActivity.class, coinExtras);
      }

   }
}
