/*
 * Wraps one SMS code request for the pay page: sendMobileCode starts it with this object as
 * listener, and the answer decides whether the send button runs a one-minute countdown or is
 * enabled again. The caller disables the button before sending; every outcome here ends with it
 * enabled, at once or when the countdown finishes.
 */
package cn.fendedex.assistant.activity.buy;

import android.os.CountDownTimer;
import android.widget.Button;

import cn.fendedex.assistant.http.base.callback.TaskListener;
import cn.fendedex.assistant.http.request.UserService;

/**
 * Sends the SMS code of the pay-password dialog (sms.send_vcode). The disabled send button comes
 * back after 60 seconds, or at once when sending fails.
 */
final class SendCodeHelper implements TaskListener {
    private final PayActivity activity;
    private final Button sendButton;

    SendCodeHelper(PayActivity activity, Button sendButton) {
        this.activity = activity;
        this.sendButton = sendButton;
    }

    void sendMobileCode(String mobile) {
        // A new UserService per send, each reporting back to this helper.
        new UserService(this).sendSmsCode(mobile);
    }

    @Override
    public void onSuccess(int type, Object result) {
        // A null or non-Boolean result counts as failure, like false.
        if (Boolean.TRUE.equals(result)) {
            activity.showToast("验证码已发送");
            // Sixty one-second ticks: with about 59000 ms left the label reads "59秒后重发"; the
            // button stays disabled until onFinish.
            new CountDownTimer(60000, 1000) {
                @Override
                public void onTick(long left) {
                    sendButton.setText(left / 1000 + "秒后重发");
                }

                @Override
                public void onFinish() {
                    sendButton.setText("获取验证码");
                    sendButton.setEnabled(true);
                }
            }.start();
        } else {
            activity.showToast("验证码发送失败");
            // Enabled at once so the user can ask again.
            sendButton.setEnabled(true);
        }
    }

    @Override
    public void onError(int type, Exception e) {
        activity.showToast(e.getMessage());
        // Errors show the exception message and free the button without a countdown.
        sendButton.setEnabled(true);
    }

    @Override
    public void onCancelled(int type) {
        // A cancelled request frees the button without a message.
        sendButton.setEnabled(true);
    }
}
