/*
 * Wraps a Dialog that shows an animated loading image with an optional tip text. The constructor
 * inflates the layout and loads the animation once. show and cancel pair the dialog's visibility
 * with starting and clearing the image animation, and each swallows any exception it hits.
 */
package cn.fendedex.assistant.util;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fendedex.assistant.R;

public class LoadingDialog {
	private Context context;
	private Dialog dialog;
	private ImageView loadingImage;
	private Animation animation;
	private TextView tipView;

	public LoadingDialog(Context context) {
		this.context = context;
		dialog = new Dialog(context, R.style.loading_dialog);

		View view = LayoutInflater.from(context).inflate(
				R.layout.loading_dialog, null);
		LinearLayout layout = (LinearLayout) view
				.findViewById(R.id.loading_dialog);
		loadingImage = (ImageView) view.findViewById(R.id.loading_image);
		tipView = (TextView)view.findViewById(R.id.tip_view);
		animation = AnimationUtils.loadAnimation(context,
				R.anim.loading_animation);
		dialog.setCancelable(true);
		// The back key can cancel the dialog, but a touch outside it cannot.
		dialog.setCanceledOnTouchOutside(false);
		// Only the inner LinearLayout with id loading_dialog becomes the content view, stretched
		// to fill the dialog.
		dialog.setContentView(layout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
	}

	public final void show() {
		try {
			// Calling show on a visible dialog does nothing, so the animation is not restarted.
			if(dialog != null && !dialog.isShowing()){
				dialog.show();
				loadingImage.startAnimation(animation);
			}
		} catch (Exception e) {
			
		}
	}

	/**
	 * The tip is set before showing and stays for later show calls until changed.
	 */
	public final void showWithTip(String tip) {
		if (tipView != null) {
			tipView.setText(tip);
		}
		show();
	}

	public void cancel() {
		try {
			if (dialog != null && dialog.isShowing()) {
				if (loadingImage != null) {
					loadingImage.clearAnimation();
				}
				dialog.cancel();
			}
		} catch (Exception e) {
		}

	}
}
