/*
 * Trampoline that forwards a deep link URI or push extras. If MainActivity has not registered
 * itself yet, it starts SplashActivity carrying them; otherwise UiLoader handles them here. Either
 * way it finishes at once.
 */
package cn.fendedex.assistant.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import cn.fendedex.assistant.common.GlobalVars;
import cn.fendedex.assistant.util.UiLoader;

public class RedirectActivity extends Activity {

	Uri data;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		data = getIntent().getData();
		
		if (data != null) {
			if (GlobalVars.mainActivity == null) {
				Intent intent = new Intent(this, SplashActivity.class);
				intent.setData(data);
				startActivity(intent);
			} else {
				UiLoader.openDeepLink(this, data);
			}
		} else {
			if (GlobalVars.mainActivity == null) {
				Intent intent = new Intent(this, SplashActivity.class);
				// Copies all extras of the incoming Intent onto the splash Intent.
				intent.putExtras(getIntent());
				startActivity(intent);
			} else {
				UiLoader.handlePushMessage(this);
			}
		}

		finish();
	}
}
