/*
 * Handles a tap on a server row by reading that position's server from the view's servers list and
 * sending its id and name, as a two-string array, in message what = 3 to the view's result
 * handler. The picker then closes itself, so only one server can be sent per opening.
 */
package cn.fendedex.assistant.floatview.zhanghao;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

/**
 * 选中区服：把 {区服 id, 区服名} 以消息 3 交给发布表单，关闭选择器
 */
final class GameServerChildClickListener implements AdapterView.OnItemClickListener {
    final FvGameServerView fv;

    GameServerChildClickListener(FvGameServerView view) {
        fv = view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Message msg = Message.obtain();
        msg.what = 3;
        msg.obj = new String[]{fv.servers.get(position).getServer_id(), fv.servers.get(position).getServer_name()};
        fv.resultHandler.sendMessage(msg);
        fv.close();
    }
}
