/*
 * Moves the group highlight to the tapped row and sends that row's id from groupIds to the owner's
 * GroupSelectListener.
 */
package cn.fendedex.assistant.activity.product.account.fragment;

import android.view.View;
import android.widget.AdapterView;

final class ServerGroupItemClickListener implements AdapterView.OnItemClickListener {
	final ServerGroupFragment owner;

	ServerGroupItemClickListener(ServerGroupFragment fragment) {
		owner = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// With no listener set, the tap changes nothing, not even the highlight.
		if (owner.listener != null) {
			owner.groupAdapter.setSelectedIndex(position);
			owner.groupAdapter.notifyDataSetChanged();
			owner.listener.onGroupSelected(owner.groupIds.get(position));
		}
	}
}
