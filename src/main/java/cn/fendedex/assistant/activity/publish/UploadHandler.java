package cn.fendedex.assistant.activity.publish;

import android.os.Handler;

/**
 * The publish form's handler (its uploadHandler field). Upload results reach the form through
 * ImageUploadCallback on util.ImageUploader's own handler, so no message is sent here.
 */
final class UploadHandler extends Handler {
	final GoodsPublishActivity activity;

	UploadHandler(GoodsPublishActivity activity) {
		this.activity = activity;
	}
}
