/*
 * Keeps the banner indicator in step with the carousel: each selected page checks the indicator
 * button whose id is the page position modulo the banner count.
 */
package cn.fendedex.assistant.activity.homepage.adapter;

import cn.fendedex.assistant.widget.ViewFlow;

final class BannerPageListener implements ViewFlow.OnViewFlowPageListener { 
	
	final HomeListAdapter adapter;
	
	BannerPageListener(HomeListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onPageSelected(int position) {
			adapter.indicator.check(position % adapter.banners.size());
		}
}
