/*
 * Opens SettingActivity from whichever Activity it was given; it holds a plain Activity, so it is
 * not tied to MainActivity.
 */
package cn.fendedex.assistant.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.fendedex.assistant.activity.profile.SettingActivity;

/**
 * 主页左上角设置按钮：打开设置页
 */
final class SettingClickListener implements View.OnClickListener {
	final Activity owner;

	SettingClickListener(Activity owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.startActivity(new Intent(owner, SettingActivity.class));
	}
}
