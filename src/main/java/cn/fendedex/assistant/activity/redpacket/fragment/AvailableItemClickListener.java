/*
 * Opens the detail screen for a tapped row of the available red packets list. The matching item
 * from the fragment's result list is passed as a Serializable extra under the key data.
 */
package cn.fendedex.assistant.activity.redpacket.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.fendedex.assistant.activity.redpacket.RedpacketDetailActivity;
import cn.fendedex.assistant.util.AppHelper;

import java.io.Serializable;

final class AvailableItemClickListener implements AdapterView.OnItemClickListener{
	final RedPacketAvailableFragment fragment;
	AvailableItemClickListener(RedPacketAvailableFragment fragment){
		this.fragment=fragment;
	}
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 位置减去列表头；越界时（如点击底部视图）不处理
		if (position - 1 < 0 || position - 1 >= fragment.result.size()) {
			return;
		}
		Bundle bun = new Bundle();
		bun.putSerializable("data", (Serializable) fragment.result.get(position - 1));
		AppHelper.startActivityClearTopWithExtras(fragment.myActivity, RedpacketDetailActivity.class, bun);
	}
}
