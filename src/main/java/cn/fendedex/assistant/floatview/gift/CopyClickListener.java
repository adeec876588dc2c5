/*
 * Click handler for a gift code item. On API level 11 and later it copies the item's gift code to
 * the clipboard and then shows a toast; on older platforms it shows a toast and copies nothing.
 */
package cn.fendedex.assistant.floatview.gift;

import android.os.Build;
import android.text.ClipboardManager;
import android.view.View;

import cn.fendedex.assistant.AppHelper;

final class CopyClickListener implements View.OnClickListener {
	
	final GiftCodeItemView owner;
	CopyClickListener(GiftCodeItemView owner) {
		this.owner = owner;
	}

    @Override
    public final void onClick(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager clipboard = (ClipboardManager) owner.getContext().getSystemService(
                    "");
            // The giftCode field of the owning item view is read at click time, so whatever code
            // the view holds then is what gets copied.
            clipboard.setText(owner.giftCode);
            AppHelper.showToast("");
        } else {
            AppHelper.showToast("");
        }
    }

}
