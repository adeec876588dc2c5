/*
 * Click listener tied to one available-list item adapter, which the constructor stores in the
 * package-visible holder field.
 */
package cn.fendedex.assistant.activity.redpacket.fragment;

import android.view.View;

/**
 * 点击监听
 */
final class AvailableFooterClickListener implements View.OnClickListener {
	/**
	 * Set once in the constructor and final, so the listener stays bound to that adapter for its
	 * whole life.
	 */
	final cn.fendedex.assistant.activity.redpacket.fragment.RedPacketAvailableFragment.AvailableItemAdapter holder;
	AvailableFooterClickListener(cn.fendedex.assistant.activity.redpacket.fragment.RedPacketAvailableFragment.AvailableItemAdapter ho) {
		holder = ho;
	}

	@Override
	public final void onClick(View v) {
		
	}
}
