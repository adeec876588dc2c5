/*
 * Carries one product's listing fields, including raw image_list paths and an integer
 * product_status, as public fields assigned directly with no logic.
 */
package cn.fendedex.assistant.http.vo.model.product;

public class MyProductInfoModel {

	public String product_id;
	public String product_title;
	public String product_info;
	public String[] image_list;
	public double product_price;
	public String game_id;
	public String game_name;
	public int seller_uid;
	public String server_id;
	public String server_name;
	public String channel_id;
	public String product_type_id;
	public String product_subtype_id;
	public int product_status;

}
