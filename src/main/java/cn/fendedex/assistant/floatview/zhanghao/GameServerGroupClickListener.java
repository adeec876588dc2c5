/*
 * Handles a tap in the server group list. It marks the tapped position as selected, refreshes the
 * list and loads that group's servers by group id.
 */
package cn.fendedex.assistant.floatview.zhanghao;

import android.view.View;
import android.widget.AdapterView;

final class GameServerGroupClickListener implements AdapterView.OnItemClickListener {
	final FvGameServerView fv;
	
	GameServerGroupClickListener(FvGameServerView fv) {
		this.fv = fv;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		fv.groupAdapter.setSelectedIndex(position);
		fv.groupAdapter.notifyDataSetChanged();
		String group_id = fv.groups.get(position).getGroup_id();
		fv.requestServerList(group_id);
	}

}
