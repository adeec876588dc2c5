/*
 * Records the tapped server's id and name on ServerChildFragment and reports them to its
 * ServerSelectListener.
 */
package cn.fendedex.assistant.activity.product.account.fragment;

import android.view.View;
import android.widget.AdapterView;

final class ServerChildItemClickListener implements AdapterView.OnItemClickListener {
	final ServerChildFragment owner;
	ServerChildItemClickListener(ServerChildFragment fragment) {
		owner = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// With no listener set, the tap is ignored and the owner's selection fields are not
		// updated either.
		if (owner.serverSelectListener != null) {
			owner.selectedServerId = owner.serverIds.get(position);
			owner.selectedServerName = owner.serverNames.get(position);
			owner.serverSelectListener.onServerSelected(owner.selectedServerId,
					owner.selectedServerName);
		}
	}
}
