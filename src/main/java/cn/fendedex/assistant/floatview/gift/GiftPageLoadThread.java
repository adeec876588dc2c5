/*
 * Fetches one page of gifts off the main thread and reports the outcome through the plate's
 * listHandler.
 */
package cn.fendedex.assistant.floatview.gift;

import cn.fendedex.assistant.controller.GiftApi;

import org.json.JSONArray;

/**
 * 加载游戏（按包名）的一页礼包；GiftListHandler 收到 what（10 追加，11 替换），失败时 12
 */
final class GiftPageLoadThread extends Thread {
    final GiftListPlate owner;
    private final int page;
    private final int what;

    GiftPageLoadThread(GiftListPlate owner, int page, int what) {
        this.owner = owner;
        this.page = page;
        this.what = what;
    }

    @Override
    public void run() {
        // Fetches by the plate's gameId and the page given at construction.
        JSONArray gifts = GiftApi.getGiftList(owner.gameId, page);
        if (gifts == null) {
            owner.listHandler.sendEmptyMessage(12);
        } else {
            // The array is stored on the plate before posting, so the handler finds it when the
            // message arrives. On failure the previous array stays.
            owner.giftJsonArray = gifts;
            owner.listHandler.sendEmptyMessage(what);
        }
    }
}
