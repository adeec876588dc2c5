/*
 * Binds ProductInfoModel entries to grid cells on top of BaseGridAdapter, which receives the same
 * list with a DefaultSectionHelper. Each cell shows the title, image count, price, first small
 * image, a trade-mode badge and a channel icon, with images fetched by AQuery. The cell's views
 * are cached in a GoodsGridViewHolder stored in the view tag.
 */
package cn.fendedex.assistant.activity.product.account.shelve;

import android.content.Context;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.http.vo.model.product.ProductInfoModel;
import cn.fendedex.assistant.util.AppHelper;
import cn.fendedex.assistant.widget.pulltorefresh.adapter.BaseGridAdapter;
import cn.fendedex.assistant.widget.pulltorefresh.adapter.DefaultSectionHelper;

import com.androidquery.AQuery;
import com.androidquery.util.AQUtility;

import java.io.File;
import java.util.List;

public final class GoodsGridAdapter extends BaseGridAdapter {
   private LayoutInflater inflater;
   /**
    * The caller's list is held by reference, so changes to it appear after notifyDataSetChanged.
    * getCount assumes the list is non-null.
    */
   private List<ProductInfoModel> items;

   public GoodsGridAdapter(Context context, List<ProductInfoModel> items) {
      super(context, new DefaultSectionHelper(), items);
      this.inflater = LayoutInflater.from(context);
      this.items = items;
   }

   @Override
   public final int getCount() {
      return this.items.size();
   }

   @Override
   public final Object getItem(int position) {
      return this.items.get(position);
   }

   @Override
   public final long getItemId(int position) {
      return (long)position;
   }

   @Override
   protected final View getItemView(int position, View convertView) {
      GoodsGridAdapter.GoodsGridViewHolder holder;
      if(convertView == null) {
         holder = new GoodsGridAdapter.GoodsGridViewHolder();
         convertView = this.inflater.inflate(R.layout.goods_grid_item, null);
         holder.nameView = (TextView)convertView.findViewById(R.id.goods_name_view);
         holder.priceView = (TextView)convertView.findViewById(R.id.price_view);
         holder.thumbView = (ImageView)convertView.findViewById(R.id.goods_thumb_view);
         holder.countView = (TextView)convertView.findViewById(R.id.image_sum_view);
         holder.lowerLeftIcon = (ImageView)convertView.findViewById(R.id.img_lowerleft);
         holder.upperLeftIcon = (ImageView)convertView.findViewById(R.id.img_upperleft);
         convertView.setTag(holder);
      } else {
         holder = (GoodsGridAdapter.GoodsGridViewHolder)convertView.getTag();
      }

      // The thumbnail is cleared first, so a recycled cell does not keep the previous item's
      // picture when the new item has no small images or while its image loads.
      holder.thumbView.setImageResource(0);
      File storageDir = Environment.getExternalStorageDirectory();
      // AQuery's cache folder is a static setting that GoodsManagerAdapter also changes, so it is
      // pointed at zhanghaoCacheDir on every bind.
      AQUtility.setCacheDir(new File(storageDir, AppHelper.zhanghaoCacheDir));
      if(this.items.size() > 0) {
         holder.nameView.setText(((ProductInfoModel)this.items.get(position)).product_title);
         // The image count gets the suffix "图" (pictures), so 3 becomes "3图". The price gets a "￥"
         // prefix.
         holder.countView.setText((new StringBuilder(String.valueOf(((ProductInfoModel)this.items.get(position)).getImg_number()))).append("图").toString());
         holder.priceView.setText("￥"+(((ProductInfoModel)this.items.get(position)).product_price));
         // Only the first small image is requested, with memory and file caching, no target width
         // and no fallback resource.
         if(((ProductInfoModel)this.items.get(position)).getImgs_small() != null && ((ProductInfoModel)this.items.get(position)).getImgs_small().length > 0) {
            (new AQuery(holder.thumbView)).image(((ProductInfoModel)this.items.get(position)).getImgs_small()[0], true, true, 0, 0);
         }

         // trade_mode 1 and 120 select the two badge icons. Any other value clears the badge,
         // which a recycled cell would otherwise keep. The channel icon after this switch loads at
         // target width 200.
         switch(((ProductInfoModel)this.items.get(position)).trade_mode) {
         case 1:
            holder.lowerLeftIcon.setImageResource(R.drawable.ji_icon);
            break;
         case 120:
            holder.lowerLeftIcon.setImageResource(R.drawable.bao_icon);
            break;
         default:
            holder.lowerLeftIcon.setImageResource(0);
         }

         (new AQuery(holder.upperLeftIcon)).image(((ProductInfoModel)this.items.get(position)).channel_icon_url, true, true, 200, 0);
      }

      return convertView;
   }

   /**
    * Holds the six views of one cell, so they are looked up only once per inflated view.
    */
   static final class GoodsGridViewHolder {
      TextView countView;
      ImageView lowerLeftIcon;
      TextView nameView;
      TextView priceView;
      ImageView thumbView;
      ImageView upperLeftIcon;
   }
}
