/*
 * Background worker that performs one network or storage action per thread for GiftCodeRequest. It
 * writes its results into the owner's fields and then posts a GiftCodeHandler code, so the UI
 * update runs on the handler's thread. DETAIL posts LOADED or LOAD_FAILED, CLAIM and TAO post
 * CLAIMED or FAILED, and REMIND posts REMINDED or FAILED.
 */
package cn.fendedex.assistant.floatview.gift;

import cn.fendedex.assistant.controller.GiftApi;
import cn.fendedex.assistant.database.GiftDao;
import cn.fendedex.assistant.entity.MessageBean;
import cn.fendedex.assistant.service.GiftReminder;
import cn.fendedex.assistant.util.AppPrefs;

import org.json.JSONObject;

/**
 * GiftCodeRequest 的网络与存储：加载礼包、领取、淘号、设提醒，结果交给它的 handler
 */
final class GiftCodeThread extends Thread {
    static final int DETAIL = 0;
    static final int CLAIM = 1;
    static final int TAO = 2;
    static final int REMIND = 3;

    final GiftCodeRequest owner;
    private final int action;

    GiftCodeThread(GiftCodeRequest owner, int action) {
        this.owner = owner;
        this.action = action;
    }

    @Override
    public void run() {
        switch (action) {
        case DETAIL:
            owner.detail = GiftApi.getGiftDetail(owner.giftId);
            owner.handler.sendEmptyMessage(owner.detail != null ? GiftCodeHandler.LOADED : GiftCodeHandler.LOAD_FAILED);
            break;
        case CLAIM:
        case TAO:
            // One branch serves both actions: TAO calls the tao endpoint and CLAIM the normal one,
            // and both return the same wrapper.
            MessageBean<JSONObject> result = action == TAO ? GiftApi.taoGift(owner.giftId) : GiftApi.getGift(owner.giftId);
            if (result != null && result.isSuccess()) {
                JSONObject data = result.getData();
                // The null fallback keeps code null when cardCode is absent, which the handler
                // reports as nothing available to tao.
                owner.code = data.optString("cardCode", null);
                // Only a normal claim is saved to the local gift table here; a tao code is shown
                // but not stored.
                if (action == CLAIM) {
                    // Reads owner.info, which an earlier successful detail load set; onClick
                    // starts this thread only after info exists.
                    GiftDao.addMyGiftPack(owner.giftId, AppPrefs.getMemberInfo().getUid(), owner.info.getTitle(),
                            owner.info.getName(), owner.code, data.optLong("validityStartTime"),
                            data.optLong("validityEndTime"));
                }
                owner.handler.sendEmptyMessage(GiftCodeHandler.CLAIMED);
            } else {
                // A null result leaves message null, and the handler then shows no toast.
                owner.message = result == null ? null : result.getMessage();
                owner.handler.sendEmptyMessage(GiftCodeHandler.FAILED);
            }
            break;
        case REMIND:
            // GiftReminder 把第二个参数存作提醒的图片
            boolean ok = GiftReminder.setReminder(owner.giftId, owner.info.getName(), owner.info.getTitle(),
                    owner.packageName, owner.info.getActiveFrom(), owner.info.getActiveUntil());
            owner.message = ok ? "已设置开抢提醒" : "设置提醒失败";
            owner.handler.sendEmptyMessage(ok ? GiftCodeHandler.REMINDED : GiftCodeHandler.FAILED);
            break;
        }
    }
}
