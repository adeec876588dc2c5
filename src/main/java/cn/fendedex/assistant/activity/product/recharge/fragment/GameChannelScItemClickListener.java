/*
 * Passes a tap on the client list to the fragment's listener. The tapped position indexes
 * fragment.subtypes, and that entry's id and name go to onChannelSelected.
 */
package cn.fendedex.assistant.activity.product.recharge.fragment;

import android.view.View;
import android.widget.AdapterView;

import cn.fendedex.assistant.http.vo.model.product.ProductSubtypeModel;

//监听客户端列表的点击事件
final class GameChannelScItemClickListener implements AdapterView.OnItemClickListener {
	final GameChannelScFragment fragment;

	GameChannelScItemClickListener(GameChannelScFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View v, int id, long position) {
		// With no listener set, the tap is ignored and nothing is looked up.
		if(fragment.listener!=null) {
			fragment.listener.onChannelSelected(((ProductSubtypeModel.SubtypeInfo) (fragment.subtypes.get(id))).getId()
					, ((ProductSubtypeModel.SubtypeInfo) (fragment.subtypes.get(id))).getName());
		}
	}
}
