/*
 * Handles the edit button of a goods row. Game-coin items (product_type_id "1") open
 * GameCoinSoldEditActivity for a result with request code 22, passing product_id, game_id and the
 * row position. Every other type goes to openModifyPage.
 */
package cn.fendedex.assistant.activity.product.account.shelve;

import android.os.Bundle;
import android.view.View;

import cn.fendedex.assistant.activity.product.coin.GameCoinSoldEditActivity;
import cn.fendedex.assistant.http.vo.model.product.MyProductInfoModel;
import cn.fendedex.assistant.util.AppHelper;

final class GoodsEditClickListener implements View.OnClickListener {
   private final int position;
   final GoodsManagerAdapter owner;

   GoodsEditClickListener(GoodsManagerAdapter owner, int position) {
      this.owner = owner;
      this.position = position;
   }

   @Override
   public final void onClick(View view) {
      // product_type_id must be non-null here, because equals is called on it, and the position is
      // read from owner.items at click time.
      if(((MyProductInfoModel)this.owner.items.get(this.position)).product_type_id.equals("1")) {
         Bundle extras = new Bundle();
         extras.putString("product_id", ((MyProductInfoModel)this.owner.items.get(this.position)).product_id);
         extras.putString("game_id", ((MyProductInfoModel)this.owner.items.get(this.position)).game_id);
         extras.putInt("position", this.position);
         AppHelper.startActivityForResultWithExtras(this.owner.activity, GameCoinSoldEditActivity.class, extras, 22);
      } else {
         GoodsManagerAdapter.openModifyPage(this.owner, this.position);
      }

   }
}
