/*
 * Handles a tap on a server group: highlights it and fetches that group's servers for the selected
 * subtype as request code 3.
 */
package cn.fendedex.assistant.floatview.coin;

import android.view.View;
import android.widget.AdapterView;

import cn.fendedex.assistant.http.vo.model.area.GameServerChildListModel;
import cn.fendedex.assistant.http.vo.param.area.GameServerChildListBySubtypeParam;

final class ServerGroupClickListener implements AdapterView.OnItemClickListener {
	final CoinListPlate plate;

	ServerGroupClickListener(CoinListPlate plate) {
		this.plate = plate;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		this.plate.loadingBar.setVisibility(View.VISIBLE);
		this.plate.serverGroupAdapter.setSelectedIndex(position);
		this.plate.serverGroupAdapter.notifyDataSetChanged();
		GameServerChildListBySubtypeParam param = new GameServerChildListBySubtypeParam();
		param.setGame_id(this.plate.gameId);
		param.setProduct_subtype_id(this.plate.selectedSubtypeId);
		// position indexes serverGroups, the list behind the group adapter; onSuccess code 3 in
		// CoinListPlate replaces the server grid with the answer.
		param.setServer_group_id(this.plate.serverGroups.get(position).getGroup_id());
		this.plate.requestManager.enqueue(3, "game.get_game_server_list_by_subtype", param, GameServerChildListModel.class);
	}
}
