/*
 * Closes the owning MyGiftAlert when its back control is tapped, and holds no state besides that
 * owner.
 */
package cn.fendedex.assistant.floatview.gift;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
	
	final MyGiftAlert owner;
	BackClickListener(MyGiftAlert owner) {
		this.owner = owner;
		
	}

    @Override
    public final void onClick(View v) {
        owner.close();
        
    }

}
