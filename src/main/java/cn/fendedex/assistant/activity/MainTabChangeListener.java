/*
 * Maps the three bottom radio buttons to tabIndex 0, 1 and 2 on MainActivity and switches the
 * content area to the matching fragment. The switch is a single transaction that hides the other
 * tabs.
 */
package cn.fendedex.assistant.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import cn.fendedex.assistant.R;

/**
 * 主页底部标签：我的游戏、账号、个人中心三个 fragment 切换（首次选中时添加，其余隐藏）
 */
final class MainTabChangeListener implements RadioGroup.OnCheckedChangeListener {
	final MainActivity activity;

	MainTabChangeListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == R.id.main_tab_rd_game) {
			activity.tabIndex = 0;
			show(activity.myGameFragment, activity.myGameFragmentTag);
		} else if (checkedId == R.id.main_tab_rd_account) {
			activity.tabIndex = 1;
			show(activity.accountFragment, activity.accountFragmentTag);
		} else if (checkedId == R.id.main_tab_rd_user) {
			activity.tabIndex = 2;
			show(activity.userCenterFragment, activity.userCenterFragmentTag);
		}
	}

	private void show(Fragment fragment, String tag) {
		FragmentTransaction transaction = activity.fragmentManager.beginTransaction();
		Fragment[] tabs = {activity.myGameFragment, activity.accountFragment, activity.userCenterFragment};
		for (Fragment tab : tabs) {
			// Only fragments already added can be hidden; a tab that has never been selected is
			// not in the manager yet.
			if (tab != fragment && tab.isAdded()) {
				transaction.hide(tab);
			}
		}
		// A tag that is missing from the manager marks the first selection, so the fragment is
		// added into R.id.content. Later selections only show it, and it keeps its state between
		// switches.
		if (activity.fragmentManager.findFragmentByTag(tag) == null) {
			transaction.add(R.id.content, fragment, tag);
		} else {
			transaction.show(fragment);
		}
		// commitAllowingStateLoss lets a switch go through even after the activity has saved its
		// state; the change may then be lost if the activity is restored.
		transaction.commitAllowingStateLoss();
	}
}
