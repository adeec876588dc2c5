/*
 * Passes a tap on a channel row to the owning GameChannelAccountFragment's listener, with the id
 * and name of the ProductSubtypeModel.SubtypeInfo at that row, and does nothing when no listener
 * is set.
 */
package cn.fendedex.assistant.activity.product.account.fragment;

import android.view.View;
import android.widget.AdapterView;

import cn.fendedex.assistant.http.vo.model.product.ProductSubtypeModel;

final class GameChannelItemClickListener implements AdapterView.OnItemClickListener {

	final  GameChannelAccountFragment  owner;

    GameChannelItemClickListener (GameChannelAccountFragment  fragment)
    {
        owner = fragment;
    }

     @Override
     public void onItemClick(AdapterView<?> parent,View view,int position,long id)
    {
        // The tapped position indexes owner.subtypes directly, so that list must line up with the
        // rows the adapter shows.
        if(owner.listener != null)
            owner.listener.onChannelSelected(((ProductSubtypeModel.SubtypeInfo)owner.subtypes.get(position)).getId(), ((ProductSubtypeModel.SubtypeInfo)owner.subtypes.get(position)).getName());
    }
}
