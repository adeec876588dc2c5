/*
 * Grid adapter for coin recharge products. Each cell shows the product title, price and server
 * name, a coins-per-yuan ratio and an optional thumbnail loaded through AQuery. Cells are recycled
 * with a CoinViewHolder kept in the view's tag, so each field is reset on every getView call.
 */
package cn.fendedex.assistant.floatview.adapter;

import android.content.Context;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.http.vo.model.product.ProductInfoModel;
import cn.fendedex.assistant.util.AppHelper;

import com.androidquery.AQuery;
import com.androidquery.callback.ImageOptions;
import com.androidquery.util.AQUtility;

import java.io.File;
import java.math.BigDecimal;
import java.util.List;

/**
 * 游戏币充值产品适配器
 * 
 */
public final class CoinGridAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<ProductInfoModel> products;

	public CoinGridAdapter(Context context, List<ProductInfoModel> productList) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.products = productList;

	}

	public final int getCount() {
		return products.size();
	}

	public final Object getItem(int arg0) {
		return products.get(arg0);
	}

	public final long getItemId(int arg0) {
		return arg0;
	}

	public final View getView(int i, View view, ViewGroup viewgroup) {
		CoinViewHolder viewHolder;
		if (view == null) {
			viewHolder = new CoinViewHolder();
			view = inflater.inflate(R.layout.fv_coin_grid_item, null);
			// 标题
			viewHolder.titleView = (TextView) view.findViewById(R.id.coin_title_view);
			// 价格
			viewHolder.priceView = (TextView) view.findViewById(R.id.coin_price_view);

			// 比率
			viewHolder.ratioView = (TextView) view.findViewById(R.id.coin_ratio_view);

			// 缩位图
			viewHolder.thumbView = (ImageView) view.findViewById(R.id.coin_thumb_view);

			viewHolder.areaView=(TextView) view.findViewById(R.id.txt_area);

			view.setTag(viewHolder);
		} else {
			viewHolder = (CoinViewHolder) view.getTag();
		}

		// Clears any thumbnail left from a recycled cell; it stays blank when the product has no
		// image.
		viewHolder.thumbView.setImageResource(0);
		
		viewHolder.titleView.setText(products.get(i).product_title);
		viewHolder.priceView.setText("￥" + products.get(i).product_price);
		viewHolder.areaView.setText(products.get(i).server_name);
		int coinCount = products.get(i).coin_count;
		double productPrice = products.get(i).product_price;
		// A zero price shows 0 instead of dividing, since double division by zero gives Infinity
		// or NaN rather than throwing.
		if (productPrice != 0) {
			// Whole ratios print without decimals, e.g. 100 coins at 10.0 shows 10; otherwise the
			// ratio is rounded half-up to two places, e.g. 100 coins at 3.0 shows 33.33.
			if (coinCount % productPrice == 0) {
				viewHolder.ratioView.setText("1元获得" + (int) (coinCount / productPrice) + products.get(i).product_subtype_name);
			} else {
				viewHolder.ratioView.setText("1元获得" + new BigDecimal(coinCount / productPrice).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue()
						+ products.get(i).product_subtype_name);
			}
		} else {
			viewHolder.ratioView.setText("1元获得" + 0 + products.get(i).product_subtype_name);
		}

		File sdcard = Environment.getExternalStorageDirectory();
		File dir = new File(sdcard, AppHelper.rechargeCacheDir);
		// Sets AQuery's static cache directory under external storage on every call, before any
		// image load for this cell.
		AQUtility.setCacheDir(dir);
		
		// Only the first image URL is loaded, with rounded corners, memory and file caching and a
		// target width of 200.
		if (products.get(i).img != null && products.get(i).img.length > 0) {						
			AQuery aq = new AQuery(viewHolder.thumbView);
			ImageOptions options = new ImageOptions();
			options.round = 15; 
			options.memCache = true;
			options.fileCache = true;   
			options.targetWidth = 200;
			
			aq.image(products.get(i).img[0],options);
		}

		return view;
	}
	
    /**
     * Holds one cell's child views so recycled cells skip findViewById.
     */
    final static class CoinViewHolder {
        TextView titleView;
        TextView priceView;
        TextView ratioView;
        ImageView thumbView;
        TextView areaView;
    }
}
