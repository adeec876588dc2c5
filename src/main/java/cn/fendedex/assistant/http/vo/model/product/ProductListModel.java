/*
 * Carries one product subtype's id and name with a list of full ProductInfoModel goods, on a
 * BaseModel subclass that is also Serializable, so each good's derived image and filter getters
 * stay available.
 */
package cn.fendedex.assistant.http.vo.model.product;

import cn.fendedex.assistant.http.base.BaseModel;

import java.io.Serializable;
import java.util.List;

public class ProductListModel extends BaseModel implements Serializable{

	// 请求游戏id搜索
	private String product_subtype_id;
	// 游戏名称
	private String product_subtype_name;
	// 商品列表
	private List<ProductInfoModel> goods_list;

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

	/**
	 * Returns the stored list reference with no copy, so changes made through it show up here.
	 */
	public List<ProductInfoModel> getGoods_list() {
		return goods_list;
	}

	public void setGoods_list(List<ProductInfoModel> goods_list) {
		this.goods_list = goods_list;
	}
}
