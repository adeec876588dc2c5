/*
 * Runs upload results on the thread whose Looper it was created on. It maps UploadTask codes to
 * ImageUploader's current listener: 0 is success, 1 is failure and 2 is progress. Other codes are
 * ignored.
 */
package cn.fendedex.assistant.util;

import android.os.Handler;
import android.os.Message;

import cn.fendedex.assistant.entity.ImageUploadEntity;

final class UploadHandler extends Handler {
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			ImageUploader.listener.onUploadSuccess((ImageUploadEntity) msg.obj);
			break;
		case 1:
			ImageUploader.listener.onUploadFailure((ImageUploadEntity) msg.obj);
			break;
		case 2:
			ImageUploader.listener.onUploadProgress((ImageUploadEntity) msg.obj);
			break;
		}
	}
}
