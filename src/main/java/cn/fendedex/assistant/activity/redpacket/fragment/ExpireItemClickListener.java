/*
 * Item-click listener for the expired red-packet list, holding the fragment passed to its
 * constructor in a final field.
 */
package cn.fendedex.assistant.activity.redpacket.fragment;

import android.view.View;
import android.widget.AdapterView;

/**
 * 子项点击事件监听
 *
 */
final class ExpireItemClickListener implements AdapterView.OnItemClickListener {
	final RedPacketExpireFragment fragment;

	ExpireItemClickListener(RedPacketExpireFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
	}
}
