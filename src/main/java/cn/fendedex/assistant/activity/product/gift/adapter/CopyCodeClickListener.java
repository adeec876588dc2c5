/*
 * Puts one gift code on the clipboard when its copy view is tapped, using the adapter's context to
 * reach the clipboard service, and shows a toast.
 */
package cn.fendedex.assistant.activity.product.gift.adapter;

import android.os.Build;
import android.text.ClipboardManager;
import android.view.View;

import cn.fendedex.assistant.AppHelper;

final class CopyCodeClickListener implements
		View.OnClickListener {
	CopyCodeClickListener(GiftCodeAdapter adapter, String code) {
		this.adapter = adapter;
		this.code = code;
	}

	final GiftCodeAdapter adapter;
	private final String code;

	@Override
	public void onClick(View v) {
		// Only API level 11 and above copies; older versions just show a toast.
		if (Build.VERSION.SDK_INT >= 11) {
			ClipboardManager cmb = (ClipboardManager) adapter.context
					.getSystemService("");
			cmb.setText(code);
			AppHelper.showToast("");
		} else {
			AppHelper.showToast("");
		}
	}
}
