package cn.fendedex.assistant.activity.redpacket;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import cn.fendedex.assistant.activity.redpacket.fragment.RedPacketAvailableFragment;
import cn.fendedex.assistant.activity.redpacket.fragment.RedPacketExpireFragment;
import cn.fendedex.assistant.activity.redpacket.fragment.RedPacketUsedFragment;

final class TabPagerAdapter extends FragmentStatePagerAdapter {
	final RedpacketActivity activity;
	TabPagerAdapter(RedpacketActivity activity, FragmentManager fragmentManager) {
		super(fragmentManager);
		this.activity = activity;
	}
	@Override
	public final int getCount() {
		// Positions 0 to 2 must match the three tab buttons and the cursor's one-third width.
		return 3;
	}
	@Override
	public final Fragment getItem(int position) {
		// Each call creates a new fragment and overwrites the activity field, so the field points
		// to the most recently created instance. The default branch is unreachable while getCount
		// is 3.
		Fragment fragment;
		switch (position) {
		case 0:
			activity.availableFragment = new RedPacketAvailableFragment();
			fragment = activity.availableFragment;
			break;
		case 1:
			activity.usedFragment = new RedPacketUsedFragment();
			fragment = activity.usedFragment;
			break;
		case 2:
			activity.expireFragment = new RedPacketExpireFragment();
			fragment = activity.expireFragment;
			break;
		default:
			fragment = activity.availableFragment;
			break;
		}
		return fragment;
	}
}
