/*
 * Supplies the three red packet pages to the pager and tells the page on screen that it is
 * visible. Each fragment it builds is also stored into the matching field of RedpacketActivity, so
 * those fields point at the latest instance.
 */
package cn.fendedex.assistant.activity.redpacket;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import cn.fendedex.assistant.activity.redpacket.fragment.RedPacketAvailableFragment;
import cn.fendedex.assistant.activity.redpacket.fragment.RedPacketExpireFragment;
import cn.fendedex.assistant.activity.redpacket.fragment.RedPacketUsedFragment;

final class TabPagerAdapter extends FragmentStatePagerAdapter {
	final RedpacketActivity activity;
	private Fragment current;
	TabPagerAdapter(RedpacketActivity activity, FragmentManager fragmentManager) {
		super(fragmentManager);
		this.activity = activity;
	}
	@Override
	public final int getCount() {
		// Fixed at three, matching the three tab buttons and the cases below.
		return 3;
	}
	@Override
	public final Fragment getItem(int position) {
		// The pager calls this only when it needs a fresh fragment for a position, and each call
		// replaces the one stored on the activity.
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
		// Not reached while the count is 3; it would return whatever available fragment is stored,
		// possibly null.
		default:
			fragment = activity.availableFragment;
			break;
		}
		return fragment;
	}

	/**
	 * The tabs load when they become visible to the user. support-v4 r7's state adapter does not
	 * pass that hint on (later versions do), so the page shown gets it here.
	 */
	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
		Fragment fragment = (Fragment) object;
		// The hint changes only when the primary page changes, and the old page is told it is
		// hidden before the new one is told it is visible.
		if (fragment != current) {
			if (current != null) {
				current.setUserVisibleHint(false);
			}
			fragment.setUserVisibleHint(true);
			current = fragment;
		}
	}
}
