/*
 * Holds one serializable product listing and derives display values from its raw data on demand.
 * The image getters rebuild large and small path arrays from img on each call. getFilter_list
 * loads the cached ProductFilterModel from GameCache and, for each stored filter, copies its key
 * and swaps its value for the name of the matching filter item; a trade_count value instead
 * becomes a count label. With no cached model the stored list comes back as it is.
 */
package cn.fendedex.assistant.http.vo.model.product;

import cn.fendedex.assistant.entity.ProductListFilter;
import cn.fendedex.assistant.http.vo.model.product.ProductFilterModel.ProductFilter;
import cn.fendedex.assistant.http.vo.model.product.ProductFilterModel.ProductFilter.Item;
import cn.fendedex.assistant.util.GameCache;
import cn.fendedex.assistant.util.ImagePathUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProductInfoModel implements Serializable {

	public String product_id;
	public String product_title;
	public String product_type_id;
	public String product_subtype_id;
	public String product_info;
	public double product_price;
	public String channel_id;
	public String channel_icon_url;
	public int server_group_id;
	public String server_id;
	public String server_name;
	public String[] img;
	private String[] imgs_big;
	private String[] imgs_small;
	public List<WidgetAttr> attrs;
	private List<ProductListFilter> filter_list;
	public String game_id;
	public String game_name;
	public int seller_uid;
	public String tips;
	public int coin_count;
	public String seller_shop_name;
	public int product_stock;
	public double product_discount_info;
	public double product_original_price;
	public double sdc_discount_info;
	public int product_status;
	public int trade_mode;
	public String product_subtype_name;

	/**
	 * With img null the array built on an earlier call is returned, or null if none was built.
	 */
	public String[] getImgs_big() {
		if (img != null) {
			int size = img.length;
			imgs_big = new String[size];
			for (int i = 0; i < size; i++) {
				imgs_big[i] = ImagePathUtils.toLargeImagePath(img[i]);
			}
		}
		return imgs_big;
	}

	public String[] getImgs_small() {
		if (img != null) {
			int size = img.length;
			imgs_small = new String[size];
			for (int i = 0; i < size; i++) {
				imgs_small[i] = ImagePathUtils.toSmallImagePath(img[i]);
			}
		}
		return imgs_small;
	}

	/**
	 * Reads img directly, giving 0 for a null array whatever the cached arrays hold.
	 */
	public int getImg_number() {
		return img != null ? img.length : 0;
	}

	public List<ProductListFilter> getFilter_list() {

		// A fresh list is built on every call, so edits to the result never reach filter_list and
		// the lookup is not cached.
		List<ProductListFilter> mFilter_list = new ArrayList<ProductListFilter>();

		ProductFilterModel productFilterModel = GameCache.loadProductFilter();

		if (productFilterModel != null) {
			List<ProductFilter> productFilter_list = productFilterModel
					.getFilter_list();
			for (int i = 0; i < filter_list.size(); i++) {
				ProductListFilter productList = filter_list.get(i);
				ProductListFilter productListFilterNew = new ProductListFilter();
				String filter_key = productList.getKey();
				String filter_val = productList.getValue();
				productListFilterNew.setKey(filter_key);

				// Example: value "3" becomes "3次", while "0" or "" becomes "首次交易".
				if ("trade_count".equals(filter_key)) {
					String value = productList.getValue();

					if (!"0".equals(value) && !"".equals(value)) {
						productListFilterNew.setValue(value + "次");
					} else {
						productListFilterNew.setValue("首次交易");
					}
				} else {
					for (int j = 0; j < productFilter_list.size(); j++) {
						ProductFilter productFilter = productFilter_list
								.get(j);

						// Every filter with a matching key is scanned and every matching item
						// overwrites the value, so with duplicates the last match wins; with no
						// match the copy keeps no value set by this loop.
						if (productFilter.getKey().equals(filter_key)) {

							List<Item> item_list = productFilter.getItem_list();
							for (int t = 0; t < item_list.size(); t++) {
								// 取得过滤名称

								Item item = item_list.get(t);
								if (item.getValue().equals(filter_val)) {

									productListFilterNew.setValue(item_list
											.get(t).getName());
								}
							}
						}
					}
				}

				mFilter_list.add(productListFilterNew);
			}
		} else {
			// This returns the stored list itself, not a copy, so changes to it alter this model's
			// filter_list.
			mFilter_list = filter_list;
		}
		return mFilter_list;
	}

	public void setFilter_list(List<ProductListFilter> filter_list) {
		this.filter_list = filter_list;
	}

	/**
	 * Static and Serializable with public fields only, so it can be created and serialized without
	 * an enclosing ProductInfoModel.
	 */
	public static class WidgetAttr implements Serializable {
		public String type;
		public String id;
		public String key;
		public String value;
		public int limitMax;
	}
}
