/*
 * Shows the bound mobile number passed in the "mobile" extra, with a modify button that opens
 * MoblieBindActivity in place of this screen.
 */
package cn.fendedex.assistant.activity.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.fendedex.assistant.R;

public class MoblieBoundActivity extends BaseProfileActivity implements View.OnClickListener {

	private ImageButton backButton;
	private Button modifyButton;
	private TextView boundMobileText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected final int getLayoutId() {
		return R.layout.activity_bound_mobile;
	}

	@Override
	protected final void initViews() {
		Intent intent = getIntent();
		// getStringExtra returns null when the extra is absent, and setText(null) then shows an
		// empty field.
		String mobile = intent.getStringExtra("mobile");

		backButton = (ImageButton) findViewById(R.id.activity_back_btn);
		backButton.setOnClickListener(this);
		modifyButton = (Button) findViewById(R.id.modify_button);
		modifyButton.setOnClickListener(this);
		boundMobileText = (TextView) findViewById(R.id.bound_mobile_text);
		boundMobileText.setText(mobile);

		setTitleText("绑定手机号");
	}

	@Override
	protected final void initData() {
	}

	@Override
	protected final void loadData() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_back_btn:
			closeWithAnimation();
			break;
		case R.id.modify_button:
			Intent intent = new Intent(this, MoblieBindActivity.class);
			startActivity(intent);
			// Finishing after startActivity drops this screen from the back stack, so leaving the
			// bind screen does not return here.
			finish();
			overridePendingTransition(R.anim.a_to_b_of_in_1, R.anim.a_to_b_of_out_1);
			break;
		default:
			break;
		}
	}
}
