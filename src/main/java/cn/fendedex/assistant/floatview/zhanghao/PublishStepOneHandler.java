/*
 * Handles messages from the image pickers and the channel and server views on the step-one form's
 * thread, refreshing its grid or storing the chosen values.
 */
package cn.fendedex.assistant.floatview.zhanghao;

import android.os.Handler;
import android.os.Message;

/**
 * 	刷新表单九宫格
 */
final class PublishStepOneHandler extends Handler {
	final GoodsPublishStepOneView publishView;
	
	PublishStepOneHandler(GoodsPublishStepOneView publishView) {
		this.publishView = publishView;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
			case 0:
				publishView.refreshImageGrid();
				break;
			case 2:		//筛选游戏渠道
				// obj must be a String[] with the id at index 0 and the display label at index 1.
				// The same holds for message 3.
				String[] values = (String[])msg.obj;
				publishView.accountType = values[0];	
				publishView.accountTypeView.setText(values[1]);
				// The server text is cleared because a server belongs to a channel. serverId keeps
				// its old value, but the form checks the shown server text before moving on.
				publishView.serverAreaView.setText("");
				break;
			case 3 :		//筛选游戏区服
				String[] values2 = (String[])msg.obj;
				publishView.serverId = values2[0];
				publishView.serverAreaView.setText(values2[1]);
				break;
		}
	}
};
