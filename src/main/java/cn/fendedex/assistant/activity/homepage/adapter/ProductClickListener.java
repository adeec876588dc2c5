/*
 * Opens the goods page for a tapped hot product. getView stores the product under tag_first and
 * its thumbnail under tag_second. The thumbnail's centre in window coordinates is sent as x and y
 * along with the product id. A fade transition follows, which requires the adapter's context to be
 * an Activity.
 */
package cn.fendedex.assistant.activity.homepage.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.product.account.GoodsInfoActivity;
import cn.fendedex.assistant.http.vo.model.product.HotAccountProductModel.HotAccountProduct;

final class ProductClickListener implements View.OnClickListener {
	
	final HomeListAdapter adapter;
	
	ProductClickListener(HomeListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View v) {
		HotAccountProduct product = (HotAccountProduct) v.getTag(R.id.tag_first);
		ImageView thumbView = (ImageView) v.getTag(R.id.tag_second);
		int[] pos = new int[2];
		thumbView.getLocationInWindow(pos);
		int left = pos[0];
		int top = pos[1];
		Intent in = new Intent(v.getContext(), GoodsInfoActivity.class);
		// 缩略图中心点坐标
		in.putExtra("x", Float.valueOf(left + (float)(thumbView.getWidth()) / 2f));
		in.putExtra("y", Float.valueOf(top + (float)(thumbView.getHeight()) / 2f));
		in.putExtra("product_id", product.getProduct_id());  
		adapter.context.startActivity(in);
		((Activity) adapter.context).overridePendingTransition(R.anim.fade_in,
				R.anim.a_to_b_of_out_1);
	}
}
