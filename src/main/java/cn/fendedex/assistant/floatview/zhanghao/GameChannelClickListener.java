/*
 * Handles a tap in the subtype grid. It sends a message with what 2 and the array {id, name} of
 * the tapped subtype through the panel's resultHandler, then closes the panel.
 */
package cn.fendedex.assistant.floatview.zhanghao;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

final class GameChannelClickListener implements AdapterView.OnItemClickListener  {

	GameChannelClickListener(FvGameChannelView fvGameChannelView) {
		fv = fvGameChannelView;
	}
	final FvGameChannelView fv;
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Message msg = Message.obtain();
		msg.what = 2;
		msg.obj = new String[]{
				fv.subtypes.get(position).getId(), 
				fv.subtypes.get(position).getName()};
		fv.resultHandler.sendMessage(msg);
		
		fv.close();
	}

}
