/*
 * Carries one product subtype's id and name together with a list of goods, each an inner
 * HotAccountProduct holding listing fields such as title, prices, channel, images, seller, game,
 * server and trade mode. Every field is read and written through a plain getter and setter with no
 * checks. The only derived value is getSmallImg, which hands the first stored image path to
 * ImagePathUtils to get its small form.
 */
package cn.fendedex.assistant.http.vo.model.product;

import cn.fendedex.assistant.util.ImagePathUtils;

import java.util.List;

public class HotAccountProductModel {

	private String product_subtype_id;
	private String product_subtype_name;
	/**
	 * The getter hands back this same list reference with no copy, so changes made through it show
	 * up here; it stays null until set.
	 */
	private List<HotAccountProduct> goods_list;

	public String getProduct_subtype_id() {
		return product_subtype_id;
	}

	public void setProduct_subtype_id(String product_subtype_id) {
		this.product_subtype_id = product_subtype_id;
	}

	public String getProduct_subtype_name() {
		return product_subtype_name;
	}

	public void setProduct_subtype_name(String product_subtype_name) {
		this.product_subtype_name = product_subtype_name;
	}

	public List<HotAccountProduct> getGoods_list() {
		return goods_list;
	}

	public void setGoods_list(List<HotAccountProduct> goods_list) {
		this.goods_list = goods_list;
	}

	/**
	 * Declared as a non-static inner class, so each instance holds a reference to an enclosing
	 * HotAccountProductModel and can only be built through one.
	 */
	public class HotAccountProduct {
		private String product_id;
		private String product_title;
		private double product_original_price;
		private double product_price;
		private String product_discount_info;
		private String product_info;
		private String product_type_id;
		/**
		 * Nothing keeps these in step with the outer model's subtype fields of the same name; each
		 * is set on its own.
		 */
		private String product_subtype_id;
		private String product_subtype_name;
		private String channel_id;
		private String channel_icon_url;
		private String account_bind_info;
		/**
		 * Only index 0 is ever read by getSmallImg; later entries are kept but not converted here.
		 */
		private List<String> img;
		private int seller_uid;
		private String game_id;
		private String game_name;
		private String server_id;
		private String server_name;
		private int trade_mode;

		/**
		 * Returns an empty string when img is null, has no entries, or starts with a null entry,
		 * so those cases never reach ImagePathUtils; otherwise it converts just the first path.
		 */
		public String getSmallImg() {
			if (img == null || img.size() <= 0) {
				return "";
			}
			// Example: img = [null, "b.jpg"] returns "" because only the entry at index 0 is
			// checked, even though a later one is usable.
			String smallImg = img.get(0);
			if (smallImg == null) {
				return "";
			}

			return ImagePathUtils.toSmallImagePath(smallImg);
		}

		
		public String getProduct_id() {
			return product_id;
		}


		public void setProduct_id(String product_id) {
			this.product_id = product_id;
		}


		public String getProduct_title() {
			return product_title;
		}


		public void setProduct_title(String product_title) {
			this.product_title = product_title;
		}


		public double getProduct_original_price() {
			return product_original_price;
		}


		public void setProduct_original_price(double product_original_price) {
			this.product_original_price = product_original_price;
		}


		public double getProduct_price() {
			return product_price;
		}


		public void setProduct_price(double product_price) {
			this.product_price = product_price;
		}


		public String getProduct_discount_info() {
			return product_discount_info;
		}


		public void setProduct_discount_info(String product_discount_info) {
			this.product_discount_info = product_discount_info;
		}


		public String getProduct_info() {
			return product_info;
		}


		public void setProduct_info(String product_info) {
			this.product_info = product_info;
		}


		public String getProduct_type_id() {
			return product_type_id;
		}


		public void setProduct_type_id(String product_type_id) {
			this.product_type_id = product_type_id;
		}


		public String getProduct_subtype_id() {
			return product_subtype_id;
		}


		public void setProduct_subtype_id(String product_subtype_id) {
			this.product_subtype_id = product_subtype_id;
		}


		public List<String> getImg() {
			return img;
		}


		/**
		 * Stores the caller's list reference, so getSmallImg sees any later change to that list at
		 * the time it is called.
		 */
		public void setImg(List<String> img) {
			this.img = img;
		}


		public int getSeller_uid() {
			return seller_uid;
		}


		public void setSeller_uid(int seller_uid) {
			this.seller_uid = seller_uid;
		}


		public String getGame_id() {
			return game_id;
		}


		public void setGame_id(String game_id) {
			this.game_id = game_id;
		}


		public String getGame_name() {
			return game_name;
		}


		public void setGame_name(String game_name) {
			this.game_name = game_name;
		}


		public String getServer_id() {
			return server_id;
		}


		public void setServer_id(String server_id) {
			this.server_id = server_id;
		}


		public String getServer_name() {
			return server_name;
		}


		public void setServer_name(String server_name) {
			this.server_name = server_name;
		}


		public String getProduct_subtype_name() {
			return product_subtype_name;
		}


		public void setProduct_subtype_name(String product_subtype_name) {
			this.product_subtype_name = product_subtype_name;
		}


		public String getChannel_id() {
			return channel_id;
		}


		public void setChannel_id(String channel_id) {
			this.channel_id = channel_id;
		}


		public String getAccount_bind_info() {
			return account_bind_info;
		}


		public void setAccount_bind_info(String account_bind_info) {
			this.account_bind_info = account_bind_info;
		}


		public int getTrade_mode() {
			return trade_mode;
		}


		public void setTrade_mode(int trade_mode) {
			this.trade_mode = trade_mode;
		}


		public String getChannel_icon_url() {
			return channel_icon_url;
		}


		public void setChannel_icon_url(String channel_icon_url) {
			this.channel_icon_url = channel_icon_url;
		}



	}
}
