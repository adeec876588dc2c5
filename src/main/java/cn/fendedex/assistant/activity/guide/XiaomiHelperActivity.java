/*
 * Guides the user through two taps. Each one opens this app's system details page through
 * AppSettingsUtils and marks the setting as checked in AppPrefs. setupOne and setupTwo take a
 * View, the shape of handlers named in a layout onClick attribute. The first restyles the second
 * button, and only the second closes the screen.
 */
package cn.fendedex.assistant.activity.guide;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.util.AppPrefs;
import cn.fendedex.assistant.util.AppSettingsUtils;

public class XiaomiHelperActivity extends Activity {

    Button setupOneButton;
    Button setupTwoButton;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiaomi);
        setupOneButton = (Button) findViewById(R.id.btn_xiaomi_setup1);
        setupTwoButton = (Button) findViewById(R.id.btn_xiaomi_setup2);
    }

    public void setupOne(View view) {
        openAppSettings();
        AppPrefs.markMiuiSettingChecked();
        setupTwoButton.setBackgroundResource(R.drawable.dialog_btn_ok_selector);
    }

    public void setupTwo(View view) {
        openAppSettings();
        AppPrefs.markMiuiSettingChecked();
        finish();
    }

    private void openAppSettings() {
        AppSettingsUtils.openAppDetails(this, getPackageName());
    }
}
