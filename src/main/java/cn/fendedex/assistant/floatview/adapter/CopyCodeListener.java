/*
 * Copies one gift code to the system clipboard when its copy button is clicked, then shows a
 * toast. The code string is fixed when the listener is built, so each list row gets its own
 * listener.
 */
package cn.fendedex.assistant.floatview.adapter;

import android.os.Build;
import android.text.ClipboardManager;
import android.view.View;

import cn.fendedex.assistant.AppHelper;

final class CopyCodeListener implements View.OnClickListener {

    CopyCodeListener(GiftListAdapter ada, String fetchCode) {
        this.giftListAdapter = ada;
        this.code = fetchCode;
    }

    final GiftListAdapter giftListAdapter;
    private final String code;

    @Override
    public final void onClick(View view) {
        // The clipboard is written only on API level 11 and above; older devices get just the
        // toast.
        if (Build.VERSION.SDK_INT >= 11) {
            ClipboardManager cm = (ClipboardManager) this.giftListAdapter.context
                    .getSystemService("");
            // 将文本内容放到系统剪贴板里。
            cm.setText(this.code);
            AppHelper.showToast("");
        } else {
            AppHelper.showToast("");
        }
    }

}
