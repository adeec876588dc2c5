package cn.fendedex.assistant.activity.product.gift;

import cn.fendedex.assistant.controller.GiftApi;

import org.json.JSONArray;

final class GiftsLoaderThread extends Thread {
	GiftsLoaderThread(GiftPackageFragment fragment, int page, int loadType) {
		super();
		this.fragment = fragment;
		this.page = page;
		this.loadType = loadType;
	}

	final GiftPackageFragment fragment;
	private final int page;
	private final int loadType;

	// loadType 11 reloads from page 1, 12 appends the next page; the page goes with the message
	@Override
	public void run() {
		JSONArray array = GiftApi.getGameGiftList(fragment.gameId, page);
		fragment.handler.obtainMessage(loadType, array).sendToTarget();
	}
}
