package cn.fendedex.assistant.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * 网络设置对话框的“设置”：打开系统网络设置
 */
final class NetworkSettingListener implements DialogInterface.OnClickListener {
	final BaseActivity owner;

	NetworkSettingListener(BaseActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
	}
}
