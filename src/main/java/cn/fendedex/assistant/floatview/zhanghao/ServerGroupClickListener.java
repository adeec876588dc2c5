/*
 * Marks a tapped server group as selected and requests its servers for the current game and
 * version.
 */
package cn.fendedex.assistant.floatview.zhanghao;

import android.view.View;
import android.widget.AdapterView;

import cn.fendedex.assistant.http.vo.model.area.GameServerChildListModel;
import cn.fendedex.assistant.http.vo.param.area.GameServerChildListBySubtypeParam;

final class ServerGroupClickListener implements AdapterView.OnItemClickListener {

    final AccountProductPlate plate;

    ServerGroupClickListener(AccountProductPlate plate) {
        this.plate = plate;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position,
                                  long id) {

        // Hidden again by the plate's onSuccess, onError or onCancelled.
        plate.loadingBar.setVisibility(View.VISIBLE);
        plate.groupAdapter.setSelectedIndex(position);
        plate.groupAdapter.notifyDataSetChanged();
        GameServerChildListBySubtypeParam childParams = new GameServerChildListBySubtypeParam();
        childParams.setGame_id(plate.gameId);
        childParams.setProduct_subtype_id(plate.subtypeId);
        childParams.setServer_group_id(plate.groups.get(position)
                .getGroup_id());
        // Seq 3 equals STATE_FILTER, so the reply lands in the branch of onSuccess that clears
        // children and fills it with this group's servers.
        plate.httpClient
                .enqueue(3,
                        "game.get_game_server_list_by_subtype",
                        childParams,
                        GameServerChildListModel.class);
    }

}
