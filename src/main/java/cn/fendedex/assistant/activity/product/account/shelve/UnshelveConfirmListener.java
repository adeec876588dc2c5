/*
 * Opens a confirmation dialog before a listed product is unshelved. The confirm button gets an
 * UnshelveRequestListener bound to this row's position, and the cancel button gets an
 * UnshelveCancelListener; both hold the same dialog, so either one can dismiss it.
 */
package cn.fendedex.assistant.activity.product.account.shelve;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.fendedex.assistant.R;

/**
 * 已上架商品下架按钮的点击监听器
 */
final class UnshelveConfirmListener implements View.OnClickListener {
	final GoodsManagerAdapter owner;
	private final int position;
	
	UnshelveConfirmListener(GoodsManagerAdapter owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	public final void onClick(View v) {
		final Dialog dialog = new Dialog(owner.activity, R.style.MyAlertDialog);
		LayoutInflater inflater = LayoutInflater.from(owner.activity);
		View body = inflater.inflate(R.layout.dialog_clear_cache, null);
		// Not cancelable, so the back key or a tap outside cannot close it; only the two buttons
		// do.
		dialog.setCancelable(false);
		dialog.setContentView(body);
		dialog.show();
		
		((TextView) body.findViewById(R.id.title)).setText("商品下架提示");
		((TextView) body.findViewById(R.id.content_text)).setText("是否确定下架商品？");
		Button confirm = (Button) body.findViewById(R.id.positiveButton);
		Button cancel = (Button) body.findViewById(R.id.negativeButton);
		
		confirm.setOnClickListener(new UnshelveRequestListener(this, dialog, position));
		cancel.setOnClickListener(new UnshelveCancelListener(this, dialog));
	}
}
