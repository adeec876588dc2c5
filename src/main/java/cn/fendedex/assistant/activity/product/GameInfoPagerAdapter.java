/*
 * Serves a fixed list of fragments to a ViewPager and titles each page with the fragment's
 * getTitle, so every element must be a BaseProductFragment. A null list gives zero pages.
 */
package cn.fendedex.assistant.activity.product;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 游戏分类viewpager适配器
 */
public class GameInfoPagerAdapter extends FragmentPagerAdapter {
	
	private ArrayList<Fragment> fragments;

	public GameInfoPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
		super(fm);
		this.fragments= fragments;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// A null entry gets an empty title instead of a failed cast; a position out of range still
		// throws from the list.
		if (fragments == null || fragments.get(position) == null) {
			return "";
		}
		return ((BaseProductFragment) fragments.get(position)).getTitle();
	}
	
	@Override
	public Fragment getItem(int position) {
		return fragments != null ? fragments.get(position) : null;
	}

	@Override
	public int getCount() {
		return fragments != null ? fragments.size() : 0;
	}

}
