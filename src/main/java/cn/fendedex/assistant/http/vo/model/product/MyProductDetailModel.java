/*
 * Holds a product's details as public fields and derives large and small image path arrays and an
 * image count from the raw img array. Each image getter rebuilds its array from img on every call
 * through ImagePathUtils, keeping the result in a private field.
 */
package cn.fendedex.assistant.http.vo.model.product;

import cn.fendedex.assistant.entity.ProductListFilter;
import cn.fendedex.assistant.util.ImagePathUtils;

import java.util.List;

public class MyProductDetailModel {

	public int seller_uid;
	public String game_account;
	public String game_account_name;
	public String game_account_passwd;
	public String qq;
	public String mobile;
	public String product_id;
	public String product_title;
	public double product_price;
	public String product_info;
	public String product_type_id;
	public String product_subtype_id;
	public String product_subtype_name;
	public String[] img;
	public String create_time;
	public String expire_time;
	public String game_id;
	public String game_name;
	public String server_group_id;
	public String server_id;
	public String server_name;
	public String channel_id;
	public String user_cmd;
	public String package_code;
	public int trade_mode;

	public List<ProductListFilter> filter_list;

	private String[] imgs_big;
	private String[] imgs_small;

	private int img_number;

	/**
	 * When img is null, nothing is rebuilt and the array from an earlier call comes back, or null
	 * if none was built.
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
	 * Counts straight from img, so it is 0 when img is null even if an older imgs_big array is
	 * still held.
	 */
	public int getImg_number() {
		return img != null ? img.length : 0;
	}
}
