/*
 * Background loader for MyGiftAlert's received gifts. It asks GiftApi for a batch using the given
 * offset and a count of 16, converts each entry into a GiftBean appended to the owner's giftList,
 * then sends code 18 to the owner's loadHandler.
 */
package cn.fendedex.assistant.floatview.gift;

import cn.fendedex.assistant.controller.GiftApi;
import cn.fendedex.assistant.entity.GiftBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class GiftLoadThread extends Thread {

    final MyGiftAlert owner;
    private final int offset;
    GiftLoadThread(MyGiftAlert owner, int offset) {
        this.owner = owner;
        this.offset = offset;
    }

    @Override
    public final void run() {
        JSONArray array = GiftApi.getUserGiftList(offset, 16);
        // A null result adds nothing, but the message below is still sent, so the handler still
        // ends the refresh.
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                try {
                    JSONObject obj = array.getJSONObject(i);
                    GiftBean gift = new GiftBean();
                    gift.setId(obj.getInt(""));
                    gift.setPic(obj.getString(""));
                    gift.setCode(obj.getString("key"));
                    gift.setTitle(obj.getString("name"));
                    gift.setStartTime(obj.getString("valid_start_time"));
                    owner.giftList.add(gift);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // Sent after the loop whether or not any entries arrived.
        owner.loadHandler.sendEmptyMessage(18);
    }

}
