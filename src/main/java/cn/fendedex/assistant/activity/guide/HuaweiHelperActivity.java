/*
 * Shows a guide image for a device-specific setting, chosen by the "type" intent extra, with
 * controls to close the screen, dismiss the prompt or open the setting. type is package-visible so
 * that OpenSettingsClickListener can pick the matching settings screen.
 */
package cn.fendedex.assistant.activity.guide;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.util.GameInfoUtil;

public class HuaweiHelperActivity extends Activity {
    String type;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_huawei);
        TextView txtView = (TextView) findViewById(R.id.huawei_txt);
        ImageView closeView = (ImageView) findViewById(R.id.huawei_close);
        ImageView guideImage = (ImageView) findViewById(R.id.huawei_guide_img);
        Button gotoSetButton = (Button) findViewById(R.id.btn_goto_set);

        // If reading the extra fails, type falls back to an empty string. That value, like null or
        // any unrecognised one, matches neither branch below, so the layout's default image and
        // the settings button stay.
        try {
            type = getIntent().getStringExtra("type");
        } catch (Exception e){
            type = "";
        }

        if ("huawei".equals(type)) {
            guideImage.setImageResource(R.drawable.huawei_helper);
        } else if ("oppo".equals(type)) {
            guideImage.setImageResource(R.drawable.oppo_helper);
            // The second recognised type hides the settings button, so only close and dismiss
            // remain.
            gotoSetButton.setVisibility(View.GONE);
        }

        closeView.setOnClickListener(new CloseClickListener(this));
        txtView.setOnClickListener(new DismissClickListener(this));
        gotoSetButton.setOnClickListener(new OpenSettingsClickListener(this));
    }

    /**
     * All three listeners close this screen through finish, so guideEnabled is cleared on any of
     * those exits.
     */
    @Override
    public void finish() {
        GameInfoUtil.guideEnabled = false;
        super.finish();
    }
}
