/*
 * Click handler on the plate's my-gift control. It opens a MyGiftAlert over the GiftListPlate and
 * hands it the plate's listHandler.
 */
package cn.fendedex.assistant.floatview.gift;

import android.view.View;

final class MyGiftClickListener implements View.OnClickListener {
	
	final GiftListPlate owner;
	private final String gameId;
	MyGiftClickListener(GiftListPlate owner, String gameId) {
		this.owner = owner;
		this.gameId = gameId;
	}

    @Override
    public final void onClick(View v) {
        MyGiftAlert alert = new MyGiftAlert(owner.getContext(), gameId, 
                owner.listHandler);
        owner.showAlert(alert);  
    }

}
