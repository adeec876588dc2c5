/*
 * Task listener for the about request. A non-null result is cast to AboutUsModel, stored on the
 * page and then signalled to the page's handler, which does the UI work; an error toasts the
 * exception's message.
 */
package cn.fendedex.assistant.activity.profile;

import cn.fendedex.assistant.AppHelper;
import cn.fendedex.assistant.http.base.callback.TaskListener;
import cn.fendedex.assistant.http.vo.model.other.AboutUsModel;

/**
 * 关于信息的结果：交给 AboutHandler 显示
 */
final class AboutRequestCallback implements TaskListener {
	final AboutActivity owner;

	AboutRequestCallback(AboutActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onSuccess(int requestId, Object result) throws Exception {
		// A null result ends silently, with no toast and no message.
		if (result != null) {
			owner.aboutModel = (AboutUsModel) result;
			owner.handler.sendEmptyMessage(AboutHandler.SHOW_ABOUT);
		}
	}

	@Override
	public void onError(int requestId, Exception e) {
		AppHelper.showToast(e.getMessage());
	}

	@Override
	public void onCancelled(int requestId) {
	}
}
