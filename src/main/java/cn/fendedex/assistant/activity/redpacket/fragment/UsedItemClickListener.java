/*
 * Item-click listener for the used red-packet list, keeping a final reference to the fragment
 * given to its constructor.
 */
package cn.fendedex.assistant.activity.redpacket.fragment;

import android.view.View;
import android.widget.AdapterView;

/**
 * 子项点击事件监听
 *
 */
final class UsedItemClickListener implements AdapterView.OnItemClickListener {
	final RedPacketUsedFragment fragment;

	UsedItemClickListener(RedPacketUsedFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
	}
}
