/*
 * Collects a reason, a mobile number and a QQ number for an arbitration request on one order, then
 * submits them. The order id comes from the launching intent's "order_id" extra. The form is
 * checked on the confirm click, and the request goes through CachedHttpService under task id
 * arbitrateType, whose TaskListener callbacks come back to this activity. Each callback closes the
 * loading dialog. A success opens the order detail screen for the same order and finishes this
 * one, while an error only shows a toast.
 */
package cn.fendedex.assistant.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import cn.fendedex.assistant.AppHelper;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.profile.BaseProfileActivity;
import cn.fendedex.assistant.http.CachedHttpService;
import cn.fendedex.assistant.http.base.callback.TaskListener;
import cn.fendedex.assistant.http.vo.model.order.GeneralModel;
import cn.fendedex.assistant.http.vo.param.order.ApplyArbitrationParam;
import cn.fendedex.assistant.util.AppPrefs;
import cn.fendedex.assistant.util.LoadingDialog;

/**
 * 申请仲裁
 */
public class OrderApplyArbitrateActivity extends BaseProfileActivity implements View.OnClickListener, TaskListener {
    /**
     * Stays null when the activity starts without extras; it is then passed unchanged to both the
     * request and the order detail intent.
     */
    private String orderId;

    private EditText reasonEdit;
    private EditText mobileEdit;
    private EditText qqEdit;

    private Button confirmButton;

    private CachedHttpService apiClient;
    private LoadingDialog loadingDialog5;

    private ImageButton backButton;
    /**
     * Because it is final and set from a constant, this is a compile-time constant, which lets
     * onSuccess and onError use it as a case label; it must match the id given to enqueue.
     */
    private final int arbitrateType = 0;

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_myorder_apply;
    }

    @Override
    protected final void initViews() {
        loadingDialog5 = new LoadingDialog(this);

        backButton = (ImageButton) findViewById(R.id.activity_back_btn);
        backButton.setOnClickListener(this);

        setTitleText("申请仲裁");
        reasonEdit = (EditText) findViewById(R.id.reason_eidt);
        mobileEdit = (EditText) findViewById(R.id.mobile_edit);
        qqEdit = (EditText) findViewById(R.id.qq_edit);
        confirmButton = (Button) findViewById(R.id.comfirm_button);
        confirmButton.setOnClickListener(this);
    }

    @Override
    protected final void initData() {
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            orderId = bundle.getString("order_id");
        }

        apiClient = new CachedHttpService(this);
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
            case R.id.comfirm_button:
                String mobile = mobileEdit.getText().toString();
                String qq = qqEdit.getText().toString();
                String reason = reasonEdit.getText().toString();

                // Fields are checked in the order reason, mobile, QQ, and only the first empty one
                // is reported, so an all-blank form shows just the reason prompt. Only emptiness
                // is checked, so a value of spaces passes.
                if (TextUtils.isEmpty(reason)) {
                    AppHelper.showToast("请输入问题原因");
                } else if (TextUtils.isEmpty(mobile)) {
                    AppHelper.showToast("请输入手机号");
                } else if (TextUtils.isEmpty(qq)) {
                    AppHelper.showToast("请输入QQ号");
                } else {
                    // The dialog stays up until onSuccess, onError or onCancelled cancels it.
                    loadingDialog5.show();

                    ApplyArbitrationParam applyParam = new ApplyArbitrationParam();
                    // getMemberInfo() is dereferenced directly, so a member must already be stored
                    // in AppPrefs when the form is submitted.
                    applyParam.setUid(AppPrefs.getMemberInfo().getUid());
                    applyParam.setOrder_id(orderId);
                    applyParam.setQq(qq);
                    applyParam.setMobile(mobile);
                    applyParam.setReason(reason);

                    apiClient.enqueue(arbitrateType, "order.apply_arbitration", applyParam, GeneralModel.class);
                }
                break;
        }
    }

    @Override
    public final void onCancelled(int taskId) {
        loadingDialog5.cancel();
    }

    @Override
    public final void onSuccess(int taskId, Object result) throws Exception {
        loadingDialog5.cancel();

        switch (taskId) {
            case arbitrateType:
                Intent orderDetailIntent = new Intent(OrderApplyArbitrateActivity.this, OrderDetailActivity.class);
                orderDetailIntent.putExtra("order_id", orderId);
                // FLAG_ACTIVITY_SINGLE_TOP reuses an OrderDetailActivity already on top of the
                // stack instead of stacking a second one; finish() then removes this form.
                orderDetailIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(orderDetailIntent);
                finish();
                AppHelper.showToast("申请仲裁成功");
                break;
        }
    }

    @Override
    public final void onError(int taskId, Exception e) {
        loadingDialog5.cancel();

        switch (taskId) {
            case arbitrateType:
                AppHelper.showToast("申请仲裁失败");
                break;
        }
    }
}
