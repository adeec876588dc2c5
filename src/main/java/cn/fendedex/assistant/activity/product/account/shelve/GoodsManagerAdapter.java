/*
 * List adapter for the seller's goods in GoodsManagerActivity. getView binds each
 * MyProductInfoModel to a row: image, title, price, and a set of panels and buttons chosen by
 * product_status, whose clicks go to per-row listener objects holding the row position. The static
 * helpers are reached from those listeners; GoodsEditClickListener, for example, uses
 * openModifyPage. Messages posted to handler, a GoodsManagerHandler, show failure toasts and
 * cancel loadingDialog.
 */
package cn.fendedex.assistant.activity.product.account.shelve;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.product.account.GoodsManagerActivity;
import cn.fendedex.assistant.activity.publish.GoodsModifyActivity;
import cn.fendedex.assistant.http.vo.model.product.MyProductInfoModel;
import cn.fendedex.assistant.util.AppHelper;
import cn.fendedex.assistant.util.ImagePathUtils;
import cn.fendedex.assistant.util.LoadingDialog;
import cn.fendedex.assistant.util.ViewFinder;

import com.androidquery.AQuery;
import com.androidquery.util.AQUtility;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class GoodsManagerAdapter extends BaseAdapter {
   /**
    * Used as the context for inflation, dialogs, toasts and screen launches.
    */
   GoodsManagerActivity activity;
   /**
    * Held by reference from the caller, so the removal helpers change that same list.
    */
   List<MyProductInfoModel> items;
   /**
    * Only the value 2 makes removeItemAndNotifyListener call listener. It starts at 1 and is not
    * changed in this class.
    */
   int loadMode = 1;
   /**
    * Cancelled through handler message 257, and the handler skips it while it is null.
    */
   LoadingDialog loadingDialog;
   OnDataChangedListener listener;
   /**
    * Created with the adapter, so it is bound to the looper of the constructing thread; posting to
    * it is how other threads reach the UI.
    */
   public Handler handler = new GoodsManagerHandler(this);

   public GoodsManagerAdapter(GoodsManagerActivity activity, List<MyProductInfoModel> items) {
      this.activity = activity;
      // A null list is replaced by an empty ArrayList, so items starts out non-null.
      if(items == null) {
         items = new ArrayList<MyProductInfoModel>();
      }

      this.items = items;
   }

   @Override
   public final int getCount() {
      int count;
      if(this.items == null) {
         count = 0;
      } else {
         count = this.items.size();
      }

      return count;
   }

   @Override
   public final Object getItem(int position) {
      Object item;
      if(this.items == null) {
         item = null;
      } else {
         item = this.items.get(position);
      }

      return item;
   }

   @Override
   public final long getItemId(int position) {
      return (long)position;
   }

   @Override
   public final View getView(int position, View convertView, ViewGroup parent) {
      // Rows are recycled and their views are found through ViewFinder.findViewCached. Every
      // listed status case below sets the same five visibilities, so a reused row takes on the new
      // state.
      if(convertView == null) {
         convertView = LayoutInflater.from(this.activity).inflate(R.layout.activity_produce_goods_manager_item, (ViewGroup)null);
      }

      TextView titleView = (TextView)ViewFinder.findViewCached(convertView, R.id.title);
      TextView priceView = (TextView)ViewFinder.findViewCached(convertView, R.id.price_data);
      TextView statusView = (TextView)ViewFinder.findViewCached(convertView, R.id.text_goods_status);
      ImageView imageView = (ImageView)ViewFinder.findViewCached(convertView, R.id.imageView);
      RelativeLayout upShelfLayout1 = (RelativeLayout)ViewFinder.findViewCached(convertView, R.id.rl_up_shelf1);
      RelativeLayout upShelfLayout2 = (RelativeLayout)ViewFinder.findViewCached(convertView, R.id.rl_up_shelf2);
      Button firstButton = (Button)ViewFinder.findViewCached(convertView, R.id.btn1);
      Button upShelfButton = (Button)ViewFinder.findViewCached(convertView, R.id.up_btn1);
      Button downShelfButton = (Button)ViewFinder.findViewCached(convertView, R.id.down_shelf);
      Button secondButton = (Button)ViewFinder.findViewCached(convertView, R.id.btn2);
      Button editButton = (Button)ViewFinder.findViewCached(convertView, R.id.edit_2);
      File storageDir = Environment.getExternalStorageDirectory();
      // AQuery's cache folder is a static setting shared with GoodsGridAdapter, so it is reset to
      // producemanagerCacheDir before each image load.
      AQUtility.setCacheDir(new File(storageDir, AppHelper.producemanagerCacheDir));
      // Coin items (type "1") load the first image URL as it is, and other types load the path
      // from ImagePathUtils.toSmallImagePath. Both use memory and file caching, target width 200
      // and default_product as the fallback. A missing or empty image_list shows default_product
      // directly.
      if(this.items.get(position).image_list != null && this.items.get(position).image_list.length != 0) {
         AQuery query = new AQuery(imageView);
         if(((MyProductInfoModel)this.items.get(position)).product_type_id.equals("1")) {
            query.image(this.items.get(position).image_list[0], true, true, 200, R.drawable.default_product);
         } else {
            query.image(ImagePathUtils.toSmallImagePath(this.items.get(position).image_list[0]), true, true, 200, R.drawable.default_product);
         }
      } else {
         new AQuery(imageView).image(R.drawable.default_product);
      }

      // Listeners are built anew on every bind, so each holds the position the row shows now and
      // not the one it was first inflated for.
      secondButton.setOnClickListener(new GoodsEditClickListener(this, position));
      firstButton.setOnClickListener(new ShelvedTabListener(this, position));
      upShelfButton.setOnClickListener(new UnshelvedTabListener(this, position));
      downShelfButton.setOnClickListener(new UnshelveConfirmListener(this, position));
      editButton.setOnClickListener(new ItemActionListener(this, position));
      titleView.setText(((MyProductInfoModel)this.items.get(position)).product_title);
      // The price is shown as the plain string form of product_price, with no currency sign.
      priceView.setText((new StringBuilder(String.valueOf(((MyProductInfoModel)this.items.get(position)).product_price))).toString());
      // Visibility values are 0 for visible and 8 for gone. Statuses 7, 8 and 11 hide the label
      // and show an action panel instead: 7 shows rl_up_shelf1, and 8 and 11 show rl_up_shelf2. A
      // status outside these cases leaves the views as the previous binding set them.
      switch(((MyProductInfoModel)this.items.get(position)).product_status) {
      // Statuses -1, 1, 3, 4, 9, 10, 12 and 13 show only a label: deleted, temporarily saved,
      // awaiting review, under review, sold out, game delisted, delisted by an administrator, and
      // delisting failed.
      case -1:
         upShelfLayout1.setVisibility(8);
         upShelfLayout2.setVisibility(8);
         statusView.setVisibility(0);
         statusView.setText("删除");
         editButton.setVisibility(8);
         upShelfButton.setVisibility(8);
         break;
      case 1:
         upShelfLayout1.setVisibility(8);
         upShelfLayout2.setVisibility(8);
         statusView.setVisibility(0);
         statusView.setText("暂存中");
         editButton.setVisibility(8);
         upShelfButton.setVisibility(8);
         break;
      case 3:
         upShelfLayout1.setVisibility(8);
         upShelfLayout2.setVisibility(8);
         statusView.setVisibility(0);
         statusView.setText("待审核");
         editButton.setVisibility(8);
         upShelfButton.setVisibility(8);
         break;
      case 4:
         upShelfLayout1.setVisibility(8);
         upShelfLayout2.setVisibility(8);
         statusView.setVisibility(0);
         statusView.setText("审核中");
         editButton.setVisibility(8);
         upShelfButton.setVisibility(8);
         break;
      // Review failed (5) is the only labelled status that also shows editButton and
      // upShelfButton.
      case 5:
         upShelfLayout1.setVisibility(8);
         upShelfLayout2.setVisibility(8);
         statusView.setVisibility(0);
         statusView.setText("审核失败");
         editButton.setVisibility(0);
         upShelfButton.setVisibility(0);
         break;
      case 7:
         upShelfLayout1.setVisibility(0);
         upShelfLayout2.setVisibility(8);
         statusView.setVisibility(8);
         editButton.setVisibility(8);
         upShelfButton.setVisibility(8);
         break;
      case 8:
         upShelfLayout1.setVisibility(8);
         statusView.setVisibility(8);
         editButton.setVisibility(8);
         upShelfLayout2.setVisibility(0);
         upShelfButton.setVisibility(8);
         break;
      case 9:
         upShelfLayout1.setVisibility(8);
         upShelfLayout2.setVisibility(8);
         statusView.setVisibility(0);
         statusView.setText("已售完");
         editButton.setVisibility(8);
         upShelfButton.setVisibility(8);
         break;
      case 10:
         upShelfLayout1.setVisibility(8);
         upShelfLayout2.setVisibility(8);
         statusView.setVisibility(0);
         statusView.setText("游戏下架");
         editButton.setVisibility(8);
         upShelfButton.setVisibility(8);
         break;
      case 11:
         upShelfLayout1.setVisibility(8);
         statusView.setVisibility(8);
         editButton.setVisibility(8);
         upShelfLayout2.setVisibility(0);
         upShelfButton.setVisibility(8);
         break;
      case 12:
         upShelfLayout1.setVisibility(8);
         upShelfLayout2.setVisibility(8);
         statusView.setVisibility(0);
         statusView.setText("已被管理员下架");
         editButton.setVisibility(8);
         upShelfButton.setVisibility(8);
         break;
      case 13:
         upShelfLayout1.setVisibility(8);
         upShelfLayout2.setVisibility(8);
         statusView.setVisibility(0);
         statusView.setText("下架失败");
         editButton.setVisibility(8);
         upShelfButton.setVisibility(8);
      }

      return convertView;
   }

   /**
    * Sends the row's product_id, game_id and server_id to GoodsModifyActivity through
    * AppHelper.startActivityClearTopWithExtras. position must be a current index in items.
    */
   static void openModifyPage(GoodsManagerAdapter adapter, int position) {
      Bundle extras = new Bundle();
      extras.putString("product_id", adapter.items.get(position).product_id);
      extras.putString("game_id", adapter.items.get(position).game_id);
      extras.putString("server_id", adapter.items.get(position).server_id);
      AppHelper.startActivityClearTopWithExtras(adapter.activity, GoodsModifyActivity.class, extras);
   }

   /**
    * Shows a dialog that the back key cannot dismiss, so it closes only through its buttons.
    * Positive goes to ShelveRequestListener with the position, and negative goes to
    * ShelveCancelListener. Coin items (type "1") get a plain "list this item?" prompt; other types
    * add that customer service reviews the item before listing.
    */
   static void showUpShelfDialog(GoodsManagerAdapter adapter, int position) {
      Dialog dialog = new Dialog(adapter.activity, R.style.MyAlertDialog);
      View contentView = LayoutInflater.from(adapter.activity).inflate(R.layout.dialog_clear_cache, (ViewGroup)null);
      dialog.setCancelable(false);
      dialog.setContentView(contentView);
      dialog.show();
      ((TextView)contentView.findViewById(R.id.title)).setText("商品上架提示");
      TextView messageView = (TextView)contentView.findViewById(R.id.content_text);
      if(adapter.items.get(position).product_type_id.equals("1")) {
         messageView.setText("是否上架商品？");
      } else {
         messageView.setText("是否上架商品？上架前需客服审核。");
      }

      ((Button)contentView.findViewById(R.id.positiveButton)).setOnClickListener(new ShelveRequestListener(adapter, dialog, position));
      ((Button)contentView.findViewById(R.id.negativeButton)).setOnClickListener(new ShelveCancelListener(adapter, dialog));
   }

   /**
    * Posts 257 instead of cancelling directly, so it can be called from any thread.
    * GoodsManagerHandler then cancels loadingDialog on the handler's thread.
    */
   public final void dismissLoading() {
      this.handler.sendEmptyMessage(257);
   }

   /**
    * Removes the row and redraws. In loadMode 2 it also calls listener.onDataChanged, so
    * setListener must have been called beforehand in that mode.
    */
   static void removeItemAndNotifyListener(GoodsManagerAdapter adapter, int position) {
      adapter.items.remove(position);
      adapter.notifyDataSetChanged();
      if(adapter.loadMode == 2) {
         adapter.listener.onDataChanged();
      }
   }

   /**
    * Removes the row and redraws without notifying listener, whatever loadMode is.
    */
   static void removeItem(GoodsManagerAdapter adapter, int position) {
      adapter.items.remove(position);
      adapter.notifyDataSetChanged();
   }

   public final void setListener(OnDataChangedListener listener) {
      this.listener = listener;
   }

   public interface OnDataChangedListener {
      void onDataChanged();
   }
}
