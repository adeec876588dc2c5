/*
 * Handler that fills the about page's four text views from owner.aboutModel when SHOW_ABOUT
 * arrives. AboutRequestCallback stores the model before sending that code. Any other code, or a
 * null model, changes nothing.
 */
package cn.fendedex.assistant.activity.profile;

import android.os.Handler;
import android.os.Message;

import cn.fendedex.assistant.http.vo.model.other.AboutUsModel;

/**
 * 显示官网、邮箱、电话、QQ群
 */
final class AboutHandler extends Handler {
	static final int SHOW_ABOUT = 1;
	final AboutActivity owner;

	AboutHandler(AboutActivity owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		AboutUsModel about = owner.aboutModel;
		if (msg.what == SHOW_ABOUT && about != null) {
			owner.siteUrlText.setText(about.getSite_url());
			owner.emailText.setText(about.getEmail());
			owner.phoneText.setText(about.getPhone());
			owner.qqGroupText.setText(about.getQq_group());
		}
	}
}
